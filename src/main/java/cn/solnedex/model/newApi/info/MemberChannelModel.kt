/*
 * Models a response envelope of state, code and message around a list of channel entries; the
 * SerializedName annotations tie each property to its JSON key for Gson.
 */
package cn.solnedex.model.newApi.info

import com.google.gson.annotations.SerializedName

data class MemberChannelModel(
    @SerializedName("state")
    val state: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: List<Data>
) {
    data class Data(
        @SerializedName("quickChannelId")
        val quickChannelId: Int,
        @SerializedName("showName")
        val showName: String,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("gateway")
        val gateway: String,
        @SerializedName("arriveType")
        val arriveType: String,
        @SerializedName("minMoney")
        val minMoney: Double,
        @SerializedName("minRate")
        val minRate: Double,
        @SerializedName("maxRate")
        val maxRate: Double,
        @SerializedName("singleTime")
        val singleTime: Any,
        @SerializedName("startTime")
        val startTime: Any,
        @SerializedName("endTime")
        val endTime: Any,
        @SerializedName("payStatus")
        val payStatus: Any,
        @SerializedName("isPay")
        val isPay: Any,
        @SerializedName("isDeposit")
        val isDeposit: Any
    )
}
