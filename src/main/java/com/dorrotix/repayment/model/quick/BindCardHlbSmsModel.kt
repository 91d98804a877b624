package com.dorrotix.repayment.model.quick

import com.google.gson.annotations.SerializedName

/**
 * Reply to the request for the card binding SMS code. The screen reads only the code and
 * the message.
 */
data class BindCardHlbSmsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
