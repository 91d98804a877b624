/*
 * Gson model of an answer whose nested Data holds customerId; its text key is message, not msg.
 */
package cn.solnedex.model.account

import com.google.gson.annotations.SerializedName

data class CustomerRegisterModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("customerId")
        val customerId: String
    )
}
