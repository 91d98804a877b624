/*
 * Holds a provider's promoterRatio, salerRatio, shopRatio and upCustomerRatio as Doubles, which
 * Gson reads from JSON keys of the same names.
 */
package cn.solnedex.entity.other

import com.google.gson.annotations.SerializedName

data class ProviderPromoterConfigEntity (
    @SerializedName("promoterRatio") val promoterRatio: Double,
    @SerializedName("providerId") val providerId: String,
    @SerializedName("salerRatio") val salerRatio: Double,
    @SerializedName("shopRatio") val shopRatio: Double,
    @SerializedName("upCustomerRatio") val upCustomerRatio: Double
)
