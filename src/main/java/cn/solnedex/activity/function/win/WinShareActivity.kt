/*
 * Shows a carousel of the prizes of one win activity, an image built from the activity's link, and
 * two buttons that share a snapshot of the page to WeChat or WeChat Moments. initView reads the
 * activity data from the intent and must set prizePageNo and allocate platformTypeDots before the
 * adapter and the dot row use them. A Handler and Runnable pair advances the pager every 3
 * seconds, and the page listener, onPause and onResume all cancel or re-post that same Runnable.
 * Share results come back through the PlatformActionListener callbacks at the end.
 */
package cn.solnedex.activity.function.win

import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.fragment.WinPrizeFragment
import cn.solnedex.model.function.win.WinDetailsModel
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import kotlinx.android.synthetic.main.activity_win_share.*

import java.util.HashMap

class WinShareActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {
    /**
     * One dot per prize page; the array is sized to prizePageNo in initView and refilled on every
     * page change.
     */
    private var platformTypeDots: Array<ImageView?>? = null
    private var winDetails: WinDetailsModel.Data? = null
    /**
     * Stays -1 until initView copies the id from winDetails; initShare puts it into the shared
     * URL.
     */
    private var activityId = -1
    private var prizePageNo = 0
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    override fun getResourceId(): Int {
        return R.layout.activity_win_share
    }



    override fun initView() {
        title_top_tv_name.text = "你购物，我送礼"
        winDetails = intent.getParcelableExtra("winDetails")
        activityId = winDetails!!.activityId
        title_top_tv_back.setOnClickListener(this)
        win_share_tv_wx.setOnClickListener(this)
        win_share_tv_pyq.setOnClickListener(this)
        // Number of gifts, and so the page count for the adapter, the dots and the modulo steps
        // below.
        prizePageNo = winDetails!!.listGiftgoodsVo.size
        win_share_rv_prize.adapter = WinPrizeAdapter(supportFragmentManager)
        // The adapter has only prizePageNo pages, so the carousel starts on the first one.
        win_share_rv_prize.currentItem = 0
        platformTypeDots = arrayOfNulls(prizePageNo)
        initPrizeDots(0)
        initAutoLoop()
        initShare()
        addListener()
    }

    private fun addListener() {
        win_share_rv_prize.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The adapter has exactly prizePageNo pages, so this leaves the position
                // unchanged, e.g. position 2 of 3 pages stays 2.
                val newPosition = position % prizePageNo
                initPrizeDots(newPosition)
            }

