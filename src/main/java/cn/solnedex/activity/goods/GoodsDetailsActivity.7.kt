package cn.solnedex.activity.goods

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.SystemMessageActivity
import cn.solnedex.activity.feedback.FeedbackAddActivity
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponListByGoodsAdapter
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.goods.GoodsVideo
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.MiniProgramUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.NumControllerView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import java.util.HashMap

class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(), View.OnClickListener, PlatformActionListener,
    ChatIsServiceListener, ChatGetUserSigListener {

    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null

    private var tvMoney: TextView? = null
    private var tvMerPrice: TextView? = null
    private var tvStock: TextView? = null
    private var tvMode1: TextView? = null
    private var tvMode2: TextView? = null
    private var tvMode3: TextView? = null
    private var tvMode4: TextView? = null
    private var tvShippingFee: TextView? = null
    private var rvAddress: RecyclerView? = null
    private var dialog_goods_details_ncv: NumControllerView? = null
    private val SH: String
    private val ZT: String
    private val DNXF: String
    private val SJSM: String
    private var couponListByGoodsAdapter: CouponListByGoodsAdapter? = null
    private var isForceFree: String? = null
    private var valueOld = 0
    private var minShopping: Int? = null

    private fun setModeItem(shippingMode: String?) {
        // Only the matching mode is highlighted, and nothing here clears the others. Home delivery
        // also reveals the shipping fee, and pickup reveals the address list. Any other value
        // changes nothing.
        if (shippingMode == SH) {
            tvMode1!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode1!!.setTextColor(resources.getColor(R.color.colorPrimary))
            tvShippingFee!!.visibility = View.VISIBLE
        } else if (shippingMode == ZT) { //自提
            tvMode2!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode2!!.setTextColor(resources.getColor(R.color.colorPrimary))
            rvAddress!!.visibility = View.VISIBLE
        } else if (shippingMode == DNXF) {
            tvMode3!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode3!!.setTextColor(resources.getColor(R.color.colorPrimary))
        } else if (shippingMode == SJSM) {
            tvMode4!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode4!!.setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }

    private var goodsSpecAmount: Double? = null
    private var specName: String? = null
    private var specName2: String? = null
    private var goodsNo: String? = null
    private var goodsName: String? = null
    private var goodsImg: String? = null
    private var specDiscount: Double? = null
    private var merchantPriceSpec: Double? = null
    private var specList: List<GoodsSpecListEntity.GoodsSpecListEntityItem>? = null
    private var maxShopping: Int? = null
    private var goodsSpecStock = 0
    private var goodsSpecId: Long = 0

    private var merchantCouponAmount: Double? = null
    private fun setSpec() {
        // There is no break, so if several entries share both names, the last one wins. If none
        // match, every spec field keeps its value from the previous selection.
        for (item in specList!!) {
            if (item.goodsSpecName == specName && item.goodsSpecName2 == specName2) {
                goodsSpecId = item.goodsSpecId
                specDiscount = item.goodsSpecDiscount
                merchantPriceSpec = item.merchantPrice
                goodsSpecAmount = item.goodsSpecAmount
                goodsSpecStock = item.goodsSpecStock
                minShopping = item.minShopping
                maxShopping = item.maxShopping
                isForceFree = item.isForceFree
                tvMoney!!.text = "¥" + CommUtil.getCurrencyFormt(specDiscount.toString())
                tvMerPrice!!.text = "¥" + CommUtil.getCurrencyFormt(merchantPriceSpec.toString())
                tvStock!!.text = "库存：$goodsSpecStock"
            }
        }
        // Zero stock forces the quantity control to 0 and disables the buttons. The
        // purchased-count request is only made when there is stock.
        if (goodsSpecStock == 0) {
            dialog_goods_details_ncv!!.value = 0
            setButtonState(false)
        } else {
            // Buy quantity starts at minShopping, but never below 1. For example, 0 gives 1 and 3
            // gives 3. minShopping must be non-null once stock is non-zero.
            valueOld = if (minShopping!! < 1) 1 else minShopping!!
            setButtonState(true)

            requestPurchasedCount()
        }
        // These run even when no entry matched, so the price labels always show whatever
        // specDiscount and merchantPriceSpec currently hold.
        tvMoney!!.text = "¥" + CommUtil.getCurrencyFormt(specDiscount.toString())
        tvMerPrice!!.text = "¥" + CommUtil.getCurrencyFormt(merchantPriceSpec.toString())

    }

    private fun setVideoData(goodsVideo: GoodsVideo?) {
        // With no video data, the banner images fill the top area.
        if (goodsVideo == null) {
            setBanner()
            return
        }
        // The top video and the details video are independent. A missing top video falls back to
        // the banner, while the details section is still handled below.
        if (!TextUtils.isEmpty(goodsVideo.topVideo)) {
            requestForTopVideoInfo(goodsVideo.topVideo)
        } else {
            setBanner()
        }
        if (TextUtils.isEmpty(goodsVideo.detailsVideo)) {
            return
        }
        findViewById<RelativeLayout>(R.id.goods_details_rl_video).visibility = View.VISIBLE
        // Only "0" is played by the native player. Any other type is loaded into the WebView.
        if (goodsVideo.videoType == "0") { //视频
            findViewById<FrameLayout>(R.id.goods_details_player).visibility = View.VISIBLE
            requestForVideoInfo(goodsVideo.detailsVideo)
        } else {  //h5
            findViewById<WebView>(R.id.goods_details_webview).visibility = View.VISIBLE
            loadView(goodsVideo.detailsVideo)
        }
    }

    private fun shareImageForWechat() {
        val plat: Platform? = ShareSDK.getPlatform(Wechat.NAME)
        if (plat == null) {
            showToast("获取平台信息失败")
            return
        }
        // This shares a mini-program card rather than a link. The goods page opens with goodsNo as
        // its query parameter.
        val shareParams = Platform.ShareParams()
        shareParams.setShareType(Platform.SHARE_WXMINIPROGRAM)
        shareParams.setWxUserName(MiniProgramUtils.ORIGINAL_ID)//原始ID
        shareParams.setWxMiniProgramType(0)//（0-正式版  1-开发版  2-体验版）
        val mini_path = MiniProgramUtils.WX_PATH_GOODS +
                "?goodsNo=" + goodsNo
        Log.i("mini_path", mini_path)
        shareParams.setWxPath(mini_path)//小程序页面路径
        shareParams.setImageData(getBitmapForShare())

        shareParams.setTitle(goodsName)// 标题
        shareParams.setText(goodsName)
        shareParams.setUrl(goodsImg)

        ///这里设置监听
        plat.setPlatformActionListener(this)
        plat.share(shareParams)
    }

    private fun shareImageForWechatMoments() {
        val shareImageForWechatMoments: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        val shareParams = Platform.ShareParams()
        // Moments shares only the rendered image, with no title, text or mini-program path.
        shareParams.setImageData(getBitmapForShare())
        shareParams.setShareType(Platform.SHARE_IMAGE)

        shareImageForWechatMoments.setPlatformActionListener(this)
        shareImageForWechatMoments.share(shareParams)
    }

    private fun shopCar() {
        OpenActManager.get().goActivity<ShopCarActivity>(this, ShopCarActivity::class.java)
    }

    private fun showCouponDialog() {

        val wm = windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        // A fresh view is inflated on every call, so the item decoration below is never stacked on
        // the same RecyclerView.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_goods, null)
        // dialog1 is shared with the open-shop dialog, so setContentView replaces whichever
        // content was shown last.
        dialog1!!.setContentView(inflate)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.START or Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT  //宽度可设置具体大小
        // The sheet takes four fifths of the screen height. On a 2000 px display that is 1600 px.
        lp.height = height * 4 / 5 //高度可设置具体大小
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()

        val rvCouponList = inflate.findViewById<RecyclerView>(R.id.dialog_coupon_goods_rv)
        val ivCancel = inflate.findViewById<ImageView>(R.id.dialog_coupon_goods_iv_cancel)


        val map = HashMap<String, Int>()
        map["top_decoration"] = 50
        rvCouponList.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        val layoutManager = LinearLayoutManager(this)
        rvCouponList.layoutManager = layoutManager
        rvCouponList.adapter = couponListByGoodsAdapter

        ivCancel.setOnClickListener { dialog1!!.dismiss() }
    }

    private fun showFunctionDialog() {

        val wm = windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_goods_function, null)
        dialog2!!.setContentView(inflate)
        val dialogWindow = dialog2!!.window
        dialogWindow!!.setGravity(Gravity.TOP)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT  //宽度可设置具体大小
        // Half the screen height minus 300 px. On a 2000 px display that is 700 px.
        lp.height = height / 2 - 300 //高度可设置具体大小
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp
        dialog2!!.show()

        val ivCancel = inflate.findViewById<ImageView>(R.id.dialog_goods_function_iv_cancel)
        val rlMessage = inflate.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_message)
        val rlHome = inflate.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_home)
        val rlMine = inflate.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_mine)
        val rlShopCar = inflate.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_shop_car)
        val rlService = inflate.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_service)
        val rlFeedback = inflate.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_feedback)

        ivCancel.setOnClickListener { dialog2!!.dismiss() }
        // Every menu entry dismisses the dialog before leaving, so it is not left showing when
        // this screen returns.
        rlMessage.setOnClickListener { dialog2!!.dismiss();OpenActManager.get().goActivity<SystemMessageActivity>(this@GoodsDetailsActivity, SystemMessageActivity::class.java) }
        rlHome.setOnClickListener { dialog2!!.dismiss();OpenActManager.get().goActivity<MainActivity>(this@GoodsDetailsActivity, MainActivity::class.java) }
        rlMine.setOnClickListener {
            dialog2!!.dismiss()
            // The tab travels inside a nested Bundle under "bundle" with the key "tab", so
            // MainActivity opens on the mine tab.
            val intent = Intent(this@GoodsDetailsActivity, MainActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("tab", MainTab.MINE_TAB)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }
        rlShopCar.setOnClickListener { dialog2!!.dismiss();shopCar() }
        rlService.setOnClickListener {
            dialog2!!.dismiss()
            call()
        }
        rlFeedback.setOnClickListener {
            dialog2!!.dismiss()
            OpenActManager.get().goActivity<FeedbackAddActivity>(this@GoodsDetailsActivity, FeedbackAddActivity::class.java)
        }
    }

    private fun showOpenShopDialog() {

        val wm = windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_open_shop, null)

        val tvCouponAmount = inflate.findViewById<TextView>(R.id.dialog_open_shop_tv_coupon_amount)
        val btnApply = inflate.findViewById<Button>(R.id.dialog_open_shop_btn_apply)

        // fromHtml is used so that only the amount is drawn in the accent colour.
        tvCouponAmount.text = Html.fromHtml("共优惠<font color='#EB5A59'>￥" + CommUtil.getCurrencyFormt(merchantCouponAmount.toString()) + "</font>")
        btnApply.setOnClickListener { OpenActManager.get().goActivity<ShopOpenInfoNewActivity>(this@GoodsDetailsActivity, ShopOpenInfoNewActivity::class.java) }


        // The same dialog1 as the coupon list is used here. Opening one replaces the other's
        // content.
        dialog1!!.setContentView(inflate)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT  //宽度可设置具体大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT //高度可设置具体大小
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()

    }


}
