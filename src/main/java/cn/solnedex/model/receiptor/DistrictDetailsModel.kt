/*
 * District reply: data is a list whose elements each have the same twelve fields, by name and
 * type, as DistrictDetailsBean, so one copies into the other field by field. Status text comes
 * under msg rather than message.
 */
package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

/**
 * districtId is a Long, so ids past the Int range parse without overflow; the percent and amount
 * fields are Doubles taken exactly as sent.
 */
data class DistrictDetailsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * HaveNum is the number of places taken, Num the number on offer.
     */
    data class Data(
        @SerializedName("districtId")
        val districtId: Long,
        @SerializedName("districtName")
        val districtName: String,
        @SerializedName("partnerAmount")
        val partnerAmount: Double,
        @SerializedName("partnerHaveNum")
        val partnerHaveNum: Int,
        @SerializedName("partnerNum")
        val partnerNum: Int,
        @SerializedName("partnerPercent")
        val partnerPercent: Double,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("shopNum")
        val shopNum: Int,
        @SerializedName("stockholderAmount")
        val stockholderAmount: Double,
        @SerializedName("stockholderHaveNum")
        val stockholderHaveNum: Int,
        @SerializedName("stockholderNum")
        val stockholderNum: Int,
        @SerializedName("stockholderPercent")
        val stockholderPercent: Double
    )
}
