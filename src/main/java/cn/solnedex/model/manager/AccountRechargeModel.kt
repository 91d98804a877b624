package cn.solnedex.model.manager

import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class AccountRechargeModel(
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
     * data is the payment code image (Base64) of the recharge order.
     */
    data class Data(
        @SerializedName("data")
        val data: String?
    )
}
