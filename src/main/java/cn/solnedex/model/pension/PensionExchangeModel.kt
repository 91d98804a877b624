/*
 * Gson response model: msg, code and message strings plus a Boolean data result.
 */
package cn.solnedex.model.pension

import com.google.gson.annotations.SerializedName

data class PensionExchangeModel (
    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Boolean
)
