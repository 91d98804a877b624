package cn.solnedex.model.chat

import com.google.gson.annotations.SerializedName

/**
 * data is true when the shop has an online customer service.
 */
data class ChatIsServiceModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Boolean
)
