/*
 * Names the award categories, from login and sign-in to sharing, reviews, decay and payment, each
 * with a readable title.
 */
package cn.solnedex.model.enumE

enum class AwardType(val title: String) {
    LOGIN("登录"),
    SIGNIN("签到"),
    SHARE("分享"),
    REGISTER("推荐注册"),
    ASSESS("评价"),
    REALNAME("实名认证"),
    PREFECTINTO("完善信息"),
    SHAREORDER("推单"),
    ATTENUATION("衰减"),
    PAYMENT("交易"),
}
