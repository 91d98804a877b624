/*
 * Holds a VIP card order as Gson reads it from JSON, with each property bound to the key in its
 * SerializedName annotation. Properties typed Any take whatever JSON type arrives, such as Double
 * for numbers or a map for objects.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * All properties are read-only vals, so use copy() to get a changed order. Gson rejects a
 * non-integral value such as 12.5 for amount or vipTypeId.
 */
data class VipCardCreateOrderModel(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("deviceCode")
    val deviceCode: String,
    @SerializedName("deviceType")
    val deviceType: String,
    @SerializedName("mobile")
    val mobile: Any,
    @SerializedName("nickName")
    val nickName: Any,
    @SerializedName("orderDate")
    val orderDate: String,
    @SerializedName("orderDateEnd")
    val orderDateEnd: Any,
    @SerializedName("orderDateStart")
    val orderDateStart: Any,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("payFrom")
    val payFrom: String,
    @SerializedName("paymentCost")
    val paymentCost: Any,
    @SerializedName("relateId")
    val relateId: Any,
    @SerializedName("remarks")
    val remarks: Any,
    @SerializedName("state")
    val state: String,
    @SerializedName("vipIdentity")
    val vipIdentity: String,
    @SerializedName("vipKind")
    val vipKind: String,
    @SerializedName("vipOrderNo")
    val vipOrderNo: String,
    @SerializedName("vipTypeId")
    val vipTypeId: Int,
    @SerializedName("vipTypeName")
    val vipTypeName: Any
)
