package com.dorrotix.repayment.model.vip

import com.google.gson.annotations.SerializedName

/**
 * The membership cards on sale. vipMoney and vipDiscount are in cents; vipValidity is a number
 * of days for a card of type "T", otherwise a number of uses.
 */
data class VipCardsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("cardStatus")
        val cardStatus: Int,
        @SerializedName("id")
        val id: Int,
        @SerializedName("type")
        val type: Int,
        @SerializedName("vipCardName")
        val vipCardName: String,
        @SerializedName("vipCardType")
        val vipCardType: String,
        @SerializedName("vipDiscount")
        val vipDiscount: Int,
        @SerializedName("vipMoney")
        val vipMoney: Int,
        @SerializedName("vipValidity")
        val vipValidity: Int
    )
}
