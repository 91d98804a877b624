/*
 * Maps a JSON reply with code, message and msg strings and a Boolean data flag.
 */
package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

class SendSmsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
