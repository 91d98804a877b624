/*
 * MarqueeFactory calls generateMarqueeItemView once per data item. Each call inflates a new
 * view_complex_marquee row, fills the mobile text with phone and fills the prize text with
 * giftName behind a fixed prefix.
 */
package cn.solnedex.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.model.function.win.WinningInfoAllModel
import com.gongwen.marqueen.MarqueeFactory

/**
 * 首页中奖信息滚动条的条目：中奖人手机号 + 奖品名称
 */
class ComplexViewMF(context: Context?) : MarqueeFactory<RelativeLayout, WinningInfoAllModel.Data>(context) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun generateMarqueeItemView(data: WinningInfoAllModel.Data): RelativeLayout {
        // The row is inflated with a null parent, so the layout_* attributes on its root element
        // are not applied.
        val view = inflater.inflate(R.layout.view_complex_marquee, null) as RelativeLayout
        (view.findViewById<View>(R.id.view_complex_marquee_tv_mobile) as TextView).text = data.phone
        (view.findViewById<View>(R.id.view_complex_marquee_tv_prize) as TextView).text = "抽中 " + data.giftName
        return view
    }
}
