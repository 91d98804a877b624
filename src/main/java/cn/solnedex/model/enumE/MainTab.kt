/*
 * Names the five main navigation tabs; @Parcelize makes each tab Parcelable, so it can be put into
 * an Intent or Bundle.
 */
package cn.solnedex.model.enumE

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class MainTab(val type: String) : Parcelable {
    Home_TAB("首页"),
    CLASSIFY_TAB("更多"),
    DISCOVER_TAB("值得看"),
    SHOP_CAR_TAB("购物车"),
    MINE_TAB("我的"),
}
