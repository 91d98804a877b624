package cn.solnedex.model

/**
 * 筛选菜单的一项: 图标, 名称, 状态值 (null 为全部)
 */
data class DataType(
    val img: Int,
    val name: String,
    val code: String?
)
