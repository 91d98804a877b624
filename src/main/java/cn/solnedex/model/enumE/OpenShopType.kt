/*
 * Tells whether the shop flow opens a new shop or upgrades one.
 */
package cn.solnedex.model.enumE

enum class OpenShopType(type: String) {
    OPEN("开店"),
    UPGRADE("升级")
}
