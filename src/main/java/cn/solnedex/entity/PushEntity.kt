/*
 * Gson maps an order push payload into this class, reading orderDate from a JSON number into a
 * Long.
 */
package cn.solnedex.entity

import com.google.gson.annotations.SerializedName

data class PushEntity(
    @SerializedName("goodsName")
    val goodsName: String,
    @SerializedName("orderDate")
    val orderDate: Long,
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("payFrom")
    val payFrom: String
)
