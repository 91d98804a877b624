/*
 * Gson turns a JSON response into ShopInfoModel, which wraps one shop record in Data; Data in turn
 * holds one ShopDecoration object and a list of ShopType entries. Each @SerializedName repeats its
 * property's own name, so a Kotlin property can be renamed while the annotation keeps the JSON key
 * Gson matches. Gson fills these classes by reflection rather than through their constructors, so
 * Kotlin's non-null declarations are not checked on what it reads, and a key missing from the JSON
 * leaves its property null. As data classes they get value-based equals, hashCode, toString and
 * copy.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * The shop record sits under "data", next to the status fields code, message, msg and success.
 */
data class ShopInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("success")
    val success: Boolean
) {
    /**
     * A property typed Any takes whatever Gson builds from the JSON value: a String, a Double for
     * any number, a Boolean, a map for an object, a list for an array, or null. An Int property
     * fails to parse a number with a fractional part, such as 1.5.
     */
    data class Data(
        @SerializedName("area")
        val area: String,
        @SerializedName("assets")
        val assets: Int,
        @SerializedName("cellphone")
        val cellphone: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("customerPact")
        val customerPact: Any,
        @SerializedName("decorateMode")
        val decorateMode: Int,
        @SerializedName("description")
        val description: String,
        @SerializedName("endServiceTime")
        val endServiceTime: String,
        @SerializedName("extractCode")
        val extractCode: String,
        @SerializedName("freeAssets")
        val freeAssets: Int,
        @SerializedName("frozenAssets")
        val frozenAssets: Int,
        @SerializedName("insurePactA")
        val insurePactA: String,
        @SerializedName("insurePactB")
        val insurePactB: Any,
        @SerializedName("integral")
        val integral: Int,
        @SerializedName("isPension")
        val isPension: Any,
        @SerializedName("isShare")
        val isShare: Int,
        @SerializedName("logo")
        val logo: String,
        @SerializedName("messageNum")
        val messageNum: Int,
        @SerializedName("offlineQrCode")
        val offlineQrCode: String,
        @SerializedName("onlineQrCode")
        val onlineQrCode: String,
        @SerializedName("payMerId")
        val payMerId: String,
        @SerializedName("pension")
        val pension: Int,
        @SerializedName("pensionName")
        val pensionName: String,
        @SerializedName("pensionRechargeRatio")
        val pensionRechargeRatio: Double,
        @SerializedName("point")
        val point: Int,
        @SerializedName("poundageRatioEnd")
        val poundageRatioEnd: Double,
        @SerializedName("poundageRatioStart")
        val poundageRatioStart: Double,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("province")
        val province: String,
        @SerializedName("servicePact")
        val servicePact: String,
        @SerializedName("servicePhone1")
        val servicePhone1: String,
        @SerializedName("shopAddress")
        val shopAddress: String,
        @SerializedName("shopBanner")
        val shopBanner: String,
        @SerializedName("shopDecoration")
        val shopDecoration: ShopDecoration,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("shopIdentity")
        val shopIdentity: String,
        @SerializedName("shopKind")
        val shopKind: String,
        @SerializedName("shopName")
        val shopName: String,
        @SerializedName("shopTypeList")
        val shopTypeList: List<ShopType>,
        @SerializedName("startServiceTime")
        val startServiceTime: String,
        @SerializedName("state")
        val state: Int,
        @SerializedName("yunBankCardNo")
        val yunBankCardNo: Any
    ) {
        // This object is read from "shopDecoration"; its shopId is a separate field from
        // Data.shopId, and nothing here checks that the two agree.
        data class ShopDecoration(
            @SerializedName("banner")
            val banner: String,
            @SerializedName("bannerUrl")
            val bannerUrl: String,
            @SerializedName("goodsTypeId")
            val goodsTypeId: Int,
            @SerializedName("shippingMode")
            val shippingMode: String,
            @SerializedName("shopId")
            val shopId: String,
            @SerializedName("template")
            val template: String
        )

        // Each element of "shopTypeList" pairs a numeric id with a name; an empty JSON array gives
        // an empty list.
        data class ShopType(
            @SerializedName("shopTypeId")
            val shopTypeId: Int,
            @SerializedName("typeName")
            val typeName: String
        )
    }
}
