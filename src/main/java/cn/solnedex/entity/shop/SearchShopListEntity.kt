/*
 * Describes one shop in a search result list as Gson reads it, including a goods count and four
 * image fields.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

/**
 * Properties are non-null and have no defaults; state is typed Any, so its JSON shape is left
 * open.
 */
data class SearchShopListEntity(
	@SerializedName("goodsNum")
	val goodsNum: Int,
	@SerializedName("logo")
	val logo: String,
	@SerializedName("shopId")
	val shopId: String,
	@SerializedName("shopImg1")
	val shopImg1: String,
	@SerializedName("shopImg2")
	val shopImg2: String,
	@SerializedName("shopImg3")
	val shopImg3: String,
	@SerializedName("shopImg4")
	val shopImg4: String,
	@SerializedName("shopName")
	val shopName: String,
	@SerializedName("state")
	val state: Any
)
