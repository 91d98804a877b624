/*
 * Names app activity events, mostly successful user actions plus list refreshes, address edits and
 * order changes, each paired with a Chinese label.
 */
package com.dorrotix.repayment.model.enumE

/**
 * The label is a plain constructor parameter, not a property, so it cannot be read back from a
 * constant; only name and ordinal identify one.
 */
enum class ActivityType(type:String) {
    REGISTER_SUCC("注册成功"),
    LOGOUT_SUCC("登出成功"),
    FINGERPRINT_ADD_SUCC("指纹添加成功"),
    RESET_LOGIN_PWD_SUCC("重置密码成功"),
    RESET_TRANS_PWD_SUCC("重置交易密码成功"),
    SECURITY_SUBMIT_SUCC("重置密保问题提交成功"),
    SECURITY_RESET_SUCC("重置密保问题成功"),
    FINGERPRINT_OPEN_SUCC("开启指纹成功"),
    MERCHANTS_SUBMIT_SUCC("商户资质提交成功"),
    PERSON_SUBMIT_SUCC("个人认证提交成功"),
    SET_TRANS_PWD_SUCC("设置支付密码成功"),
    BANK_CARD_ADD_SUCC("绑卡成功"),
    CREDIT_CARD_ADD_SUCC("信用卡绑卡成功"),
    RECEIPTS_SUSS("收款成功"),
    REPAYMENT_APPLY_SUCC("预约还款申请成功"),
    REPAYMENT_LIST_REFRESH("还款计划列表刷新"),
    REFRESH_BANK_CARD_LIST("刷新银行卡列表"),
    YST_BIND_PHONE_SUCC("云商通绑定手机成功"),
    ADDRESS_UPDATE("修改地址"),
    PAY_ORDER_CREATE("支付订单创建成功"),
    /**
     * Carries the same label as ACCOUNT_PAY_COMPLETE, so only the constant name tells these two
     * apart.
     */
    PAY_ORDER_ACCOUNT("余额支付成功"),
    ACCOUNT_PAY_COMPLETE("余额支付成功"),
    ORDER_STATE_UPDATE("订单状态改变"),
}
