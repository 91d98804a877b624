/*
 * Lists the order kinds, each with a value string and a Chinese title.
 */
package cn.solnedex.model.enumE

enum class OrderType(val value: String, val title: String) {
    //普通
    NORMAL("normal", "普通"),
    SHOP("shop", "店铺"),
    PLATFORM("platform", "平台"),
    FULL_REDUCE("full_reduce", "满额抵扣"),
    /**
     * FULLNAME covers the prize-draw order itself and FULLNAME_FEE its prize shipping fee; their
     * values are fullnameOrder and fullnameFeeOrder.
     */
    FULLNAME("fullnameOrder", "全民中奖"),
    OFFLINE("offline", "线下"),
    GROUP("group", "拼团"),
    /**
     * WINNING_PLATFORM is a further prize-draw kind, with the value winning.
     */
    WINNING_PLATFORM("winning", "全民中奖平台"),
    JD("jd_platform", "京东"),
    RECEIPTOR("receiptor", "加权分红"),
    FULLNAME_FEE("fullnameFeeOrder", "全民中奖奖品运费"),
    FULL_REDUCE_OTHER("full_reduce_other", "满额抵扣凑单"),
    DIS("dis", "分销"),
    STOCK_STOCK("stock_stock", "分销商进货"),
    LIVE("live", "直播"),
    INTEGRAL("integral", "积分"),
    PENSION("pension", "豆豆")
}
