/*
 * Gson response for the customer's pension card: data bundles card type, virtual card number and
 * three amounts.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * data is null when the customer has no pension card.
 */
data class PensionCardInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data?,
    @SerializedName("message")
    val message: String
) {
    /**
     * insuredAmount and uninsuredAmount are separate Doubles beside amount; nothing here derives
     * one from another.
     */
    data class Data(
        @SerializedName("amount")
        val amount: Double,
        @SerializedName("insuredAmount")
        val insuredAmount: Double,
        @SerializedName("typeId")
        val typeId: Int,
        @SerializedName("typeName")
        val typeName: String,
        @SerializedName("uninsuredAmount")
        val uninsuredAmount: Double,
        @SerializedName("virtualCardNo")
        val virtualCardNo: String
    )
}
