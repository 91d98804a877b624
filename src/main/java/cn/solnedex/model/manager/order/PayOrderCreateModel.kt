package cn.solnedex.model.manager.order

import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class PayOrderCreateModel(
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
     * data is the third-party payment address or code, null when the payment is already done.
     */
    data class Data(
        @SerializedName("data")
        val data: String?
    )
}
