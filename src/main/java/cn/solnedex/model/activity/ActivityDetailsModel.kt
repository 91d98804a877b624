/*
 * Gson decodes a JSON reply into this class: code, message, msg and a success flag at the top, and
 * the activity record nested under data.
 */
package cn.solnedex.model.activity

import com.google.gson.annotations.SerializedName

/**
 * The data key must hold a JSON object, whose keys map onto the nested Data class.
 */
data class ActivityDetailsModel(
	@field:SerializedName("code")
	val code: String,

	@field:SerializedName("data")
	val data: Data,

	@field:SerializedName("message")
	val message: String,

	@field:SerializedName("msg")
	val msg: String,

	@field:SerializedName("success")
	val success: Boolean
){
	/**
	 * Bail and both counts are Int, while dates, ids and the isPensionCard and isSignUp flags stay
	 * strings, so callers compare them as text.
	 */
	data class Data(
		@field:SerializedName("activityId")
		val activityId: String,

		@field:SerializedName("activityName")
		val activityName: String,

		@field:SerializedName("bail")
		val bail: Int,

		@field:SerializedName("endDate")
		val endDate: String,

		@field:SerializedName("enrollNum")
		val enrollNum: Int,

		@field:SerializedName("enrolledNum")
		val enrolledNum: Int,

		@field:SerializedName("img")
		val img: String,

		@field:SerializedName("isPensionCard")
		val isPensionCard: String,

		@field:SerializedName("isSignUp")
		val isSignUp: String,

		@field:SerializedName("poster")
		val poster: String,

		@field:SerializedName("providerId")
		val providerId: String,

		@field:SerializedName("providerName")
		val providerName: String,

		@field:SerializedName("rule")
		val rule: String,

		@field:SerializedName("startDate")
		val startDate: String,

		@field:SerializedName("state")
		val state: String
	)
}
