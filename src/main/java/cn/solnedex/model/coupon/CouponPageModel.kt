package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * 优惠券列表
 */
data class CouponPageModel(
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
    @SerializedName("couponTypeList")
    val couponTypeList: Any,
    @SerializedName("couponTypeName")
    val couponTypeName: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("expireRemind")
    val expireRemind: Any,
    @SerializedName("expiryDate")
    val expiryDate: String,
    @SerializedName("findOther")
    val findOther: Any,
    @SerializedName("goodsNos")
    val goodsNos: Any,
    @SerializedName("haveStageNum")
    val haveStageNum: Int,
    @SerializedName("isAble")
    val isAble: String,
    @SerializedName("isFullReduce")
    val isFullReduce: Any,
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
    val someReduceAmount: Double,
    @SerializedName("someFullConsumeAmount")
    val someFullConsumeAmount: Double,
    @SerializedName("fullConsumeAmount")
    val fullConsumeAmount: Double,
    @SerializedName("stageNum")
    val stageNum: Int,
    @SerializedName("state")
    val state: String
)
