package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

/**
 * 店铺认证: the name and ID number checked by AuthShopActivity. Every field defaults to null.
 */
data class ShopAuthVo(
    @SerializedName("idCard")
    var idCard: String? = null,
    @SerializedName("realName")
    var realName: String? = null
)
