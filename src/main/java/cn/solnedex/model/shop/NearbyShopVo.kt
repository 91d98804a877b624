/*
 * Gson-annotated holder for optional search fields: coordinates, shop flags, labels, provider,
 * type, sort order and paging.
 */
package cn.solnedex.model.shop

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so callers fill in only what they need;
 * integralShop and pensionShop map to the keys isIntegralShop and isPensionShop.
 */
data class NearbyShopVo(

 @SerializedName("customerId")
 var customerId: String? = null,
 @SerializedName("dimensionY")
 var dimensionY: Double? = null,
 @SerializedName("isIntegralShop")
 var integralShop: String? = null,
 @SerializedName("isPensionShop")
 var pensionShop: String? = null,
 @SerializedName("labelNos")
 var labelNos: String? = null,
 @SerializedName("longitudeX")
 var longitudeX: Double? = null,
 @SerializedName("pageNo")
 var pageNo: Int? = null,
 @SerializedName("pageSize")
 var pageSize: Int? = null,
 @SerializedName("providerId")
 var providerId: String? = null,
 @SerializedName("shopTypeId")
 var shopTypeId: String? = null,
 @SerializedName("sort")
 var sort: String? = null
)
