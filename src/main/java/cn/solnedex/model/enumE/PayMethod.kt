/*
 * Lists five payment methods: WeChat, Alipay, balance, quick and gateway; labels are not kept.
 */
package cn.solnedex.model.enumE

enum class PayMethod(type: String) {
    WECHAT("微信"),
    ALIPAY("支付宝"),
    ACCOUNT("账户余额"),
    QUICK("快捷支付"),
    GATEWAY("网关支付")
}
