/*
 * Status-only Gson response: a code and a message, no data payload.
 */
package cn.solnedex.model.evaluate

import com.google.gson.annotations.SerializedName

data class EvaluateAddModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
