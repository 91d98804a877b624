package cn.solnedex.model.enumE

/**
 * 修改店铺相关信息的 Type
 * SHOP_NAME：店铺名字
 * SHOP_DESC：店铺描述
 * SHOP_TELE：联系方式
 * SHOP_ZIP：店铺支付钱包户名
 * LOGIN_NAME：登录名称
 * NICKNAME：昵称
 */
enum class ShopInfoType {
    /**
     * These constants carry no data; only name and ordinal distinguish them.
     */
    SHOP_NAME,
    SHOP_DESC,
    SHOP_TELE,
    SHOP_ZIP,
    LOGIN_NAME,
    NICKNAME
}
