package cn.solnedex.model.manager.address

import com.google.gson.annotations.SerializedName

/**
 * data is true when the address was added.
 */
data class AddressAddModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
