package cn.solnedex.model.manager

import com.google.gson.annotations.SerializedName

/**
 * data is true when the balance payment went through.
 */
data class ConfirmPayByAccountModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
