/*
 * Holds one entry of a repayment plan list as Gson reads it from JSON, each property bound by its
 * annotation to the JSON key of the same name. Dates and order fields stay raw strings, with no
 * parsing here.
 */
package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each Any-typed property as a plain Object: a JSON number becomes a Double, a string a
 * String, an object a map and null stays null, so callers must check the type before casting. The
 * Int properties amount, cost and repayCost need whole numbers in the JSON.
 */
data class PlanCreateListModel(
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
    val handlerState: Any,
    @SerializedName("id")
    val id: Any,
    @SerializedName("linkOrderNo")
    val linkOrderNo: String,
    @SerializedName("memberName")
    val memberName: Any,
    @SerializedName("mobile")
    val mobile: Any,
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("orderState")
    val orderState: String,
    @SerializedName("orderType")
    val orderType: String,
    @SerializedName("providerId")
    val providerId: Any,
    @SerializedName("providerName")
    val providerName: Any,
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("repayCost")
    val repayCost: Int,
    @SerializedName("requestId")
    val requestId: Any,
    @SerializedName("salerId")
    val salerId: Any,
    @SerializedName("salerName")
    val salerName: Any,
    @SerializedName("taskNo")
    val taskNo: String
)
