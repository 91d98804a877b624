/*
 * Gson response for a shop-scoped goods search: data.content holds the matches on this page and
 * data.totalElements counts them all.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * The goods of one shop that match a search word.
 */
data class SearchGoodsListByShopModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * Paging keys here are content and totalElements, not list and total as in GoodsListModel; a
     * response using the other names would leave content null.
     */
    data class Data(
        @SerializedName("content")
        val content: List<Content>,
        @SerializedName("totalElements")
        val totalElements: Int
    ) {
        /**
         * Has no shopId field; each result belongs to the shop that was searched.
         */
        data class Content(
            @SerializedName("goodsAmount")
            val goodsAmount: Double,
            @SerializedName("goodsDiscount")
            val goodsDiscount: Double,
            @SerializedName("goodsImg")
            val goodsImg: String,
            @SerializedName("goodsName")
            val goodsName: String,
            @SerializedName("goodsNo")
            val goodsNo: String,
            @SerializedName("goodsTips")
            val goodsTips: String,
            @SerializedName("pensionAmount")
            val pensionAmount: Double
        )
    }
}
