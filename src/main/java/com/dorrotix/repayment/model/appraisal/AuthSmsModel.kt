/*
 * Maps a three-level JSON response onto data classes read by Gson: an outer envelope, a middle
 * Data object, and an innermost Data holding the verification outcome fields.
 */
package com.dorrotix.repayment.model.appraisal

import com.google.gson.annotations.SerializedName

data class AuthSmsModel(
    @SerializedName("code") val code: String,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String,
    @SerializedName("msg") val msg: String
) {
    data class Data(
        @SerializedName("code") val code: String,
        @SerializedName("data") val data: AuthSmsModel.Data.Data,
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
