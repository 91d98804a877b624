package cn.solnedex.model.account.member

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so the object can be built empty and filled field by field.
 */
data class ChangePhoneVo(
	@field:SerializedName("appId")
	var appId: Int? = null,

	@field:SerializedName("code")
	var code: String? = null,

	@field:SerializedName("memberId")
	var memberId: String? = null,

	@field:SerializedName("newPhone")
	var newPhone: String? = null
)
