/*
 * Gson response whose data lists the goods types of a shop, each an id paired with a name.
 */
package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

/**
 * The goods types of one shop.
 */
data class GoodsTypeListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("message")
    val message: String
) {
    /**
     * goodsTypeId is numeric, unlike the String goodsNo keys used for goods.
     */
    data class Data(
        @SerializedName("goodsTypeId")
        val goodsTypeId: Int,
        @SerializedName("goodsTypeName")
        val goodsTypeName: String
    )
}
