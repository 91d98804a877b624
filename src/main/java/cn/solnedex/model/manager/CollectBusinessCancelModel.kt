package cn.solnedex.model.manager

import com.google.gson.annotations.SerializedName

/**
 * data is true when the shop was removed from the collection.
 */
data class CollectBusinessCancelModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
