/*
 * Gson fills these classes by their SerializedName keys. The outer class carries code and message,
 * and Data holds this page's plans in list and the overall count in total.
 */
package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * The member's repayment plans, one page. amount and cost are in cents.
 */
data class PlanListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * One plan of the page. taskNo, taskState and createDate are kept as the strings received,
         * with no parsing.
         */
        data class X(
            @SerializedName("amount")
            val amount: Int,
            @SerializedName("cost")
            val cost: Int,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("taskNo")
            val taskNo: String,
            @SerializedName("taskState")
            val taskState: String
        )
    }
}
