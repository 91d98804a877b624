package com.dorrotix.repayment.model.quick

import com.google.gson.annotations.SerializedName

/**
 * The user's quick-pay bank cards, one page: size is the number of cards in list, total the
 * number of cards the user has.
 */
data class BankCardListUserModel(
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
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * typed is "J" for a debit card and "X" for a credit card, as the add screen sends it.
         */
        data class X(
            @SerializedName("bankName")
            val bankName: String,
            @SerializedName("cardLastFour")
            val cardLastFour: String,
            @SerializedName("id")
            val id: Int,
            @SerializedName("settleCard")
            val settleCard: String,
            @SerializedName("typed")
            val typed: String
        )
    }
}
