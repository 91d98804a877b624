package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * A channel's tip text; data is one string whose lines are separated by '#'.
 */
data class TipsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: String
)
