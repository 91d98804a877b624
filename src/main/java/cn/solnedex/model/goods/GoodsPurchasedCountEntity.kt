/*
 * Pairs a goods number with its purchased count, mapped from JSON keys by Gson.
 */
package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

data class GoodsPurchasedCountEntity(
    @SerializedName("goodsNum")
    val goodsNum: Int,
    @SerializedName("purchasedCount")
    val purchasedCount: Int,
)
