/*
 * Lists the accepted payment methods: WeChat, Alipay, quick pay and the UnionPay gateway.
 */
package com.dorrotix.repayment.model.enumE

enum class GradePayType(type:String) {
    WECHAT("微信"),
    ALIPAY("支付宝"),
    QUICK("快捷"),
    UNION("银联网关")
}
