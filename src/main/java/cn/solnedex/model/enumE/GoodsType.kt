/*
 * Splits goods into normal items and prize-draw items; the label argument is not kept.
 */
package cn.solnedex.model.enumE

enum class GoodsType(type: String) {
    NORMAL("普通商品"),
    WIN("全民中奖商品")
}
