/*
 * Holds the filter, paging and sort parameters of a goods page query as one Gson-mapped object.
 * Each property is written under the JSON key in its @SerializedName, so dis, stock, group and
 * recom appear as isDis, isStock, isGroup and isRecom. Every property is nullable and defaults to
 * null, so a caller sets only the filters it needs.
 */
package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * The flags are Strings rather than Booleans. goodsPlatformTypeId and platformGoodsTypeId are
 * separate keys and are never merged here.
 */
data class GoodsPageVo(
    @SerializedName("goodsKind")
    var goodsKind: String?=null,
    @SerializedName("goodsName")
    var goodsName: String?=null,
    @SerializedName("goodsPlatform")
    var goodsPlatform: String?=null,// 商品标识
    @SerializedName("goodsPlatformTypeId")
    var goodsPlatformTypeId: Long?=null,// 平台分类id
    @SerializedName("goodsTypeId")
    var goodsTypeId: Long?=null,// 商品分类id
    @SerializedName("groupId")
    var groupId: Int?=null,
    @SerializedName("isBest")
    var isBest: String?=null,
    @SerializedName("isDis")
    var dis: String?=null,// 是否可分销
    @SerializedName("isStock")
    var stock: String?=null,// 是否有货
    @SerializedName("isGroup")
    var group: String?=null,
    @SerializedName("isHot")
    var isHot: String?=null,
    @SerializedName("isNew")
    var isNew: String?=null,
    @SerializedName("isRecom")
    var recom: String?=null,
    @SerializedName("isShare")
    var isShare: String?=null,
    @SerializedName("isSurpriseGoods")
    var isSurpriseGoods: String?=null,
    @SerializedName("pageNo")
    var pageNo: Int?=null,// 页码
    @SerializedName("pageSize")
    var pageSize: Int?=null,// 单页条数
    @SerializedName("platformGoodsTypeId")
    var platformGoodsTypeId: Long?=null,
    @SerializedName("priceRange")
    var priceRange: String?=null,// 价格范围
    @SerializedName("providerId")
    var providerId: String?=null,
    @SerializedName("shopId")
    var shopId: String?=null,
    @SerializedName("sort")
    var sort: String?=null// 排序
)
