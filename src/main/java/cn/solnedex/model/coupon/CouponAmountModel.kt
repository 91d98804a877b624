/*
 * Carries two non-null Double amounts that Gson reads and writes under JSON keys matching the
 * field names.
 */
package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

data class CouponAmountModel(
    @SerializedName("fullAmount")
    val fullAmount: Double,
    @SerializedName("reduceAmount")
    val reduceAmount: Double
)
