/*
 * Gson model of the tax lookup answer. It is no BaseResponse, so JsonCallBack hands it to onResult
 * whatever code holds, without a toast.
 */
package cn.solnedex.model.account

import com.google.gson.annotations.SerializedName

data class FindTaxModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * amount is in fen; withdrawTaxRatio is a fraction (0.006 = 0.6%).
     */
    data class Data(
        @SerializedName("amount")
        val amount: Double,
        @SerializedName("withdrawTaxRatio")
        val withdrawTaxRatio: Double
    )
}
