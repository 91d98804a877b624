/*
 * Holds shop goods categories as Gson reads them from JSON. The class extends ArrayList, so a JSON
 * array maps directly onto it, one item per category.
 */
package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * 店铺分类
 */
class GoodsShopTypeListEntity : ArrayList<GoodsShopTypeListEntity.GoodsShopTypeListEntityItem>() {
    data class GoodsShopTypeListEntityItem(
            @SerializedName("goodsTypeId")
            var goodsTypeId: Long,
            @SerializedName("goodsTypeName")
            var goodsTypeName: String,
            @SerializedName("icon")
            var icon: String
    )
}
