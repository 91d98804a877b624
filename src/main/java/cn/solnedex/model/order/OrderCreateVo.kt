package cn.solnedex.model.order

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 创建订单参数
 */
@Parcelize
data class OrderCreateVo(
    @SerializedName("addressContact")
    var addressContact: String? = null,
    @SerializedName("addressInfo")
    var addressInfo: String? = null,
    @SerializedName("addressPhone")
    var addressPhone: String? = null,
    @SerializedName("area")
    var area: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("couponId")
    var couponId: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,//用户ID
    @SerializedName("customercouponId")
    var customercouponId: String? = null,
    @SerializedName("deskNumber")
    var deskNumber: String? = null,
    @SerializedName("dpsqactivityId")
    var dpsqactivityId: Int? = null,
    @SerializedName("dpsqsharecustomerId")
    var dpsqsharecustomerId: String? = null,
    @SerializedName("fullReduceCouponId")
    var fullReduceCouponId: String? =null,
    @SerializedName("groupOrderNo")
    var groupOrderNo: String? = null,
    @SerializedName("intracityKey")
    var intracityKey: String? = null,
    @SerializedName("intracityRemark")
    var intracityRemark: String? = null,
    @SerializedName("isRestaurant")
    var isRestaurant: String? = null,
    @SerializedName("lockAmount")
    var lockAmount: Double? = null,
    @SerializedName("lockAmountDay")
    var lockAmountDay: Int? = null,
    @SerializedName("orderGoodsList")
    var orderGoodsList: List<OrderGoods>?=null,
    @SerializedName("orderSource")
    var orderSource: String? = null,
    @SerializedName("orderType")
    var orderType: String? = null,
    @SerializedName("payFrom")
    var payFrom: String? = null,
    @SerializedName("payPriceType")
    var payPriceType: String? = null,
    @SerializedName("platformOrderNo")
    var platformOrderNo: String? = null,
    @SerializedName("providerCouponId")
    var providerCouponId: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("province")
    var province: String? = null,
    @SerializedName("reduceAmount")
    var reduceAmount: Double? = null,
    @SerializedName("reduceTotalAmount")
    var reduceTotalAmount: Double? = null,
    @SerializedName("restaurantNumber")
    var restaurantNumber: Int? = null,
    @SerializedName("seatId")
    var seatId: Long? = null,
    @SerializedName("shareCustomerId")
    var shareCustomerId: String? = null,
    @SerializedName("shareteamleaderNo")
    var shareteamleaderNo: String? = null,//领导人编号
    @SerializedName("shippingFee")
    var shippingFee: Double? = null,
    @SerializedName("shippingMode")
    var shippingMode: String? = null,
    @SerializedName("shopId")
    var shopId: String? = null,//商家ID
    @SerializedName("vipId")
    var vipId: String? = null,
    @SerializedName("welfare")
    var welfare: String? = null
) : Parcelable {
    /**
     * 订单产品详情
     */
    @Parcelize
    data class OrderGoods(
        @SerializedName("discount")
        var discount: Double? = null,
        @SerializedName("expressType")
        var expressType: String?=null,
        @SerializedName("fullReduceCouponId")
        var fullReduceCouponId: String? =null,
        @SerializedName("fullReduceId")
        var fullReduceId: Long? = null,
        @SerializedName("goodsNo")
        var goodsNo: String? = null,
        @SerializedName("goodsNum")
        var goodsNum: Int? = null,
        @SerializedName("goodsSpecId")
        var goodsSpecId: Long? =null,
        @SerializedName("goodsTypeId")
        var goodsTypeId: Long? =null,
        @SerializedName("pension")
        var pension: Long?=null,
        @SerializedName("retailAmount")
        var retailAmount: Double? = null,
        @SerializedName("selfPickUpAddress")
        var selfPickUpAddress: String? =null,
        @SerializedName("selfPickUpId")
        var selfPickUpId: Long?=null,
        @SerializedName("stockCreditPre")
        var stockCreditPre: Int? =null,
        @SerializedName("stockGoodsSpecId")
        var stockGoodsSpecId: Long? =null
    ) : Parcelable
}
