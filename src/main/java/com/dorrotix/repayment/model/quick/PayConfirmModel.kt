package com.dorrotix.repayment.model.quick

import com.google.gson.annotations.SerializedName

/**
 * Reply to the quick-pay confirmation with the SMS code. The screen reads only the code and
 * the message.
 */
data class PayConfirmModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
