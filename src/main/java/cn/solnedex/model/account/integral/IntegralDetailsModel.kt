/*
 * Gson model of an integral summary. Data's currentIntegral includes expiringSoon, so 500 with 120
 * expiring leaves 380 that are not about to expire.
 */
package cn.solnedex.model.account.integral

import com.google.gson.annotations.SerializedName

data class IntegralDetailsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * expiringSoon is the part of currentIntegral that expires soon.
     */
    data class Data(
        @SerializedName("currentIntegral")
        val currentIntegral: Int,
        @SerializedName("expiringSoon")
        val expiringSoon: Int
    )
}
