/*
 * Names payment notice kinds as lowercase constants: the first three are goods-order payments by
 * WeChat, Alipay or balance; the rest cover the pension card, recharges and shop opening.
 */
package cn.solnedex.model.enumE

enum class NoticePayType(type: String) {
    /**
     * 微信支付
     */
    wechat("商品订单微信"),
    /**
     * 支付宝
     */
    alipay("商品订单支付宝"),
    /**
     * 余额
     */
    account("商品订单余额"),
    /**
     * 养老卡
     */
    pension_card("养老卡购买"),
    /**
     * 爱豆豆充值
     */
    pension_recharge("爱豆豆充值"),
    /**
     * 账户充值
     */
    account_recharge("余额充值"),
    /**
     * 开店
     */
    open_shop("开店"),
}
