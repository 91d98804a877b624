/*
 * Order count reply; Gson fills it without the constructor, so a count missing from the JSON reads
 * 0 and a missing data reads null despite its non-null type.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

data class OrderCountModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * The number of orders in each state.
     */
    data class Data(
        @SerializedName("refund")
        val refund: Int,
        @SerializedName("waitPay")
        val waitPay: Int,
        @SerializedName("waitReceive")
        val waitReceive: Int
    )
}
