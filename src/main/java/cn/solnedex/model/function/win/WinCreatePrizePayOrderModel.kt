/*
 * Wraps one string, read from the JSON key "data".
 */
package cn.solnedex.model.function.win

import com.google.gson.annotations.SerializedName

data class WinCreatePrizePayOrderModel(
    @SerializedName("data")
    val data: String
)
