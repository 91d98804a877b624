/*
 * Gson maps one shop service window into this record; start, end and weekbatch stay strings, and
 * StockShopOfVipModel holds a list of them.
 */
package cn.solnedex.model.stock

import com.google.gson.annotations.SerializedName

data class ServiceTime(
    @SerializedName("endServiceTime")
    val endServiceTime: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("startServiceTime")
    val startServiceTime: String,
    @SerializedName("weekbatch")
    val weekbatch: String
)
