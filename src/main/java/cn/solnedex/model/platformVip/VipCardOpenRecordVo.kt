/*
 * Holds VIP card open record fields, including customer, mobile, order type, state, page number
 * and size, and an order date start and end, each bound by Gson's @SerializedName to a JSON key
 * spelled like the property.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var defaulting to null, so the class can be built with no arguments
 * and filled in field by field. Dates stay plain strings, so no format is checked here.
 */
data class VipCardOpenRecordVo(

    //客户id
    @SerializedName("customerId")
    var customerId: String? = null,

    //mobile
    @SerializedName("mobile")
    var mobile: String? = null,

    //orderDateEnd
    @SerializedName("orderDateEnd")
    var orderDateEnd: String? = null,

    //orderDateStart
    @SerializedName("orderDateStart")
    var orderDateStart: String? = null,

    //orderType
    @SerializedName("orderType")
    var orderType: String? = null,

    //pageNo
    @SerializedName("pageNo")
    var pageNo: Int? = null,

    //pageSize
    @SerializedName("pageSize")
    var pageSize: Int? = null,

    //payFrom
    @SerializedName("payFrom")
    var payFrom: String? = null,

    //关联id
    @SerializedName("relateId")
    var relateId: String? = null,

    //服务商id
    @SerializedName("providerId")
    var providerId: String? = null,

    //状态
    @SerializedName("state")
    var state: String? = null,


    //会员身份
    @SerializedName("vipIdentity")
    var vipIdentity: String? = null,


    //vipOrderNo
    @SerializedName("vipOrderNo")
    var vipOrderNo: String? = null,


    @SerializedName("vipTypeName")
    var vipTypeName: String? = null

)
