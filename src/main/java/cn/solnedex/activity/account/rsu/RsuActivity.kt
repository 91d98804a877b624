/*
 * Runs the RSU screen: on start it fires three requests (exchange config, RSU account, RSU
 * assets), and their callbacks fill the views. The config callback chains a fourth request for the
 * pension-bean balance. The exchange button checks the two numbers these requests store,
 * exchangeBase and doudouNum, before it opens RsuExchangeActivity. A bottom share dialog draws a
 * QR code of a share URL, and its layout becomes llPic, which is captured as a bitmap for WeChat,
 * Moments or saving to storage. The activity is registered with EventBus from initView until
 * onDestroy and reloads the config chain on a PENSION_PRESENT_SUSS event.
 */
package cn.solnedex.activity.account.rsu

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.account.rsu.RsuAccountEntity
import cn.solnedex.entity.account.rsu.RsuExchangeConfigEntity
import cn.solnedex.entity.pension.DoudouDetailsEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.TouchEventManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Rsu限售股
 */
class RsuActivity : BaseActivity(), PlatformActionListener {
    /**
     * Set only in showShareDialog to that dialog's share layout; getBitmapForShare renders it, and
     * the buttons that call it exist only inside that dialog.
     */
    private var llPic: ConstraintLayout? = null//二维码分享图
    /**
     * Created once in initView and reused by every showShareDialog call, which replaces its
     * content view.
     */
    private var dialog1: Dialog? = null

    /**
     * Stays -1 until the config response arrives. Until then exchange() only requests the config
     * again.
     */
    private var exchangeBase = -1
    /**
     * Holds currentPension from the last doudou details response. It stays 0 until that response
     * arrives, which can only happen after a config response.
     */
    private var doudouNum = 0
    override fun getResourceId(): Int {
        return R.layout.activity_rsu_new
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onEvent receives events only while
        // this screen exists.
        EventBus.getDefault().register(this)
        val tv = findViewById<TextView>(R.id.title_top_tv_name)
        tv.text = "RSU限售股（港币资产）"
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        findViewById<ImageView>(R.id.title_top_iv_back)
            .setOnClickListener { finish() }
        findViewById<TextView>(R.id.rsu_tv_exchange).setOnClickListener {
            exchange()
        }
        findViewById<TextView>(R.id.rsu_tv_record).setOnClickListener {
            OpenActManager.get().goActivity(this@RsuActivity, RsuRecordActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.rsu_ll1).setOnClickListener {
            showShareDialog()
        }
        findViewById<LinearLayout>(R.id.rsu_ll2).setOnClickListener {
            OpenActManager.get().goActivity(this@RsuActivity, MainActivity::class.java)
        }
        findViewById<TextView>(R.id.rsu_tv_sign).setOnClickListener {
            TouchEventManager.setTouchEvent(this@RsuActivity, "签到")
        }
        // The three requests start together, and each one shows and dismisses the same loadingView
        // in its callbacks.
        requestRsuConfig()
        requestRsuAccount()
        requestRsuAssets()
    }

    /**
     * 兑换
     */
    private fun exchange() {
        if (exchangeBase < 0) {
            requestRsuConfig()
            return
        }
        // Example: exchangeBase 100 and doudouNum 80 shows the toast 100起兑换, while doudouNum 150
        // opens RsuExchangeActivity. A tap after the config arrives but before the balance does
        // still sees doudouNum 0.
        if (doudouNum < exchangeBase) {
            showToast("" + exchangeBase + "起兑换")
            return
        }
        val intent = Intent(this, RsuExchangeActivity::class.java)
        // Both numbers travel as Int extras under these keys to RsuExchangeActivity.
        intent.putExtra("exchangeBase", exchangeBase)
        intent.putExtra("doudouNum", doudouNum)
        startActivity(intent)
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Only the config request reruns, and its callback in turn refreshes the balance views;
        // the account and assets views keep their current values.
        requestRsuConfig()
    }

    /**
     * 查询兑换配置
     */
    private fun requestRsuConfig() {
        OkGo.get<BaseResponse<RsuExchangeConfigEntity>>(MainApi.User.rsu_exchange_config)
            .tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .execute(object : JsonCallBack<BaseResponse<RsuExchangeConfigEntity>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(result: BaseResponse<RsuExchangeConfigEntity>) {
                    // exchangeBase is set before the balance request starts, so exchange() can
                    // pass its -1 check while doudouNum still holds its old value.
                    exchangeBase = result.data.exchangeBase
                    requestDoudouDetails(result.data.exchangePre)
                }

                override fun onSuccess(response: Response<BaseResponse<RsuExchangeConfigEntity>>) {}
            })
    }

