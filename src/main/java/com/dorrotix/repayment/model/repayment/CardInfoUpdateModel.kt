package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Reply to changing a card's bill or repayment day; data is true when the change was made.
 */
data class CardInfoUpdateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Boolean,
    @SerializedName("message")
    val message: String
)
