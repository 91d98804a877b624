package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * The customer's coupons.
 */
data class CouponListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * total counts every coupon; size is the number on this page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * shopId is null for a platform coupon.
         */
        data class X(
            @SerializedName("cashAmount")
            val cashAmount: Double,
            @SerializedName("couponType")
            val couponType: String,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("discountRate")
            val discountRate: Double,
            @SerializedName("expiryDate")
            val expiryDate: String,
            @SerializedName("reachAmount")
            val reachAmount: Double,
            @SerializedName("reduceAmount")
            val reduceAmount: Double,
            @SerializedName("shopId")
            val shopId: String?,
            @SerializedName("shopName")
            val shopName: String
        )
    }
}
