/*
 * Gson response model; because data is typed Any, Gson fills it with maps, lists or primitives.
 */
package cn.solnedex.model.app.code

import com.google.gson.annotations.SerializedName

data class VerificationCodeModel(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val `data`: Any
)
