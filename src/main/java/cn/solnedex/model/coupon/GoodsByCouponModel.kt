/*
 * Wraps a response: a code, separate message and msg texts, and an untyped data payload.
 */
package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

data class GoodsByCouponModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Any,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
