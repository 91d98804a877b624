/*
 * Gson fills these classes by their SerializedName keys. Data holds this page's records as
 * string-keyed maps, in the form AppraisalRecordAdapter binds.
 */
package com.dorrotix.repayment.model.appraisal

import com.google.gson.annotations.SerializedName

/**
 * One page of the member's appraisal records.
 */
data class AppraisalRecordModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("list")
        val list: List<Map<String, Any>>,
        @SerializedName("total")
        val total: Int
    )
}
