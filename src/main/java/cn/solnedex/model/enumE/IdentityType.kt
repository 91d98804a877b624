/*
 * Names the four account roles, provider, seller, shop and customer, with the label held in type.
 */
package cn.solnedex.model.enumE

enum class IdentityType(val type: String) {
    PROVIDER("服务商"),
    SALER("销售商"),
    SHOP("店铺"),
    CUSTOMER("客户")
}
