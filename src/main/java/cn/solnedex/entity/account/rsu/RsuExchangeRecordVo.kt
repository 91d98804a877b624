/*
 * Carries query filters and paging values for exchange records, serialized to JSON through Gson.
 */
package cn.solnedex.entity.account.rsu

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, and Gson by default omits null fields, so callers send only the
 * filters they set.
 */
data class RsuExchangeRecordVo(
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("endDate")
    var endDate: String? = null,
    @SerializedName("startDate")
    var startDate: String? = null,
    @SerializedName("pageNo")
    var pageNo: Int? = null,
    @SerializedName("pageSize")
    var pageSize: Int? = null,
    @SerializedName("state")
    var state: String? = null
)
