/*
 * Gson model of a bare answer holding text code and msg.
 */
package cn.solnedex.model.account

import com.google.gson.annotations.SerializedName

data class CustomerQuiteModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String
)
