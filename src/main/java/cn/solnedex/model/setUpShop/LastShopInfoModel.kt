package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class LastShopInfoModel(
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
     * state of the customer's last shop (1: opened).
     */
    data class Data(
        @SerializedName("state")
        val state: Int
    )
}
