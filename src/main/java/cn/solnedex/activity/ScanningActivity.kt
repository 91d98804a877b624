/*
 * Shows a scan screen that only tells the user no camera was found, and sets a cancelled result so
 * that a caller waiting for a scan gets no data.
 */
package cn.solnedex.activity

import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

/**
 * 扫一扫（首页、我的的扫码按钮）。扫码要用摄像头，这台设备上没有，页面只提示没有摄像头，不返回任何结果。
 */
class ScanningActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_scanning
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "扫一扫"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.scanning_tv_tips).text = "未检测到摄像头，无法扫码"
        setResult(RESULT_CANCELED)
    }
}
