package com.dorrotix.repayment.model.appraisal

import com.google.gson.annotations.SerializedName

/**
 * Reply to the authorisation code check, nested like AuthSmsModel: data.data.status is "1" when
 * the entered code was accepted, and data.data.msg tells why not.
 */
data class AuthSmsCheckModel(
    @SerializedName("code") val code: String,
    @SerializedName("data") val data: Data,
    @SerializedName("message") val message: String
) {
    data class Data(
        @SerializedName("data") val data: AuthSmsCheckModel.Data.Data
    ) {
        data class Data(
            @SerializedName("msg") val msg: String,
            @SerializedName("status") val status: String
        )
    }
}
