/*
 * Carries paged query parameters whose JSON keys, through Gson, match the property names exactly.
 */
package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * Each field is nullable, mutable and defaults to null, so callers fill in only what a request
 * needs.
 */
data class CouponPageNormalVo(
    @SerializedName("pageNo")
    var pageNo: String? = null,
    @SerializedName("pageSize")
    var pageSize: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("goodsNos")
    var goodsNos: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("fullReduceId")
    var fullReduceId: Long? = null,
    @SerializedName("state")
    var state: String? = null
)
