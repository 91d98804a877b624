package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * data is the number of the created order.
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class OrderCreateByShopModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
