package cn.solnedex.model.account.member

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so the object can be built empty and filled field by field.
 */
data class CancelAccountVo(
	@field:SerializedName("appId")
	var appId: Int? = null,

	@field:SerializedName("applyReson")
	var applyReson: String? = null,

	@field:SerializedName("identId")
	var identId: String? = null
)
