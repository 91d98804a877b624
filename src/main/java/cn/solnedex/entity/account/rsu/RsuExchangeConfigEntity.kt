/*
 * Maps one exchange configuration record from JSON through Gson, linked to a provider by
 * providerId.
 */
package cn.solnedex.entity.account.rsu

import com.google.gson.annotations.SerializedName

/**
 * exchangeBase and exchangePre are plain Ints with no check on their range or on how they relate.
 */
data class RsuExchangeConfigEntity(
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("exchangeBase")
    val exchangeBase: Int,
    @SerializedName("exchangePre")
    val exchangePre: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("providerId")
    val providerId: String
)
