/*
 * Names the message templates for phone checks, phone login, repayment errors and password resets.
 */
package com.dorrotix.repayment.model.enumE

enum class MessageTemp(type:String) {
    PHONE_CHECK("手机号验证"),
    PHONE_LOGIN("手机号登录"),
    REPAY_ERROR("还款错误"),
    RESET_PASSWORD("重置密码"),
}
