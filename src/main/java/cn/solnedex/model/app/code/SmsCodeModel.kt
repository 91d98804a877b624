/*
 * Gson response model holding msg, code and message strings plus a data payload of unspecified
 * shape.
 */
package cn.solnedex.model.app.code

import com.google.gson.annotations.SerializedName

data class SmsCodeModel(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val `data`: Any
)
