/*
 * Logistics reply: data parses as LogisticsEntity, and the status text comes under msg, not
 * message.
 */
package cn.solnedex.model.order

import cn.solnedex.entity.win.LogisticsEntity
import com.google.gson.annotations.SerializedName

data class LogisticsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: LogisticsEntity,
    @SerializedName("msg")
    val msg: String
)
