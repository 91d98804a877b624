/*
 * Gson-mapped payload that pairs an optional coupon id with an optional list of nested goods
 * entries.
 */
package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

data class CouponAmountVo(
    @SerializedName("couponId")
    var couponId: String? = null,
    @SerializedName("goodsList")
    var goodsList: List<Goods>? = null
) {
    /**
     * All fields default to null, so JSON keys that are absent stay null, and Gson leaves null
     * fields out when it writes by default.
     */
    data class Goods(
        @SerializedName("discount")
        var discount: Double? = null,
        @SerializedName("goodsNo")
        var goodsNo: String? = null,
        @SerializedName("goodsNum")
        var goodsNum: Int? = null,
        @SerializedName("shopId")
        var shopId: String? = null
    )
}
