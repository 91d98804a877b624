package cn.solnedex.model.manager

import com.google.gson.annotations.SerializedName

/**
 * data is true when the real-name check passed.
 */
data class AuthApplyByYSTModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
