/*
 * Identifies each kind of uploaded image: security-question ID shots, merchant certificates and
 * licences, shop photos, five attachment slots, and settlement card and settler ID photos.
 */
package com.dorrotix.repayment.model.enumE

enum class ImageType(type:String) {
    /**
     * These first three serve security-question recovery and stay separate from the general ID
     * card entries below, so both sets can be stored for one user.
     */
    ID_CARD_POS("密保问题身份证正面"),
    ID_CARD_BACK("密保问题身份证反面"),
    HANDHELD_ID_CARD("密保问题手持身份证正面"),
    UNIFIED_CODE_CERTIFICATE("三证合一营业执照"),
    ORG_CERTIFICATE("组织机构照"),
    TAX_REG_CERTIFICATE("税务登记证"),
    BUSINESS_LICENSE("营业执照"),
    PERMIT_FOR_BANK_ACCOUNT("开户许可证"),
    SIGN_BOARD("门头照"),
    FRONT_OF_ID_CARD("身份证正面"),
    BACK_OF_ID_CARD("身份证反面"),
    HANDHELD_OF_ID_CARD("手持身份证照"),
    HANDHELD_OF_BANK_CARD("手持银行卡照"),
    CHECKOUT_COUNTER("收银台照"),
    INTERIOR_PHOTO("室内照"),
    ATTACHMENTINFO_1("附件一"),
    ATTACHMENTINFO_2("附件二"),
    ATTACHMENTINFO_3("附件三"),
    ATTACHMENTINFO_4("附件四"),
    ATTACHMENTINFO_5("附件五"),
    BANK_CARD("结算卡"),
    SETTLE_FRONT_OF_ID_CARD("结算人身份证正面"),
    SETTLE_BACK_OF_ID_CARD("结算人身份证反面")
}
