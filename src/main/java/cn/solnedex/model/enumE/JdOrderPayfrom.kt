/*
 * Lists payment sources for JD orders as a lowercase type code plus a title; WECHAT and MINI share
 * the same WeChat title.
 */
package cn.solnedex.model.enumE

enum class JdOrderPayfrom(val type:String,val title :String) {
    ACCOUNT("account","余额"),
    WECHAT("wechat","微信"),
    ALIPAY("alipay","支付宝"),
    QUICK("quick","快捷"),
    GATEWAY("gateway","网关"),
    STAGE("stage","分期"),
    MINI("mini","微信"),
}
