/*
 * Carries the fields of a complaint as a plain value object that Gson maps to and from JSON, using
 * the key given in each SerializedName annotation.
 */
package cn.solnedex.model.function.community.store

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key absent from the JSON leaves its
 * property null rather than failing.
 */
data class MarketingCircleComplainVo(
    @SerializedName("appId")
    var appId: Int? = null,
    @SerializedName("complainType")
    var complainType: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("shopId")
    var shopId: String? = null,
    @SerializedName("sourceId")
    var sourceId: Long? = null,
    @SerializedName("title")
    var title: String? = null
)
