/*
 * Lists the agreement kinds, covering shop, supplier, live-streaming, short-video and user
 * agreements, each exposing its Chinese display name through title.
 */
package cn.solnedex.model.enumE

enum class AgreementType(val title: String) {
    OPREN("宝主服务协议"),
    SHOP_PRIVACY("店铺隐私协议"),
    RENEWSHOPSERVICE("店铺续费协议"),
    SUPPLIER("'店铺供应商协议"),
    GOODS_BAN("'店铺商品禁售协议"),
    TECHNICAL_SERVICE("'店铺技术服务协议"),
    DEALER("'店铺兜货商协议"),
    FIVEG_AIRTIME("'5G协议:话补协议"),
    LIVE_USE_CLAUSE("'直播功能使用条款"),
    ANCHOR_CODE_CONDUCT("'主播行为规范"),
    SHORT_VIDEO_RULE("'短视频规则"),
    USER("'用户-服务协议"),
    STORE_PRIVACY("'用户-隐私协议"),
    EARNEST_MONEY("'用户-保证金协议"),
    Travel_information("'用户-旅游协议"),
    MEBERSHIP_CARD("'用户-平台会员卡"),
    AboutUs("'精选-关于我们"),
}
