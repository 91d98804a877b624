package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * 生成订单返回值
 */
data class OrderCreateModel(
    /**
     * msg
     */
    @SerializedName("msg")
    val msg: String,
    /**
     * code
     */
    @SerializedName("code")
    val code: String,
    /**
     * message
     */
    @SerializedName("message")
    val message: String,
    /**
     * 订单ID
     */
    @SerializedName("data")
    val data: String,
)
