package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Reply to adding a credit card with its SMS code. The screen reads only the code and the
 * message.
 */
data class CardAddModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
