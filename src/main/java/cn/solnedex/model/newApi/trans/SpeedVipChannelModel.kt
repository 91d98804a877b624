/*
 * Maps a JSON response, through Gson, onto an envelope of state, code and message with a nested
 * Data block that describes one channel's limits, rates, trading window and flags. Each property
 * takes its value from the JSON key named in its annotation, so changing a property name is
 * harmless but changing an annotation string breaks parsing.
 */
package cn.solnedex.model.newApi.trans

import com.google.gson.annotations.SerializedName

data class SpeedVipChannelModel(
    @SerializedName("state")
    val state: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * Gson sets these fields reflectively without calling the constructor, so a key absent from
     * the JSON leaves a String null and an Int zero despite the non-null types; channelName, typed
     * Any, holds whatever JSON type arrives.
     */
    data class Data(
        @SerializedName("id")
        val id: Int,
        @SerializedName("showName")
        val showName: String,
        @SerializedName("channelName")
        val channelName: Any,
        @SerializedName("gateway")
        val gateway: String,
        @SerializedName("singleDay")
        val singleDay: Int,
        @SerializedName("singleCard")
        val singleCard: Int,
        @SerializedName("singleUser")
        val singleUser: Int,
        @SerializedName("rate")
        val rate: Double,
        @SerializedName("deposit")
        val deposit: Int,
        @SerializedName("transStart")
        val transStart: String,
        @SerializedName("transEnd")
        val transEnd: String,
        @SerializedName("payStatus")
        val payStatus: String,
        @SerializedName("clearRate")
        val clearRate: Double,
        @SerializedName("clearMoney")
        val clearMoney: Int,
        @SerializedName("minMoney")
        val minMoney: Int,
        @SerializedName("isVipPay")
        val isVipPay: String,
        @SerializedName("isDeposit")
        val isDeposit: String,
        @SerializedName("isPay")
        val isPay: String,
        @SerializedName("providerId")
        val providerId: String
    )
}
