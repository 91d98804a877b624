/*
 * Names the three shop identities, each with its display title.
 */
package cn.solnedex.model.enumE

enum class ShopIdentity(val title: String) {
    PERSONAL("创业宝"),
    ENTITY("实业宝"),
    VIRTUAL("网商宝")
}
