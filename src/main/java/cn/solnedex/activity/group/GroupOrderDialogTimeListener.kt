/*
 * On each countdown tick, writes into tvDesc an HTML line showing num highlighted slots left and
 * hour:minute:second remaining; day is ignored.
 */
package cn.solnedex.activity.group

import android.text.Html
import android.widget.TextView
import cn.solnedex.util.CountDownUtil

class GroupOrderDialogTimeListener(val tvDesc: TextView, val num: Int) : CountDownUtil.onTimeListener {
    override fun onTime(day: String?, hour: String?, minute: String?, second: String?) {
        tvDesc.text =
            Html.fromHtml("仅剩<font color='#FEAA61'>" + num + "</font>个名额，" + hour + "：" + minute + "：" + second + "后结束")
    }
}
