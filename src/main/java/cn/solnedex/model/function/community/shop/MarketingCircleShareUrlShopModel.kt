/*
 * Holds a share URL together with the appId, nonceStr, timestamp and signature values that Gson
 * reads from JSON keys of the same names.
 */
package cn.solnedex.model.function.community.shop

import com.google.gson.annotations.SerializedName

/**
 * Each field is declared as a non-null String, but Gson can still leave one null when its key is
 * missing from the JSON.
 */
data class MarketingCircleShareUrlShopModel(
    @SerializedName("appId")
    val appId: String,
    @SerializedName("nonceStr")
    val nonceStr: String,
    @SerializedName("shareUrl")
    val shareUrl: String,
    @SerializedName("signature")
    val signature: String,
    @SerializedName("timestamp")
    val timestamp: String
)
