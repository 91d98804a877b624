/*
 * Payment networks a receipt can come through, from Alipay and WeChat to JD.
 */
package com.dorrotix.repayment.model.enumE

enum class ReceiptsType(type:String) {
    ALIPAY("支付宝"),
    WXPAY("微信支付"),
    UNIONPAY("银联"),
    QQPAY("QQ钱包"),
    JDPAY("京东"),
}
