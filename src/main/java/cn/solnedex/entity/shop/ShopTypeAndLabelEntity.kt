/*
 * Gson wrapper that reads two lists from the JSON keys lableList and typeList.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

data class ShopTypeAndLabelEntity(
    @SerializedName("lableList")
    val lableList: List<ShopLabelEntity>,
    @SerializedName("typeList")
    val typeList: List<ShopTypeEntity>
)
