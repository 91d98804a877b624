package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

/**
 * code "BIND_PHONE" asks for the phone to be bound to the cloud account first.
 */
data class ReceiptorPayOrderCreateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * data is the payment code image (Base64), empty when the payment is already done.
     */
    data class Data(
        @SerializedName("data")
        val data: String?
    )
}
