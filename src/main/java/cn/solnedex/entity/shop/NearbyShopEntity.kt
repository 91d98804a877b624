/*
 * Holds one shop record parsed from JSON by Gson, each property bound to the key in its
 * @SerializedName annotation, with a nested list of goods records for that shop.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection, so a key missing from the JSON leaves its field null or
 * zero despite the non-null Kotlin types; coordinates arrive as strings while distance is a
 * Double, so position maths must parse them first.
 */
data class NearbyShopEntity(
    @SerializedName("cellphone")
    val cellphone: String,
    @SerializedName("collectNum")
    val collectNum: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("dimensionY")
    val dimensionY: String,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("goodEvaluate")
    val goodEvaluate: Double,
    @SerializedName("goodsList")
    val goodsList: List<Goods>,
    @SerializedName("isIntegralShop")
    val isIntegralShop: String,
    @SerializedName("isPensionShop")
    val isPensionShop: String,
    @SerializedName("labelNames")
    val labelNames: List<String>,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("longitudeX")
    val longitudeX: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopIdentity")
    val shopIdentity: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("shopTypeId")
    val shopTypeId: Long,
    @SerializedName("state")
    val state: Int,
    @SerializedName("synStar")
    val synStar: Double,
    @SerializedName("typeName")
    val typeName: String
) {
    /**
     * One entry of goodsList; equality compares all four fields, so identical goods entries count
     * as equal.
     */
    data class Goods(
        @SerializedName("goodsAmount")
        val goodsAmount: Double,
        @SerializedName("goodsImg")
        val goodsImg: String,
        @SerializedName("goodsName")
        val goodsName: String,
        @SerializedName("goodsNo")
        val goodsNo: String,
    )
}
