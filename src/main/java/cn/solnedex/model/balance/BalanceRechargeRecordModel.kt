/*
 * Gson model of a paged balance recharge history: code and message wrap data, whose list holds one
 * amount and creation date per recharge.
 */
package cn.solnedex.model.balance

import com.google.gson.annotations.SerializedName

data class BalanceRechargeRecordModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * total counts every record; size is the number on this page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * createDate stays the raw server string; no date parsing happens here.
         */
        data class X(
            @SerializedName("amount")
            val amount: Double,
            @SerializedName("createDate")
            val createDate: String
        )
    }
}
