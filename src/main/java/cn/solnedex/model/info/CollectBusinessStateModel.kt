package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * data is true when the customer has collected the shop.
 */
data class CollectBusinessStateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
