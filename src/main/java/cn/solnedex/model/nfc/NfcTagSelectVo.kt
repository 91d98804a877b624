package cn.solnedex.model.nfc

import com.google.gson.annotations.SerializedName

/**
 * 收款码所在地区
 */
data class NfcTagSelectVo(
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("country")
    var country: String? = null,
    @SerializedName("province")
    var province: String? = null,
    @SerializedName("qrCode")
    var qrCode: String? = null
)
