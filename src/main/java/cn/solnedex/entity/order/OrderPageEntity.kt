/*
 * Holds one order record as Gson reads it from JSON, with each property bound to the JSON key
 * named in its SerializedName annotation rather than to the Kotlin name. The class has no
 * behaviour of its own, so callers only read its fields after parsing. Gson fills the fields by
 * reflection, so a JSON key that is missing or null can leave a field null even when its Kotlin
 * type is non-null.
 */
package cn.solnedex.entity.order

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any take Gson's default mapping: JSON numbers arrive as Double, strings as String
 * and objects as maps. The nested groupOrder object and the orderGoodsList array are read into
 * their own classes. Data-class equality and copy cover every field.
 */
data class OrderPageEntity(
    @SerializedName("afterPrice") val afterPrice: Any,

    @SerializedName("amount") val amount: Double,
    @SerializedName("area") val area: String,
    @SerializedName("addressContact") val addressContact: String,
    @SerializedName("addressId") val addressId: String,
    @SerializedName("addressInfo") val addressInfo: String,

    @SerializedName("addressPhone") val addressPhone: String,
    @SerializedName("bagAmount") val bagAmount: Any,
    @SerializedName("bagId") val bagId: Any,
    @SerializedName("bagName") val bagName: Any,
    @SerializedName("beforePrice") val beforePrice: Any,

    @SerializedName("city") val city: String,
    @SerializedName("cjdOrderId") val cjdOrderId: String,
    @SerializedName("checkPhoto") val checkPhoto: String,
    @SerializedName("confirmState") val confirmState: String,
    @SerializedName("discount") val discount: Double,

    @SerializedName("groupOrder") val groupOrder: GroupOrder,
    @SerializedName("groupOrderNo") val groupOrderNo: String,
    @SerializedName("intracityType") val intracityType: Any,
    @SerializedName("isRefund") val isRefund: Boolean,
    @SerializedName("jdOrderId") val jdOrderId: String,

    @SerializedName("jdOrderState") val jdOrderState: Int,
    @SerializedName("logisticCode") val logisticCode: String,
    @SerializedName("orderDate") val orderDate: String,
    @SerializedName("orderGoodsList") val orderGoodsList: List<OrderGoods>,
    @SerializedName("orderNo") val orderNo: String,

    @SerializedName("orderType") val orderType: String,
    @SerializedName("payPriceType") val payPriceType: String,
    @SerializedName("platformOrderNo") val platformOrderNo: String,
    @SerializedName("province") val province: String,
    @SerializedName("fullReduceCouponId") val fullReduceCouponId: String,

    @SerializedName("providerCouponId") val providerCouponId: String,
    @SerializedName("refundState") val refundState: String,
    @SerializedName("seatName") val seatName: Any,
    @SerializedName("shippingCode") val shippingCode: Any,
    @SerializedName("shippingMode") val shippingMode: String,

    @SerializedName("shopId") val shopId: String,
    @SerializedName("shopName") val shopName: String,
    @SerializedName("state") val state: String
)
