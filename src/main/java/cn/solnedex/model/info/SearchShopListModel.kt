/*
 * Gson response whose data.content is a list of SearchShopListEntity.
 */
package cn.solnedex.model.info

import cn.solnedex.entity.shop.SearchShopListEntity
import com.google.gson.annotations.SerializedName

/**
 * The shops that match a search word.
 */
data class SearchShopListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * Like SearchGoodsListModel.Data, it maps no total count.
     */
    data class Data(
        @SerializedName("content")
        val content: List<SearchShopListEntity>
    )
}
