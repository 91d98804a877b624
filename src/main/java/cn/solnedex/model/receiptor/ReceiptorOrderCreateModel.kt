package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

/**
 * data is the number of the created order.
 */
data class ReceiptorOrderCreateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("msg")
    val msg: String
)
