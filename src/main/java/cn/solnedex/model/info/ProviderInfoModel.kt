/*
 * Holds one provider's settings as Gson reads them from JSON, with each property filled from the
 * key named in its SerializedName annotation. Those keys match the property names, so renaming a
 * property leaves parsing unchanged while the annotation stays.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * The is-prefixed flags are typed String, so Gson keeps whatever text the payload sends and does
 * not convert it to Boolean. Ratios and prices arrive as Double and recommendPension as Long. As a
 * data class, its equality, hashCode and copy cover every property.
 */
data class ProviderInfoModel(
    @SerializedName("balanceLogo") val balanceLogo: String,
    @SerializedName("balanceName") val balanceName: String,
    @SerializedName("customerPact") val customerPact: String,
    @SerializedName("insurePactA") val insurePactA: String,
    @SerializedName("insurePactB") val insurePactB: String,
    @SerializedName("isCross") val isCross: String,
    @SerializedName("isDisGoodReview") val isDisGoodReview: String,
    @SerializedName("isGoodIntegralReview") val isGoodIntegralReview: String,
    @SerializedName("isGoodPensionReview") val isGoodPensionReview: String,
    @SerializedName("isGoodReview") val isGoodReview: String,
    @SerializedName("isOpenLabel") val isOpenLabel: String,
    @SerializedName("isPeas") val isPeas: String,
    @SerializedName("isPension") val isPension: String,
    @SerializedName("isPlatformGoodReview") val isPlatformGoodReview: String,
    @SerializedName("isStockGoodReview") val isStockGoodReview: String,
    @SerializedName("mixFree") val mixFree: Double,
    @SerializedName("mixPeasPrice") val mixPeasPrice: Double,
    @SerializedName("peasRatio") val peasRatio: Double,
    @SerializedName("pensionName") val pensionName: String,
    @SerializedName("pointExchangeRatio") val pointExchangeRatio: Double,
    @SerializedName("pointName") val pointName: String,
    @SerializedName("poundageRatioEnd") val poundageRatioEnd: Double,
    @SerializedName("poundageRatioStart") val poundageRatioStart: Double,
    @SerializedName("providerId") val providerId: String,
    @SerializedName("recommendPension") val recommendPension: Long,
    @SerializedName("returnPointRatio") val returnPointRatio: Double,
    @SerializedName("servicePact") val servicePact: String,
    @SerializedName("wechatAppId") val wechatAppId: String
)
