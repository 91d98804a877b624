/*
 * Carries the paging and filter fields for a platform VIP query, which Gson writes to or reads
 * from JSON.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, which gives the class a no-argument constructor; with Gson's
 * default settings, unset fields are left out when serialized.
 */
data class PlatformVipPageVo(
    @SerializedName("addressCode")
    var addressCode: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("districtId")
    var districtId: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("pageNo")
    var pageNo: Int? = null,
    @SerializedName("pageSize")
    var pageSize: Int? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("typeId")
    var typeId: Long? = null,
    @SerializedName("vipKind")
    var vipKind: String? = null,
)
