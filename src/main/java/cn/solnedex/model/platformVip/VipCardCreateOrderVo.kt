/*
 * Carries the inputs for creating a VIP card order, with each property a nullable var that
 * defaults to null, so an instance can start empty and be filled in later.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, properties still null are left out of the serialized JSON.
 */
data class VipCardCreateOrderVo(
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("deviceCode")
    var deviceCode: String? = null,
    @SerializedName("deviceType")
    var deviceType: String? = null,
    @SerializedName("identityEnum")
    var identityEnum: String? = null,
    @SerializedName("orderSource")
    var orderSource: String? = null,
    @SerializedName("orderType")
    var orderType: String? = null,
    @SerializedName("relateId")
    var relateId: String? = null,
    @SerializedName("vipTypeId")
    var vipTypeId: Int? = null
)
