/*
 * Shows a payment QR code taken from the launching Intent, marked with a WeChat or Alipay icon
 * according to the "payMethodEnum" extra, and lets the user save or share it. Saving and sharing
 * both render the pay_method_rl layout into a bitmap, so the saved or shared image is the
 * on-screen layout, icon included. Sharing goes through ShareSDK to the platform named by
 * payMethodEnum, with this activity as the PlatformActionListener. Its cancel and error callbacks
 * post toasts on the UI thread.
 */
package cn.solnedex.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.CommUtil
import cn.solnedex.util.ConvertUtil
import cn.sharesdk.alipay.friends.Alipay
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import java.util.HashMap

class PayMethodStoreActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    lateinit var title: TextView
    lateinit var back: ImageView
    lateinit var ivMethiod: ImageView
    lateinit var ivQr: ImageView
    lateinit var btnShare: Button
    lateinit var btnSave: Button
    val WECHAT = "WECHAT"
    val ALIPAY = "ALIPAY"
    /**
     * This is compared with WECHAT and ALIPAY. Any other value, including a missing extra, leaves
     * the method icon unset and makes the share button do nothing.
     */
    var payMethodEnum:String? = null

    // 获取分享用到的图片
    private  fun getBitmapForShare():Bitmap {
        // The layout is drawn at the moment of the call, so the bitmap reflects the current
        // contents of the view.
        return ConvertUtil.createBitmapByView(findViewById<RelativeLayout>(R.id.pay_method_rl))
    }

    //    保存图片
    private  fun saveImage(){
        val bitmapByView = getBitmapForShare()
        // The file name is built from the stored realName, a fixed label, CommUtil's date and time
        // strings, and ".jpg".
        ConvertUtil.saveMyBitmap(this,bitmapByView,spUtils.getString("realName") +"的支付二维码"+ CommUtil.getDate()+ CommUtil.getTime()  + ".jpg")
    }
    //    分享支付二维码
    private fun shareImage() {
        // Only the platform that matches the payment method is used, so a WeChat code cannot be
        // sent through Alipay.
        if (payMethodEnum== WECHAT) {
            shareImageForWechat()
        } else if (payMethodEnum == ALIPAY) {
            shareImageForAlipay()
        }
    }

    //    支付宝分享
    private   fun shareImageForAlipay() {
        val platform = ShareSDK.getPlatform(Alipay.NAME)
        val shareParams = Platform.ShareParams()
        // The image is passed as bitmap data, not as a file path, so sharing does not depend on
        // saving first.
        shareParams.setImageData(getBitmapForShare())
        // 分享类型
        shareParams.setShareType(Platform.SHARE_IMAGE)
        // 分享回调
        platform.setPlatformActionListener(this)
        platform.share(shareParams)
    }

    //    微信分享
    private  fun shareImageForWechat() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME);  //微信平台
        val shareParams = Platform.ShareParams();
        shareParams.setImageData(getBitmapForShare())
        shareParams.setShareType(Platform.SHARE_IMAGE);
        // 分享回调
        wechat.setPlatformActionListener(this)
        wechat.share(shareParams);
    }

    override fun initView() {
        title = findViewById<TextView>(R.id.top_title)
        title.text = "支付二维码"
        back = findViewById<ImageView>(R.id.top_back_iv)
        ivMethiod = findViewById<ImageView>(R.id.pay_method_iv_method)
        ivQr = findViewById<ImageView>(R.id.pay_method_iv)
        btnShare = findViewById<Button>(R.id.pay_method_btn_share)
        btnSave = findViewById<Button>(R.id.pay_method_btn_save)
        payMethodEnum = intent.getStringExtra("payMethodEnum")
        val data = intent.getStringExtra("data")
        // Failure while building the icon or QR bitmap is only printed. The listeners are attached
        // after the try block, so the buttons still work even if the QR image is missing.
        try {
            if (ALIPAY == payMethodEnum) {
                ivMethiod.setImageResource(R.drawable.pay_zfb)
            } else if (WECHAT == payMethodEnum) {
                ivMethiod.setImageResource(R.drawable.pay_wx)
            }
            // The "data" extra goes through ConvertUtil.stringToBitmap, then is combined with the
            // launcher icon by ConvertUtil.addLogo.
            ivQr.setImageBitmap(ConvertUtil.addLogo(ConvertUtil.stringToBitmap(data), ConvertUtil.createBitmapByResourse(this, R.drawable.ic_launcher)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        back.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        btnSave.setOnClickListener(this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_pay_method
    }

    override fun onCancel(platform: Platform?, action: Int) {
        // runOnUiThread makes sure the toast is shown on the main thread, whichever thread
        // delivers this callback.
        runOnUiThread { showToast("取消分享") }
    }

    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_back_iv -> this@PayMethodStoreActivity.finish()
            R.id.pay_method_btn_save -> saveImage()
            R.id.pay_method_btn_share -> shareImage()
        }

    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {
        // The stack trace is printed, and the user sees only a generic failure toast, posted to
        // the UI thread.
        throwable.printStackTrace()
        throwable.toString()
        this@PayMethodStoreActivity.runOnUiThread(Runnable {
            showToast( "分享失败")
        })
    }
}
