package com.dorrotix.repayment.model.appraisal

import com.google.gson.annotations.SerializedName

/**
 * Reply to the appraisal count request; the screen reads only the code and the message.
 */
data class AppraisalNumModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
