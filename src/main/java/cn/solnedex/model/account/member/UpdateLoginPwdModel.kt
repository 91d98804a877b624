/*
 * Gson fills this immutable class from a JSON reply holding msg, code, message and a Boolean data
 * field.
 */
package cn.solnedex.model.account.member

import com.google.gson.annotations.SerializedName

data class UpdateLoginPwdModel(
	@field:SerializedName("msg")
	val msg: String,

	@field:SerializedName("code")
	val code: String,

	@field:SerializedName("message")
	val message: String,

	@field:SerializedName("data")
	val data: Boolean
)
