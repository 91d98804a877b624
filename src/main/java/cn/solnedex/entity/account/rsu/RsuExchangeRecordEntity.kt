/*
 * Holds one exchange record as parsed from JSON by Gson, with each property bound to the key of
 * the same name through SerializedName. No logic runs here; equality and copying come from the
 * data class.
 */
package cn.solnedex.entity.account.rsu

import com.google.gson.annotations.SerializedName

/**
 * Fields declared as Any take Gson's generic form of whatever value arrives: a number becomes
 * Double, an object becomes a map, and a string stays String.
 */
data class RsuExchangeRecordEntity(
    @SerializedName("adminId")
    val adminId: Any,
    @SerializedName("applyId")
    val applyId: String,
    @SerializedName("assets")
    val assets: Int,
    @SerializedName("assetsState")
    val assetsState: Any,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("endDate")
    val endDate: Any,
    @SerializedName("finishDate")
    val finishDate: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("pension")
    val pension: Int,
    @SerializedName("phone")
    val phone: Any,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("startDate")
    val startDate: Any,
    @SerializedName("state")
    val state: String,
    @SerializedName("username")
    val username: Any
)
