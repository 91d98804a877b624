package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * The bank card found for a card number. result.bankname is null when the number is not
 * recognised; result.iscreditcard is 2 for a credit card; result.abbreviation is the bank's code.
 */
data class CardInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("result")
        val result: Result
    ) {
        data class Result(
            @SerializedName("abbreviation")
            val abbreviation: String?,
            @SerializedName("bankname")
            val bankname: String?,
            @SerializedName("iscreditcard")
            val iscreditcard: Int
        )
    }
}
