package cn.solnedex.model.info.shop

import com.google.gson.annotations.SerializedName

/**
 * data is the share address of the shop.
 */
data class ShopUrlFindModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("message")
    val message: String
)
