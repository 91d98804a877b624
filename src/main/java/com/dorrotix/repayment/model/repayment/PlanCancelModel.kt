/*
 * Gson response shape whose data field is a boolean, beside a code and two message strings.
 */
package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Declared without data, so it gets no generated equals, hashCode, toString or copy.
 */
class PlanCancelModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
