package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * 满减优惠券列表
 */
data class CouponPageFullVo(
    @SerializedName("couponDateEnd")
    var couponDateEnd: String? = null,
    @SerializedName("couponDateStart")
    var couponDateStart: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("fullReduceId")
    var fullReduceId: Long? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("state")
    var state: String? = null,
)
