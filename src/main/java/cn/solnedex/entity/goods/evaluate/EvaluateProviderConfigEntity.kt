/*
 * Holds a provider's evaluation settings as decoded from JSON by Gson, with each property bound by
 * SerializedName to the key of the same name. It is a plain data holder with no logic, so
 * equality, hashing and copy come from the data class.
 */
package cn.solnedex.entity.goods.evaluate

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection rather than through this constructor, so a key absent from
 * the JSON leaves its field at the JVM default (null, 0 or 0.0) despite the non-null types.
 * createDate is typed Any, so its runtime class follows the JSON value.
 */
data class EvaluateProviderConfigEntity(
    @SerializedName("awardChangeNum")
    val awardChangeNum: Int,
    @SerializedName("createDate")
    val createDate: Any,
    @SerializedName("creditChangeNum")
    val creditChangeNum: Int,
    @SerializedName("decorationCredit")
    val decorationCredit: Int,
    @SerializedName("evalExplain")
    val evalExplain: String,
    @SerializedName("firstOrderCredit")
    val firstOrderCredit: Int,
    @SerializedName("geneCredit")
    val geneCredit: Int,
    @SerializedName("goodCredit")
    val goodCredit: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("imgIntegral")
    val imgIntegral: Int,
    @SerializedName("imgMoney")
    val imgMoney: Int,
    @SerializedName("isAward")
    val isAward: String,
    @SerializedName("isCheck")
    val isCheck: String,
    @SerializedName("isOpen")
    val isOpen: String,
    @SerializedName("negaCredit")
    val negaCredit: Int,
    @SerializedName("openShopCredit")
    val openShopCredit: Int,
    @SerializedName("orderGoodsAmount")
    val orderGoodsAmount: Double,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("topIntegral")
    val topIntegral: Int,
    @SerializedName("topMoney")
    val topMoney: Int,
    @SerializedName("txtIntegral")
    val txtIntegral: Int,
    @SerializedName("txtLength")
    val txtLength: Int,
    @SerializedName("txtMoney")
    val txtMoney: Int
)
