package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Reply to the repayment from the balance. The screen reads only the code and the
 * message.
 */
data class BalanceRepayModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
