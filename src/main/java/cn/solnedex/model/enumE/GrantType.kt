/*
 * Lists the login grant types, each with a value string and a title; REFRESH_TOKEN renews a token
 * rather than logging in.
 */
package cn.solnedex.model.enumE

enum class GrantType(val value: String, val title: String) {
    //1密码登录
    PASSWORD("password2", "密码登录"),
    //2手机号一键登录
    PHONE("phone", "手机号一键登录"),
    //3短信登录
    SMS_CODE("sms_code", "短信登录"),
    //4苹果账号登录
    APPLE("apple", "苹果账号登录"),
    //5微信一键登录
    WECHAT("wechat", "微信一键登录"),
    //6刷新token
    REFRESH_TOKEN("refresh_token", "刷新token");
}
