/*
 * Reply to an integral order creation, with only code and message.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

data class OrderCreateByIntegralModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
