/*
 * Refund records reply: data wraps the record list and a total, each record holding amount,
 * creation time, reason and trade number.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * The refund records of an order; the newest comes first.
 */
data class RefundListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * Unlike the other paged replies, Data has no size field; total alone counts the records.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("total")
        val total: Int
    ) {
        data class X(
            @SerializedName("amount")
            val amount: Double,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("reason")
            val reason: String,
            @SerializedName("tradeNo")
            val tradeNo: String
        )
    }
}
