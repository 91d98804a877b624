package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class OpenShopPayOrderDetailsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * shopIdentity is the ShopIdentity name the open-shop fee was paid for.
     */
    data class Data(
        @SerializedName("shopIdentity")
        val shopIdentity: String
    )
}
