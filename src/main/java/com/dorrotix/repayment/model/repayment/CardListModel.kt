/*
 * Gson response shape for a list of card records: a code, two message strings and a list of Data
 * entries, each Data filled field by field from its SerializedName key.
 */
package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection, not through this constructor, so a JSON key that is
 * missing leaves its non-null property null at runtime.
 */
data class CardListModel(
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
     * A field typed Any keeps whatever JSON value arrives, such as a string, a Double for any
     * number, a map, or null.
     */
    data class Data(
        @SerializedName("bankId")
        val bankId: String,
        @SerializedName("bankName")
        val bankName: Any,
        @SerializedName("billDay")
        val billDay: String,
        @SerializedName("bindId")
        val bindId: String,
        @SerializedName("cardLastFour")
        val cardLastFour: String,
        @SerializedName("cardNo")
        val cardNo: String,
        @SerializedName("channelType")
        val channelType: String,
        @SerializedName("cvv2")
        val cvv2: Any,
        @SerializedName("id")
        val id: Int,
        @SerializedName("memberId")
        val memberId: String,
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("orderNo")
        val orderNo: Any,
        @SerializedName("repayDay")
        val repayDay: String,
        @SerializedName("sequenceNo")
        val sequenceNo: Any,
        @SerializedName("smsCode")
        val smsCode: Any,
        @SerializedName("validity")
        val validity: Any,
        @SerializedName("yyState")
        val yyState: String
    )
}
