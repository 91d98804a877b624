package cn.solnedex.model.activity

import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class ActivityPayOrderCreateModel(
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
     * data is the payment code image (Base64) for a third-party payment, null when the payment is
     * already done.
     */
    data class Data(
        @SerializedName("data")
        val data: String?
    )
}
