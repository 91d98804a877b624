package cn.solnedex.model.pension

import com.google.gson.annotations.SerializedName

/**
 * data is true when the 爱豆豆 were given.
 */
data class PensionPresentModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
