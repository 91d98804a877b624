/*
 * Describes a JSON response for Gson: each property is filled from the key named in its
 * @SerializedName annotation. The outer class carries the code, message and msg strings, and the
 * nested Data carries one record of times, counts, an amount and status numbers.
 */
package com.dorrotix.repayment.model.vip

import com.google.gson.annotations.SerializedName

/**
 * The payload object is read from the "data" key. Its property name is written in backticks
 * because data is also a Kotlin modifier keyword.
 */
data class VipInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Time fields stay as the raw strings from the JSON and are not parsed into dates. isDraw and
     * vipStatus are plain Ints, and money is read as a Double.
     */
    data class Data(
        @SerializedName("cceCreateTime")
        val cceCreateTime: String,
        @SerializedName("cceEndTime")
        val cceEndTime: String,
        @SerializedName("cceNum")
        val cceNum: Int,
        @SerializedName("createTime")
        val createTime: String,
        @SerializedName("endTime")
        val endTime: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("isDraw")
        val isDraw: Int,
        @SerializedName("memberId")
        val memberId: String,
        @SerializedName("money")
        val money: Double,
        @SerializedName("payNum")
        val payNum: Int,
        @SerializedName("payTime")
        val payTime: String,
        @SerializedName("vipStatus")
        val vipStatus: Int
    )
}
