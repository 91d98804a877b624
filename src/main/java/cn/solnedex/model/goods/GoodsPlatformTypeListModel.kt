package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

/**
 * 平台分类
 */
data class GoodsPlatformTypeListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("message")
    val message: String
) {
    /**
     * The banners are optional; an absent one is null.
     */
    data class Data(
        @SerializedName("banner1")
        val banner1: String?,
        @SerializedName("banner2")
        val banner2: String?,
        @SerializedName("banner3")
        val banner3: String?,
        @SerializedName("content")
        val content: String,
        @SerializedName("goodsTypeName")
        val goodsTypeName: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("img")
        val img: String
    )
}
