package cn.solnedex.model.full

import com.google.gson.annotations.SerializedName

/**
 * 默认设置更新请求参数
 */
data class ShopDefaultUpdateFullVo(
    @SerializedName("addressId")
    var addressId: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("goodsNo")
    var goodsNo: String? = null,
    @SerializedName("goodsSpecId")
    var goodsSpecId: Long? = null,
    @SerializedName("shopId")
    var shopId: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("stockGoodsNo")
    var stockGoodsNo: String? = null,
    @SerializedName("stockGoodsSpecId")
    var stockGoodsSpecId: Long? = null
)
