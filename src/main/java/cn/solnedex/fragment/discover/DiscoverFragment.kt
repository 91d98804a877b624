/*
 * Hosts four child pages in a ViewPager2 under a row of tab labels whose highlight follows the
 * selected page. initView builds the page list, opens the tab stored under "tabSub", and wires
 * each tab click to an analytics count and to setItem. Swipes reach setState through the
 * page-change callback, which is registered last. setState always clears every label through
 * clearState before it highlights one pair, so it can run again for the same index with the same
 * result. Hidden-state changes are passed on only to the first child page.
 */
package cn.solnedex.fragment.discover

import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import cn.solnedex.R
import cn.solnedex.adapter.MyAdapter
import cn.solnedex.base.BaseFragment
import cn.solnedex.http.LogTools
import cn.solnedex.util.JAnalyticsEvent

import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.fragment_discover.*

/**
 * 页面功能: 发现Fragment模块
 */
class DiscoverFragment : BaseFragment() {

    // Filled in initView in page order: 0 VideoFragment, 1 CommunityFragment, 2
    // CommunityShopFragment, 3 DynamicFragment. The adapter and onHiddenChanged both index into
    // this list.
    private var fragments : MutableList<Fragment> = ArrayList()

    override fun getResourceId(): Int {
        return R.layout.fragment_discover
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun addListener() {
        // Registered after the first setItem in initView, so that first selection is styled by
        // setItem's own setState call, and later swipes are styled here.
        discover_viewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setState(position)
            }
        })
    }
    // Puts all four tab pairs back to the unselected look: the first label of each pair gets dark
    // text, and the second gets gray text with no background.
    private fun clearState() {
        discover_tv_video1.setTextColor(resources.getColor(R.color.text_black_2))
        discover_tv11.setTextColor(resources.getColor(R.color.text_black_2))
        discover_tv21.setTextColor(resources.getColor(R.color.text_black_2))
        discover_tv31.setTextColor(resources.getColor(R.color.text_black_2))

        discover_tv_video2.setTextColor(resources.getColor(R.color.text_gray_6))
        discover_tv12.setTextColor(resources.getColor(R.color.text_gray_6))
        discover_tv22.setTextColor(resources.getColor(R.color.text_gray_6))
        discover_tv32.setTextColor(resources.getColor(R.color.text_gray_6))

        discover_tv_video2.setBackgroundDrawable(null)
        discover_tv12.setBackgroundDrawable(null)
        discover_tv22.setBackgroundDrawable(null)
        discover_tv32.setBackgroundDrawable(null)
    }

    // Moves the pager and restyles the tabs directly. Once the page callback is registered, a page
    // change calls setState a second time, which gives the same result because each call starts
    // from clearState.
    private fun setItem(item: Int) {
        discover_viewpager2.currentItem = item
        setState(item)
    }
    private fun setState(item: Int) {
        clearState()
        // Maps page index to label pair: 0 uses the video labels, 1 uses tv21/tv22, 2 uses
        // tv11/tv12 and 3 uses tv31/tv32. Any other index matches no branch and leaves every tab
        // cleared.
        when (item) {
            0 -> {
                discover_tv_video1.setTextColor(resources.getColor(R.color.red_cc))
                discover_tv_video2.setTextColor(resources.getColor(R.color.white))
                discover_tv_video2.setBackgroundResource(R.drawable.bg_solid_rect_redcc_13)

            }
            1 -> {
                discover_tv21.setTextColor(resources.getColor(R.color.red_cc))
                discover_tv22.setTextColor(resources.getColor(R.color.white))
                discover_tv22.setBackgroundResource(R.drawable.bg_solid_rect_redcc_13)
            }
            2 -> {
                discover_tv11.setTextColor(resources.getColor(R.color.red_cc))
                discover_tv12.setTextColor(resources.getColor(R.color.white))
                discover_tv12.setBackgroundResource(R.drawable.bg_solid_rect_redcc_13)

            }
            3 -> {
                discover_tv31.setTextColor(resources.getColor(R.color.red_cc))
                discover_tv32.setTextColor(resources.getColor(R.color.white))
                discover_tv32.setBackgroundResource(R.drawable.bg_solid_rect_redcc_13)
            }
        }
    }

    override fun initView(view: View) {
        // The tab to open comes from the stored "tabSub" value, or 0 when none is stored. It is
        // reset to 0 right after use, so a stored request applies to one opening only.
        val tab = spUtils.getInt("tabSub", 0)
        fragments.add(VideoFragment())
        fragments.add(CommunityFragment())
        fragments.add(CommunityShopFragment())
        //动态
        fragments.add(DynamicFragment())

        val myAdapter = MyAdapter(childFragmentManager, lifecycle, fragments)
        discover_viewpager2.adapter = myAdapter

        setItem(tab)
        spUtils.putInt("tabSub", 0)

        //状态栏使用亮色模式
        QMUIStatusBarHelper.setStatusBarLightMode(activity)

        discover_rl_video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                JAnalyticsEvent.countEvent(activity, JAnalyticsEvent.EventType.VIDEO)
                setItem(0)
            }
        })

        // discover_rl1 opens page 2 (CommunityShopFragment) and discover_rl2 opens page 1
        // (CommunityFragment), matching the label pairs used in setState.
        discover_rl1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                JAnalyticsEvent.countEvent(activity, JAnalyticsEvent.EventType.CIRCLE_SHOP)
                setItem(2)
            }
        })
        discover_rl2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                JAnalyticsEvent.countEvent(activity, JAnalyticsEvent.EventType.CIRCLE_STORE)
                setItem(1)
            }
        })
        discover_rl3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                JAnalyticsEvent.countEvent(activity, JAnalyticsEvent.EventType.DYNAMIC)
                setItem(3)
            }
        })
        addListener()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatusBarBlack()
        }
        LogTools.d("video","onHiddenChanged discover")
        // Only the first child page receives the hidden state, whichever page is selected.
        fragments[0].onHiddenChanged(hidden)
    }
}
