/*
 * Gson model for one JSON object that carries three integer amounts, each read from its
 * SerializedName key.
 */
package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

data class MyTotalRebateModel(
    @SerializedName("holderAmount")
    val holderAmount: Int,
    @SerializedName("partnerAmount")
    val partnerAmount: Int,
    @SerializedName("totalAmount")
    val totalAmount: Int
)
