/*
 * Shows the share image URLs passed in the launch extras as swipeable pages, starting at the given
 * index, with a "current/total" counter in the title bar. The inner pager adapter reads the
 * activity's imagesUrlList, so the list is loaded from the extras before the adapter is set. The
 * back key and the title-bar back icon both go through close(), which finishes the screen with a
 * fade.
 */
package cn.solnedex.activity

import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.FenXiangZcFragment

/**
 * 注册页分享：按 "imagesUrlList" 逐页显示分享图（FenXiangZcFragment），从 "position" 开始，标题为"当前/总数"
 */
class FxZcViewActivity : BaseActivity() {

    /**
     * Filled from the intent in initView. The inner pager adapter reads it for both the page count
     * and each page's URL.
     */
    private var imagesUrlList: ArrayList<String> = ArrayList()

    override fun getResourceId(): Int {
        return R.layout.activity_fx_zc_view
    }

    override fun initView() {
        // Both extras are required: a missing bundle or list throws here. position is the
        // zero-based page to open on.
        val extras = intent.extras!!
        val position = extras.getInt("position")
        imagesUrlList = extras.getStringArrayList("imagesUrlList")!!
        val title = findViewById<TextView>(R.id.title_top_tv_name)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { close() }

        val viewpager = findViewById<ViewPager>(R.id.fx_zc_viewpager)
        viewpager.adapter = FxZcPagerAdapter(supportFragmentManager)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Updates the counter while dragging. For example, on page index 2 of 5 images it
                // shows "3/5".
                title.text = "${position + 1}/${imagesUrlList.size}"
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The title is also set directly below, so it is correct before any scroll callback
        // arrives.
        viewpager.currentItem = position
        title.text = "${position + 1}/${imagesUrlList.size}"
    }

    inner class FxZcPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return imagesUrlList.size
        }

        override fun getItem(position: Int): Fragment {
            // Creates a fresh fragment for each page from its URL. A state pager adapter can
            // destroy off-screen fragments and rebuild them through this method.
            return FenXiangZcFragment.newInstance(imagesUrlList[position])
        }
    }

    /**
     * Closes with the same fade pair the share list uses when it opens this screen.
     */
    private fun close() {
        finish()
        overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes the back key so that the fade in close() is used instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
