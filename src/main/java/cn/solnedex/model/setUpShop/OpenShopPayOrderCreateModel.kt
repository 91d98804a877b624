package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

/**
 * code "PHONE-NOT-BIND" / "BIND_PHONE" asks for the phone to be bound to the cloud account first.
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class OpenShopPayOrderCreateModel(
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
     * data is the third-party payment code or address, empty when the payment is already done.
     */
    data class Data(
        @SerializedName("data")
        val data: String?
    )
}
