package cn.solnedex.model.chat

import com.google.gson.annotations.SerializedName

/**
 * data is the user signature for the IM login.
 */
data class ChatGetUserSigModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: String,
    @SerializedName("msg")
    val msg: String
)
