/*
 * Maps a status response of code and msg with an optional list of per-district rows, each nested
 * Data holding counts and percentages for one district.
 */
package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

/**
 * The districts open for receiptors; data is null when there is none.
 */
data class ReceiptorListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>?,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Each row pairs districtId and districtName with shopNum and with matching have/total counts
     * and a percent for partners and stockholders; the percents arrive as sent and nothing here
     * derives them from the counts.
     */
    data class Data(
        @SerializedName("districtId")
        val districtId: Long,
        @SerializedName("districtName")
        val districtName: String,
        @SerializedName("partnerHaveNum")
        val partnerHaveNum: Int,
        @SerializedName("partnerNum")
        val partnerNum: Int,
        @SerializedName("partnerPercent")
        val partnerPercent: Double,
        @SerializedName("shopNum")
        val shopNum: Int,
        @SerializedName("stockholderHaveNum")
        val stockholderHaveNum: Int,
        @SerializedName("stockholderNum")
        val stockholderNum: Int,
        @SerializedName("stockholderPercent")
        val stockholderPercent: Double
    )
}
