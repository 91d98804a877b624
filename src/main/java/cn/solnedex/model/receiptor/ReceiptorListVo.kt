package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

/**
 * districtName and searchType are optional filters.
 */
data class ReceiptorListVo(
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("districtName")
    var districtName: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("searchType")
    var searchType: String? = null
)
