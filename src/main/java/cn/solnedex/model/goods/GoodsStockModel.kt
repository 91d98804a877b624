package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

/**
 * data is the stock of the goods spec.
 */
data class GoodsStockModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Int,
    @SerializedName("message")
    val message: String
)
