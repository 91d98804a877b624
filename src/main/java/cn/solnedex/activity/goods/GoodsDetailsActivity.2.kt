package cn.solnedex.activity.goods

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.http.LogTools
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.TelPhoneUtils
import cn.solnedex.view.IdeaScrollView
import cn.solnedex.view.NumControllerView
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs
import java.util.ArrayList

class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(), View.OnClickListener, PlatformActionListener, ChatIsServiceListener, ChatGetUserSigListener{

    private var tvMode1: TextView? = null
    private var tvMode2: TextView? = null
    private var tvMode3: TextView? = null
    private var tvMode4: TextView? = null
    private var tvShippingFee: TextView? = null
    private var rvAddress: RecyclerView? = null
    private val ZT = "ZT"
    private var goodsTypeId: Long = 0
    private var shippingMode: String? = null
    private var fullReduceId: Long? = null
    private var goodsNo: String? = null
    private var goodsName: String? = null
    private var goodsImg: String? = null
    private var specName: String? = null
    private var specName2: String? = null
    private var goodsNum: Int = 0
    private var specDiscount: Double? = null
    private var merchantPriceSpec: Double? = null
    private var goodsSpecId: Long = 0
    private var goodsAmount: Double? = null
    private var isForceFree: String? = null
    private var pensionAmount: Long? = null //补贴豆豆数量
    private var doudouNum: Int = 0//预计可获得豆豆
    private var isOpenMerchantPrice: String? = null
    private var isFullReduce: Boolean = false
    private var minShopping: Int? = null
    private var maxShopping: Int? = null
    private var goodsSpecStock: Int = 0
    private var shopId: String? = null
    /**
     * If this is never set, a shipping fee of 0.0 is sent with the order.
     */
    private var orderShippingFee = 0.0
    private var selfPickUpId: Long? = null
    private var selfPickUpAddress: String? = null

    private var isCollect: Boolean = false
    private var buy: String? = null
    private var dialog_goods_details_ncv: NumControllerView? = null

    private var isNeedScrollTo: Boolean = false

    private var llPic: LinearLayout? = null
    private var servicePhone: String? = null

    private fun initVideoView(playUrl: String, coverURL: String) {
        // An empty play URL returns before mVideoView is assigned or given a controller.
        if (TextUtils.isEmpty(playUrl)) {
            return
        }
        mVideoView = findViewById(R.id.player)
        val controller = StandardVideoController(this)
        controller.setEnableOrientation(true)
        val prepareView = PrepareView(this) //设置封面
        val thumb = prepareView.findViewById<ImageView>(R.id.thumb) //获取封面ImageView
        // The cover image loads into the PrepareView thumbnail, which shows until playback begins.
        Glide.with(this@GoodsDetailsActivity).load(coverURL).into(thumb)
        controller.addControlComponent(prepareView)
        val completeView = CompleteView(this) //自动完成播放界面
        controller.addControlComponent(completeView)
        val errorView = ErrorView(this) //错误界面
        controller.addControlComponent(errorView)
        val titleView = TitleView(this) //标题栏
        controller.addControlComponent(titleView)
        val vodControlView = VodControlView(this) //点播控制条
        controller.addControlComponent(vodControlView)
        val gestureControlView = GestureView(this) //滑动控制视图
        controller.addControlComponent(gestureControlView)
        controller.setCanChangePosition(true) //允许拖动改变播放进度

        titleView.setTitle("title")
        mVideoView!!.setVideoController(controller)
        mVideoView!!.setUrl(playUrl)
        // Playback waits for a tap on the cover instead of starting on its own.
        prepareView.setClickStart()

    }

    private fun getBitmapForShare(): Bitmap {
        // The share image is rendered from the current contents of llPic.
        return ConvertUtil.createBitmapByView(llPic)
    }

    /**
     * 进入店铺
     */
    private fun enterShop() {
        val intent = Intent(this, cn.solnedex.activity.ShopActivity::class.java)
        intent.putExtra("shopId", shopId)
        startActivity(intent)
    }

    /**
     * 收藏状态修改
     */
    private fun changeCollectState() {
        // A request is sent based on the current isCollect value: add when not collected, cancel
        // when collected.
        if (!isCollect) {
            requestFavoriteAdd()
        } else {
            requestFavoriteCancel()
        }
    }

