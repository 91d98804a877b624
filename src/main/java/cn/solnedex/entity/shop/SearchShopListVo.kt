/*
 * Carries the search text, goods kind, paging and provider fields of a shop search, mapped by
 * Gson.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and default to null, so unset paging values stay null rather than zero.
 */
data class SearchShopListVo(


	@SerializedName("content")
	var content: String? = null,

	@SerializedName("goodsKind")
	var goodsKind: String? = null,
	@SerializedName("pageNo")
	var pageNo: Int? = null,
	@SerializedName("pageSize")
	var pageSize: Int? = null,
	@SerializedName("providerId")
	var providerId: String? = null
)
