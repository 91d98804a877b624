package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

/**
 * data is the number of the created open-shop order.
 */
data class OpenShopOrderCreateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("msg")
    val msg: String
)
