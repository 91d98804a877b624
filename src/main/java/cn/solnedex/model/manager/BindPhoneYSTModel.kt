package cn.solnedex.model.manager

import com.google.gson.annotations.SerializedName

/**
 * data is true when the phone is bound to the cloud account.
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class BindPhoneYSTModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
