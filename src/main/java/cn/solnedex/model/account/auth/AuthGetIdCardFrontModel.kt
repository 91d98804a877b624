package cn.solnedex.model.account.auth

import com.google.gson.annotations.SerializedName

/**
 * Answer of the ID-card OCR service: code "1" means recognised.
 */
data class AuthGetIdCardFrontModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Result
) {
    /**
     * name 姓名, code 身份证号
     */
    data class Result(
        @SerializedName("code")
        val code: String,
        @SerializedName("name")
        val name: String
    )
}
