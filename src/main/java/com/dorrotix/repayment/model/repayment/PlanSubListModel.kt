/*
 * Holds a parsed JSON reply: Gson fills the outer code, message and msg strings plus a list of
 * Data records, one per element of the JSON data array. Each property reads the JSON key named in
 * its @SerializedName annotation, so renaming a Kotlin property leaves the wire format unchanged.
 */
package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * As a data class it compares, hashes and copies by all four properties, including the whole data
 * list.
 */
data class PlanSubListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Fields typed Any take whatever JSON value arrives: Gson yields a Double for a number, a
     * String, a map for an object, or null.
     */
    data class Data(
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("balance")
        val balance: Any,
        @SerializedName("balanceAfter")
        val balanceAfter: Any,
        @SerializedName("balanceBefore")
        val balanceBefore: Any,
        @SerializedName("bankName")
        val bankName: Any,
        @SerializedName("cardNo")
        val cardNo: Any,
        @SerializedName("cost")
        val cost: Int,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("execDate")
        val execDate: String,
        @SerializedName("handlerState")
        val handlerState: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("linkOrderNo")
        val linkOrderNo: String,
        @SerializedName("memberName")
        val memberName: String,
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("orderNo")
        val orderNo: String,
        @SerializedName("orderState")
        val orderState: String,
        @SerializedName("orderType")
        val orderType: String,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("providerName")
        val providerName: String,
        @SerializedName("remark")
        val remark: String,
        @SerializedName("repayCost")
        val repayCost: Int,
        @SerializedName("requestId")
        val requestId: String,
        @SerializedName("salerId")
        val salerId: Any,
        @SerializedName("salerName")
        val salerName: Any,
        @SerializedName("taskNo")
        val taskNo: String
    )
}
