/*
 * Describes the JSON body of a customer login response so Gson can build it in one call. The outer
 * object carries the status fields code, msg and message, and its data key holds a nested Data
 * object with the customer's account, balance, shop and profile fields. Each property is bound to
 * its JSON key by @SerializedName, so a Kotlin property can be renamed without changing the wire
 * format, while changing the annotation string breaks the mapping. Nothing here validates or
 * transforms values; callers read the fields exactly as parsed.
 */
package cn.solnedex.model.account

import com.google.gson.annotations.SerializedName

/**
 * Gson creates this class without calling its constructor, because it has no no-argument
 * constructor. A key missing from the JSON therefore leaves its property null despite the non-null
 * Kotlin type, and the problem only shows where the value is later used.
 */
data class CustomerLoginModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("message")
    val message: String
) {
    /**
     * Properties typed Any keep whatever JSON type arrives. Gson gives a Double for numbers, a
     * String, a Boolean, a map or list for objects and arrays, or null. Long and Int fields reject
     * fractional numbers, so a balance of 12.5 fails the whole parse, whereas frozenAssets, a
     * Double, accepts it.
     */
    data class Data(
        @SerializedName("auditDate")
        val auditDate: Any,
        @SerializedName("authentication")
        val authentication: String,
        @SerializedName("autoInsure")
        val autoInsure: String,
        @SerializedName("avatar")
        val avatar: String,
        @SerializedName("bail")
        val bail: Long,
        @SerializedName("balance")
        val balance: Long,
        @SerializedName("cloudId")
        val cloudId: String,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("createDateEnd")
        val createDateEnd: Any,
        @SerializedName("createDateStart")
        val createDateStart: Any,
        @SerializedName("credit")
        val credit: Int,
        @SerializedName("customerId")
        val customerId: String,
        @SerializedName("customerIdBatch")
        val customerIdBatch: Any,
        @SerializedName("deviceCode")
        val deviceCode: String,
        @SerializedName("differential")
        val differential: Int,
        @SerializedName("email")
        val email: String,
        @SerializedName("frozenAssets")
        val frozenAssets: Double,
        @SerializedName("idCard")
        val idCard: String,
        @SerializedName("integral")
        val integral: Long,
        @SerializedName("isIdentity")
        val isIdentity: Any,
        @SerializedName("isPensionCard")
        val isPensionCard: Any,
        @SerializedName("loginDate")
        val loginDate: String,
        @SerializedName("loginDateEnd")
        val loginDateEnd: Any,
        @SerializedName("loginDateStart")
        val loginDateStart: Any,
        @SerializedName("loginIp")
        val loginIp: String,
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("mustPhoneAuth")
        val mustPhoneAuth: String,
        @SerializedName("openId")
        val openId: String,
        @SerializedName("openShopDateEnd")
        val openShopDateEnd: Any,
        @SerializedName("openShopDateStart")
        val openShopDateStart: Any,
        @SerializedName("openShopId")
        val openShopId: String,
        @SerializedName("isOpenShopMerchant")
        val isOpenShopMerchant: String,
        @SerializedName("openShopName")
        val openShopName: Any,
        @SerializedName("password")
        val password: Any,
        @SerializedName("paymentAssets")
        val paymentAssets: Long,
        @SerializedName("paymentPoint")
        val paymentPoint: Long,
        @SerializedName("pension")
        val pension: Long,
        @SerializedName("point")
        val point: Long,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("providerName")
        val providerName: Any,
        @SerializedName("realName")
        val realName: String,
        @SerializedName("realState")
        val realState: String,
        @SerializedName("sex")
        val sex: String,
        @SerializedName("shopCellPhone")
        val shopCellPhone: Any,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("shopName")
        val shopName: Any,
        @SerializedName("source")
        val source: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("styleSign")
        val styleSign: String,
        @SerializedName("userId")
        val userId: Any,
        @SerializedName("username")
        val username: String,
        @SerializedName("weChatAvatar")
        val weChatAvatar: String,
        @SerializedName("weChatNickName")
        val weChatNickName: String
    )
}
