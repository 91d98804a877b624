/*
 * Maps an order-creation response through Gson into the same state, code and message envelope,
 * with Data carrying the order number, amount, type, cost, payer and a raw data string.
 */
package cn.solnedex.model.newApi.trans

import com.google.gson.annotations.SerializedName

data class SpeedVipCreateOederModel(
    @SerializedName("state")
    val state: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val `data`: Data
) {
    /**
     * Typed Any, gateway takes whatever JSON type arrives, such as a string, number or map.
     */
    data class Data(
        @SerializedName("orderNum")
        val orderNum: String,
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("type")
        val type: String,
        @SerializedName("data")
        val `data`: String,
        @SerializedName("gateway")
        val gateway: Any,
        @SerializedName("cost")
        val cost: Int,
        @SerializedName("payerId")
        val payerId: String
    )
}
