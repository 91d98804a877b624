/*
 * Names the 21 activity events, such as registration, login, shop opening, order creation,
 * recharges, reviews and prize claims, as enum constants.
 */
package cn.solnedex.model.enumE

/**
 * The Chinese label is a bare constructor parameter, not a property, so code can use only the
 * constant's name or ordinal, never the label.
 */
enum class ActivityType(title: String) {
    REGISTER_SUCC("注册成功"),
    WECHAT_CODE_SUCC("微信获取CODE成功"),
    LOGIN_SUCC("登录成功"),
    OPEN_SHOP_SUCC("开店成功"),
    PWD_MODIFY_SUCC("修改商户密码成功"),
    CHANGE_PHONE_SUCC("修改手机号成功"),
    AUTH_APPLY_SUCC("实名认证提交成功"),
    ADDRESS_INFO_MODIFY_SUCC("店铺信息更新成功"),
    PAY_ORDER_CREATE_SUSS("订单创建成功"),
    ACCOUNT_RECHARGE_COMPLETE("账户充值完成"),
    VIP_CARD_BUY_SUSS("购买会员卡成功"),
    CUSTOMER_INFO_UPDATE("用户信息更新"),
    ORDER_INFO_UPDATE("订单信息更新"),
    CLOUD_BANK_CARD_ADD_SUCC("云账户银行卡添加成功"),
    PAY_ORDER_ACCOUNT_SUSS("云账户银行卡添加成功"),
    PENSION_RECHARGE_SUSS("养老金充值成功"),
    PENSION_PRESENT_SUSS("养老金赠送成功"),
    JD_PAY_ORDER_CREATE_SUSS("京东订单创建成功"),
    RECEIPTOR_PAY_ORDER_CREATE_SUSS("加权分红订单创建成功"),
    EVALUATE_ADD_SUSS("评价成功"),
    WIN_PRIZE_RECEIVE_SUSS("全民中奖奖品领取成功"),
}