            // Pause auto-scrolling while dragging, resume once the page settles
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> if (mHandler != null) mHandler!!.removeCallbacks(
                        mRunnable!!
                    )
                    // A smooth setCurrentItem from handleMessage also passes through SETTLING, so
                    // each automatic move schedules the next tick and the loop keeps itself
                    // running.
                    ViewPager.SCROLL_STATE_SETTLING -> if (mHandler != null) mHandler!!.postDelayed(
                        mRunnable!!, 3000
                    )
                }
            }
        })
    }

    inner class WinPrizeAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return prizePageNo
        }

        override fun getItem(position: Int): Fragment {
            // Builds one fragment per gift, indexed directly by page position.
            return WinPrizeFragment.newInstance(winDetails!!.listGiftgoodsVo[position])
        }
    }

    private fun initAutoLoop() {
        // The no-argument Handler binds to the looper of the thread running initView, so
        // handleMessage can touch the pager directly.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Wraps to the first page after the last, e.g. with 3 pages item 2 becomes (2 + 1)
                // % 3 = 0.
                val nowPage = (win_share_rv_prize.currentItem + 1) % prizePageNo
                win_share_rv_prize.setCurrentItem(nowPage, true)
            }
        }
        mRunnable = object : Runnable {
            override fun run() {
                // The message carries no data; its arrival alone triggers a page step.
                val message = Message()
                mHandler!!.sendMessage(message)
            }
        }
        // Only the first tick is posted here; later ticks are re-posted from
        // onPageScrollStateChanged and onResume.
        mHandler!!.postDelayed(mRunnable!!, 3000)
    }

    override fun onPause() {
        super.onPause()
        if (mHandler != null && mRunnable != null) {
            // Stops the carousel while the activity is not in the foreground.
            mHandler!!.removeCallbacks(mRunnable!!)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mHandler != null && mRunnable != null) {
            // Removing first keeps at most one pending tick, so the delays do not stack when
            // onResume follows initAutoLoop or a settle.
            mHandler!!.removeCallbacks(mRunnable!!)
            mHandler!!.postDelayed(mRunnable!!, 3000)
        }
    }

    private fun initPrizeDots(temp: Int) {
        // Sizes and margins are raw pixels, 10 by 10 with 10 on each side.
        val params = LinearLayout.LayoutParams(10, 10)
        params.setMargins(10, 0, 10, 0)
        // The whole row is rebuilt on every call, so it always shows exactly prizePageNo dots.
        win_share_ll_top.removeAllViews()
        for (i in 0 until prizePageNo) {
            platformTypeDots!![i] = ImageView(this)
            platformTypeDots!![i]!!.layoutParams = params
            platformTypeDots!![i]!!.setBackgroundResource(R.drawable.dot_red)
            platformTypeDots!![i]!!.isEnabled = false
            platformTypeDots!![i]!!.tag = i
            win_share_ll_top.addView(platformTypeDots!![i])
        }
        // All dots are disabled above; only the dot for the current page is enabled.
        platformTypeDots!![temp]!!.isEnabled = true
    }

    private fun initShare() {
        // The link combines the stored customerId and the activity id, so the generated image is
        // specific to both.
        val url: String =
            Constants.base_url + "small-store/all-win-activity-info-platform?appId=" + Constants.APP_ID + "&customerId=" + BasePrivacyActivity.spUtils.getString("customerId") + "&id=" + activityId
        // ConvertUtil.generateBitmap gets the URL with a 100 by 100 size, and its bitmap is shown
        // in win_share_iv_qrcode.
        val bitmap = ConvertUtil.generateBitmap(url, 100, 100)
        win_share_iv_qrcode.setImageBitmap(bitmap)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_tv_back -> finish()
            R.id.win_share_tv_wx -> shareImageForWechat()
            R.id.win_share_tv_pyq -> shareImageForWechatMoments()
            else -> {
            }
        }
    }

    private fun shareImageForWechat() {
        val plat = ShareSDK.getPlatform(Wechat.NAME)
        val sp = Platform.ShareParams()
        // Each share takes a fresh snapshot of win_share_rl_img, so it reflects the page as shown
        // at click time.
        val bitmap = bitmapForShare
        sp.imageData = bitmap
        sp.shareType = Platform.SHARE_IMAGE
        plat.platformActionListener = this
        plat.share(sp)
    }

    /**
     * 分享到微信朋友圈
     */
    private fun shareImageForWechatMoments() {
        //微信朋友圈
        val plat = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        val bitmap = bitmapForShare
        sp.imageData = bitmap
        sp.shareType = Platform.SHARE_IMAGE
        plat.platformActionListener = this
        plat.share(sp)
    }

    private val bitmapForShare: Bitmap
        get() = ConvertUtil.createBitmapByView(win_share_rl_img)

    /**
     * A successful share needs no feedback, so this callback is empty.
     */
    override fun onComplete(
        platform: Platform?,
        action: Int,
        hashMap: HashMap<String, Any>
    ) {
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {
        // Both toasts go through runOnUiThread so they are shown on the main thread whichever
        // thread ShareSDK calls back on.
        this@WinShareActivity.runOnUiThread { showToast("分享失败") }
    }

    override fun onCancel(platform: Platform?, action: Int) {
        runOnUiThread { showToast("取消分享") }
    }
}
