package cn.solnedex.model.manager

import com.google.gson.annotations.SerializedName

/**
 * code "CLOUD-ACCOUNT-NOT-FOUND" means the cloud account has to be created first.
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class SmsCodeYSTModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
