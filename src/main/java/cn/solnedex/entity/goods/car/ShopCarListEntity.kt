/*
 * Gson can read a top-level JSON array directly into this ArrayList, and each element pairs carts
 * with their total.
 */
package cn.solnedex.entity.goods.car

import com.google.gson.annotations.SerializedName

class ShopCarListEntity : ArrayList<ShopCarListEntity.ShopCarListEntityItem>() {
    data class ShopCarListEntityItem(
        @SerializedName("carts")
        val carts: List<Cart>,
        @SerializedName("totalAmount")
        val totalAmount: Double
    )
}
