/*
 * Sorts goods into normal, bean and points goods; the label is not stored as a property.
 */
package cn.solnedex.model.enumE

enum class GoodsKind(type: String) {
    NORMAL("普通商品"),
    PENSION("豆豆商品"),
    INTEGRAL("积分商品")
}
