package com.dorrotix.repayment.model.quick

import com.google.gson.annotations.SerializedName

/**
 * Reply to the request for the quick-pay SMS code. The pay screen reads only the code and the
 * message.
 */
data class PaySmsCodeModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
