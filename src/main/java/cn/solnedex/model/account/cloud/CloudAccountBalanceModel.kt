/*
 * Gson model of a balance answer. The Long amounts hold whole fen, so an allAmount of 12345 reads
 * as 123.45 yuan with no rounding.
 */
package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

data class CloudAccountBalanceModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Amounts are in fen.
     */
    data class Data(
        @SerializedName("allAmount")
        val allAmount: Long,
        @SerializedName("freezeAmount")
        val freezeAmount: Long
    )
}
