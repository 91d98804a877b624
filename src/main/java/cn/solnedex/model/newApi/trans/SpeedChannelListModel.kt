/*
 * Gson reads a response into this shape: a status envelope of state, code and message, plus a list
 * of channel records. Each SerializedName ties a property to its JSON key, so a property can be
 * renamed without changing the mapping.
 */
package cn.solnedex.model.newApi.trans

import com.google.gson.annotations.SerializedName

data class SpeedChannelListModel(
    @SerializedName("state")
    val state: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: List<Data>
) {
    /**
     * One record of the data array. Gson fills it by reflection, so a key missing from the JSON
     * can leave a non-null property holding null.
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
