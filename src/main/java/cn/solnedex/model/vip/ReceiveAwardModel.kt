package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

/**
 * data is the reward received for signing in.
 */
data class ReceiveAwardModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Int,
    @SerializedName("msg")
    val msg: String
)
