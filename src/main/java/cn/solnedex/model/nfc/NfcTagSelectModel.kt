package cn.solnedex.model.nfc

import com.google.gson.annotations.SerializedName

/**
 * The NFC tag of a collection code for the chosen area.
 */
data class NfcTagSelectModel(
    @SerializedName("nfcTag")
    val nfcTag: String
)
