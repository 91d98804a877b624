/*
 * Holds a response that Gson fills from the JSON keys code, data and msg, each read as a string.
 */
package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

data class IsAddPlatformModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("msg")
    val msg: String
)
