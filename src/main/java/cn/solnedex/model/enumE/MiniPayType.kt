package cn.solnedex.model.enumE

/**
 * What a mini-program payment pays for; the name is sent as the "type" parameter.
 */
enum class MiniPayType(type: String) {
    GOODS("商品"),
    BALANCE("余额充值"),
    PENSION("养老卡充值"),
    BUYCARD("购买养老卡"),
    OPENSHOP("开店"),
    ACTIVITY("活动")
}
