package cn.solnedex.model.account.auth

import com.google.gson.annotations.SerializedName

/**
 * 个人实名信息认证状态
 */
data class AuthStateModel(
    /**
     * appId
     */
    @SerializedName("appId")
    val appId: Int,

    @SerializedName("appVersion")
    val appVersion: String,

    /**
     * 银行卡信息
     */
    @SerializedName("bankCardFace")
    val bankCardFace: String,

    @SerializedName("bankCardNo")
    val bankCardNo: String,

    @SerializedName("bankCardOppositeFace")
    val bankCardOppositeFace: String,

    @SerializedName("bankCardType")
    val bankCardType: String,

    /**
     * 银行基础信息
     */
    @SerializedName("bankFullName")
    val bankFullName: String,

    @SerializedName("bankName")
    val bankName: String,

    @SerializedName("birthday")
    val birthday: String,

    @SerializedName("cardType")
    val cardType: String,

    /**
     * 创建日期
     */
    @SerializedName("createDate")
    val createDate: String,

    /**
     * 过期日期
     */
    @SerializedName("expiryDate")
    val expiryDate: Int,

    /**
     * 表单
     */
    @SerializedName("form")
    val form: String,

    /**
     * 其他证明信息
     */
    @SerializedName("holdBankAndIdFace")
    val holdBankAndIdFace: String,

    @SerializedName("holdBankCardFace")
    val holdBankCardFace: String,

    @SerializedName("holdIdCardFace")
    val holdIdCardFace: String,

    /**
     * 身份证的基本信息
     */
    @SerializedName("idCard")
    val idCard: String,

    @SerializedName("idCardAddress")
    val idCardAddress: String,

    @SerializedName("idCardFace")
    val idCardFace: String,


    @SerializedName("idCardOppositeFace")
    val idCardOppositeFace: String,

    @SerializedName("issue")
    val issue: String,

    @SerializedName("issueDate")
    val issueDate: Int,

    @SerializedName("matter")
    val matter: String,

    /**
     * 会员id
     */
    @SerializedName("memberId")
    val memberId: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("nation")
    val nation: String,

    @SerializedName("phone")
    val phone: String,

    @SerializedName("providerId")
    val providerId: String,

    @SerializedName("realType")
    val realType: String,

    @SerializedName("recordNo")
    val recordNo: String,

    @SerializedName("sex")
    val sex: String,

    @SerializedName("sign")
    val sign: String,

    @SerializedName("state")
    val state: String,

    /**
     * 验证日期
     */
    @SerializedName("verifyDate")
    val verifyDate : String
)
