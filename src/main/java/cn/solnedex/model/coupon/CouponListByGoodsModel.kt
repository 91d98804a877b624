package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * 优惠券
 */
data class CouponListByGoodsModel(
    @SerializedName("bannerImg")
    val bannerImg: Any,
    @SerializedName("bgImg")
    val bgImg: Any,
    @SerializedName("cashAmount")
    val cashAmount: Double,
    @SerializedName("consumeAmount")
    val consumeAmount: Double,
    @SerializedName("couponDateEnd")
    val couponDateEnd: Any,
    @SerializedName("couponDateStart")
    val couponDateStart: Any,
    @SerializedName("couponType")
    val couponType: String,
    @SerializedName("couponTypeId")
    val couponTypeId: Int,
    @SerializedName("couponTypeName")
    val couponTypeName: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerId")
    val customerId: Any,
    @SerializedName("displayState")
    val displayState: String,
    @SerializedName("expireRemind")
    val expireRemind: Any,
    @SerializedName("fullConsumeAmount")
    val fullConsumeAmount: Double,
    @SerializedName("fullDisAmount")
    val fullDisAmount: Double,
    @SerializedName("fullReduceOfGoodsList")
    val fullReduceOfGoodsList: Any,
    @SerializedName("fullShopList")
    val fullShopList: Any,
    @SerializedName("fullStartAmount")
    val fullStartAmount: Double,
    @SerializedName("fullSupplyAmount")
    val fullSupplyAmount: Double,
    @SerializedName("getNumberType")
    val getNumberType: String,
    @SerializedName("giveType")
    val giveType: String,
    @SerializedName("goodsList")
    val goodsList: Any,
    @SerializedName("goodsNoList")
    val goodsNoList: Any,
    @SerializedName("grantDateEnd")
    val grantDateEnd: String,
    @SerializedName("grantDateStart")
    val grantDateStart: String,
    @SerializedName("h5Link")
    val h5Link: String,
    @SerializedName("identityLimit")
    val identityLimit: String,
    @SerializedName("isAllShop")
    val isAllShop: String,
    @SerializedName("isFullReduce")
    val isFullReduce: String,
    @SerializedName("isGet")
    val isGet: String,
    @SerializedName("isOverdueInvalid")
    val isOverdueInvalid: String,
    @SerializedName("isRelationGoods")
    val isRelationGoods: String,
    @SerializedName("isUploadImg")
    val isUploadImg: String,
    @SerializedName("limitNumber")
    val limitNumber: Int,
    @SerializedName("nowTime")
    val nowTime: Any,
    @SerializedName("number")
    val number: Int,
    @SerializedName("platformGoodsNoList")
    val platformGoodsNoList: Any,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("providerName")
    val providerName: Any,
    @SerializedName("reachAmount")
    val reachAmount: Double,
    @SerializedName("receivedNumber")
    val receivedNumber: Int,
    @SerializedName("reduceAmount")
    val reduceAmount: Double,
    @SerializedName("serviceMode")
    val serviceMode: String,
    @SerializedName("serviceModeList")
    val serviceModeList: Any,
    @SerializedName("shopRebateAmount")
    val shopRebateAmount: Double,
    @SerializedName("someFullConsumeAmount")
    val someFullConsumeAmount: Double,
    @SerializedName("someReduceAmount")
    val someReduceAmount: Double,
    @SerializedName("stageNum")
    val stageNum: Int,
    @SerializedName("state")
    val state: String,
    @SerializedName("validDate")
    val validDate: Int,
    @SerializedName("vipTypeIdList")
    val vipTypeIdList: Any
)
