/*
 * Carries filter values plus page number and size as nullable properties that Gson maps to JSON
 * keys of the same name.
 */
package cn.solnedex.model.function.community.store

import com.google.gson.annotations.SerializedName

/**
 * Every default is null, so filters left unset are dropped from Gson output unless null
 * serialization is turned on.
 */
data class MarketingCirclePageVo(
    @SerializedName("checkState")
    var checkState: String? = null,
    @SerializedName("endDate")
    var endDate: String? = null,
    @SerializedName("startDate")
    var startDate: String? = null,
    @SerializedName("pageNo")
    var pageNo: Int? = null,
    @SerializedName("pageSize")
    var pageSize: Int? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("shopId")
    var shopId: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("websiteType")
    var websiteType: String? = null
)
