/*
 * Status-only response: code and msg (not message), with no data payload.
 */
package cn.solnedex.model.incentive

import com.google.gson.annotations.SerializedName

data class GetIncentiveByProviderModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String
)
