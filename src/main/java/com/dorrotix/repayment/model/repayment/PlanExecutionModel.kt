package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Reply to executing a drawn-up plan. The screen reads only the code and the message.
 */
data class PlanExecutionModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