    /**
     * 查询养老豆额度
     */
    private fun requestDoudouDetails(exchangePre: Int) {
        // The customer id is appended to the URL path here rather than sent as a query parameter.
        OkGo.get<BaseResponse<DoudouDetailsEntity>>(MainApi.User.doudou_details + "/" + spUtils.getString("customerId"))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<DoudouDetailsEntity>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(result: BaseResponse<DoudouDetailsEntity>) {
                    val data = result.data
                    doudouNum = data.currentPension
                    var tv = findViewById<TextView>(R.id.rsu_tv_pension)
                    tv.text = doudouNum.toString()
                    tv = findViewById(R.id.rsu_tv_assets)
                    // Integer division turns beans into the asset figure and truncates the result.
                    // For example, 250 beans with exchangePre 100 give 2 before currency
                    // formatting.
                    tv.text = CommUtil.getCurrencyFormt((doudouNum / exchangePre).toString())
                }

                override fun onSuccess(response: Response<BaseResponse<DoudouDetailsEntity>>) {}
            })
    }

    /**
     * 查询RSU账号信息
     */
    private fun requestRsuAccount() {
        OkGo.get<BaseResponse<RsuAccountEntity>>(MainApi.User.rsu_account)
            .tag(this)
            .params("customerId", spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<RsuAccountEntity>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(result: BaseResponse<RsuAccountEntity>) {
                    // A null data body leaves the id row as the layout defines it.
                    if (result.data == null) return
                    // The id row is made visible only for state "1"; no other state changes its
                    // visibility here.
                    if (result.data.state == "1") {
                        val ll = findViewById<LinearLayout>(R.id.rsu_ll_id)
                        ll.visibility = View.VISIBLE
                        val tv = findViewById<TextView>(R.id.rsu_tv_id)
                        tv.text = result.data.assetsId
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<RsuAccountEntity>>) {}
            })
    }

    /**
     * 查询RSU账号资金
     */
    private fun requestRsuAssets() {
        OkGo.get<BaseResponse<Int>>(MainApi.User.rsu_assets)
            .tag(this)
            .params("customerId", spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<Int>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(result: BaseResponse<Int>) {
                    // The amount arrives as an Int, is turned into a string and is formatted by
                    // CommUtil.getCurrencyFormt.
                    if (result.data == null) return
                    val tv = findViewById<TextView>(R.id.rsu_tv_amount)
                    tv.text = CommUtil.getCurrencyFormt(result.data.toString())
                }

                override fun onSuccess(response: Response<BaseResponse<Int>>) {}
            })
    }

    /**
     * 截图处理
     */
    private fun getBitmapForShare(): Bitmap {
        // llPic is null until the share dialog has been shown; only the dialog's share and save
        // buttons lead here.
        return ConvertUtil.createBitmapByView(llPic)
    }

    /**
     * 分享图片到微信朋友圈
     */
    private fun shareImageForWechatMoments() {
        // Only image data is sent. This activity is the listener, so failures and cancels arrive
        // in onError and onCancel.
        val wechat: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.imageData = getBitmapForShare() //Bitmap类型
        sp.shareType = Platform.SHARE_IMAGE
        wechat.platformActionListener = this
        wechat.share(sp)
    }

    /**
     * 分享图片到微信
     */
    private fun shareImageForWechat() {
        val wechat: Platform? = ShareSDK.getPlatform(Wechat.NAME)
        // A null platform stops here with a toast, and nothing is shared.
        if (wechat == null) {
            showToast("获取平台信息失败")
            return
        }
        val sp = Platform.ShareParams()
        sp.setImageData(getBitmapForShare()) //Bitmap类型
        sp.setShareType(Platform.SHARE_IMAGE)
        wechat.platformActionListener = this
        wechat.share(sp)
    }

    /**
     * 权限申请,写入SD卡权限
     */
    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // RxPermissions emits true only when both storage permissions are granted. In that case
        // the captured share image is saved as share_code.jpg; otherwise a dialog tells the user
        // where to enable storage access.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe { granted: Boolean ->
                if (granted) {
                    ConvertUtil.saveMyBitmap(
                        this@RsuActivity,
                        getBitmapForShare(),
                        "share_code.jpg"
                    )
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        this@RsuActivity, "在设置-应用-"
                                + resources.getString(R.string.app_name)
                                + "-权限中开启读写手机存储权限，以正常使用相关功能"
                    )
                }
            }
    }

    /**
     * 显示分享窗口
     */
    private fun showShareDialog() {
        // A new layout is inflated on each call, so llPic and the QR image always belong to the
        // dialog currently shown.
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.dialog_mine_share, null)
        dialog1!!.setContentView(inflate)
        // Bottom gravity, full width, wrapped height and zero offsets make the window sit as a
        // sheet along the screen's bottom edge.
        val dialogWindow = dialog1!!.window!!
        //显示在底部
        dialogWindow.setGravity(Gravity.BOTTOM)
        val attributes = dialogWindow.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.x = 0
        attributes.y = 0
        dialogWindow.attributes = attributes
        dialog1!!.show()
        val phone = spUtils.getString("phone")
        val tvWechat = inflate.findViewById<TextView>(R.id.share_tv_wechat)
        val tvMoments = inflate.findViewById<TextView>(R.id.share_tv_moments)
        val tvSave = inflate.findViewById<TextView>(R.id.share_tv_save)
        val ivCode = inflate.findViewById<ImageView>(R.id.dialog_share_app_iv_code)
        val ivCancel = inflate.findViewById<ImageView>(R.id.dialog_share_app_iv_cancel)
        llPic = inflate.findViewById<ConstraintLayout>(R.id.dialog_share_app_layout)
        // The QR code encodes this share page URL, built from the provider id, the app id and the
        // phone stored in spUtils, and is drawn at 300 by 300.
        val shareUrl = (Constants.base_url + "small-store/share-page?providerId=" + Constants.PROVIDER_ID
                + "&appId=" + Constants.APP_ID + "&mobile=" + phone)
        LogTools.i("shareUrl", shareUrl)
        ivCode.setImageBitmap(
            ConvertUtil.generateBitmap(
                shareUrl,
                300,
                300
            )
        )
        ivCancel.setOnClickListener { dialog1!!.dismiss() }
        tvWechat.setOnClickListener { shareImageForWechat() }
        tvMoments.setOnClickListener { shareImageForWechatMoments() }
        tvSave.setOnClickListener { requestPermissions() }
    }

    /**
     * A completed share gives no feedback to the user.
     */
    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>) {}
    override fun onError(p0: Platform?, p1: Int, p2: Throwable) {
        p2.printStackTrace()
        // The toasts are posted through runOnUiThread so they show on the main thread, whichever
        // thread the platform reports on.
        runOnUiThread { showToast("分享失败") }
    }

    override fun onCancel(p0: Platform?, p1: Int) {
        runOnUiThread { showToast("取消分享") }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: MyEventBusEvent) {
        // Only an event whose message equals the PENSION_PRESENT_SUSS name triggers a reload;
        // other messages are ignored.
        if (event.message == ActivityType.PENSION_PRESENT_SUSS.name) {
            refreshData()
        }
    }
}
