/*
 * Gson target with the same state, code and message envelope, but data is a single string.
 */
package cn.solnedex.model.newApi.trans

import com.google.gson.annotations.SerializedName

data class SpeedConfirmPayModel(
    @SerializedName("state")
    val state: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: String
)
