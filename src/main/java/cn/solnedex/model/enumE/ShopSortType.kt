/*
 * Sort options for shop lists; ALL carries a null value, while the others name a sort field.
 */
package cn.solnedex.model.enumE

enum class ShopSortType constructor(val value: String?, val title: String) {
    ALL(null,"综合排序"),
    DISTANCE("distance", "距离优先"),
    COLLECT_NUM("collectNum", "收藏量优先")
}
