/*
 * Pairs each banner slot or goods list with a string value and a display title.
 */
package cn.solnedex.model.enumE

enum class BannerTag(val value: String, val title: String) {
    HOME_TOP("homeTop", "首页顶部"),
    MINE_TOP("mine_top", "我的顶部"),
    /**
     * DOUDOU and BEAN share one title but carry different values, as do INTEGRAL and SCORE.
     */
    DOUDOU("goods_doudou", "豆豆商品"),
    BEAN("Bean", "豆豆商品"),
    INTEGRAL("goods_integral", "积分商品"),
    SCORE("Score", "积分商品"),
    NEARBYSHOP("NEARBYSHOP", "附近商家")
    ;

}
