package cn.solnedex.model.account

import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class CustomerUpdateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
