/*
 * Maps a JSON reply carrying code, message and msg strings, plus a data field that Gson fills with
 * whatever JSON type arrives.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

data class WithdrawalStateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Any,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
