/*
 * Holds one order record as Gson reads it from JSON, with every property bound by @SerializedName
 * to a key of the same spelling, so renaming a Kotlin property leaves the JSON mapping intact
 * while changing a key string breaks it. Most fields are typed Any, and the String, Double and Int
 * fields are the only ones that callers can read as concrete values without casting. Nested goods
 * arrive as a list of OrderGoods, and the rest of the record is flat scalars or untyped values.
 */
package cn.solnedex.entity.order

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the Any properties by JSON shape, not by meaning: a JSON number becomes a Double even
 * when it is whole (for example 3 comes back as 3.0), a string becomes a String, an object becomes
 * a map, an array becomes a list and a JSON null stays null, so callers must check the runtime
 * type before casting. Because the class has no no-argument constructor, Gson does not run the
 * Kotlin constructor, so a missing or null key can leave a declared non-null String or list null,
 * and a missing Int or Double stays 0. As a data class, its equals, hashCode, copy and toString
 * use every property, including orderGoodsList.
 */
data class OrderInfoEntity(
    @SerializedName("activityId")
    val activityId: Any,
    @SerializedName("activityName")
    val activityName: Any,
    @SerializedName("addressContact")
    val addressContact: String,
    @SerializedName("addressId")
    val addressId: String,
    @SerializedName("addressInfo")
    val addressInfo: String,
    @SerializedName("addressPhone")
    val addressPhone: String,
    @SerializedName("adminId")
    val adminId: Any,
    @SerializedName("afterPrice")
    val afterPrice: Any,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("amountState")
    val amountState: String,
    @SerializedName("area")
    val area: String,
    @SerializedName("bagAmount")
    val bagAmount: Any,
    @SerializedName("bagId")
    val bagId: Any,
    @SerializedName("bagName")
    val bagName: Any,
    @SerializedName("beforePrice")
    val beforePrice: Any,
    @SerializedName("checkDate")
    val checkDate: Any,
    @SerializedName("checkDateEnd")
    val checkDateEnd: Any,
    @SerializedName("checkDateStart")
    val checkDateStart: Any,
    @SerializedName("checkImg")
    val checkImg: Any,
    @SerializedName("checkPhoto")
    val checkPhoto: Any,
    @SerializedName("checkRemark")
    val checkRemark: Any,
    @SerializedName("city")
    val city: String,
    @SerializedName("cjdOrderId")
    val cjdOrderId: Any,
    @SerializedName("confirmState")
    val confirmState: String,
    @SerializedName("cost")
    val cost: Double,
    @SerializedName("costPeas")
    val costPeas: Any,
    @SerializedName("costPeasAmount")
    val costPeasAmount: Any,
    @SerializedName("couponId")
    val couponId: Any,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("customercouponId")
    val customercouponId: Any,
    @SerializedName("depositNo")
    val depositNo: Any,
    @SerializedName("depositNotifyState")
    val depositNotifyState: String,
    @SerializedName("deskNumber")
    val deskNumber: Any,
    @SerializedName("differential")
    val differential: String,
    @SerializedName("disAmount")
    val disAmount: Double,
    @SerializedName("disShopId")
    val disShopId: Any,
    @SerializedName("disShopRebateCheck")
    val disShopRebateCheck: Any,
    @SerializedName("discount")
    val discount: Double,
    @SerializedName("email")
    val email: Any,
    @SerializedName("expireDate")
    val expireDate: String,
    @SerializedName("expressId")
    val expressId: Any,
    @SerializedName("expressType")
    val expressType: Any,
    @SerializedName("extractCode")
    val extractCode: String,
    @SerializedName("finishDate")
    val finishDate: String,
    @SerializedName("finishDateEnd")
    val finishDateEnd: Any,
    @SerializedName("finishDateStart")
    val finishDateStart: Any,
    @SerializedName("firstLevelAddress")
    val firstLevelAddress: Any,
    @SerializedName("fourthLevelAddress")
    val fourthLevelAddress: Any,
    @SerializedName("freeAmountCheck")
    val freeAmountCheck: Any,
    @SerializedName("fullReduceCouponId")
    val fullReduceCouponId: Any,
    @SerializedName("goodsName")
    val goodsName: Any,
    @SerializedName("groupOrder")
    val groupOrder: Any,
    @SerializedName("groupOrderNo")
    val groupOrderNo: Any,
    @SerializedName("id")
    val id: String,
    @SerializedName("idCard")
    val idCard: Any,
    @SerializedName("integral")
    val integral: String,
    @SerializedName("integralAmount")
    val integralAmount: String,
    @SerializedName("intracityInfo")
    val intracityInfo: Any,
    @SerializedName("intracityState")
    val intracityState: Int,
    @SerializedName("intracityType")
    val intracityType: Any,
    @SerializedName("isAdvancePeasRebate")
    val isAdvancePeasRebate: String,
    @SerializedName("isAlonePay")
    val isAlonePay: String,
    @SerializedName("isApply")
    val isApply: String,
    @SerializedName("isBatch")
    val isBatch: Any,
    @SerializedName("isChainOrder")
    val isChainOrder: Any,
    @SerializedName("isConfirmOrder")
    val isConfirmOrder: Any,
    @SerializedName("isFullReduceCheck")
    val isFullReduceCheck: Any,
    @SerializedName("isInputSend")
    val isInputSend: Any,
    @SerializedName("isPriceChange")
    val isPriceChange: String,
    @SerializedName("isPrinting")
    val isPrinting: Int,
    @SerializedName("isRefund")
    val isRefund: Any,
    @SerializedName("isRestaurant")
    val isRestaurant: Any,
    @SerializedName("isStock")
    val isStock: Any,
    @SerializedName("isUploadImg")
    val isUploadImg: Any,
    @SerializedName("jdOrderId")
    val jdOrderId: Any,
    @SerializedName("jdOrderState")
    val jdOrderState: Any,
    @SerializedName("lockAmount")
    val lockAmount: Any,
    @SerializedName("lockAmountDay")
    val lockAmountDay: Any,
    @SerializedName("logisticCode")
    val logisticCode: String,
    @SerializedName("logisticDate")
    val logisticDate: Any,
    @SerializedName("logo")
    val logo: Any,
    @SerializedName("memberRewardAmount")
    val memberRewardAmount: Double,
    @SerializedName("mobile")
    val mobile: Any,
    @SerializedName("orderDate")
    val orderDate: String,
    @SerializedName("orderDateEnd")
    val orderDateEnd: Any,
    @SerializedName("orderDateStart")
    val orderDateStart: Any,
    @SerializedName("orderGoodsList")
    val orderGoodsList: List<OrderGoods>,
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("payFrom")
    val payFrom: String,
    @SerializedName("payNo")
    val payNo: Any,
    @SerializedName("payNotifyState")
    val payNotifyState: String,
    @SerializedName("payPriceType")
    val payPriceType: String,
    @SerializedName("paymentCost")
    val paymentCost: Any,
    @SerializedName("peas")
    val peas: Int,
    @SerializedName("peasType")
    val peasType: Any,
    @SerializedName("pension")
    val pension: Any,
    @SerializedName("pensionAmount")
    val pensionAmount: String,
    @SerializedName("phone")
    val phone: Any,
    @SerializedName("platformAmount")
    val platformAmount: Any,
    @SerializedName("platformOrderNo")
    val platformOrderNo: Any,
    @SerializedName("platformProfit")
    val platformProfit: Any,
    @SerializedName("poundageRatio")
    val poundageRatio: Double,
    @SerializedName("providerCouponId")
    val providerCouponId: Any,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("province")
    val province: String,
    @SerializedName("qmzjactivityId")
    val qmzjactivityId: Int,
    @SerializedName("realAmount")
    val realAmount: Double,
    @SerializedName("realName")
    val realName: Any,
    @SerializedName("reduceAmount")
    val reduceAmount: Any,
    @SerializedName("reduceTotalAmount")
    val reduceTotalAmount: Any,
    @SerializedName("refundState")
    val refundState: Any,
    @SerializedName("remarks")
    val remarks: String,
    @SerializedName("restaurantNumber")
    val restaurantNumber: Any,
    @SerializedName("retailAmount")
    val retailAmount: Any,
    @SerializedName("sampleImg")
    val sampleImg: Any,
    @SerializedName("seatId")
    val seatId: Any,
    @SerializedName("seatName")
    val seatName: Any,
    @SerializedName("secondLevelAddress")
    val secondLevelAddress: Any,
    @SerializedName("sendArea")
    val sendArea: Any,
    @SerializedName("sendCellphone")
    val sendCellphone: Any,
    @SerializedName("sendCity")
    val sendCity: Any,
    @SerializedName("sendProvince")
    val sendProvince: Any,
    @SerializedName("sendShopAddress")
    val sendShopAddress: Any,
    @SerializedName("sendShopName")
    val sendShopName: Any,
    @SerializedName("sendState")
    val sendState: Any,
    @SerializedName("sendType")
    val sendType: Any,
    @SerializedName("servicePhone1")
    val servicePhone1: Any,
    @SerializedName("shareAmount")
    val shareAmount: Double,
    @SerializedName("shareCustomerId")
    val shareCustomerId: Any,
    @SerializedName("shippingCode")
    val shippingCode: Any,
    @SerializedName("shippingFee")
    val shippingFee: Double,
    @SerializedName("shippingMode")
    val shippingMode: String,
    @SerializedName("shopAddress")
    val shopAddress: String,
    @SerializedName("shopArea")
    val shopArea: String,
    @SerializedName("shopCellphone")
    val shopCellphone: String,
    @SerializedName("shopCity")
    val shopCity: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("shopProvince")
    val shopProvince: String,
    @SerializedName("someReduceAmount")
    val someReduceAmount: Any,
    @SerializedName("state")
    val state: String,
    @SerializedName("stateDate")
    val stateDate: String,
    @SerializedName("stateList")
    val stateList: Any,
    @SerializedName("stockArea")
    val stockArea: Any,
    @SerializedName("stockCellphone")
    val stockCellphone: Any,
    @SerializedName("stockCity")
    val stockCity: Any,
    @SerializedName("stockProvince")
    val stockProvince: Any,
    @SerializedName("stockSelfPickUpId")
    val stockSelfPickUpId: Any,
    @SerializedName("stockServicePhone1")
    val stockServicePhone1: Any,
    @SerializedName("stockShopAddress")
    val stockShopAddress: Any,
    @SerializedName("stockShopId")
    val stockShopId: Any,
    @SerializedName("stockShopName")
    val stockShopName: Any,
    @SerializedName("supplyAmount")
    val supplyAmount: Double,
    @SerializedName("thirdLevelAddress")
    val thirdLevelAddress: Any,
    @SerializedName("totalPre")
    val totalPre: Any,
    @SerializedName("town")
    val town: Any
)