    /**
     * 商品购买获取购买数量
     */
    private fun buy() {
        // Any exception in this block, such as a null hit by one of the !! reads below, is caught
        // and the spec dialog is shown instead. Missing spec data therefore reopens spec selection
        // rather than crashing.
        try {
            // A spec whose isForceFree is "1" is blocked as out of stock. If isForceFree is null,
            // the !! throws and the catch opens the spec dialog.
            if (isForce(isForceFree!!)) {
                showToast("规格库存不足")
                return
            }
            // Full-reduce goods skip the zero-stock check. Every other item needs a stock above
            // zero.
            if (!isFullReduce() && goodsSpecStock == 0) {
                showToast("商品库存不足")
                return
            }
            // The quantity is read from the counter only at purchase time. Earlier values of
            // goodsNum are overwritten here.
            goodsNum = dialog_goods_details_ncv!!.getValue()
            // A null or zero minShopping means no lower limit. With a minimum of 3, buying 2 is
            // rejected.
            if ((minShopping != null && minShopping != 0) && goodsNum < minShopping!!) {
                showToast("最低起购" + minShopping + "件")
                return
            }
            // A null or zero maxShopping means no upper limit. With a limit of 5, buying 6 is
            // rejected.
            if ((maxShopping != null && maxShopping != 0) && goodsNum > maxShopping!!) {
                showToast("限购" + maxShopping + "件")
                return
            }
            // 不是全场减免才需要提示自提点
            if (shippingMode == ZT && selfPickUpId == null && !isFullReduce()) {
                showToast("请选择自提点")
                return
            }

            //商品信息集合
            val orderGoodsListBeens =
                ArrayList<OrderCreateByShopRequest.OrderGoodsListBean>()
            //提交订单信息
            val orderGoodsListBean = OrderCreateByShopRequest.OrderGoodsListBean()
            orderGoodsListBean.setGoodsShopId(shopId)
            orderGoodsListBean.setSelfPickUpAddress(selfPickUpAddress)
            orderGoodsListBean.setSelfPickUpId(selfPickUpId)
            orderGoodsListBean.setExpressType(shippingMode!!)
            orderGoodsListBean.setGoodsAmount(goodsAmount!!)
            orderGoodsListBean.setGoodsImage(goodsImg!!)
            orderGoodsListBean.setGoodsTypeId(goodsTypeId.toString())
            orderGoodsListBean.setGoodsName(goodsName!!)
            orderGoodsListBean.setGoodsNo(goodsNo!!)
            orderGoodsListBean.setGoodsNum(goodsNum)
            orderGoodsListBean.setIsOpenMerchantPrice(isOpenMerchantPrice)
            orderGoodsListBean.setFullReduceId(fullReduceId)
            orderGoodsListBean.setGoodsSpecId(goodsSpecId)
            // The integral is the spec price truncated toward zero, so 12.9 becomes 12.
            orderGoodsListBean.setIntegral(specDiscount!!.toInt())
            orderGoodsListBean.setGoodsDiscount(specDiscount!!)
            orderGoodsListBean.setMerchantPrice(merchantPriceSpec)
            orderGoodsListBean.setGoodsSpecName(
                CommUtil.getSpecName(
                    specName, specName2
                )
            )
            orderGoodsListBean.setPensionAmount(pensionAmount!!)
            orderGoodsListBeens.add(orderGoodsListBean)

            val orderCreateByShopRequest = OrderCreateByShopRequest()
            orderCreateByShopRequest.setOrderGoodsList(orderGoodsListBeens)
            orderCreateByShopRequest.setShippingFee(orderShippingFee)
            orderCreateByShopRequest.setShopId(shopId)
            // The confirm screen always receives a list of shop requests, even when it holds only
            // this one item from one shop.
            val orderCreateByShopList = ArrayList<OrderCreateByShopRequest>()
            orderCreateByShopList.add(orderCreateByShopRequest)

            val iBuy: Intent
            if (isFullReduce()) {
                //是否是满减商品
                iBuy = Intent(
                    this,
                    cn.solnedex.activity.goods.ConfirmOrderFullActivity::class.java
                )
            } else {
                iBuy = Intent(
                    this,
                    cn.solnedex.activity.goods.ConfirmOrderActivity::class.java
                )
            }
            // The amount passed on is quantity times unit price, without shipping, which travels
            // separately in the request. The merchant price is used only when the user is a
            // merchant and isOpenMerchantPrice is "Y". For example, 3 × 19.9 gives 59.7.
            iBuy.putExtra(
                "money",
                goodsNum * (if ((CommUtil.isMer() && isOpenMerchantPrice == "Y")) merchantPriceSpec!! else specDiscount!!)
            )
            iBuy.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            iBuy.putExtra("doudouNum", doudouNum)
            iBuy.putExtra("fullReduceId", fullReduceId)
            iBuy.putExtra("orderByShopList", orderCreateByShopList)
            startActivity(iBuy)
        } catch (e: Exception) {
            showSpecDialog()
        }
    }

