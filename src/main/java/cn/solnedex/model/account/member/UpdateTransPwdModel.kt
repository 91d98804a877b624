/*
 * Gson fills this immutable class from a JSON reply; its keys and types match UpdateLoginPwdModel
 * exactly.
 */
package cn.solnedex.model.account.member

import com.google.gson.annotations.SerializedName

data class UpdateTransPwdModel(
	@field:SerializedName("msg")
	val msg: String,

	@field:SerializedName("code")
	val code: String,

	@field:SerializedName("message")
	val message: String,

	@field:SerializedName("data")
	val data: Boolean
)
