/*
 * Status-only Gson response: code and message, with no data mapped.
 */
package cn.solnedex.model.manager

import com.google.gson.annotations.SerializedName

data class AuthApplyAutoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
