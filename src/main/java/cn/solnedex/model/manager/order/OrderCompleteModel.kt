/*
 * Reply to completing an order, carrying only code and message strings.
 */
package cn.solnedex.model.manager.order

import com.google.gson.annotations.SerializedName

data class OrderCompleteModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
