package cn.solnedex.model.pension

import com.google.gson.annotations.SerializedName

/**
 * code "PHONE-NOT-BIND" / "BIND_PHONE" asks for the phone to be bound to the cloud account first.
 */
data class PensionCardBuyModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * data is the third-party payment code or address of the order.
     */
    data class Data(
        @SerializedName("data")
        val data: String?
    )
}
