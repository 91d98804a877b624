/*
 * Membership card terms; explainKey holds each term's content key and title its unit.
 */
package cn.solnedex.model.enumE

enum class VipKind(val explainKey: String, val title: String) {
    MONTH("monthContent", "月"),
    QUARTER("quarterContent", "季度"),
    YEAR("yearContent", "年"),
    PERM("permContent", "永久")
}
