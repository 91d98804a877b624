package cn.solnedex.model.nfc

import com.google.gson.annotations.SerializedName

/**
 * 信用卡
 */
data class BankCardAddVo(
    @SerializedName("bankCode")
    var bankCode: String? = null,
    @SerializedName("bankName")
    var bankName: String? = null,
    @SerializedName("cardNo")
    var cardNo: String? = null,
    @SerializedName("cvv2")
    var cvv2: String? = null,
    @SerializedName("idCard")
    var idCard: String? = null,
    @SerializedName("month")
    var month: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("typed")
    var typed: String? = null,
    @SerializedName("year")
    var year: String? = null,
)
