/*
 * Holds the decoded form of a JSON response read with Gson: the outer class carries a status code,
 * a data object and two message strings, and the nested Data class carries the record inside data.
 * Each @SerializedName ties a property to its exact JSON key, so a Kotlin property can be renamed
 * freely, but editing an annotation string changes which key is read. There is no logic here; all
 * behaviour comes from how Gson fills the fields.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these objects without running the primary constructor, so Kotlin's non-null
 * declarations are not enforced. A key absent from the JSON leaves its property null at runtime,
 * and reading it from Kotlin can then throw NullPointerException. Both msg and message are mapped,
 * so a body that sends only one of them leaves the other null.
 */
data class CustomerInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("message")
    val message: String
) {
    /**
     * Properties typed Any receive whatever Gson's generic adapter produces: null, a String, a
     * Boolean, a Double for every number, or a list or map. For example, auditDate sent as 5
     * arrives as 5.0. Long and Int properties need whole values: 12.0 is read as 12, but 12.5
     * makes Gson throw JsonSyntaxException.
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
        val differential: Any,
        @SerializedName("email")
        val email: Any,
        @SerializedName("frozenAssets")
        val frozenAssets: Long,
        @SerializedName("idCard")
        val idCard: String,
        @SerializedName("integral")
        val integral: Long,
        @SerializedName("isIdentity")
        val isIdentity: Any,
        @SerializedName("isOpenShopMerchant")
        val isOpenShopMerchant: Any,
        @SerializedName("isPensionCard")
        val isPensionCard: Any,
        @SerializedName("isSupport")
        val isSupport: Int,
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
        @SerializedName("openId")
        val openId: Any,
        @SerializedName("openShopDateEnd")
        val openShopDateEnd: Any,
        @SerializedName("openShopDateStart")
        val openShopDateStart: Any,
        @SerializedName("openShopId")
        val openShopId: Any,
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
        val point: Int,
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
        val userId: String,
        @SerializedName("username")
        val username: String,
        @SerializedName("weChatAvatar")
        val weChatAvatar: String,
        @SerializedName("weChatNickName")
        val weChatNickName: String
    )
}
