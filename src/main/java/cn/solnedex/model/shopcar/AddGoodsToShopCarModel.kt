package cn.solnedex.model.shopcar

import com.google.gson.annotations.SerializedName

/**
 * data is true when the goods was put into the cart.
 */
data class AddGoodsToShopCarModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Boolean,
    @SerializedName("message")
    val message: String
)
