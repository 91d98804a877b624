/*
 * Holds a list of NFC QR entries, each pairing a qrCode with its nfcEffectStatus string.
 */
package cn.solnedex.model.nfc

import com.google.gson.annotations.SerializedName

/**
 * Extends ArrayList, so a bare JSON array maps onto it without the code and message wrapper the
 * other models have.
 */
class NfcQrListEntity : ArrayList<NfcQrListEntity.NfcQrListEntityItem>(){
    data class NfcQrListEntityItem(
        @SerializedName("nfcEffectStatus")
        val nfcEffectStatus: String,
        @SerializedName("qrCode")
        val qrCode: String
    )
}
