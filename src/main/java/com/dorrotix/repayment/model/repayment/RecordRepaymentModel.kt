package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * The member's balance records, one page. changeBefore and changeAfter are the balance in cents
 * before and after the record.
 */
data class RecordRepaymentModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("list")
        val list: List<X>
    ) {
        data class X(
            @SerializedName("changeAfter")
            val changeAfter: Int,
            @SerializedName("changeBefore")
            val changeBefore: Int,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("orderNo")
            val orderNo: String?,
            @SerializedName("remark")
            val remark: String
        )
    }
}
