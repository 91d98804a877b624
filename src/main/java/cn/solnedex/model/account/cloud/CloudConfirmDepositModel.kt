/*
 * Holds the text code and msg of a deposit confirmation answer.
 */
package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

data class CloudConfirmDepositModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String
)
