/*
 * Shows a payment QR code built from the "data" intent extra, with a badge picked by the
 * "payMethodEnum" extra, and lets the user save or share it. initView renders the QR twice: a
 * plain copy kept in bitmap and a copy with the app icon as logo shown in ivQr. Saving and WeChat
 * sharing snapshot the whole pay_method_rl layout. The ALIPAY path instead decodes the plain QR
 * back to text and opens it through an alipayqr URI. ShareSDK reports results through the listener
 * callbacks, which post toasts on the UI thread.
 */
package cn.solnedex.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.util.CommUtil
import cn.solnedex.util.ConvertUtil
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import java.util.HashMap

/**
 * 支付方式-微信或支付宝二维码
 */

class PayMethodActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {
    private var title: TextView? = null
    private var back: ImageView? = null
    /**
     * Keys compared with payMethodEnum; any other value, or null, leaves the badge unset and makes
     * shareImage do nothing.
     */
    private val WECHAT = "WECHAT"
    private val ALIPAY = "ALIPAY"
    /**
     * Plain QR without the logo, set in initView and decoded by shareImage on the ALIPAY path;
     * stays null if QR creation throws.
     */
    private var bitmap: Bitmap? = null
    private var ivMethiod: ImageView? = null
    private var ivQr: ImageView? = null
    private var btnShare: Button? = null
    private var btnSave: Button? = null
    private var payMethodEnum: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_pay_method
    }

    /**
     * 获取分享图片的bitmap
     */
    private fun getBitmapForShare(): Bitmap {
        // Captures the layout as it is drawn now, so the image holds the badge and the logo QR
        // together.
        return ConvertUtil.createBitmapByView(findViewById<RelativeLayout>(R.id.pay_method_rl))
    }

    /**
     * 启动支付宝
     */
    private fun openUri(url: String) {
        try {
            // The decoded QR text is appended unchanged as the url value; failures, such as no app
            // handling the URI, are only logged.
            val uri: Uri = Uri.parse("alipayqr://platformapi/startapp?appId=20000067&url=$url")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveImage() {
        val bitmap = getBitmapForShare()
        // The file name joins the saved realName, fixed text, the current date and time and
        // ".jpg", so it changes with the moment of saving.
        ConvertUtil.saveMyBitmap(this, bitmap,BasePrivacyActivity.spUtils.getString("realName")+"的支付二维码"+CommUtil.getDate()+CommUtil.getTime()+".jpg")
    }

    private fun shareImage() {
        // Kotlin's nullable equals is used, so a missing extra matches neither branch instead of
        // throwing.
        if (payMethodEnum.equals(WECHAT)) {
            shareImageForWechat()
        } else if (payMethodEnum.equals(ALIPAY)) {
            //识别二维码内容
            val codeUrl = ConvertUtil.getQrText(bitmap)
            openUri(codeUrl)
        }
    }

    /**
     * 分享图片到微信
     */
    private fun shareImageForWechat() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME);
        val shareParams = Platform.ShareParams()
        // The whole layout snapshot is shared, not only the QR bitmap.
        shareParams.imageData = getBitmapForShare()
        // 纯图片分享
        shareParams.shareType = 2
        wechat.platformActionListener = this;//回调信息
        wechat.share(shareParams);
    }

    /**
     * A successful share gives no feedback.
     */
    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>) {

    }

    override fun onCancel(p0: Platform?, p1: Int) {

        // Wrapped in runOnUiThread so the toast is shown on the UI thread whichever thread
        // delivers the callback.
        runOnUiThread { showToast("取消分享") }
    }

    override fun onError(platform: Platform?, action: Int, t: Throwable) {
        t.printStackTrace()
        t.toString()
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast("分享失败")
            }
        })
    }


    override fun initView() {
        title = findViewById(R.id.title_top_tv_name)
        title!!.text = "支付二维码"
        back = findViewById(R.id.title_top_iv_back)
        ivMethiod = findViewById(R.id.pay_method_iv_method)
        ivQr = findViewById(R.id.pay_method_iv)
        btnShare = findViewById(R.id.pay_method_btn_share)
        btnSave = findViewById(R.id.pay_method_btn_save)
        //获取微信或支付宝
        payMethodEnum = intent.getStringExtra("payMethodEnum")
        //获取二维码数据
        val qrData = intent.getStringExtra("data")
        // If creating the QR throws, for example with no data, the error is only logged; bitmap
        // stays null and the click listeners below are still set.
        try {
            if (ALIPAY.equals(payMethodEnum)) {
                ivMethiod!!.setImageResource(R.drawable.pay_zfb)
            } else if (WECHAT.equals(payMethodEnum)) {
                ivMethiod!!.setImageResource(R.drawable.pay_wx)
            }
            //生成二维码
            bitmap = ConvertUtil.stringToBitmap(qrData)
            // qrData is encoded a second time so the logo is drawn on a separate bitmap and the
            // plain one in bitmap stays readable for decoding.
            ivQr!!.setImageBitmap(ConvertUtil.addLogo(ConvertUtil.stringToBitmap(qrData),ConvertUtil.createBitmapByResourse( this, R.drawable.ic_launcher)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        back!!.setOnClickListener(this)
        btnShare!!.setOnClickListener(this)
        btnSave!!.setOnClickListener(this)
    }


    /**
     * Clicks from any other view are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.pay_method_btn_share -> shareImage()
            R.id.pay_method_btn_save -> saveImage()
            else -> {
            }
        }
    }
}
