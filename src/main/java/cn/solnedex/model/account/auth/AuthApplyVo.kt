/*
 * Holds an account verification request as one Gson-mapped object, covering bank card, ID card,
 * hand-held card photos, phone and real name. Every field is a nullable mutable string defaulting
 * to null, so callers can fill it in stages.
 */
package cn.solnedex.model.account.auth

import com.google.gson.annotations.SerializedName

data class AuthApplyVo (
    @SerializedName("appVersion")
    var appVersion: String? = null,
    @SerializedName("bankCardBack")
    var bankCardBack: String? = null,
    @SerializedName("bankCardFace")
    var bankCardFace: String? = null,
    @SerializedName("bankCardName")
    var bankCardName: String? = null,
    @SerializedName("bankCardNo")
    var bankCardNo: String? = null,
    @SerializedName("holdBankAndIdCardFace")
    var holdBankAndIdCardFace: String? = null,
    @SerializedName("holdBankCardFace")
    var holdBankCardFace: String? = null,
    @SerializedName("holdIdCardFace")
    var holdIdCardFace: String? = null,
    @SerializedName("idCard")
    var idCard: String? = null,
    @SerializedName("idCardBack")
    var idCardBack: String? = null,
    @SerializedName("idCardFace")
    var idCardFace: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("realName")
    var realName: String? = null,
    @SerializedName("sameInfo")
    var sameInfo: String? = null,
    @SerializedName("type")
    var type: String? = null
)
