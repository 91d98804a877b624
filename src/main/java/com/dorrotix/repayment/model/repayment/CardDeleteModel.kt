package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Reply to unbinding a credit card. The screens and the card adapter read only the code and
 * the message.
 */
data class CardDeleteModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
