/*
 * Holds one JSON record decoded by Gson: display text and images, amount and reward figures,
 * district and type identifiers, text flags, and a full set of numbered ratios with matching share
 * ratios. Data only moves inward: Gson reads each JSON key named in an annotation into the
 * property of the same name, and the resulting instance is read-only.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * Each annotation repeats its property's name, so renaming a property in Kotlin leaves the JSON
 * key unchanged. Because the class has no no-argument constructor, Gson skips the constructor and
 * sets fields directly, so a key missing from the JSON leaves that property null or zero despite
 * its non-null type. The addressCode property, typed Any, holds whatever Gson builds: a String for
 * text, a Double for a number such as 3, or a map for an object.
 */
data class PlatformVipPageModel(
    @SerializedName("addressCode")
    val addressCode: Any,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("cardImg")
    val cardImg: String,
    @SerializedName("consumeRatio")
    val consumeRatio: Double,
    @SerializedName("content")
    val content: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerRatio")
    val customerRatio: Double,
    @SerializedName("districtId")
    val districtId: Int,
    @SerializedName("districtName")
    val districtName: String,
    @SerializedName("eightSalerRatio")
    val eightSalerRatio: Double,
    @SerializedName("fiveSalerRatio")
    val fiveSalerRatio: Double,
    @SerializedName("fourSalerRatio")
    val fourSalerRatio: Double,
    @SerializedName("giveAmount")
    val giveAmount: Int,
    @SerializedName("giveIntegral")
    val giveIntegral: Int,
    @SerializedName("givePension")
    val givePension: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isGet")
    val isGet: String,
    @SerializedName("isCheckPhoto")
    val isCheckPhoto: String,
    @SerializedName("isReal")
    val isReal: String,
    @SerializedName("isPhoneReal")
    val isPhoneReal: String,
    @SerializedName("isWithdraw")
    val isWithdraw: String,
    @SerializedName("level")
    val level: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("nineSalerRatio")
    val nineSalerRatio: Double,
    @SerializedName("oneSalerRatio")
    val oneSalerRatio: Double,
    @SerializedName("poster")
    val poster: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("sevenSalerRatio")
    val sevenSalerRatio: Double,
    @SerializedName("shareCustomerRatio")
    val shareCustomerRatio: Double,
    @SerializedName("shareEightSalerRatio")
    val shareEightSalerRatio: Double,
    @SerializedName("shareFiveSalerRatio")
    val shareFiveSalerRatio: Double,
    @SerializedName("shareFourSalerRatio")
    val shareFourSalerRatio: Double,
    @SerializedName("shareNineSalerRatio")
    val shareNineSalerRatio: Double,
    @SerializedName("shareOneSalerRatio")
    val shareOneSalerRatio: Double,
    @SerializedName("shareSevenSalerRatio")
    val shareSevenSalerRatio: Double,
    @SerializedName("shareShopRatio")
    val shareShopRatio: Double,
    @SerializedName("shareSixSalerRatio")
    val shareSixSalerRatio: Double,
    @SerializedName("shareTenSalerRatio")
    val shareTenSalerRatio: Double,
    @SerializedName("shareThreeSalerRatio")
    val shareThreeSalerRatio: Double,
    @SerializedName("shareTwoSalerRatio")
    val shareTwoSalerRatio: Double,
    @SerializedName("shopRatio")
    val shopRatio: Double,
    @SerializedName("sixSalerRatio")
    val sixSalerRatio: Double,
    @SerializedName("state")
    val state: String,
    @SerializedName("tenSalerRatio")
    val tenSalerRatio: Double,
    @SerializedName("threeSalerRatio")
    val threeSalerRatio: Double,
    @SerializedName("totalAmount")
    val totalAmount: Double,
    @SerializedName("twoSalerRatio")
    val twoSalerRatio: Double,
    @SerializedName("typeId")
    val typeId: Int,
    @SerializedName("typeName")
    val typeName: String,
    @SerializedName("vipKind")
    val vipKind: String
)
