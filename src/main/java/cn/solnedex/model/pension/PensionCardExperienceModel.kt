/*
 * Reply to a pension card experience request: only code and message.
 */
package cn.solnedex.model.pension

import com.google.gson.annotations.SerializedName

data class PensionCardExperienceModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
