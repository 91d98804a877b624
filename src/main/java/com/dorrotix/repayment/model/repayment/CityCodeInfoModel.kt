/*
 * Gson response shape whose data field is a single string, beside a code and two message strings.
 */
package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

data class CityCodeInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
