package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * The coupons a provider hands out (领券中心).
 */
data class CouponListProviderModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * isGet tells whether the customer already took this coupon.
     */
    data class Data(
        @SerializedName("cashAmount")
        val cashAmount: Double,
        @SerializedName("couponType")
        val couponType: String,
        @SerializedName("couponTypeId")
        val couponTypeId: Int,
        @SerializedName("couponTypeName")
        val couponTypeName: String,
        @SerializedName("grantDateEnd")
        val grantDateEnd: String,
        @SerializedName("grantDateStart")
        val grantDateStart: String,
        @SerializedName("isGet")
        val isGet: String,
        @SerializedName("reachAmount")
        val reachAmount: Double,
        @SerializedName("reduceAmount")
        val reduceAmount: Double
    )
}
