/*
 * Holds msg and code, annotated on the backing fields that Gson reads.
 */
package cn.solnedex.model.account.member

import com.google.gson.annotations.SerializedName

data class ChangePhoneModel(
	@field:SerializedName("msg")
	val msg: String,

	@field:SerializedName("code")
	val code: String
)
