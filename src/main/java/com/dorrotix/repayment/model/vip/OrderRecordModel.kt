/*
 * Gson builds the reply from JSON through the @SerializedName keys: code and message sit on the
 * outer object, Data holds one page of rows and a total, and each X is one order. Every X field is
 * required in Kotlin, but Gson does not check this, so a key missing from the JSON still yields an
 * object.
 */
package com.dorrotix.repayment.model.vip

import com.google.gson.annotations.SerializedName

/**
 * The member's orders of one type, one page. orderAmount, realAmount and cost are in cents.
 */
data class OrderRecordModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * total is read as its own field and may differ from the size of list.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("total")
        val total: Int
    ) {
        data class X(
            @SerializedName("cost")
            val cost: Int,
            @SerializedName("finishDate")
            val finishDate: String,
            @SerializedName("orderAmount")
            val orderAmount: Int,
            @SerializedName("orderDate")
            val orderDate: String,
            @SerializedName("orderName")
            val orderName: String,
            @SerializedName("orderNum")
            val orderNum: String,
            @SerializedName("orderStatus")
            val orderStatus: String,
            @SerializedName("payBank")
            val payBank: String,
            @SerializedName("payCard")
            val payCard: String,
            @SerializedName("realAmount")
            val realAmount: Int,
            @SerializedName("remake")
            val remake: String
        )
    }
}
