/*
 * Sign-in reply holding code and msg, with no payload field mapped.
 */
package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

data class SignInModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String
)
