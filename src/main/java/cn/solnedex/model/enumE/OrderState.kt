package cn.solnedex.model.enumE

/**
 * value is the state code as a string; ordinal is value plus one, e.g. ORDER_STATE_10 has ordinal
 * 11.
 */
enum class OrderState(val value: String, val title: String) {
    //待确认
    ORDER_STATE_MINUS_1("-1", ":待确认"),

    //待付款
    ORDER_STATE_0("0", ":待付款"),
    //待发货
    ORDER_STATE_1("1", ":待发货"),
    //已取消
    ORDER_STATE_2("2", ":已取消"),
    //已收货
    ORDER_STATE_3("3", ":已收货"),
    //退款中
    ORDER_STATE_4("4", ":退款中"),
    //已退款
    ORDER_STATE_5("5", ":已退款"),
    //已删除
    ORDER_STATE_6("6", ":已删除"),
    //已评价
    ORDER_STATE_7("7", ":已评价"),
    //拒绝退款
    ORDER_STATE_8("8", ":拒绝退款"),
    //已完成
    ORDER_STATE_9("9", ":已完成"),
    //已发货
    ORDER_STATE_10("10", ":已发货")

}
