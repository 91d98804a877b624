/*
 * Gson model of a card unbinding answer: text code and msg.
 */
package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

data class CloudBankCardUnbindModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String
)