    /**
     * 获取规格库存判断是否足够
     *
     * @param isForceFree 传值
     * @return boolean类型
     */
    private fun isForce(isForceFree: String): Boolean {
        // Only the exact string "1" counts as forced. Empty or any other value returns false.
        var isForce = false
        if (!TextUtils.isEmpty(isForceFree)) {
            if (isForceFree == "1") {
                isForce = true
            }
        }
        return isForce
    }

    /**
     * 全场减免
     *
     * @return boolean类型
     */
    private fun isFullReduce(): Boolean {
        return isFullReduce
    }

    /**
     * 拨打客服电话
     */
    private fun call() {
        TelPhoneUtils.telPhone(this, servicePhone)
    }

    /**
     * 切换状态并联动头布局
     *
     * @param position 当前位置
     */
    private fun changeState(position: Int) {
        // Both tabs are reset first, so at most one is highlighted. A position other than 0 or 1
        // leaves both cleared.
        clearState()
        val goodsDetailsTvTitleGoods =
            findViewById<TextView>(R.id.goods_details_tv_title_goods)
        val goodsDetailsTvTitleDetails =
            findViewById<TextView>(R.id.goods_details_tv_title_details)
        val tpGoods = goodsDetailsTvTitleGoods.paint
        val tpDetails = goodsDetailsTvTitleDetails.paint
        when (position) {
            0 -> {
                tpGoods.setFakeBoldText(true)
                goodsDetailsTvTitleGoods.setTextColor(resources.getColor(R.color.colorPrimary))
                val llGoodsLine =
                    findViewById<View>(R.id.goods_details_title_goods)
                llGoodsLine.visibility = View.VISIBLE
            }

            1 -> {
                tpDetails.setFakeBoldText(true)
                goodsDetailsTvTitleDetails.setTextColor(resources.getColor(R.color.colorPrimary))
                val llDetailsLine =
                    findViewById<View>(R.id.goods_details_title_details)
                llDetailsLine.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 取消所有配送方式的选中状态
     */
    private fun clearModeState() {
        // Every delivery option returns to gray, and the fee and pickup address list are hidden.
        // Any selected state has to be applied after this call.
        tvShippingFee!!.visibility = View.GONE
        rvAddress!!.visibility = View.GONE
        tvMode1!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode1!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode2!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode2!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode3!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode3!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode4!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode4!!.setTextColor(resources.getColor(R.color.text_gray_9))
    }

    /**
     * 取消所有状态
     */
    private fun clearState() {
        val goodsDetailsTvTitleGoods =
            findViewById<TextView>(R.id.goods_details_tv_title_goods)
        val goodsDetailsTvTitleDetails =
            findViewById<TextView>(R.id.goods_details_tv_title_details)
        val tpGoods = goodsDetailsTvTitleGoods.paint
        val tpDetails = goodsDetailsTvTitleDetails.paint
        tpGoods.setFakeBoldText(false)
        tpDetails.setFakeBoldText(false)
        goodsDetailsTvTitleGoods.setTextColor(resources.getColor(R.color.text_black_2))
        goodsDetailsTvTitleDetails.setTextColor(resources.getColor(R.color.text_black_2))
        val llGoodsLine =
            findViewById<View>(R.id.goods_details_title_goods)
        // INVISIBLE keeps the underline's space in the layout, so the tab row does not shift when
        // the highlight moves.
        llGoodsLine.visibility = View.INVISIBLE
        val llDetailsLine = findViewById<View>(R.id.goods_details_title_details)
        llDetailsLine.visibility = View.INVISIBLE
    }

    /**
     * 横向换行的流式布局管理器
     */
    private fun getFlexLayoutManager(): FlexboxLayoutManager {
        val manager = FlexboxLayoutManager(this)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        manager.justifyContent = JustifyContent.FLEX_START
        return manager
    }

    /**
     * 加载图文详情
     *
     * @param urlStr URL
     */
    private fun loadView(urlStr: String) {
        val wsGoodsDetails = findViewById<WebView>(R.id.goods_details_webview).settings
        wsGoodsDetails.domStorageEnabled = true
        // The details page may rely on scripts and DOM storage, so both are turned on before
        // loading.
        wsGoodsDetails.javaScriptEnabled = true
        // The details page is always fetched from the network and never served from the WebView
        // cache.
        wsGoodsDetails.cacheMode = WebSettings.LOAD_NO_CACHE
        wsGoodsDetails.allowFileAccess = true // 允许访问文件
        wsGoodsDetails.setAppCacheEnabled(true)
        wsGoodsDetails.setSupportZoom(false)
        wsGoodsDetails.builtInZoomControls = false // 设置是否启用 Zoom 机制。如果设为 true，则表示 WebViews 会使用一个类似现实浏览器的缩放机制
        findViewById<WebView>(R.id.goods_details_webview).loadUrl(urlStr)
    }

    /**
     * 初始化滚动视图，配合联动改变颜色
     */
    private fun initScrollview() {
        val wm = this.windowManager
        val width = wm.defaultDisplay.width
        // The image area is made square, using the screen width for both sides.
        val imgParams = RelativeLayout.LayoutParams(width, width)
        imgParams.width = width
        findViewById<RelativeLayout>(R.id.goods_details_rl_vp).layoutParams = imgParams
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val list: MutableList<Int> = ArrayList()
        // These are the scroll offsets where each tab's section begins: 0 for the goods tab. The
        // second is the difference between the measured heights of R.id.one and the header. For
        // example, 1200 minus 150 gives 1050.
        list.add(0)
        list.add(getMeasureHeight(findViewById(R.id.one)) - getMeasureHeight(
            findViewById(R.id.headerParent)
        ))
        findViewById<IdeaScrollView>(R.id.ideaScrollView).setArrayDistance(list)
        findViewById<IdeaScrollView>(R.id.ideaScrollView).setOnScrollChangedColorListener(
            object : IdeaScrollView.OnScrollChangedColorListener {
                override fun onChanged(percentage: Float) {
                    var percentage = percentage
                    // Values above 0.9 snap to 1, so the header becomes fully opaque near the end
                    // of the fade instead of staying slightly see-through.
                    if (percentage > 0.9f) {
                        percentage = 1f
                    }
                    val alpha = getAlphaColor(percentage)
                    findViewById<LinearLayout>(R.id.header).background =
                        ColorDrawable(alpha)

                    // The back button gets the same alpha color as the header so both fade
                    // together.
                    val ivBack = findViewById<ImageView>(R.id.goods_details_iv_back)
                    ivBack.background =
                        ColorDrawable(alpha)
                }

                override fun onChangedFirstColor(percentage: Float) {
                }

                override fun onChangedSecondColor(percentage: Float) {
                }
            })
        findViewById<IdeaScrollView>(R.id.ideaScrollView).setOnSelectedIndicateChangedListener(
            object : IdeaScrollView.OnSelectedIndicateChangedListener {
                override fun onSelectedChanged(position: Int) {
                    // The tab highlight follows the section the scroll view reports as selected.
                    changeState(position)
                    isNeedScrollTo = true
                }
            })
    }

    /**
     * 实际登录即时通讯获取用户信息
     */
    private fun getUserInfo(selfUserID: String) {
        val userList: MutableList<String> = ArrayList()
        userList.add(selfUserID)
        V2TIMManager.getInstance().getUsersInfo(userList,
            object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onError(code: Int, desc: String) {
                    LogTools.e("TIM", "initSelfProfile err code = $code, desc = $desc")
                }

                override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>?) {
                    // A null or empty result is logged and ends the flow, so chat is not opened.
                    if (v2TIMUserFullInfos == null || v2TIMUserFullInfos.size == 0) {
                        LogTools.e("TIM", "getUsersInfo success but is empty")
                        return
                    }
                    // Only one user id was requested, so the first entry is taken as this user's
                    // profile.
                    val v2TIMUserFullInfo = v2TIMUserFullInfos[0]
                    LogTools.i("TIM", "initSelfProfile success, v2TIMUserFullInfo = $v2TIMUserFullInfo")
                    val userFaceUrls = BasePrivacyActivity.spUtils.getString("avatar")
                    val userNames = BasePrivacyActivity.spUtils.getString("username")
                    // Chat opens here only when both the stored avatar and the stored username
                    // equal the server profile. Otherwise the profile is updated from the local
                    // avatar, and chat is not started in this branch.
                    if (userFaceUrls == v2TIMUserFullInfo.faceUrl && userNames == v2TIMUserFullInfo.nickName) {
                        TUIKitConfigs.getConfigs().generalConfig.setUserFaceUrl(v2TIMUserFullInfo.faceUrl)
                        TUIKitConfigs.getConfigs().generalConfig.setUserNickname(v2TIMUserFullInfo.nickName)
                        startChatActivity()
                    } else {
                        //本地头像或昵称与服务器不一致时更新资料
                        updateInfo(userFaceUrls)
                    }
                }
            })
    }

}
