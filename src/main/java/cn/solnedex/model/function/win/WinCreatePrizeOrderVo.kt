/*
 * Gathers a prize order's fields (amount, card and bank details, payment method and source, and
 * several order and app identifiers) as nullable properties that Gson maps to JSON keys spelled
 * like their names.
 */
package cn.solnedex.model.function.win

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var that defaults to null, so an instance can be built empty and filled one
 * field at a time, and Gson leaves out the unset fields unless null serialization is turned on.
 */
data class WinCreatePrizeOrderVo(
    @SerializedName("amount")
    var amount: Double? = null,
    @SerializedName("appId")
    var appId: Int? = null,
    @SerializedName("bankCode")
    var bankCode: String? = null,
    @SerializedName("cardNo")
    var cardNo: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("frontUrl")
    var frontUrl: String? = null,
    @SerializedName("openId")
    var openId: String? = null,
    @SerializedName("orderNo")
    var orderNo: String? = null,
    @SerializedName("enterOrderNo")
    var enterOrderNo: String? = null,
    @SerializedName("payMerId")
    var payMerId: String? = null,
    @SerializedName("payMethodEnum")
    var payMethodEnum: String? = null,
    @SerializedName("paySourceEnum")
    var paySourceEnum: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("platform")
    var platform: String? = null,
    @SerializedName("prizeNo")
    var prizeNo: String? = null,
    @SerializedName("shopAppId")
    var shopAppId: Int? = null
)
