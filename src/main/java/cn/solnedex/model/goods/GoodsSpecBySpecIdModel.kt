/*
 * Gson response carrying one value, the goodsSpecDiscount of a single goods spec, nested in data
 * beside code and message.
 */
package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

data class GoodsSpecBySpecIdModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("goodsSpecDiscount")
        val goodsSpecDiscount: Double
    )
}
