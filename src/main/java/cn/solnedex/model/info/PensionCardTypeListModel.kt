package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * data lists the card types PensionOpenCardActivity offers; amount is the price of the card.
 */
data class PensionCardTypeListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("amount")
        val amount: Double,
        @SerializedName("typeId")
        val typeId: Int,
        @SerializedName("typeName")
        val typeName: String
    )
}
