package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * A drawn-up plan, not yet executed. amount, cost and reserved are in cents; subList maps each
 * execution day (yyyy-MM-dd) to the orders planned for it.
 */
data class PlanCreateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("cost")
        val cost: Int,
        @SerializedName("reserved")
        val reserved: Int,
        @SerializedName("subList")
        val subList: Map<String, List<PlanCreateListModel>>,
        @SerializedName("taskNo")
        val taskNo: String
    )
}
