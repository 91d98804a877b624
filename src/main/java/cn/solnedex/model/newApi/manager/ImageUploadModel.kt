/*
 * Gson fills its four strings from the JSON keys msg, code, data and message; missing keys leave
 * null.
 */
package cn.solnedex.model.newApi.manager

import com.google.gson.annotations.SerializedName

data class ImageUploadModel(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("message")
    val message: String
)
