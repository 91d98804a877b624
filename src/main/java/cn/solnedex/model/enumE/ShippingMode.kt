/*
 * Maps delivery modes to numeric string codes; code 4 has no constant, so STATE_5 follows STATE_3.
 */
package cn.solnedex.model.enumE

enum class ShippingMode(val value: String, val title: String) {
    //快递物流
    STATE_0("0", "快递物流"),
    //到店自提
    STATE_1("1", "到店自提"),
    //商家上门
    STATE_2("2", "商家上门"),
    //店内消费
    STATE_3("3", "店内消费"),
    //同城配送
    STATE_5("5", "同城配送 ")
}
