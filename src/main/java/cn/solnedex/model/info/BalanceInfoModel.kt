/*
 * Status-only Gson response: code and message, with no data mapped.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

data class BalanceInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
