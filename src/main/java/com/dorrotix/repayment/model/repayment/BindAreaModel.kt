package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Reply to binding the card holder's area code. The screen reads only the code and the
 * message.
 */
data class BindAreaModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
