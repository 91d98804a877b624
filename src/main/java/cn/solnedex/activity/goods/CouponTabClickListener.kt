/*
 * Highlights the first of two label-and-underline pairs, whichever view was clicked: tvCoupon1
 * takes the primary color and line1 shows, while tvCoupon2 turns black and line2 is removed from
 * layout.
 */
package cn.solnedex.activity.goods

import android.view.View
import android.widget.TextView

import cn.solnedex.R

class CouponTabClickListener(
    private val activity: ConfirmOrderFullActivity,
    private val tvCoupon1: TextView,
    private val line1: TextView,
    private val tvCoupon2: TextView,
    private val line2: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        tvCoupon1.setTextColor(activity.resources.getColor(R.color.colorPrimary))
        line1.visibility = View.VISIBLE
        tvCoupon2.setTextColor(activity.resources.getColor(R.color.black))
        line2.visibility = View.GONE
    }
}
