/*
 * Holds the same three-level response shape as the SMS model, as a separate set of Gson data
 * classes; the JSON keys in each SerializedName annotation, not the property names, decide which
 * values are read.
 */
package com.dorrotix.repayment.model.appraisal

import com.google.gson.annotations.SerializedName

data class CreditCardAppraisalModel(
    @SerializedName("code") val code: String,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String,
    @SerializedName("msg") val msg: String
) {
    data class Data(
        @SerializedName("code") val code: String,
        @SerializedName("data") val data: CreditCardAppraisalModel.Data.Data,
        @SerializedName("msg") val msg: String,
        @SerializedName("result") val result: String
    ) {
        data class Data(
            @SerializedName("consistent") val consistent: Boolean,
            @SerializedName("msg") val msg: String,
            @SerializedName("serialNumber") val serialNumber: String,
            @SerializedName("status") val status: String,
            @SerializedName("url") val url: String
        )
    }
}
