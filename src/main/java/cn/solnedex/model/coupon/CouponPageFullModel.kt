/*
 * Holds one coupon record as Gson deserializes it, with each property filled from the JSON key
 * named in its @SerializedName annotation. The class has no logic of its own: amounts such as
 * cashAmount, reachAmount and reduceAmount arrive as Doubles, while state, isAble and the date
 * strings keep the payload's raw text.
 */
package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * couponDateEnd, couponDateStart and findOther are typed Any, so Gson stores whatever JSON value
 * arrives there, and callers must check its runtime type before using it.
 */
data class CouponPageFullModel(
    @SerializedName("cashAmount")
    val cashAmount: Double,
    @SerializedName("couponDateEnd")
    val couponDateEnd: Any,
    @SerializedName("couponDateStart")
    val couponDateStart: Any,
    @SerializedName("couponId")
    val couponId: String,
    @SerializedName("couponType")
    val couponType: String,
    @SerializedName("couponTypeId")
    val couponTypeId: Int,
    @SerializedName("couponTypeName")
    val couponTypeName: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("expiryDate")
    val expiryDate: String,
    @SerializedName("findOther")
    val findOther: Any,
    @SerializedName("isAble")
    val isAble: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("reachAmount")
    val reachAmount: Double,
    @SerializedName("reduceAmount")
    val reduceAmount: Double,
    @SerializedName("reduceNum")
    val reduceNum: Int,
    @SerializedName("someReduceAmount")
    val someReduceAmount : Double,
    @SerializedName("someFullConsumeAmount")
    val someFullConsumeAmount : Double,
    @SerializedName("fullConsumeAmount")
    val fullConsumeAmount : Double,
    @SerializedName("state")
    val state: String
)
