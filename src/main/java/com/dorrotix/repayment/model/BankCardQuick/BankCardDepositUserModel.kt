/*
 * A Gson-read server reply holding a string code, a boolean data outcome, and both message and msg
 * texts.
 */
package com.dorrotix.repayment.model.BankCardQuick

import com.google.gson.annotations.SerializedName

data class BankCardDepositUserModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
