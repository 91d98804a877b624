/*
 * Gson model of logistics info: a nullable logo, name, no and state, plus a nullable list of Trace
 * entries that each hold content and time as text.
 */
package cn.solnedex.entity.win

import com.google.gson.annotations.SerializedName

/**
 * 物流信息
 */
data class LogisticsEntity(
    @SerializedName("list")
    val list: List<Trace>?,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("no")
    val no: String?,
    @SerializedName("state")
    val state: String?
) {
    data class Trace(
        @SerializedName("content")
        val content: String,
        @SerializedName("time")
        val time: String
    )
}
