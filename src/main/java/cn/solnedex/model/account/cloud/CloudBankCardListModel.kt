/*
 * Gson model of the card list answer. data is nullable, so an answer without the key gives null,
 * not an empty list.
 */
package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

data class CloudBankCardListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>?,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Each card has three text fields and an Int id.
     */
    data class Data(
        @SerializedName("bankCardNo")
        val bankCardNo: String,
        @SerializedName("bankName")
        val bankName: String,
        @SerializedName("cardType")
        val cardType: String,
        @SerializedName("id")
        val id: Int
    )
}
