/*
 * Models a JSON array of bank cards, each holding a bank name, card number and id.
 */
package cn.solnedex.model.nfc

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList fixes the element type Gson reads.
 */
class NfcBankCardListEntity : ArrayList<NfcBankCardListEntity.NfcBankCardListEntityItem>(){
    data class NfcBankCardListEntityItem(
        @SerializedName("bankName")
        val bankName: String,
        @SerializedName("cardNo")
        val cardNo: String,
        @SerializedName("id")
        val id: Int
    )
}
