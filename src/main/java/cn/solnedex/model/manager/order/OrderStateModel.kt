package cn.solnedex.model.manager.order

import com.google.gson.annotations.SerializedName

/**
 * data is true when the order state was changed.
 */
data class OrderStateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
