package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * The customer's own vip card. expiryDate is null for a permanent card; isRenewal "0" means it
 * can't be renewed.
 */
data class CustomerVipInfoModel(
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("expiryDate")
    val expiryDate: String?,
    @SerializedName("isRenewal")
    val isRenewal: String?,
    @SerializedName("level")
    val level: Int,
    @SerializedName("vipTypeId")
    val vipTypeId: Int,
    @SerializedName("vipTypeName")
    val vipTypeName: String?
)
