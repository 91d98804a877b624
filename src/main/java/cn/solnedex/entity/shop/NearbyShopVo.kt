/*
 * Holds the fields of a nearby-shop lookup as a Gson-mapped data class whose JSON keys match the
 * property names.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var that defaults to null, so an instance can be built empty and
 * filled in later; flags such as isIntegralShop are strings, not booleans.
 */
data class NearbyShopVo(

	@SerializedName("customerId")
	var customerId: String? = null,

	@SerializedName("dimensionY")
	var dimensionY: Double? = null,

	@SerializedName("isIntegralShop")
	var isIntegralShop: String? = null,

	@SerializedName("isPensionShop")
	var isPensionShop: String? = null,

	@SerializedName("labelNos")
	var labelNos: String? = null,

	@SerializedName("longitudeX")
	var longitudeX: Double? = null,

	@SerializedName("orderBy")
	var orderBy: String? = null,

	@SerializedName("providerId")
	var providerId: String? = null,

	@SerializedName("shopTypeId")
	var shopTypeId: String? = null,

	@SerializedName("sortOrder")
	var sortOrder: String? = null
)
