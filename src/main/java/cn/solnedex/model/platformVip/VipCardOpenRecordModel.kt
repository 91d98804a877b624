package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * 权益卡开通记录
 */
data class VipCardOpenRecordModel(
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("customerId")
        val customerId: String,
        @SerializedName("deviceCode")
        val deviceCode: Any,
        @SerializedName("deviceType")
        val deviceType: Any,
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("nickName")
        val nickName: String,
        @SerializedName("orderDate")
        val orderDate: String,
        @SerializedName("orderDateEnd")
        val orderDateEnd: Any,
        @SerializedName("orderDateStart")
        val orderDateStart: Any,
        @SerializedName("orderType")
        val orderType: String,
        @SerializedName("payFrom")
        val payFrom: Any,
        @SerializedName("paymentCost")
        val paymentCost: Int,
        @SerializedName("relateId")
        val relateId: String,
        @SerializedName("remarks")
        val remarks: String,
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
        val vipTypeName: String
)
