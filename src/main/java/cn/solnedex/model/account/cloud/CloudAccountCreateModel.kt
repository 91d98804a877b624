package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class CloudAccountCreateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
