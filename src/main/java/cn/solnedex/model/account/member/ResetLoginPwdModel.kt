package cn.solnedex.model.account.member

import com.google.gson.annotations.SerializedName

/**
 * 重置密码结果对象
 *
 * @property msg 错误信息
 * @property code 错误码
 * @property message 错误信息
 * @property data 数据是否成功
 *
 */
data class ResetLoginPwdModel(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Boolean
)
