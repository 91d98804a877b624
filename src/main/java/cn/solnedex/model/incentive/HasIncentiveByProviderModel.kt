package cn.solnedex.model.incentive

import com.google.gson.annotations.SerializedName

/**
 * data is true when the provider grants an incentive of the asked type.
 */
data class HasIncentiveByProviderModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("msg")
    val msg: String
)
