/*
 * Holds the parsed form of a JSON response about opening a shop: an order number, a payment flag
 * and a list of shop options, each with prices, ratio fields and display strings. Gson fills these
 * classes by reflection, matching each JSON key named in @SerializedName to the field of the same
 * name.
 */
package cn.solnedex.entity.shop.open

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields without running Kotlin's null checks, so a key missing from the JSON can leave
 * a non-null property holding null. The list is mutable, so callers may add, remove or reorder
 * entries after parsing.
 */
data class OpenShopInfoEntity(
    @SerializedName("isPay")
    val isPay: String,
    @SerializedName("openShopList")
    val openShopList: MutableList<OpenShop>,
    @SerializedName("openShopOrderNo")
    val openShopOrderNo: String
) {
    /**
     * position is the only var, so it alone can be reassigned after parsing. renewAmount is typed
     * Any, so Gson gives it whatever shape the JSON holds, such as a Double for a number or a
     * String for text.
     */
    data class OpenShop(
        @SerializedName("position")
        var position: Int,
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("eightSalerRatio")
        val eightSalerRatio: Double,
        @SerializedName("fiveSalerRatio")
        val fiveSalerRatio: Double,
        @SerializedName("fourSalerRatio")
        val fourSalerRatio: Double,
        @SerializedName("gradeLcon")
        val gradeLcon: String,
        @SerializedName("gradeName")
        val gradeName: String,
        @SerializedName("img")
        val img: String,
        @SerializedName("isFree")
        val isFree: String,
        @SerializedName("isFreeTrial")
        val isFreeTrial: String,
        @SerializedName("isGradeSwitch")
        val isGradeSwitch: String,
        @SerializedName("isSelected")
        val isSelected: String,
        @SerializedName("nineSalerRatio")
        val nineSalerRatio: Double,
        @SerializedName("oneSalerRatio")
        val oneSalerRatio: Double,
        @SerializedName("pension")
        val pension: Long,
        @SerializedName("renewPension")
        val renewPension: Long,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("receiptorRatio")
        val receiptorRatio: Double,
        @SerializedName("recommendshopRatio")
        val recommendshopRatio: Double,
        @SerializedName("renewAmount")
        val renewAmount: Any,
        @SerializedName("rightsLogo")
        val rightsLogo: String,
        @SerializedName("rightsText")
        val rightsText: String,
        @SerializedName("sevenSalerRatio")
        val sevenSalerRatio: Double,
        @SerializedName("shopIdentity")
        val shopIdentity: String,
        @SerializedName("shopRatio")
        val shopRatio: Double,
        @SerializedName("sixSalerRatio")
        val sixSalerRatio: Double,
        @SerializedName("tenSalerRatio")
        val tenSalerRatio: Double,
        @SerializedName("threeSalerRatio")
        val threeSalerRatio: Double,
        @SerializedName("twoSalerRatio")
        val twoSalerRatio: Double,
        @SerializedName("upgradeAmount")
        val upgradeAmount: Int
    )
}
