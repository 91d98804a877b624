/*
 * Names three sharing incentives: registration, purchase and pension card; labels are not stored.
 */
package cn.solnedex.model.enumE

enum class IncentiveType(type: String) {
    REGISTER("注册分享"),
    CONSUME("消费分享"),
    PENSION_CARD("养老卡分享"),
}
