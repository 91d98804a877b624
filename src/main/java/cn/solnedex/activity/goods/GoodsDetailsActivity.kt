/*
 * Shows one product and turns the shopper's choices into cart additions or order confirmation
 * screens. initView reads the goods number and a full-reduce flag from the intent, builds the
 * adapters over shared lists, and then follows one of two load paths: the stock-goods request for
 * full-reduce items, or the goods-info request, whose result starts the spec, fee, pension,
 * pick-up point and footprint requests. Network callbacks fill fields such as shopId, prices and
 * the selected spec, and the spec dialog, buy and addShopCar read those fields later, so these
 * actions only work once the loads have finished. The dialog1 instance shows the spec, coupon,
 * share and open-shop sheets, one at a time, and the spec sheet's views are kept in fields that
 * setSpec, setMode and requestForFee update. Chat runs as a chain: service check, user sig
 * request, IM login, profile check or update, then the chat screen.
 */
package cn.solnedex.activity.goods

import android.app.Dialog
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.coupon.CouponListByGoodsAdapter
import cn.solnedex.adapter.goods.GoodsBannerAdapter
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.model.coupon.CouponListByGoodsModel
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.shopcar.AddGoodsToShopCarVo
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigImple
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceImple
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.NumControllerView
import cn.sharesdk.framework.PlatformActionListener
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import cn.solnedex.R
import cn.solnedex.http.LogTools
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.TelPhoneUtils
import cn.solnedex.view.IdeaScrollView
import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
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
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.chat.UserInfo
import cn.solnedex.entity.goods.evaluate.EvaluatePageEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageVo
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.chat.ChatGetUserSigVo
import cn.solnedex.model.chat.ChatIsServiceVo
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.ToastUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import java.util.HashMap
import org.json.JSONObject
import org.json.JSONTokener
import android.graphics.Color
import android.graphics.Paint
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.goods.StockGoodsDetailsModel
import cn.solnedex.model.video.VideoInfoModel
import cn.solnedex.view.RadiusCardView
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor
import androidx.cardview.widget.CardView
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.pension.PensionConfigInfoEntity
import cn.solnedex.view.RatingBar
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.model.goods.GoodsPurchasedCountEntity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.SystemMessageActivity
import cn.solnedex.activity.feedback.FeedbackAddActivity
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity
import cn.solnedex.entity.goods.GoodsVideo
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.util.MiniProgramUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import cn.solnedex.chat.ChatActivity
import cn.solnedex.model.chat.ChatGetUserSigModel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import android.os.Looper
import cn.solnedex.activity.evaluate.EvaluateListActivity
import cn.solnedex.model.chat.ChatIsServiceModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.JAnalyticsEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Goods detail screen. It loads reviews, favourite state, coupons, shipping fee, pick-up points
 * and shop data, and hands chat login results to the presenter listeners it implements.
 * It is an EventBus subscriber, a share result listener and the receiver for
 * the chat service check and user sig callbacks.
 */
class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(),
    View.OnClickListener, PlatformActionListener, ChatIsServiceListener,
    ChatGetUserSigListener {

    //顶部视频图片地址
    private var topCoverUrl: String? = null

    //顶部视频地址
    private var topVideoUrl: String? = null

    //选择物流方式
    private val SH = "0"       //送货上门
    private val ZT = "1"       //自取商品
    private val DNXF = "3"     //到店消费
    private val SJSM = "5"     //司机送货
    /**
     * The current delivery mode, always one of the four codes above. It starts as SH, setMode then
     * derives it from expressType, and the mode buttons overwrite it. buy and addShopCar send it
     * as the expressType of the order line or cart item.
     */
    private var shippingMode = SH
    /**
     * Copied from the selected spec by the spec loaders and by setSpec. The exact value "1" makes
     * both buy and addShopCar stop with a stock toast before any other check runs.
     */
    private var isForceFree = "0"

    /*购物数量*/
    private var goodsNum = 1
    /**
     * Upper bound for the quantity control. showSpecDialog copies it from goodsSpecStock each time
     * the dialog opens, and a value of 0 becomes a bound of 1 there.
     */
    private var maxValue = 1
    /**
     * The quantity restored after the purchased-count check. setSpec sets it to minShopping,
     * raised to 1 when minShopping is below 1, before requestPurchasedCount runs.
     */
    private var valueOld = 1

    /*是否开启多商户价格*/
    private var isOpenMerchantPrice: String? = null

    /**
     * Read from shared preferences in initView. The coupon query and the purchased-count query
     * both send it.
     */
    private var customerId: String? = null

    /*商品规格*/
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    /**
     * Distinct first-level spec names, in the order they first appear in specList. This list is
     * passed to dialogItemCDAdapter in initView and is filled later by either spec loader.
     */
    private var specName1List: MutableList<String> = ArrayList()
    /**
     * Distinct second-level spec names. The loaders only collect them when the default spec has a
     * non-empty second name. This list is passed to dialogItemCDAdapter2.
     */
    private var specName2List: MutableList<String> = ArrayList()

    /*自提点地址*/
    private var selfPickUpAddress: String? = null
    /**
     * The chosen pick-up point. requestForPickUpAddressPage presets it to the first matching
     * address, and a tap in the address list replaces it. When ZT is the mode and this is null,
     * addShopCar always stops with a toast, and buy stops unless the goods are full-reduce.
     */
    private var selfPickUpId: Long? = null
    /**
     * The raw string of allowed pick-up ids from goods info. requestForPickUpAddressPage treats
     * each run of non-digits in it as a separator.
     */
    private var selfPickUpIds: String? = null
    /**
     * The pick-up addresses whose ids appear in selfPickUpIds. The same list object backs
     * pickUpAddressAdapter, so items added here are shown once the adapter is notified.
     */
    private var pickUpAddressList: MutableList<PickUpAddressListEntity.PickUpAddressListEntityItem> = ArrayList()
    /**
     * Created in initView over pickUpAddressList. setMode attaches it to the address list of each
     * newly opened spec dialog.
     */
    private var pickUpAddressAdapter: PickUpAddressAdapter? = null

    /**
     * One bottom-sheet dialog shared by the spec, coupon, share and open-shop layouts. Each show
     * method replaces its content view, so only the last one opened is on screen.
     */
    private var dialog1: Dialog? = null
    /**
     * The top sheet for the function menu. initView sets translucent status and navigation flags
     * on its window.
     */
    private var dialog2: Dialog? = null
    /**
     * The share card layout. Only showShareGoodsDialog sets it. The Wechat share, the Moments
     * share and the save action all render this view to a bitmap, so they depend on the share
     * dialog having been opened first.
     */
    private var llPic: LinearLayout? = null
    /**
     * The quantity control inside the spec dialog, bound by showSpecDialog. Until then it is null,
     * so buy and addShopCar throw when they read it, and their catch blocks open the spec dialog
     * instead.
     */
    private var dialog_goods_details_ncv: NumControllerView? = null
    /**
     * The pick-up address list inside the spec dialog. clearModeState hides it, and setModeItem
     * shows it only for ZT.
     */
    private var rvAddress: RecyclerView? = null

    //商家名字
    private var shopName: String = ""

    //服务电话
    private var servicePhone: String = ""

    //店铺电话
    private var shopPhone: String = ""

    // 轮播图适配器
    private var vpAdapter: GoodsBannerAdapter? = null

    //商品类型
    private var goodsTypeId: Long = -1

    //图片专用handler
    var imgHandler: Handler? = null

    /**
     * 商品规格Id
     */
    private var goodsSpecId: Long = -1

    /**
     * 商品规格名称
     */
    private var specName: String? = ""
    /**
     * The heading shown above the first spec chip list. It is taken from the default spec's
     * specTitle1, or an empty string.
     */
    private var specTitle: String? = ""

    /**
     * 商品规格名称2
     */
    private var specName2: String? = null
    /**
     * The heading above the second spec chip list. setSpec(view) only shows that list when
     * specName2 is non-empty.
     */
    private var specTitle2: String? = ""


    /**
     * 商品总部Id
     */
    private var shopId: String? = null

    /**
     * 商品图片
     */
    private var goodsImg: String? = null
    /**
     * The shop logo from requestForShopInfo. The share card header draws it.
     */
    private var logo: String? = ""

    /**
     * 商品名称
     */
    private var goodsName: String? = null

    /**
     * 商品编码
     */
    private var goodsNo: String? = null

    /**
     * 商品链接
     */
    private var goodsUrl: String? = null

    /**
     * 原价格
     */
    private var goodsAmount: Double? = null

    /**
     * 现在价格
     */
    private var specDiscount: Double? = null

    /**
     * 预估养老金值
     */
    private var pensionAmount: Long? = null

    /**
     * 规格库存
     */
    private var goodsSpecStock = 0

    /**
     * 最低购买
     */
    private var minShopping: Int? = 1

    /**
     * 最高购买
     */
    private var maxShopping: Int? = null

    /**
     * 运费
     */
    private var shippingFee: Double? = null
    /**
     * Created in initView. requestForFee clears it and adds one entry on every call, so each
     * request carries exactly one item.
     */
    private var shippingFeeList: MutableList<OrderShippingFeeRequest>? = null

    /**
     * 运费弹窗title
     */
    private var tvShippingFee: TextView? = null
    /**
     * tvStock, tvMoney and tvMerPrice point at views in the most recently inflated spec dialog.
     * showSpecDialog rebinds them each time it runs, and setSpec writes the selected spec's stock
     * and prices into them.
     */
    private var tvStock: TextView? = null
    private var tvMoney: TextView? = null
    private var tvMerPrice: TextView? = null

    /**
     * 参数
     */
    private var param = "param"

    /**
     * 立即购买
     */
    private var buy = "buy"

    /**
     * 添加购物车
     */
    private var car = "car"

    /**
     * 选择类型
     */
    private var selectType: String? = null

    /**
     * 配送方式
     */
    private var tvAddST: TextView? = null
    /**
     * The four mode buttons, for SH, ZT, DNXF and SJSM in that order. setMode binds them from the
     * spec dialog and clearModeState resets all four.
     */
    private var tvMode1: TextView? = null
    private var tvMode2: TextView? = null
    private var tvMode3: TextView? = null
    private var tvMode4: TextView? = null

    /**
     * 多商户价格
     */
    private var merchantPriceSpec: Double? = null

    /**
     * 达人佣金
     */
    private var promoterAmount: Double? = null

    /**
     * 斗币价格
     */
    private var doudouNum: Int = 0

    /**
     * 商品营销金额
     */
    private var goodsDiscount: Double? = null

    /**
     * 规格营销金额
     */
    private var goodsSpecAmount: Double? = null

    /**
     * 运费
     */
    private var orderShippingFee: Double = 0.00

    /**
     * 商户优惠券
     */
    private var merchantCouponAmount: Double? = null

    /**
     * 满减id
     */
    private var fullReduceId: Long? = null

    /**
     * 是否满减
     */
    private var isFullReduce: Boolean = false

    /**
     * The delivery codes allowed for the goods, taken from goods info. setMode checks it with
     * substring contains, so a value that includes "0" enables the SH button and one that includes
     * "1" enables the ZT button.
     */
    private var expressType: String? = null

    private var dis: String? = null

    /**
     * The total review count from requestEvaluatePage. The review row only opens the review list
     * when this is above 0.
     */
    private var assessCount = 0

    /**
     * 轮播图数据集
     */
    private val bannerData = ArrayList<Map<String, Any>>()

    /**
     * 规格适配器
     */
    private var dialogItemCDAdapter: DialogItemGoodsDetailsAdapter? = null
    /**
     * Chips for the second spec level. Each adapter is told the other level's current choice
     * through setSpecNameOther.
     */
    private var dialogItemCDAdapter2: DialogItemGoodsDetailsAdapter? = null

    /**
     * 商品图片地址
     */
    private var mImageUrl: ArrayList<String>? = null

    /**
     * 是否收藏过此商品
     */
    private var isCollect = false

    /**
     * 聊天服务
     */
    private var chatIsServiceImple: ChatIsServiceImple? = null
    /**
     * These presenters report back to this activity through the two getData overloads and
     * onRequestStart, onRequestFinish and showError.
     */
    private var chatGetUserSigImple: ChatGetUserSigImple? = null

    /**
     * 商品优惠券
     */
    private var isNeedScrollTo = true
    /**
     * The backing list of couponListByGoodsAdapter. requestForCouponList appends to it, so a
     * reload must clear it first.
     */
    private var couponList: MutableList<CouponListByGoodsModel> = ArrayList()
    private var couponListByGoodsAdapter: CouponListByGoodsAdapter? = null

    /**
     * The request code used to start the chat screen. onActivityResult matches it before calling
     * requestForTimAdd.
     */
    private var TIM = 100

    /**
     * 添加轮播图
     * 视频播放在主页url
     * 下面为图片
     */
    private fun addBanner() {
        // With no collected image URLs, nothing is added and bannerData keeps only what was
        // already in it.
        if (mImageUrl!!.isEmpty()) {
            return
        }
        // Each image becomes a map with type "1" and its URL under "mUrl". Video entries use type
        // "0" and are inserted at index 0 by requestForTopVideoInfo, so images always follow the
        // video.
        for (i in mImageUrl!!.indices) {
            val map: MutableMap<String, Any> = HashMap()
            map["type"] = "1"
            map["mUrl"] = mImageUrl!![i]
            bannerData.add(map)
        }
    }

    /**
     * 词条点击事件
     */
    private fun addListener() {
        //规格监听0
        dialogItemCDAdapter!!.setOnItemClickListener(object :
            DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // Tapping a first-level chip stores its name and tells the second-level adapter
                // about it, so that adapter can redraw against it. setSpec then looks for the spec
                // that matches both names.
                specName = specName1List[i]
                dialogItemCDAdapter2!!.setSpecNameOther(specName)
                dialogItemCDAdapter2!!.notifyDataSetChanged()
                setSpec()
            }
        })

        //规格监听1
        dialogItemCDAdapter2!!.setOnItemClickListener(
            object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, i: Int) {
                    // The mirror of the first listener: a second-level tap stores the name,
                    // informs the first-level adapter, and setSpec looks up the matching spec.
                    specName2 = specName2List[i]
                    dialogItemCDAdapter!!.setSpecNameOther(specName2)
                    dialogItemCDAdapter!!.notifyDataSetChanged()
                    setSpec()
                }
            })
        //优惠券列表中的刷新数据事件
        couponListByGoodsAdapter!!.setOnRefreshDataListener(object :
            CouponListByGoodsAdapter.OnRefreshDataListener {
            override fun onRefreshData() {
                // The list is emptied and the adapter notified before the new request, because
                // requestForCouponList appends results; without the clear, every coupon would
                // appear twice.
                couponList.clear()
                couponListByGoodsAdapter!!.notifyDataSetChanged()
                requestForCouponList()
            }
        })
    }


    /**
     * 添加购物车，表判断登录，以及规格
     */
    private fun addShopCar() {
        //未登录则跳转登录
        if (!CommUtil.isLogin(BasePrivacyActivity.spUtils.getString("customerId"))) {
            // The login test uses the customerId stored in preferences. A user who is not logged
            // in goes to the login screen, and no cart request is made.
            OpenActManager.get().goActivity(this, Login1Activity::class.java)
            return
        }
        // The exact value "1" stops the cart action here, before the stock, pick-up and quantity
        // checks.
        if (!TextUtils.isEmpty(isForceFree) && isForceFree == "1") {
            showToast("规格库存不足")
            return
        }
        //规格库存 0
        if (goodsSpecStock == 0) {
            // A selected spec with zero stock cannot go into the cart.
            showToast("商品库存不足")
            return
        }
        // Pick-up delivery needs a chosen point. Unlike buy, this check also applies to
        // full-reduce goods.
        if (shippingMode == ZT && selfPickUpId == null) {
            showToast("请选择自提点")
            return
        }
        val customerId = BasePrivacyActivity.spUtils.getString("customerId")
        try {
            // This read throws while the spec dialog has never been opened, because the control is
            // still null. The catch below then opens the dialog.
            goodsNum = dialog_goods_details_ncv!!.value
            // A bound that is null or 0 counts as no bound. Example: minShopping 2 with a quantity
            // of 1 shows the "最低起购2件" toast and sends nothing. maxShopping 5 with a quantity of 6
            // shows the limit toast in the same way.
            if (minShopping != null && minShopping != 0) {
                if (goodsNum < minShopping!!) {
                    showToast("最低起购" + minShopping + "件")
                    return
                }
            }
            if (maxShopping != null && maxShopping != 0) {
                if (goodsNum > maxShopping!!) {
                    showToast("限购" + maxShopping + "件")
                    return
                }
            }

            // The cart body is built from the selected spec fields. Each !! here throws when the
            // spec data has not arrived, and that also ends in the catch, which opens the spec
            // dialog.
            val addGoodsToShopCarVo = AddGoodsToShopCarVo()
            addGoodsToShopCarVo.goodsSpecId = goodsSpecId
            addGoodsToShopCarVo.goodsSpecName = specName
            addGoodsToShopCarVo.goodsSpecName2 = specName2
            addGoodsToShopCarVo.goodsAmount = goodsSpecAmount!!
            addGoodsToShopCarVo.goodsDiscount = specDiscount!!
            addGoodsToShopCarVo.merchantPrice = merchantPriceSpec!!
            addGoodsToShopCarVo.maxShopping = maxShopping!!
            addGoodsToShopCarVo.minShopping = minShopping!!
            // The integral is the spec price truncated to a whole number, so 19.9 becomes 19.
            addGoodsToShopCarVo.integral = specDiscount!!.toLong()
            addGoodsToShopCarVo.customerId = customerId
            addGoodsToShopCarVo.expressType = shippingMode
            addGoodsToShopCarVo.selfPickUpAddress = selfPickUpAddress
            addGoodsToShopCarVo.selfPickUpId = selfPickUpId
            addGoodsToShopCarVo.goodsImg = goodsImg
            addGoodsToShopCarVo.goodsName = goodsName
            addGoodsToShopCarVo.openMerchantPrice = isOpenMerchantPrice
            addGoodsToShopCarVo.goodsNo = goodsNo
            addGoodsToShopCarVo.goodsNum = goodsNum
            addGoodsToShopCarVo.shopId = shopId
            addGoodsToShopCarVo.shippingFee = shippingFee
            // requestAddCar serializes this object with Gson and posts it. Only a success toast is
            // shown; this method gets nothing back.
            requestAddCar(addGoodsToShopCarVo)
        } catch (e: Exception) {
            showSpecDialog()
        }
    }



    private fun initVideoView(playUrl: String, coverURL: String) {
        // An empty play URL leaves the player untouched.
        if (TextUtils.isEmpty(playUrl)) {
            return
        }
        // mVideoView is inherited from BaseVideoActivity. It is bound here so the base class and
        // this method work on the same player view.
        mVideoView = findViewById(R.id.player)
        val controller = StandardVideoController(this)
        controller.setEnableOrientation(true)
        val prepareView = PrepareView(this) //设置封面
        val thumb = prepareView.findViewById<ImageView>(R.id.thumb) //获取封面ImageView
        // The cover image is loaded into the prepare view's thumbnail, so the cover shows before
        // playback starts.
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

        // The title bar always shows the literal text "title", not the goods name.
        titleView.setTitle("title")
        mVideoView!!.setVideoController(controller)
        mVideoView!!.setUrl(playUrl)
        prepareView.setClickStart()

    }


    private fun getBitmapForShare(): Bitmap {
        // Renders the share card layout to a bitmap. llPic is only set in showShareGoodsDialog.
        return ConvertUtil.createBitmapByView(llPic)
    }


    /**
     * 进入店铺
     */

    private fun enterShop() {
        // shopId comes from the goods load, so before that load returns the shop screen receives
        // null.
        val intent = Intent(this, cn.solnedex.activity.ShopActivity::class.java)
        intent.putExtra("shopId", shopId)
        startActivity(intent)
    }


    /**
     * 收藏状态修改
     */

    private fun changeCollectState() {
        // The current isCollect value decides whether to add or cancel. The flag itself only flips
        // inside the request's onResult, so the icon changes once the server has answered.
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
        try {
            // The exact value "1" stops the purchase before anything else is checked.
            if (isForce(isForceFree!!)) {
                showToast("规格库存不足")
                return
            }
            // Full-reduce goods skip the zero-stock check, while the spec dialog still shows its
            // sold-out state for them.
            if (!isFullReduce() && goodsSpecStock == 0) {
                showToast("商品库存不足")
                return
            }
            // This throws when the spec dialog has never been opened. The catch at the end then
            // opens the dialog.
            goodsNum = dialog_goods_details_ncv!!.getValue()
            // The same bounds rule as addShopCar: null or 0 means no limit. Example: maxShopping 3
            // with a quantity of 4 shows "限购3件" and does not leave the screen.
            if ((minShopping != null && minShopping != 0) && goodsNum < minShopping!!) {
                showToast("最低起购" + minShopping + "件")
                return
            }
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
            // One order line is built from the goods fields and the selected spec. goodsImg,
            // goodsName, goodsNo, pensionAmount and the prices are asserted non-null, so any load
            // that has not filled them sends control to the catch.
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
            // The integral sent with the line is the spec price cut to an Int, so 12.8 becomes 12.
            orderGoodsListBean.setIntegral(specDiscount!!.toInt())
            orderGoodsListBean.setGoodsDiscount(specDiscount!!)
            orderGoodsListBean.setMerchantPrice(merchantPriceSpec)
            // CommUtil.getSpecName combines both spec names into the single label stored on the
            // line.
            orderGoodsListBean.setGoodsSpecName(
                CommUtil.getSpecName(
                    specName, specName2
                )
            )
            // pensionAmount comes from the goods or stock-goods result and is asserted non-null
            // here.
            orderGoodsListBean.setPensionAmount(pensionAmount!!.toDouble())
            orderGoodsListBeens.add(orderGoodsListBean)

            // The line is wrapped in one per-shop request that carries the fee last fetched by
            // requestForFee, and that request is put in a one-element list. The confirm screen
            // receives that list as "orderByShopList".
            val orderCreateByShopRequest = OrderCreateByShopRequest()
            orderCreateByShopRequest.setOrderGoodsList(orderGoodsListBeens)
            orderCreateByShopRequest.setShippingFee(orderShippingFee)
            orderCreateByShopRequest.setShopId(shopId)
            val orderCreateByShopList = ArrayList<OrderCreateByShopRequest>()
            orderCreateByShopList.add(orderCreateByShopRequest)

            val iBuy: Intent
            // Full-reduce goods open the full-reduce confirm screen, and every other item opens
            // the normal one.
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
            // The amount shown to pay is quantity times a unit price. The merchant price is used
            // only when CommUtil.isMer() holds and the goods have merchant pricing "Y"; otherwise
            // the spec price is used. Example: 3 pieces at 12.5 gives 37.5.
            iBuy.putExtra(
                "money",
                goodsNum * (if ((CommUtil.isMer() && isOpenMerchantPrice == "Y")) merchantPriceSpec!! else specDiscount!!)
            )
            iBuy.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            // doudouNum is set by requestPensionConfig and stays 0 if that request has not
            // returned or had no data.
            iBuy.putExtra("doudouNum", doudouNum)
            iBuy.putExtra("fullReduceId", fullReduceId)
            iBuy.putExtra("orderByShopList", orderCreateByShopList)
            startActivity(iBuy)
        } catch (e: Exception) {
            // Any exception in the steps above opens the spec dialog instead of the confirm
            // screen.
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
        var isForce = false
        // Only the exact string "1" yields true; null-safe emptiness and every other value yield
        // false.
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
        // The value is read once from the intent in initView and never changes afterwards, so it
        // chooses one load path and one set of dialog rules for the whole life of the screen.
        return isFullReduce
    }


    /**
     * 拨打客服电话
     */

    private fun call() {
        // servicePhone comes from requestForShopInfo and falls back to the shop's own phone there.
        // Until that result arrives it is an empty string.
        TelPhoneUtils.telPhone(this, servicePhone)
    }


    /**
     * 切换状态并联动头布局
     *
     * @param position 当前位置
     */

    private fun changeState(position: Int) {
        // Both tabs are reset first and then one is highlighted. Any position other than 0 or 1
        // leaves both tabs plain.
        clearState()
        val goodsDetailsTvTitleGoods =
            findViewById<TextView>(R.id.goods_details_tv_title_goods)
        val goodsDetailsTvTitleDetails =
            findViewById<TextView>(R.id.goods_details_tv_title_details)
        val tpGoods = goodsDetailsTvTitleGoods.paint
        val tpDetails = goodsDetailsTvTitleDetails.paint
        // Position 0 is the goods tab and position 1 the details tab, matching the two offsets
        // that initScrollview gives the scroll view.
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
        // This hides the fee line and the address list and greys all four buttons. setModeItem
        // then highlights only the active mode, so the two are always called in this order.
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
        // Fake bold is turned off on both tab texts before changeState applies it to one of them.
        tpGoods.setFakeBoldText(false)
        tpDetails.setFakeBoldText(false)
        goodsDetailsTvTitleGoods.setTextColor(resources.getColor(R.color.text_black_2))
        goodsDetailsTvTitleDetails.setTextColor(resources.getColor(R.color.text_black_2))
        val llGoodsLine =
            findViewById<View>(R.id.goods_details_title_goods)
        // INVISIBLE rather than GONE keeps the underline views' space in the layout.
        llGoodsLine.visibility = View.INVISIBLE
        val llDetailsLine = findViewById<View>(R.id.goods_details_title_details)
        llDetailsLine.visibility = View.INVISIBLE
    }


    /**
     * 横向换行的流式布局管理器
     */

    private fun getFlexLayoutManager(): FlexboxLayoutManager {
        // Chips wrap onto new rows from the start edge. Each call returns a new manager, because a
        // RecyclerView layout manager can only be attached to one list at a time, and
        // setSpec(view) needs two.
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
        // These settings are for the H5 detail content that setVideoData loads when the video type
        // is not "0".
        val wsGoodsDetails = findViewById<WebView>(R.id.goods_details_webview).settings
        wsGoodsDetails.domStorageEnabled = true
        wsGoodsDetails.javaScriptEnabled = true
        // LOAD_NO_CACHE makes the page load from the network instead of the cache.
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
        // The banner container is made square at the screen width, so a 1080-pixel-wide screen
        // gives a 1080 by 1080 area.
        val wm = this.windowManager
        val width = wm.defaultDisplay.width
        val imgParams = RelativeLayout.LayoutParams(width, width)
        imgParams.width = width
        findViewById<RelativeLayout>(R.id.goods_details_rl_vp).layoutParams = imgParams
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        // The section offsets handed to the scroll view are 0 for the goods section and, for the
        // details section, the measured height of view "one" minus the header height.
        // getMeasureHeight measures both views without limits.
        val list: MutableList<Int> = ArrayList()
        list.add(0)
        list.add(getMeasureHeight(findViewById(R.id.one)) - getMeasureHeight(
            findViewById(R.id.headerParent)
        ))
        findViewById<IdeaScrollView>(R.id.ideaScrollView).setArrayDistance(list)
        findViewById<IdeaScrollView>(R.id.ideaScrollView).setOnScrollChangedColorListener(
            object : IdeaScrollView.OnScrollChangedColorListener {
                override fun onChanged(percentage: Float) {
                    var percentage = percentage
                    // Percentages above 0.9 are snapped to 1, so the header is fully opaque near
                    // the end of the fade.
                    if (percentage > 0.9f) {
                        percentage = 1f
                    }
                    // getAlphaColor scales the percentage to 0..255. Example: 0.5 gives alpha 127,
                    // applied to both the header and the back button background.
                    val alpha = getAlphaColor(percentage)
                    findViewById<LinearLayout>(R.id.header).background =
                        ColorDrawable(alpha)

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
                    // When the scroll view reports a new section, the tab state follows it.
                    changeState(position)
                    isNeedScrollTo = true
                }
            })
    }


    /**
     * 实际登录即时通讯获取用户信息
     */

    private fun getUserInfo(selfUserID: String) {
        // Asks the IM SDK for the profile of the user who has just logged in. If the server's face
        // URL and nickname equal the stored avatar and username, the chat UI config takes them and
        // chat opens; otherwise updateInfo pushes the local values and opens chat once that
        // succeeds.
        val userList: MutableList<String> = ArrayList()
        userList.add(selfUserID)
        V2TIMManager.getInstance().getUsersInfo(userList,
            object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onError(code: Int, desc: String) {
                    LogTools.e("TIM", "initSelfProfile err code = $code, desc = $desc")
                }

                override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>?) {
                    // A null or empty result is only logged, and the chat screen is not opened.
                    if (v2TIMUserFullInfos == null || v2TIMUserFullInfos.size == 0) {
                        LogTools.e("TIM", "getUsersInfo success but is empty")
                        return
                    }
                    val v2TIMUserFullInfo = v2TIMUserFullInfos[0]
                    LogTools.i("TIM", "initSelfProfile success, v2TIMUserFullInfo = $v2TIMUserFullInfo")
                    val avatarUrl = BasePrivacyActivity.spUtils.getString("avatar")
                    val userName = BasePrivacyActivity.spUtils.getString("username")
                    // Both values must match; a difference in either one sends the flow to
                    // updateInfo.
                    if (avatarUrl == v2TIMUserFullInfo.faceUrl && userName == v2TIMUserFullInfo.nickName) {
                        TUIKitConfigs.getConfigs().generalConfig.setUserFaceUrl(v2TIMUserFullInfo.faceUrl)
                        TUIKitConfigs.getConfigs().generalConfig.setUserNickname(v2TIMUserFullInfo.nickName)
                        startChatActivity()
                    } else {
                        //本地头像或昵称与服务器不一致时更新资料
                        updateInfo(avatarUrl)
                    }
                }
            })
    }

    private fun loginTim(userSig: String) {
        // The IM user id is phone + "user" + username, so phone P and username N give "PuserN".
        // requestForChatGetUserSig and onActivityResult build the same string, so the three must
        // stay in step.
        val uid = spUtils.getString("phone")
        val userName = spUtils.getString("username")
        val selfUserID = uid + "user" + userName

        UserInfo.getInstance().userId = selfUserID
        UserInfo.getInstance().name = userName
        UserInfo.getInstance().avatar = spUtils.getString("avatar")
        TUIKit.login(
            selfUserID, userSig, object : IUIKitCallBack {
                override fun onSuccess(data: Any?) {
                    // On success the singleton is marked for auto login before the profile is
                    // fetched.
                    UserInfo.getInstance().isAutoLogin = true
                    getUserInfo(selfUserID)
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {
                    // The error text is shown through runOnUiThread together with the code, and is
                    // also logged.
                    runOnUiThread {
                        ToastUtils.showToast(this@GoodsDetailsActivity, "errCode = $errCode, errMsg = $errMsg")
                    }
                    LogTools.i("imLogin", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg)
                }
            })

    }


    private fun requestAddCar(addGoodsToShopCarVo: AddGoodsToShopCarVo) {
        // The cart item is serialized with Gson and sent as the JSON body. No loading view is
        // shown for this request.
        val json = Gson().toJson(addGoodsToShopCarVo)
        OkGo.post<BaseResponse<Any>>(MainApi.ShopCar.car_add)
                .tag(this)
                .upJson(json)
                .execute(
                        object : JsonCallBack<BaseResponse<Any>>() {
                            override fun onStart() {}
                            override fun onFinish() {}
                            override fun onResult(baseResponse: BaseResponse<Any>) {
                                showToast("加入购物车成功！")
                            }

                            override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                        })
    }


    private fun requestEvaluatePage() {
        // Only the total is needed, so a single review is requested from page 1.
        val evaluatePageVo = EvaluatePageVo()
        evaluatePageVo.goodsNo = goodsNo
        evaluatePageVo.pageNo = 1
        // With page size 1, the response carries at most one review, and only its total field is
        // read.
        evaluatePageVo.pageSize = 1
        OkGo.get<BaseResponse<BasePageResponse<EvaluatePageEntity>>>(MainApi.Goods.evaluate_page + HttpUtils.objectToQuery(evaluatePageVo))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<EvaluatePageEntity>>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(baseResponse: BaseResponse<BasePageResponse<EvaluatePageEntity>>) {
                        val basePageResponse = baseResponse.data
                        try {
                            // Totals below 100 are shown exactly; 100 and above are shown as
                            // "共99+条", so a total of 250 reads "共99+条".
                            assessCount = basePageResponse.total.toInt()
                            val tvEvaluateCount = findViewById<TextView>(R.id.goods_details_tv_evaluate_count)
                            tvEvaluateCount.text = if (assessCount < 100)"共" + assessCount + "条" else "共99+条"
                            if (assessCount <= 0) {
                                return
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluatePageEntity>>>) {}
                })
    }


    /**
     * 添加商品收藏
     */

    private fun requestFavoriteAdd() {
        // The goods number is appended to the path. On success the flag becomes true and the icon
        // is redrawn.
        OkGo.post<BaseResponse<Any>>(MainApi.Goods.goods_collect_add + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(baseResponse: BaseResponse<Any>) {
                        isCollect = true
                        setFavoriteView()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                })
    }


    /**
     * 取消商品收藏
     */

    private fun requestFavoriteCancel() {
        // The cancel endpoint takes a list joined by HttpUtils.listToString; here the list holds
        // only this goods number.
        val goodsNos: MutableList<String> = ArrayList()
        goodsNos.add(goodsNo!!)
        OkGo.delete<BaseResponse<Any>>(MainApi.Goods.goods_collect_cancel + "/" + HttpUtils.listToString(goodsNos))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<Any>) {
                        isCollect = false
                        setFavoriteView()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                })
    }


    private fun requestFootprintAdd() {
        // Records that this goods was viewed. The response is ignored.
        OkGo.post<String>(MainApi.Goods.goods_footprint_add + "/" + goodsNo)
                .tag(this)
                .execute(object : ApiStringCallBack<String>() {
                    override fun onSuccess(response: Response<String>) {}
                })
    }


    private fun requestForChatGetUserSig() {
        // The identifier is built with the same phone + "user" + username formula as loginTim. The
        // result comes back in getData(ChatGetUserSigModel).
        val uid = spUtils.getString("phone")
        val userName = spUtils.getString("username")
        val selfUserID = uid + "user" + userName
        val chatGetUserSigVo = ChatGetUserSigVo()
        chatGetUserSigVo.providerId = Constants.PROVIDER_ID
        chatGetUserSigVo.identifier = selfUserID
        chatGetUserSigImple!!.chatGetUserSig(chatGetUserSigVo)
    }


    private fun requestForChatIsService() {
        // Asks whether the shop offers chat service. The answer comes back in
        // getData(ChatIsServiceModel).
        val chatIsServiceVo = ChatIsServiceVo()
        chatIsServiceVo.shopId = shopId
        chatIsServiceImple!!.chatIsService(chatIsServiceVo)
    }


    private fun requestForCouponList() {
        // customerId and goodsNo are asserted non-null when the query map is built.
        val params: MutableMap<String, Any> = HashMap()
        params["customerId"] = customerId!!
        params["goodsNo"] = goodsNo!!
        OkGo.get<BaseResponse<List<CouponListByGoodsModel>>>(HttpUtils.getUrlParams(FunctionApi.Coupon.coupon_page_goods, params))
                .tag(this)
                .execute(
                        object : JsonCallBack<BaseResponse<List<CouponListByGoodsModel>>>() {
                            override fun onStart() {
                                loadingView.show()
                            }

                            override fun onFinish() {
                                loadingView.dismiss()
                            }

                            override fun onResult(baseResponse: BaseResponse<List<CouponListByGoodsModel>>) {
                                val apiData = baseResponse.data
                                // Only a non-empty answer makes the coupon strip visible. Results
                                // are appended to couponList, and the strip text is the first
                                // coupon's type name.
                                if (apiData != null && !apiData.isEmpty()) {
                                    val rlCoupon = findViewById<RelativeLayout>(R.id.goods_details_rl_coupon)
                                    rlCoupon.setVisibility(View.VISIBLE)
                                    couponList.addAll(apiData)
                                    couponListByGoodsAdapter!!.notifyDataSetChanged()
                                    val couponName = findViewById<TextView>(R.id.goods_details_tv_coupon_name)
                                    couponName.text = apiData[0].couponTypeName
                                }
                            }

                            override fun onSuccess(response: Response<BaseResponse<List<CouponListByGoodsModel>>>) {}
                        })
    }


    private fun requestForFavoriteState() {
        OkGo.get<BaseResponse<Boolean>>(MainApi.Goods.goods_collect_state + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                    override fun onStart() {}
                    override fun onFinish() {}
                    override fun onResult(baseResponse : BaseResponse<Boolean>) {
                        // The server's Boolean becomes the favourite flag directly, and the icon
                        // is redrawn from it.
                        isCollect = baseResponse.data as Boolean
                        setFavoriteView()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                })
    }


    private fun requestForFee() {
        // The request always carries one item: the goods number with the current goodsNum. Every
        // change of the quantity control calls this method again.
        shippingFeeList!!.clear()
        shippingFeeList!!.add(OrderShippingFeeRequest(goodsNo!!,goodsNum))
        val orderShippingFeeVo = OrderShippingFeeVo(shippingFeeList)
        val json = Gson().toJson(orderShippingFeeVo)
        OkGo.post<String>(MainApi.Order.order_shipping_fee)
                .tag(this)
                .upJson(json)
                .execute(object : ApiStringCallBack<String>() {
                    override fun onSuccess(response: Response<String>) {
                        try {
                            // The raw body is parsed by hand. Any code other than "0" shows the
                            // server message as a toast and leaves the stored fee as it was.
                            val json = JSONTokener(response.body()).nextValue() as JSONObject
                            val code = json.getString("code")
                            val msg = json.getString("msg")
                            if ("0" != code) {
                                ToastUtils.showToast(this@GoodsDetailsActivity, msg)
                                return
                            }
                            val data = json.getJSONObject("data")
                            if (data != null) {
                                // The data object maps shop ids to fees, so with shopId "S1" a
                                // body of {"data":{"S1":8.0}} gives a fee of 8.0. An absent key
                                // throws, and the catch below only prints it.
                                orderShippingFee = data.getDouble(shopId)
                                // The fee label exists only after the spec dialog has bound it.
                                // Before that only the field is updated, and setMode shows the
                                // stored value later.
                                if (tvShippingFee != null) {
                                    tvShippingFee!!.setText("配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString()))
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }


    private fun requestForPickUpAddressPage() {
        // Only requested for goods that are not full-reduce. The shop's pick-up points are fetched
        // and then filtered against selfPickUpIds.
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<PickUpAddressListEntity>) {
                        // An empty result or empty selfPickUpIds leaves the list empty and
                        // selfPickUpId unchanged.
                        if (baseResponse.data != null && !baseResponse.data.isEmpty() && !TextUtils.isEmpty(selfPickUpIds)) {
                            for (item in baseResponse.data) {
                                // An address is kept when its id is one of the numbers listed
                                // in selfPickUpIds. pickUpAddressList is lateinit and must be
                                // initialised before this callback runs.
                                if (selfPickUpIds!!.split(Regex("\\D+")).contains(item.id.toString())) {
                                    // For example, selfPickUpIds "3,15" splits into "3" and "15",
                                    // so only the addresses with ids 3 and 15 are kept.
                                    pickUpAddressList.add(item)
                                }
                            }
                            if (pickUpAddressList != null && !pickUpAddressList.isEmpty()) {
                                // The first match becomes the preset pick-up id. selfPickUpAddress
                                // is not set here; only a tap in the address list sets it.
                                selfPickUpId = pickUpAddressList[0].id
                            }
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {}
                })
    }


    private fun requestForShopInfo() {
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<ShopInfoNewEntity>) {
                        // The shop's logo, phone and name feed the share card and the chat
                        // conversation id.
                        val shopInfo = baseResponse.data
                        logo = shopInfo.logo
                        shopPhone = shopInfo.cellphone
                        // A null servicePhone1 falls back to the shop phone, which is what call()
                        // dials.
                        servicePhone = if (shopInfo.servicePhone1 == null) shopPhone else shopInfo.servicePhone1
                        shopName = shopInfo.shopName
                    }

                    override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}
                })
    }


    private fun requestForShopUrl() {
        OkGo.get<BaseResponse<String>>(MainApi.Shop.shop_url + "/" + shopId)
                .tag(this)
                .params("isLine", "Y")
                .execute(object : JsonCallBack<BaseResponse<String>>() {
                    override fun onStart() {}
                    override fun onResult(baseResponse: BaseResponse<String>) {
                        val url = baseResponse.data
                        // The shop URL gets the app id, goods number and shop id appended as query
                        // parameters.
                        goodsUrl = url + "&appId=" + Constants.APP_ID + "&goodsNo=" + goodsNo + "&shopId=" + shopId
                    }

                    override fun onSuccess(response: Response<BaseResponse<String>>) {}
                })
    }



    private fun requestForStockGoodsInfo() {
        // The full-reduce load path. It fills the same goods fields as requestGoodsInfo, builds
        // the banner, description and spec lists from one response, and then requests the shop
        // URL, shop info and fee. It never asks for video, pension or pick-up data.
        OkGo.get<BaseResponse<StockGoodsDetailsModel>>(MainApi.Goods.stock_goods_info)
            .tag(this)
            .params("goodsNo", goodsNo)
            .execute(object : JsonCallBack<BaseResponse<StockGoodsDetailsModel>>() {
                override fun onResult(response: BaseResponse<StockGoodsDetailsModel>) {
                    val data = response.data
                    // shopId must be set before the follow-up requests at the end, because they
                    // all use it.
                    shopId = data.shopId
                    fullReduceId = data.fullReduceId
                    goodsName = data.goodsName
                    goodsDiscount = data.retailAmount
                    promoterAmount = data.promoterAmount
                    goodsImg = data.goodsImg
                    goodsAmount = data.goodsAmount
                    pensionAmount = data.pensionAmount
                    shippingFee = data.shippingFee
                    try {
                        findViewById<TextView>(R.id.goods_details_tv_name)!!.text = goodsName
                        findViewById<TextView>(R.id.goods_details_tv_sale).text = "\u9500\u91cf" + data.saleNum
                        // The free-shipping label is chosen only when shippingFee is exactly 0.0;
                        // any other value shows the formatted fee.
                        findViewById<TextView>(R.id.goods_details_tv_shippingFee).text =
                            if (shippingFee == 0.0) "\u514d\u8fd0\u8d39"
                            else "\u8fd0\u8d39\uff1a" + CommUtil.getCurrencyFormt(shippingFee.toString()) + "\u5143"
                        findViewById<TextView>(R.id.goods_details_tv_discount)!!.text =
                            "\u00a5" + CommUtil.getCurrencyFormt(goodsDiscount.toString())
                        findViewById<TextView>(R.id.goods_details_tv_amount)!!.text =
                            "\u00a5" + CommUtil.getCurrencyFormt(goodsAmount.toString())
                        // 原价加删除线
                        findViewById<TextView>(R.id.goods_details_tv_amount).paint.flags = findViewById<TextView>(R.id.goods_details_tv_amount).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        findViewById<TextView>(R.id.goods_details_tv_stock)!!.text = "\u5e93\u5b58\uff1a" + data.goodsStock
                        if (CommUtil.isMer()) {
                            findViewById<RelativeLayout>(R.id.goods_details_rl_open_shop).visibility = View.GONE
                        }
                        // Images are appended in the order main image, img1 to img4, and empty
                        // ones are skipped.
                        if (!TextUtils.isEmpty(data.goodsImg)) {
                            mImageUrl!!.add(data.goodsImg)
                        }
                        if (!TextUtils.isEmpty(data.img1)) {
                            mImageUrl!!.add(data.img1)
                        }
                        if (!TextUtils.isEmpty(data.img2)) {
                            mImageUrl!!.add(data.img2)
                        }
                        if (!TextUtils.isEmpty(data.img3)) {
                            mImageUrl!!.add(data.img3)
                        }
                        if (!TextUtils.isEmpty(data.img4)) {
                            mImageUrl!!.add(data.img4)
                        }
                        addBanner()
                        // setBanner runs straight away because this path loads no top video.
                        setBanner()

                        val goodsDesc = data.goodsDescribe ?: ""
                        // The description HTML goes through CommUtil.getWebContent and is shown
                        // read-only, in grey on white.
                        val editor = RE.getInstance(findViewById<RichEditor>(R.id.goods_details_tv_content))
                        editor.setHtml(CommUtil.getWebContent(goodsDesc))
                        editor.setEditable(false)
                        editor.setTextSize(2)
                        editor.setTextColor(Color.GRAY)
                        editor.setTextBackgroundColor(Color.WHITE)

                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe1), data.describeImg1)
                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe2), data.describeImg2)
                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe3), data.describeImg3)

                        // A null or empty spec list adds nothing, and specList stays empty.
                        if (!data.goodsSpecList.isNullOrEmpty()) {
                            for (spec in data.goodsSpecList) {
                                // Each stock spec is converted into the item type used on the
                                // normal path. Fields the stock data does not carry get fixed zero
                                // or empty values, and null second names and titles become empty
                                // strings.
                                val item = GoodsSpecListEntity.GoodsSpecListEntityItem(
                                    0.0, 0.0, goodsNo!!, spec.retailAmount, spec.goodsSpecCost,
                                    spec.retailAmount, spec.goodsSpecId, spec.goodsSpecName,
                                    spec.goodsSpecName2 ?: "", spec.goodsSpecSaleNum, spec.goodsSpecStock,
                                    0.0, 0L, "0", spec.maxShopping, 0.0, spec.minShopping, 0L,
                                    spec.specTitle1 ?: "", spec.specTitle2 ?: ""
                                )
                                specList.add(item)
                            }
                        }

                        // 无规格时禁止购买
                        if (specList.isEmpty()) {
                            // With no specs, the buy card is disabled and tinted, and the return
                            // also skips the spec adapters and the shop and fee requests.
                            findViewById<RadiusCardView>(R.id.goods_details_buy).isEnabled = false
                            findViewById<RadiusCardView>(R.id.goods_details_buy)!!.setBackgroundColor(Color.parseColor("#D78C89"))
                            // Leaving here means shopId is set but requestForShopUrl,
                            // requestForShopInfo and requestForFee are not called.
                            return
                        }

                        // 默认选中第一个规格
                        val item = specList[0]
                        // The first spec is the default selection, and all the spec fields used by
                        // buy and addShopCar are taken from it.
                        specTitle = item.specTitle1 ?: ""
                        specTitle2 = item.specTitle2 ?: ""
                        specName = item.goodsSpecName ?: ""
                        specName2 = item.goodsSpecName2
                        goodsSpecAmount = item.goodsSpecAmount
                        goodsSpecStock = item.goodsSpecStock
                        specDiscount = item.goodsSpecDiscount
                        goodsSpecId = item.goodsSpecId
                        minShopping = item.minShopping
                        maxShopping = item.maxShopping
                        merchantPriceSpec = item.merchantPrice
                        isForceFree = item.isForceFree

                        // The name lists gain each distinct name once. Second-level names are only
                        // collected when the default spec has a non-empty second name.
                        for (spec in specList) {
                            if (!specName1List.contains(spec.goodsSpecName)) {
                                specName1List.add(spec.goodsSpecName)
                            }
                            // The test uses the default spec's specName2, not the current item's
                            // name, so either every spec contributes a second name or none does.
                            if (!TextUtils.isEmpty(specName2) && !specName2List.contains(spec.goodsSpecName2)) {
                                specName2List.add(spec.goodsSpecName2)
                            }
                        }

                        // The first adapter is told the first second-level name, and the second
                        // adapter is told the first first-level name, so both start consistent
                        // with the default spec.
                        if (specName2List.isNotEmpty()) {
                            dialogItemCDAdapter!!.setSpecNameOther(specName2List[0])
                        }
                        dialogItemCDAdapter!!.setSpecList(specList)
                        dialogItemCDAdapter!!.notifyDataSetChanged()
                        dialogItemCDAdapter2!!.setSpecList(specList)
                        dialogItemCDAdapter2!!.setSpecNameOther(specName1List[0])
                        dialogItemCDAdapter2!!.notifyDataSetChanged()

                        // These three requests need the shopId set above.
                        requestForShopUrl()
                        requestForShopInfo()
                        requestForFee()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<StockGoodsDetailsModel>>) {}
            })
    }



    private fun requestForTimAdd(nickName: String) {
        // Registers the IM nickname together with the provider id. The request is sent without the
        // activity tag the other requests use, and its result is ignored.
        val map = HashMap<String, Any>()
        map["nickName"] = nickName
        map["providerId"] = Constants.PROVIDER_ID
        // The body is the map serialized with Gson.
        OkGo.post<BaseResponse<Any>>(Constants.server_tim_add).upJson(Gson().toJson(map)).execute(object : JsonCallBack<BaseResponse<Any>>() {
            override fun onResult(response: BaseResponse<Any>) {}

            override fun onStart() {}

            override fun onSuccess(response: Response<BaseResponse<Any>>) {}
        })
    }


    private fun requestForTopVideoInfo(videoId: String) {
        // Fetches play data for the top video. The first play URL and the cover become a banner
        // entry.
        OkGo.put<BaseResponse<VideoInfoModel>>(MainApi.Other.video_info + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("videoId", videoId)
            .execute(object : JsonCallBack<BaseResponse<VideoInfoModel>>() {
                override fun onResult(response: BaseResponse<VideoInfoModel>) {
                    // An empty play list ends here without any banner change.
                    if (response.data!!.playInfoList!!.isEmpty()) {
                        return
                    }
                    topVideoUrl = response.data!!.playInfoList!![0]!!.playURL
                    topCoverUrl = response.data!!.videoBase!!.coverURL
                    // 视频放在轮播图第一位
                    val map = HashMap<String, Any>()
                    map["type"] = "0"
                    map["mUrl"] = topVideoUrl!!
                    map["coverUrl"] = topCoverUrl!!
                    // The video entry is inserted at index 0 before setBanner runs, and
                    // setBanner's page callback resumes the video only on page 0.
                    bannerData.add(0, map)
                    setBanner()
                }

                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<VideoInfoModel>>) {}
            })
    }


    private fun requestForVideoInfo(videoId: String) {
        // The same video-info call, but the result feeds the detail player through initVideoView
        // instead of the banner.
        OkGo.put<BaseResponse<VideoInfoModel>>(MainApi.Other.video_info + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("videoId", videoId)
            .execute(object : JsonCallBack<BaseResponse<VideoInfoModel>>() {
                override fun onResult(response: BaseResponse<VideoInfoModel>) {
                    if (response.data!!.playInfoList!!.isEmpty()) {
                        return
                    }
                    val playURL = response.data!!.playInfoList!![0]!!.playURL
                    val coverURL = response.data!!.videoBase!!.coverURL
                    // Both URLs are asserted non-null before they are passed on.
                    initVideoView(playURL!!, coverURL!!)
                }

                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<VideoInfoModel>>) {}
            })
    }


    private fun requestGoodsInfo() {
        // The normal load path. The result fills the goods fields and the page, then starts the
        // shop, video, spec, fee, pension, pick-up and footprint requests.
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {}
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                        // A null data field ends the callback, and onFinish still dismisses the
                        // loading view.
                        val infoEntity = response.data ?: return
                        shopId = infoEntity.shopId
                        fullReduceId = infoEntity.fullReduceId
                        goodsTypeId = infoEntity.goodsTypeId
                        goodsName = infoEntity.goodsName
                        expressType = infoEntity.expressType
                        // selfPickUpIds is stored before requestForPickUpAddressPage runs below,
                        // because that request filters against it.
                        selfPickUpIds = infoEntity.selfPickUpIds
                        //好评度
                        val ratingBar = findViewById<RatingBar>(R.id.goods_details_rating_bar)
                        // goodEvaluate is multiplied by 5 for the rating bar, so 0.9 shows as 4.5
                        // stars.
                        ratingBar.setStar((infoEntity.goodEvaluate * 5).toFloat())
                        this@GoodsDetailsActivity.dis = infoEntity.isDis
                        this@GoodsDetailsActivity.goodsDiscount = infoEntity.goodsDiscount
                        this@GoodsDetailsActivity.promoterAmount = infoEntity.promoterAmount
                        this@GoodsDetailsActivity.goodsImg = infoEntity.goodsImg
                        this@GoodsDetailsActivity.goodsAmount = infoEntity.goodsAmount
                        this@GoodsDetailsActivity.pensionAmount = infoEntity.pensionAmount
                        this@GoodsDetailsActivity.shippingFee = infoEntity.shippingFee
                        // A null merchant-price flag becomes an empty string, so every comparison
                        // with "Y" is false.
                        this@GoodsDetailsActivity.isOpenMerchantPrice =
                                if (null != infoEntity.isOpenMerchantPrice) infoEntity.isOpenMerchantPrice else ""
                        (findViewById<View>(R.id.goods_details_tv_add_car) as RadiusCardView).visibility =
                                View.VISIBLE
                        (findViewById<View>(R.id.goods_details_buy) as RadiusCardView).visibility =
                                View.VISIBLE
                        (findViewById<View>(R.id.goods_details_shop) as LinearLayout).visibility =
                                View.VISIBLE
                        // The sales figure shown is saleNum plus simulateSaleNum, for example 120
                        // plus 30 shows 150.
                        try {
                            (findViewById<View>(R.id.goods_details_tv_name) as TextView).text = goodsName
                            (findViewById<View>(R.id.goods_details_tv_sale) as TextView).text =
                                    "销量" + (infoEntity.saleNum + infoEntity.simulateSaleNum)
                            (findViewById<View>(R.id.goods_details_tv_shippingFee) as TextView).text =
                                    if (this@GoodsDetailsActivity.shippingFee == 0.0)
                                        "免运费"
                                    else
                                        "运费：" + CommUtil.getCurrencyFormt(this@GoodsDetailsActivity.shippingFee.toString()) + "元"
                            (findViewById<View>(R.id.goods_details_tv_discount) as TextView).text =
                                    ("¥" + CommUtil.getCurrencyFormt(this@GoodsDetailsActivity.goodsDiscount.toString()))
                            val tvAmount = findViewById<View>(R.id.goods_details_tv_amount) as TextView
                            tvAmount.text =
                                    "¥" + CommUtil.getCurrencyFormt(this@GoodsDetailsActivity.goodsAmount.toString())
                            //加上删除线
                            tvAmount.paint.flags = tvAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                            //库存
                            (findViewById<View>(R.id.goods_details_tv_stock) as TextView).text =
                                    "库存：" + infoEntity.goodsStock
                            // The open-shop row is hidden when CommUtil.isMer() holds.
                            if (CommUtil.isMer()) {
                                (findViewById<View>(R.id.goods_details_rl_open_shop) as RelativeLayout).visibility =
                                        View.GONE
                            }
                            if (!TextUtils.isEmpty(infoEntity.goodsImg)) {
                                mImageUrl!!.add(infoEntity.goodsImg)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img1)) {
                                mImageUrl!!.add(infoEntity.img1)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img2)) {
                                mImageUrl!!.add(infoEntity.img2)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img3)) {
                                mImageUrl!!.add(infoEntity.img3)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img4)) {
                                mImageUrl!!.add(infoEntity.img4)
                            }
                            // addBanner fills bannerData, but setBanner is left to setVideoData,
                            // so a top video can be placed at index 0 first.
                            addBanner()
                            //详情
                            val goodsDesc = infoEntity.goodsDescribe ?: ""
                            val contentRichEditor = findViewById<View>(R.id.goods_details_tv_content) as RichEditor
                            val re = RE.getInstance(contentRichEditor)
                            re.setHtml(CommUtil.getWebContent(goodsDesc))
                            re.setEditable(false)
                            re.setTextSize(2)
                            re.setTextColor(Color.GRAY)
                            re.setTextBackgroundColor(Color.WHITE)
                            setImg(findViewById<View>(R.id.goods_details_iv_describe1) as ImageView,
                                    infoEntity.describeImg1)
                            setImg(findViewById<View>(R.id.goods_details_iv_describe2) as ImageView,
                                    infoEntity.describeImg2)
                            setImg(findViewById<View>(R.id.goods_details_iv_describe3) as ImageView,
                                    infoEntity.describeImg3)
                            // The follow-up requests run side by side and may return in any order.
                            // They rely on shopId and goodsNo set above. requestForFee runs while
                            // goodsNum still holds its current value, which starts at 1.
                            requestForShopUrl()
                            requestForShopInfo()
                            setVideoData(infoEntity.goodsVideo)
                            requestGoodsSpec()
                            requestForFee()
                            // requestPensionConfig reads goodsDiscount and promoterAmount, which
                            // were set above.
                            requestPensionConfig()
                            // Pick-up points are only loaded for goods that are not full-reduce.
                            if (!isFullReduce()) {
                                requestForPickUpAddressPage()
                            }
                            // The view is recorded only after all the earlier steps in this try
                            // block have completed without throwing.
                            requestFootprintAdd()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }
                })
    }


    private fun requestGoodsSpec() {
        // Loads the spec list for normal goods, keeps only the usable specs, selects the first one
        // and fills both chip adapters.
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                    override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {}
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                        try {
                            for (entity in response.data) {
                                // Only specs whose isForceFree is null or "0" are kept, so a spec
                                // marked "1" never appears among the chips.
                                if (null == entity.isForceFree || entity.isForceFree == "0") {
                                    this@GoodsDetailsActivity.specList.add(entity)
                                }
                            }
                            // With no usable spec, both buy buttons are disabled and tinted, and
                            // the adapters are not touched.
                            if (this@GoodsDetailsActivity.specList.isNullOrEmpty()) {
                                (findViewById<View>(R.id.goods_details_buy) as RadiusCardView).isEnabled = false
                                (findViewById<View>(R.id.goods_details_buy) as RadiusCardView).setBackgroundColor(Color.parseColor("#D78C89"))
                                (findViewById<View>(R.id.goods_details_buy2) as TextView).isEnabled = false
                                (findViewById<View>(R.id.goods_details_buy2) as TextView).setBackgroundColor(Color.parseColor("#D78C89"))
                                return
                            }
                            // The first kept spec becomes the selection, and all the fields that
                            // buy and addShopCar read are taken from it.
                            val entity = this@GoodsDetailsActivity.specList[0]
                            this@GoodsDetailsActivity.specTitle = if (null != entity.specTitle1) entity.specTitle1 else ""
                            this@GoodsDetailsActivity.specTitle2 = if (null != entity.specTitle2) entity.specTitle2 else ""
                            this@GoodsDetailsActivity.specName = if (null != entity.goodsSpecName) entity.goodsSpecName else ""
                            this@GoodsDetailsActivity.specName2 = entity.goodsSpecName2
                            this@GoodsDetailsActivity.goodsSpecAmount = entity.goodsSpecAmount
                            this@GoodsDetailsActivity.goodsSpecStock = entity.goodsSpecStock
                            this@GoodsDetailsActivity.specDiscount = entity.goodsSpecDiscount
                            this@GoodsDetailsActivity.goodsSpecId = entity.goodsSpecId
                            this@GoodsDetailsActivity.minShopping = entity.minShopping
                            this@GoodsDetailsActivity.maxShopping = entity.maxShopping
                            this@GoodsDetailsActivity.merchantPriceSpec = entity.merchantPrice
                            this@GoodsDetailsActivity.isForceFree = entity.isForceFree

                            // Same name gathering as the stock path. Second-level names are
                            // collected only when the default spec's specName2 is non-empty.
                            for (entityItem in this@GoodsDetailsActivity.specList) {
                                if (!this@GoodsDetailsActivity.specName1List.contains(entityItem.goodsSpecName)) {
                                    this@GoodsDetailsActivity.specName1List.add(entityItem.goodsSpecName)
                                }
                                if (!TextUtils.isEmpty(this@GoodsDetailsActivity.specName2) && !this@GoodsDetailsActivity.specName2List.contains(entityItem
                                                .goodsSpecName2)) {
                                    this@GoodsDetailsActivity.specName2List.add(entityItem.goodsSpecName2)
                                }
                            }
                            // Each adapter learns the other level's first name, matching the
                            // default spec.
                            if (!this@GoodsDetailsActivity.specName2List.isNullOrEmpty()) {
                                this@GoodsDetailsActivity.dialogItemCDAdapter!!.setSpecNameOther(
                                        this@GoodsDetailsActivity.specName2List[0])
                            }
                            this@GoodsDetailsActivity.dialogItemCDAdapter!!.setSpecList(
                                    this@GoodsDetailsActivity.specList)
                            this@GoodsDetailsActivity.dialogItemCDAdapter!!.notifyDataSetChanged()
                            this@GoodsDetailsActivity.dialogItemCDAdapter2!!.setSpecList(
                                    this@GoodsDetailsActivity.specList)
                            this@GoodsDetailsActivity.dialogItemCDAdapter2!!.setSpecNameOther(
                                    this@GoodsDetailsActivity.specName1List[0])
                            this@GoodsDetailsActivity.dialogItemCDAdapter2!!.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }
                })
    }


    private fun requestPensionConfig() {
        // Loads the pension settings for the shop and shows the reward card when a buy reward or a
        // share reward can be computed.
        OkGo.get<BaseResponse<PensionConfigInfoEntity>>(MainApi.User.doudou_config + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PensionConfigInfoEntity>>() {
                    override fun onSuccess(response: Response<BaseResponse<PensionConfigInfoEntity>>) {}
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<PensionConfigInfoEntity>) {
                        //赚爱豆
                        val spUtils = BasePrivacyActivity.spUtils
                        // The promoter ratio is read from shared preferences.
                        val promoterRatio = spUtils.getFloat("promoterRatio")
                        // With no config and a ratio of 0 or less, the card is hidden and nothing
                        // else is computed.
                        if (response.data == null && promoterRatio <= 0) {
                            (findViewById<View>(R.id.goods_details_cardview_pension) as CardView).visibility = View.GONE
                            return
                        }
                        //自购赚爱豆
                        this@GoodsDetailsActivity.doudouNum = if (response.data == null) 0 else (response.data!!.peasRatio * this@GoodsDetailsActivity
                                .goodsDiscount!!).toInt()
                        val buyRewardText: String
                        buyRewardText = if (this@GoodsDetailsActivity.doudouNum == 0) "" else "自购最高赚爱豆豆" + this@GoodsDetailsActivity.doudouNum + "  "
                        //分享有奖
                        var shareRewardText: String
                        shareRewardText = ""
                        // The share reward is (goodsDiscount minus promoterAmount) times
                        // promoterRatio times 100, truncated, and only when the difference is
                        // positive. Example: 10 minus 6 with a ratio of 0.05 gives 20.
                        if (promoterRatio > 0 && this@GoodsDetailsActivity.goodsDiscount!! - this@GoodsDetailsActivity.promoterAmount!! > 0) {
                            val doudou = ((this@GoodsDetailsActivity.goodsDiscount!! -
                                    this@GoodsDetailsActivity.promoterAmount!!) * promoterRatio * 100).toInt()
                            shareRewardText = "分享下单最高可赚豆豆$doudou  "
                        }
                        // When both texts are empty, the card keeps its current visibility.
                        if (TextUtils.isEmpty(buyRewardText) && TextUtils.isEmpty(shareRewardText)) {
                            return
                        }
                        (findViewById<View>(R.id.goods_details_cardview_pension) as CardView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.goods_details_tv_pension) as TextView).text = buyRewardText + shareRewardText

                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }
                })
    }



    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // Both storage permissions are requested together and the callback gets one Boolean for
        // them.
        RxPermissions(this)
            .request(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    // When granted, the share card is rendered and saved. When refused, a dialog
                    // explains where to enable storage access.
                    if (aBoolean) {
                        val mBitmap = ConvertUtil.createBitmapByView(llPic)
                        this@GoodsDetailsActivity.saveMyBitmap(mBitmap)
                    } else {
                        CommUtil.showPermissionsTipsDialog(
                            this@GoodsDetailsActivity,
                            """在设置-应用-${resources.getString(R.string.app_name)}-权限中开启读写手机存储权限，以正常使用相关功能"""
                        )
                    }
                }
            })
    }


    /**
     * 获取购买次数
     */

    private fun requestPurchasedCount() {
        // Asks how many of this spec the customer has already bought, so the quantity cap can be
        // reduced.
        OkGo.get<BaseResponse<GoodsPurchasedCountEntity>>(MainApi.Goods.purchased_count)
            .tag(this)
            .params("customerId", customerId)
            .params("goodsNo", goodsNo)
            .params("goodsSpecId", goodsSpecId)
            .execute(object : JsonCallBack<BaseResponse<GoodsPurchasedCountEntity>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsPurchasedCountEntity>>) {
                }

                override fun onResult(baseResponse: BaseResponse<GoodsPurchasedCountEntity>) {
                    // purchasedCount comes straight from the response data.
                    val purchasedCount: Int = baseResponse.data.purchasedCount
                    //根据购买次数获得剩余购买次数
                    if (baseResponse.data.purchasedCount == 0) {
                        // With no earlier purchases, the maximum is set to 9999 and the quantity
                        // returns to valueOld.
                        dialog_goods_details_ncv!!.setMaxValue(9999)
                        dialog_goods_details_ncv!!.value = valueOld
                    } else if (baseResponse.data.purchasedCount != 0) {
                        // The remaining allowance is maxShopping minus the count bought, but at
                        // least 1. Example: a limit of 5 with 3 bought gives 2, and 6 bought gives
                        // 1.
                        val maxShoppingShow: Int =
                            max((maxShopping!! - baseResponse.data.purchasedCount), 1)
                        dialog_goods_details_ncv!!.setMaxValue(maxShoppingShow)
                        // A quantity above the new cap is lowered to it; otherwise the quantity is
                        // reset to valueOld.
                        if (dialog_goods_details_ncv!!.value > maxShoppingShow) {
                            dialog_goods_details_ncv!!.value = maxShoppingShow
                        } else {
                            dialog_goods_details_ncv!!.value = valueOld
                        }
                    }
                }
            })
    }


    private fun saveMyBitmap(mBitmap: Bitmap) {
        val picPath: String =
            ConvertUtil.picPath
        // The folder is ConvertUtil.picPath under external storage root and is created when
        // absent.
        val path = File(Environment.getExternalStorageDirectory(), picPath)
        if (!path.exists()) {
            path.mkdirs()
        }

        // The file name joins "goods_share" with the current date and time, so each save normally
        // makes a new file.
        val file = File(path, "goods_share" + CommUtil.getDate() + CommUtil.getTime() + ".jpg")
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        var outputStream: FileOutputStream? = null
        // If the stream cannot be opened, a failure toast is shown and nothing is written.
        try {
            outputStream = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show()
            return
        }
        // JPEG at quality 100. The toast reports the result from compress.
        val saved = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        Toast.makeText(this, if (saved) "图片已保存至：" + picPath else "图片保存失败", Toast.LENGTH_LONG).show()
        // The media scanner broadcast asks the system to index the new file so gallery apps can
        // find it.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        sendBroadcast(intent)
        // Flush and close run after the toast and broadcast, and each failure is only printed.
        try {
            outputStream!!.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try {
            outputStream!!.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    private fun setBanner() {
        // The counter starts at "1/N" for N banner entries.
        findViewById<TextView>(R.id.goods_details_tv_page).text =
            "1/" + bannerData.size
        val viewPage = findViewById<ViewPager2>(R.id.goods_details_vp)
        viewPage.adapter = vpAdapter
        viewPage.currentItem = 0
        vpAdapter!!.notifyDataSetChanged()
        // Every call registers a new page callback on the pager.
        viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The position is taken modulo the entry count. Example: position 5 with 3 entries
                // gives page 2, shown as "3/3".
                val page: Int = position % bannerData.size
                findViewById<TextView>(R.id.goods_details_tv_page).text =
                    (page + 1).toString() + "/" + bannerData.size
                // Page 0 resumes the video and every other page pauses it, which matches the video
                // entry being inserted at index 0.
                if (page == 0) {
                    vpAdapter!!.resumeVideo()
                } else {
                    vpAdapter!!.pauseVideo()
                }
            }
        })
    }


    private fun setButtonState(isBuy: Boolean) {
        // Full-reduce goods keep the button as the dialog set it.
        if (isFullReduce()) {
            return
        }
        // The label follows selectType: "确定" for param, "立即支付" for buy and "加入购物车" for car.
        if (isBuy) {
            if (selectType == param) {
                tvAddST!!.text = "确定"
            } else if (selectType == buy) {
                tvAddST!!.text = "立即支付"
            } else if (selectType == car) {
                tvAddST!!.text = "加入购物车"
            }
            tvAddST!!.setBackgroundResource(R.drawable.bg_solid_rec_primary_30)
            tvAddST!!.isEnabled = true
        } else {
            // The sold-out state disables the button and replaces its text and background.
            tvAddST!!.isEnabled = false
            tvAddST!!.text = "商品已售罄"
            tvAddST!!.setBackgroundColor(Color.parseColor("#dddddd"))
        }
    }


    private fun setBuy(buy: Boolean) {
        // Full-reduce goods are left unchanged here as well.
        if (isFullReduce()) {
            return
        }
        // Unlike setButtonState, only the enabled state and background change, and the label is
        // kept.
        if (buy) {
            tvAddST!!.setBackgroundResource(R.color.colorPrimary)
            tvAddST!!.isEnabled = true
        } else {
            tvAddST!!.isEnabled = false
            tvAddST!!.setBackgroundColor(Color.parseColor("#dddddd"))
        }
    }


    private fun setFavoriteView() {
        // The drawable depends only on isCollect, so this must run after every change of that
        // flag.
        val drawable: Drawable?
        if (isCollect) {
            drawable =
                ResourcesCompat.getDrawable(resources, R.drawable.goods_favorite, null)
        } else {
            drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.mine_favorite_goods,
                null
            )
        }
        // The icon goes in the top slot of the favourite text.
        findViewById<TextView>(R.id.goods_details_tv_favorite)
            .setCompoundDrawablesWithIntrinsicBounds(
                null, drawable, null, null
            )
    }


    private fun setImg(imageView: ImageView?, imgUrl: String) {
        // Each image is handled by a SetImgRunnable on a new thread, given this activity, the URL
        // and the target view.
        Thread(SetImgRunnable(this, imgUrl, imageView)).start()
    }


    private fun setItem(item: Int) {
        // The scroll view jumps to the section, and changeState updates the tabs at the same time.
        val ideaScrollView = findViewById<IdeaScrollView>(R.id.ideaScrollView)
        ideaScrollView.setPosition(item)
        changeState(item)
    }


    private fun setMode(v: View?) {
        // Binds the mode buttons and the address list from the dialog just inflated, so these
        // fields always point at the current dialog.
        tvMode1 = v!!.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        tvMode2 = v.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        tvMode3 = v.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        tvMode4 = v.findViewById<TextView>(R.id.dialog_goods_details_tv_mode4)
        rvAddress = v.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)

        // The fee label shows the last fee fetched; requestForFee updates it later.
        tvShippingFee = v.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        tvShippingFee!!.text =
            "配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString())
        pickUpAddressAdapter!!.notifyDataSetChanged()

        // The address list gets 30 of bottom spacing. The view is new for each dialog, so the
        // decoration is added once per list.
        val spacesItem: MutableMap<String?, Int?> = HashMap<String?, Int?>()
        spacesItem["bottom_decoration"] = 30
        rvAddress!!.addItemDecoration(RecyclerViewSpacesItemDecoration(spacesItem))
        rvAddress!!.layoutManager = LinearLayoutManager(this)
        rvAddress!!.adapter = pickUpAddressAdapter
        // A tap sets both the pick-up id and the address, and both are sent with the order or cart
        // item.
        pickUpAddressAdapter!!.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                selfPickUpId = pickUpAddressList[position].id
                selfPickUpAddress = pickUpAddressList[position].address
            }
        })


        // The allowed modes come from expressType. With neither "0" nor "1" present, buy is
        // disabled. The start mode is SH when allowed, otherwise ZT. Example: "1" shows only the
        // ZT button and opens with the address list visible. Because contains checks substrings, a
        // value such as "10" enables both.
        if (!TextUtils.isEmpty(expressType)) {
            // This only disables the button; the mode still defaults to SH on the line below.
            if (!expressType!!.contains(SH) && !expressType!!.contains(ZT)) {
                setBuy(false)
            }
            if (expressType!!.contains(SH)) {
                tvMode1!!.visibility = View.VISIBLE
            }
            if (expressType!!.contains(ZT)) {
                tvMode2!!.visibility = View.VISIBLE
            }
            // Picking SH first means goods that allow both modes always open in SH.
            shippingMode = if (expressType!!.contains(SH)) {
                SH
            } else {
                if (expressType!!.contains(ZT)) ZT else SH
            }
            clearModeState()
            setModeItem(shippingMode)
        } else {
            // An empty or null expressType disables buy and leaves shippingMode unchanged.
            setBuy(false)
        }

        // SH and ZT enable buying again, while DNXF and SJSM below disable it. Each tap clears all
        // highlights before marking the new one.
        tvMode1!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = SH
                setBuy(true)
                clearModeState()
                setModeItem(shippingMode)
            }
        })

        tvMode2!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = ZT
                setBuy(true)
                clearModeState()
                setModeItem(shippingMode)
            }
        })

        // Choosing this mode or the next one disables the confirm button.
        tvMode3!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = DNXF
                setBuy(false)
                clearModeState()
                setModeItem(shippingMode)
            }
        })

        tvMode4!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shippingMode = SJSM
                setBuy(false)
                clearModeState()
                setModeItem(shippingMode)
            }
        })
    }


    private fun setModeItem(shippingMode: String?) {
        // SH also shows the fee line and ZT also shows the address list. DNXF and SJSM only change
        // the button style.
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

    private fun setSpec() {
        // Finds the spec whose two names equal the current choice. Kotlin == compares strings by
        // value, and a null second name only matches null. If nothing matches, every spec field
        // keeps its previous value.
        for (item in specList!!) {
            // The price and stock texts are written inside the loop for each matching spec.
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
        // Zero stock sets the quantity to 0 and shows the sold-out state.
        if (goodsSpecStock == 0) {
            dialog_goods_details_ncv!!.value = 0
            setButtonState(false)
        } else {
            // Example: minShopping 0 gives valueOld 1, and minShopping 3 gives 3.
            valueOld = if (minShopping!! < 1) 1 else minShopping!!
            setButtonState(true)

            // The purchased count can lower the maximum quantity and resets the value afterwards.
            requestPurchasedCount()
        }
        // The prices are written again after the loop, so the texts show the current fields even
        // when no spec matched.
        tvMoney!!.text = "¥" + CommUtil.getCurrencyFormt(specDiscount.toString())
        tvMerPrice!!.text = "¥" + CommUtil.getCurrencyFormt(merchantPriceSpec.toString())

    }


    private fun setVideoData(goodsVideo: GoodsVideo?) {
        // Without video data, the banner is built at once from the images.
        if (goodsVideo == null) {
            setBanner()
            return
        }
        // A top video is fetched first and setBanner runs when that result arrives; without one
        // the banner is built now.
        if (!TextUtils.isEmpty(goodsVideo.topVideo)) {
            requestForTopVideoInfo(goodsVideo.topVideo)
        } else {
            setBanner()
        }
        // The detail area stays hidden when no detail video is given.
        if (TextUtils.isEmpty(goodsVideo.detailsVideo)) {
            return
        }
        findViewById<RelativeLayout>(R.id.goods_details_rl_video).visibility = View.VISIBLE
        // Type "0" plays the detail video in the player. Any other type loads detailsVideo as a
        // page in the WebView.
        if (goodsVideo.videoType == "0") { //视频
            findViewById<FrameLayout>(R.id.goods_details_player).visibility = View.VISIBLE
            requestForVideoInfo(goodsVideo.detailsVideo)
        } else {  //h5
            findViewById<WebView>(R.id.goods_details_webview).visibility = View.VISIBLE
            loadView(goodsVideo.detailsVideo)
        }
    }


    private fun shareImageForWechat() {
        // A null platform stops the share with a toast.
        val plat: Platform? = ShareSDK.getPlatform(Wechat.NAME)
        if (plat == null) {
            showToast("获取平台信息失败")
            return
        }
        val shareParams = Platform.ShareParams()
        // The share opens the goods page of the mini program, with the goods number in the path
        // and the share card bitmap as its image.
        shareParams.setShareType(Platform.SHARE_WXMINIPROGRAM)
        shareParams.setWxUserName(MiniProgramUtils.ORIGINAL_ID)//原始ID
        shareParams.setWxMiniProgramType(0)//（0-正式版  1-开发版  2-体验版）
        // The path is WX_PATH_GOODS with "?goodsNo=" and the goods number appended.
        val mini_path = MiniProgramUtils.WX_PATH_GOODS +
                "?goodsNo=" + goodsNo
        Log.i("mini_path", mini_path)
        shareParams.setWxPath(mini_path)//小程序页面路径
        // getBitmapForShare renders llPic, which the share dialog has set by the time its buttons
        // can be tapped.
        shareParams.setImageData(getBitmapForShare())

        shareParams.setTitle(goodsName)// 标题
        shareParams.setText(goodsName)
        shareParams.setUrl(goodsImg)

        ///这里设置监听
        plat.setPlatformActionListener(this)
        // This activity is the listener, so onComplete, onError and onCancel receive the outcome.
        plat.share(shareParams)
    }


    private fun shareImageForWechatMoments() {
        // Moments gets a plain image share of the card, without title, path or link.
        val shareImageForWechatMoments: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        val shareParams = Platform.ShareParams()
        // The same rendered card is used for the image data.
        shareParams.setImageData(getBitmapForShare())
        shareParams.setShareType(Platform.SHARE_IMAGE)

        shareImageForWechatMoments.setPlatformActionListener(this)
        shareImageForWechatMoments.share(shareParams)
    }


    private fun shopCar() {
        // Opens the cart screen through OpenActManager.
        OpenActManager.get().goActivity<ShopCarActivity>(this, ShopCarActivity::class.java)
    }


    private fun showCouponDialog() {

        val wm = windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        // A new coupon view is inflated on every call and set on the shared dialog.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_coupon_goods, null)
        dialog1!!.setContentView(inflate)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.START or Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT  //宽度可设置具体大小
        // The sheet takes four fifths of the screen height, so a 2000-pixel screen gives 1600.
        lp.height = height * 4 / 5 //高度可设置具体大小
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()

        val rvCouponList = inflate.findViewById<RecyclerView>(R.id.dialog_coupon_goods_rv)
        val ivCancel = inflate.findViewById<ImageView>(R.id.dialog_coupon_goods_iv_cancel)


        val map = HashMap<String, Int>()
        map["top_decoration"] = 50
        // The coupon list uses the shared adapter, so coupons loaded earlier appear at once and
        // later loads refresh it.
        rvCouponList.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        val layoutManager = LinearLayoutManager(this)
        rvCouponList.layoutManager = layoutManager
        rvCouponList.adapter = couponListByGoodsAdapter

        // Cancel only dismisses; the coupon list is kept for the next opening.
        ivCancel.setOnClickListener { dialog1!!.dismiss() }
    }


    private fun showFunctionDialog() {

        val wm = windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        // The function menu is inflated anew on every call into the top-style dialog.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_goods_function, null)
        dialog2!!.setContentView(inflate)
        val dialogWindow = dialog2!!.window
        dialogWindow!!.setGravity(Gravity.TOP)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT  //宽度可设置具体大小
        // The height is half the screen minus 300, so a 2000-pixel screen gives 700.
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
        // Each entry dismisses the menu before it navigates.
        rlMessage.setOnClickListener { dialog2!!.dismiss();OpenActManager.get().goActivity<SystemMessageActivity>(this@GoodsDetailsActivity, SystemMessageActivity::class.java) }
        rlHome.setOnClickListener { dialog2!!.dismiss();OpenActManager.get().goActivity<MainActivity>(this@GoodsDetailsActivity, MainActivity::class.java) }
        // The "mine" entry opens the main screen with MINE_TAB packed in a bundle under "tab".
        rlMine.setOnClickListener {
            dialog2!!.dismiss()
            val intent = Intent(this@GoodsDetailsActivity, MainActivity::class.java)
            val bundle = Bundle()
            // The tab value is put in a Bundle, and the Bundle is passed as the "bundle" extra.
            bundle.putParcelable("tab", MainTab.MINE_TAB)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }
        rlShopCar.setOnClickListener { dialog2!!.dismiss();shopCar() }
        // The service entry dials servicePhone through call().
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
        // The open-shop layout is inflated and filled before it becomes the content of the shared
        // dialog.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_open_shop, null)

        val tvCouponAmount = inflate.findViewById<TextView>(R.id.dialog_open_shop_tv_coupon_amount)
        val btnApply = inflate.findViewById<Button>(R.id.dialog_open_shop_btn_apply)

        // The coupon amount is formatted and placed inside an HTML font tag with its own color.
        tvCouponAmount.text = Html.fromHtml("共优惠<font color='#EB5A59'>￥" + CommUtil.getCurrencyFormt(merchantCouponAmount.toString()) + "</font>")
        btnApply.setOnClickListener { OpenActManager.get().goActivity<ShopOpenInfoNewActivity>(this@GoodsDetailsActivity, ShopOpenInfoNewActivity::class.java) }


        // Setting this content replaces any earlier sheet in dialog1.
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


    private fun showShareGoodsDialog() {
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        // The share sheet fills the whole window.
        val contentView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_goods_share, null)
        dialog1!!.setContentView(contentView)
        val window = dialog1!!.window!!
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Both width and height are MATCH_PARENT, so the sheet covers the screen.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog1!!.show()
        val username = spUtils.getString("username")
        val phone: String = spUtils.getString("phone")
        val avatar: String = spUtils.getString("avatar")
        // llPic is set here, so the share and save buttons below have a view to render.
        llPic = contentView.findViewById(R.id.dialog_goods_share_ll)
        val share_iv_head = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_head)
        val share_tv_name = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_name)
        val share_iv_pic = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_pic)
        val share_iv_code = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_code)
        val share_tv_amount = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_amount)
        val share_tv_goods_name = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_goods_name)
        val share_tv_wechat = contentView.findViewById<TextView>(R.id.share_tv_wechat)
        val share_tv_moments = contentView.findViewById<TextView>(R.id.share_tv_moments)
        val share_tv_save = contentView.findViewById<TextView>(R.id.share_tv_save)
        // The price shown on the card is goodsDiscount, formatted by CommUtil.getAmountHtml with
        // size 13.
        share_tv_amount.text = CommUtil.getAmountHtml(goodsDiscount.toString(), 13)
        val share_iv_cancel = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_cancel)
        // The shop logo and name come from requestForShopInfo, and stay empty if that result has
        // not arrived.
        Glide.with(this).load(logo)
                .into(share_iv_head)
        share_tv_name.text = shopName
        share_tv_goods_name.text = goodsName
        Glide.with(this).load(goodsImg)
                .into(share_iv_pic)
        share_tv_wechat.setOnClickListener { shareImageForWechat() }
        share_tv_moments.setOnClickListener { shareImageForWechatMoments() }
        share_tv_save.setOnClickListener { requestPermissions() }
        share_iv_cancel.setOnClickListener { dialog1!!.dismiss() }
        // The QR content is the download-share URL with the goods number, shop id and app id, plus
        // the stored avatar, username and phone, each encoded with Uri.encode.
        val shareUrl = (Constants.base_url + "small-store/share-from-app-download?goodsNo=" + goodsNo
                + "&shopId=" + shopId + "&appId=" + Constants.APP_ID + "&avatar=" + Uri.encode(avatar)
                + "&username=" + Uri.encode(username) + "&mobile=" + Uri.encode(phone))
        LogTools.i("shareUrl", shareUrl)
        // The QR bitmap is generated at 70 by 70.
        share_iv_code.setImageBitmap(ConvertUtil.generateBitmap(shareUrl, 70, 70))
    }


    private fun showSpecDialog() {
        // The dialog's upper bound is taken from the current spec's stock each time it opens.
        maxValue = goodsSpecStock
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        val contentView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_goods_details, null)
        // The spec layout replaces whatever dialog1 was showing.
        dialog1!!.setContentView(contentView)
        val window = dialog1!!.window!!
        window.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height is three quarters of the screen plus 100, so a 2000-pixel screen gives 1600.
        lp.height = height * 3 / 4 + 100
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog1!!.show()
        // These fields are rebound to the new dialog, so setSpec writes into the views now on
        // screen.
        tvMoney = contentView.findViewById<View>(R.id.tv_money) as TextView
        tvStock = contentView.findViewById(R.id.dialog_goods_details_tv_stock)
        tvStock!!.text = "库存：$goodsSpecStock"
        tvMerPrice = contentView.findViewById(R.id.dialog_goods_details_tv_mer_price)
        //商户价格
        val dialog_goods_details_tv_shipping_mode: TextView = contentView.findViewById(R.id.dialog_goods_details_tv_shipping_mode)
        //运送方式
        val dialog_goods_details_ll_mode: LinearLayout = contentView.findViewById(R.id.dialog_goods_details_ll_mode)
        //运送方式布局
        val dialog_goods_details_tv_shipping_fee: TextView = contentView.findViewById(R.id.dialog_goods_details_tv_shipping_fee)
        //运费
        val dialog_goods_details_rl_num: RelativeLayout = contentView.findViewById(R.id.dialog_goods_details_rl_num)
        //购买数量布局
        if (isFullReduce()) {
            // Full-reduce goods hide the shipping mode title, the mode buttons, the fee and the
            // stock, and setMode is not run for them below.
            dialog_goods_details_tv_shipping_mode.visibility = View.GONE
            dialog_goods_details_ll_mode.visibility = View.GONE
            dialog_goods_details_tv_shipping_fee.visibility = View.GONE
            tvStock!!.visibility = View.GONE
        }

        val ll_dialog_goods_details_ll_mer = contentView.findViewById<LinearLayout>(R.id.dialog_goods_details_ll_mer)
        // The merchant price row is only shown when merchant pricing is "Y".
        if ("Y" == isOpenMerchantPrice) {
            tvMerPrice!!.visibility = View.VISIBLE
            ll_dialog_goods_details_ll_mer.visibility = View.VISIBLE
        } else {
            tvMerPrice!!.visibility = View.GONE
            ll_dialog_goods_details_ll_mer.visibility = View.GONE
        }

        // The confirm button is bound here; setButtonState and setBuy change its label and enabled
        // state afterwards.
        tvAddST = contentView.findViewById(R.id.dialog_goods_details_tv_addst)
        val ivPic = contentView.findViewById<ImageView>(R.id.dialog_goods_details_iv_pic)
        val ivCancel = contentView.findViewById<ImageView>(R.id.dialog_goods_details_iv_cancel)
        tvMoney!!.text = "¥" + CommUtil.getCurrencyFormt(specDiscount.toString())
        tvMerPrice!!.text = "¥" + CommUtil.getCurrencyFormt(merchantPriceSpec.toString())
        Glide.with(this).load(goodsImg)
                .into(ivPic)
        // The label follows the entry point chosen in onClick.
        if (selectType == param) {
            tvAddST!!.text = "确定"
        } else if (selectType == buy) {
            tvAddST!!.text = "立即支付"
        } else if (selectType == car) {
            tvAddST!!.text = "加入购物车"
        }
        // The dialog is dismissed before the action, so buy and addShopCar may open it again from
        // their catch blocks.
        tvAddST!!.setOnClickListener {
            dialog1!!.dismiss()
            // The quantity is read before the branch, so all three actions see the value chosen in
            // the dialog.
            goodsNum = dialog_goods_details_ncv!!.value
            // The param branch only copies the spec price and name onto the page, and buys
            // nothing.
            if (selectType == param) {
                val goods_details_tv_discount = findViewById<TextView>(R.id.goods_details_tv_discount)
                goods_details_tv_discount.text = "${specDiscount}元"
                val goods_details_tv_spec = findViewById<TextView>(R.id.goods_details_tv_spec)
                goods_details_tv_spec.setText("已选择：$specName")
            } else if (selectType == buy) {
                buy()
            } else if (selectType == car) {
                addShopCar()
            }
        }
        ivCancel.setOnClickListener { dialog1!!.dismiss() }
        dialog_goods_details_ncv = contentView.findViewById(R.id.dialog_goods_details_ncv)
        // The start and minimum value is minShopping raised to 1, and a maximum of 0 becomes 1.
        // Example: minShopping 0 with stock 5 gives a range from 1 to 5, starting at 1.
        val id = if (minShopping!! < 1) 1 else minShopping!!
        dialog_goods_details_ncv!!.value = id
        dialog_goods_details_ncv!!.minValue = id
        // maxValue was set from goodsSpecStock at the top of this method.
        dialog_goods_details_ncv!!.maxValue = if (maxValue == 0) 1 else maxValue
        // Zero stock forces the value to 0 and shows the sold-out state.
        if (goodsSpecStock == 0) {
            dialog_goods_details_ncv!!.value = 0
            setButtonState(false)
        } else {
            setButtonState(true)
        }
        // Every plus or minus step stores the quantity and requests the fee again, so the fee line
        // follows the quantity.
        dialog_goods_details_ncv!!.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            override fun addValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee()
            }

            override fun subValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee()
            }
        })
        // setSpec(view) wires the chip lists for this dialog.
        setSpec(contentView)
        // setMode is skipped for full-reduce goods, so the mode fields keep their earlier values
        // or stay null.
        if (!isFullReduce()) {
            setMode(contentView)
        }
    }


    private fun startChatActivity() {
        // Opens a chat with the shop. The conversation id is shopPhone + "shop" + shopName, so
        // shop info must have arrived for a complete id.
        val info = ChatInfo()
        info.type = 1
        // Example: a shop phone P and shop name S give "PshopS".
        info.id = "$shopPhone" + "shop" + shopName
        info.chatName = shopName
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatInfo", info)
        intent.putExtra("shopId", shopId)
        // The intent carries FLAG_ACTIVITY_NEW_TASK and is started for result with TIM, and
        // onActivityResult checks that code.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivityForResult(intent, TIM)
    }



    private fun updateInfo(faceUrl: String) {
        // Pushes the stored avatar and username to the IM profile, and opens chat only after the
        // update succeeds.
        val username = spUtils.getString("username")
        val v2TIMUserFullInfo = V2TIMUserFullInfo()
//设置头像
        v2TIMUserFullInfo.faceUrl = faceUrl
//设置昵称
        v2TIMUserFullInfo.nickname = username

//修改个人资料
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, object : V2TIMCallback {
            // On error the failure is only logged, and the chat screen does not open.
            override fun onError(code: Int, desc: String) {
                LogTools.i("TIM", "modifySelfProfile err code = $code, desc = $desc")
            }

            // On success the chat UI config takes the new values before the chat screen opens.
            override fun onSuccess() {
                LogTools.i("TIM", "modifySelfProfile success")
                TUIKitConfigs.getConfigs().generalConfig.userFaceUrl = faceUrl
                TUIKitConfigs.getConfigs().generalConfig.userNickname = username
                startChatActivity()
            }
        })
    }



    /**
     * These helpers scale an alpha from 0..1 to 0..255 over fixed red, green and blue channels.
     * Example: 0.5 gives 127.
     */
    fun getLayerAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0x09, 0xC1, 0xF4)


    fun getRadioAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0x33, 0x33, 0x33)


    fun getRadioCheckedAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0x23, 0xD2, 0x99)


    /**
     * This is the helper initScrollview uses for the header fade.
     */
    fun getAlphaColor(alpha: Float) = Color.argb((255 * alpha).toInt(), 0xFF, 0xFF, 0xFF)



    fun getMeasureHeight(view: View?): Int {
        // Both specs are UNSPECIFIED, so the view reports its natural height without any parent
        // limit.
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // The view is asserted non-null, and measure must run before measuredHeight holds a value.
        view!!.measure(w, h) //must call measure,else return 0
        return view.measuredHeight
    }


    override fun getData(chatGetUserSigModel: ChatGetUserSigModel) {
        // Code "0" means success, and data is the user sig. Any other code shows the message and
        // stops the chat chain.
        if ("0" != chatGetUserSigModel.code) {
            showToast(chatGetUserSigModel.msg)
            return
        }
        // The sig is passed to loginTim, which continues the chat chain.
        loginTim(chatGetUserSigModel.data)
    }




    override fun getResourceId(): Int {
        // The layout inflated for this screen.
        return R.layout.activity_goods_details
    }


    override fun translucentStatusBar(): Boolean {
        // Returning true asks the base class for a translucent status bar.
        return true
    }



    override fun initView() {

        //注册订阅者
        EventBus.getDefault().register(this)
        // EventBus is registered just above so onEvent can close the screen after payment events,
        // and onDestroy unregisters it. The scroll offsets are measured here, before any data has
        // loaded.
        initScrollview()
        // A handler on the main looper is created and kept in the public imgHandler field.
        imgHandler = Handler(Looper.getMainLooper())
        // Both dialogs are created once here and reused by every show method.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog2 = Dialog(this, R.style.ActionSheetDialogTopStyle)


        //设置状态栏透明
        dialog2!!.getWindow()!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        //设置虚拟按键透明
        dialog2!!.getWindow()!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        // goodsNo from the intent drives nearly every request on this screen.
        goodsNo = intent.getStringExtra("goodsNo")
        // This flag chooses the load path below and switches off several checks and views for the
        // rest of the screen's life.
        isFullReduce = intent.getBooleanExtra("isFullReduce", false)
        // customerId is read here, before the coupon request that asserts it non-null.
        customerId = spUtils.getString("customerId")
        // requestForFee asserts this list non-null, so it must exist before any fee request.
        shippingFeeList = ArrayList<OrderShippingFeeRequest>()

        // The adapters are built over the shared lists, so later additions to those lists show up
        // after a notify. They must exist before addListener and the load callbacks use them.
        dialogItemCDAdapter = DialogItemGoodsDetailsAdapter(this, specName1List)
        dialogItemCDAdapter2 = DialogItemGoodsDetailsAdapter(this, specName2List)
        pickUpAddressAdapter = PickUpAddressAdapter(this, pickUpAddressList)
        // Both presenters take this activity as context and as listener.
        chatIsServiceImple = ChatIsServiceImple(this, this)
        chatGetUserSigImple = ChatGetUserSigImple(this, this)
        vpAdapter = GoodsBannerAdapter(this, bannerData)
        couponListByGoodsAdapter = CouponListByGoodsAdapter(this, couponList)


        // The back button finishes the screen.
        findViewById<ImageView>(R.id.goods_details_iv_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.goods_details_title_ll_goods).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.goods_details_title_ll_details).setOnClickListener(this)
        findViewById<ImageView>(R.id.goods_details_iv_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.goods_details_iv_shop_car).setOnClickListener(this)
        // The share entry opens the share dialog, which sets llPic for the share and save actions.
        findViewById<TextView>(R.id.goods_details_tv_share).setOnClickListener { showShareGoodsDialog() }

        findViewById<TextView>(R.id.goods_details_tv_spec).setOnClickListener(this)
        findViewById<RadiusCardView>(R.id.goods_details_tv_add_car).setOnClickListener(this)
        findViewById<RadiusCardView>(R.id.goods_details_buy).setOnClickListener(this)
        findViewById<TextView>(R.id.goods_details_buy2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.goods_details_rl_evaluate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.goods_details_rl_open_shop).setOnClickListener(this)
        findViewById<TextView>(R.id.goods_details_tv_shop).setOnClickListener { enterShop() }
        findViewById<TextView>(R.id.goods_details_tv_favorite).setOnClickListener { changeCollectState() }
        // Closing the coupon strip only hides it; the coupons stay in the list.
        findViewById<ImageView>(R.id.goods_details_iv_cancel)
            .setOnClickListener {
                val relativeLayout: RelativeLayout =
                    findViewById(R.id.goods_details_rl_coupon)
                relativeLayout.visibility = View.GONE
            }
        findViewById<TextView>(R.id.goods_details_tv_coupon)
            .setOnClickListener { showCouponDialog() }

        // The image list must exist before either load result adds to it.
        mImageUrl = ArrayList()
        // Listeners are attached after the adapters they use have been created.
        addListener()
        // The review count is requested on both paths.
        requestEvaluatePage()

        // Full-reduce goods hide the favourite entry, show the second buy button and use the
        // stock-goods load; coupons and favourite state are not requested for them.
        if (isFullReduce()) {
            findViewById<TextView>(R.id.goods_details_tv_favorite).visibility = View.GONE
            findViewById<TextView>(R.id.goods_details_buy2).visibility = View.VISIBLE
            requestForStockGoodsInfo()
        } else {
            // The normal path loads coupons, goods info and favourite state side by side.
            requestForCouponList()
            requestGoodsInfo()
            requestForFavoriteState()
        }
    }



    private fun setSpec(view: View) {
        // Fills the spec area of the dialog. The first chip list is always shown, and the second
        // only when specName2 is non-empty.
        val specContent1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec1)
        val specContent2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec2)
        val dialog_goods_details_rv_spec1 =
            view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec1)
        val dialog_goods_details_rv_spec2 =
            view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec2)

        //创建FlexboxLayoutManager,并指定排列方式
        val flexLayoutManager = getFlexLayoutManager()
        //设置tag之间的间距
        specContent1.text = specTitle
        // Both chip lists share one map that sets 30 of right spacing.
        val hashMap: MutableMap<String, Int> = HashMap()
        hashMap["right_decoration"] = 30
        dialog_goods_details_rv_spec1.addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                hashMap
            )
        )
        dialog_goods_details_rv_spec1.layoutManager = flexLayoutManager
        dialog_goods_details_rv_spec1.adapter = dialogItemCDAdapter

        //创建FlexboxLayoutManager,并指定排列方式
        val flexLayoutManager2 = getFlexLayoutManager()
        // specName2 comes from the default or last chosen spec, so goods without second names hide
        // the second title and list.
        if (!TextUtils.isEmpty(specName2)) {
            specContent2.visibility = View.VISIBLE
            dialog_goods_details_rv_spec2.visibility = View.VISIBLE
            specContent2.text = specTitle2
            //设置tag之间的间距
            dialog_goods_details_rv_spec2.addItemDecoration(RecyclerViewSpacesItemDecoration(hashMap))
            dialog_goods_details_rv_spec2.layoutManager = flexLayoutManager2
            dialog_goods_details_rv_spec2.adapter = dialogItemCDAdapter2
        } else {
            specContent2.visibility = View.GONE
            dialog_goods_details_rv_spec2.visibility = View.GONE
        }
    }



    override fun onClick(v: View) {
        // The three buy-related buttons set selectType before opening the spec dialog, which
        // decides its confirm label and action.
        when (v.id) {
            R.id.goods_details_tv_add_car -> {
                JAnalyticsEvent.countEvent(this, JAnalyticsEvent.EventType.GOODS_ADD_CAR)
                // The car type makes the confirm button call addShopCar.
                selectType = car
                showSpecDialog()
            }
            // Both buy buttons share one branch, so the second button shown for full-reduce goods
            // behaves like the first.
            R.id.goods_details_buy, R.id.goods_details_buy2 -> {
                JAnalyticsEvent.countEvent(this, JAnalyticsEvent.EventType.GOODS_BUY)
                selectType = buy
                showSpecDialog()
            }
            // The param type only copies the chosen spec onto the page.
            R.id.goods_details_tv_spec -> {
                selectType = param
                showSpecDialog()
            }
            R.id.goods_details_title_ll_goods -> setItem(0)
            R.id.goods_details_title_ll_details -> setItem(1)
            R.id.goods_details_iv_more -> showFunctionDialog()
            R.id.goods_details_iv_shop_car -> shopCar()
            R.id.goods_details_rl_evaluate -> {
                // Taps on the review row are ignored while the count is 0 or less.
                if (assessCount <= 0) return
                Intent(this, EvaluateListActivity::class.java).let {
                    it.putExtra("goodsNo", goodsNo)
                    startActivity(it)
                }
            }
            R.id.goods_details_rl_open_shop -> showOpenShopDialog()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whenever the chat screen returns, whatever the result code, the IM nickname is
        // registered.
        if (requestCode == TIM) {
            // The nickname uses the same phone + "user" + username formula as the IM user id.
            val userNick: String =
                spUtils.getString("phone") + "user" + spUtils.getString(
                    "username"
                )
            requestForTimAdd(userNick)
        }
    }



    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>) {
    }


    override fun onError(platform: Platform?, i: Int, throwable: Throwable) {
        // The failure toast is posted through runOnUiThread.
        throwable.printStackTrace()
        val s: String = throwable.toString()
        runOnUiThread(Runnable { showToast("分享失败") })
    }


    override fun onCancel(platform: Platform?, i: Int) {
        // A cancelled share shows its own toast.
        runOnUiThread { showToast("取消分享") }
    }



    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        // The event's message is compared with the names of two ActivityType values.
        val str = msg.message
        // Either the order-created event or the order-paid event closes this screen.
        if (str == ActivityType.PAY_ORDER_CREATE_SUSS.name
            || str == ActivityType.PAY_ORDER_ACCOUNT_SUSS.name
        ) {
            finish()
        }
    }



    override fun onDestroy() {
        // Unregistering matches the register call at the start of initView.
        super.onDestroy()
        //反注册
        EventBus.getDefault().unregister(this)
    }


    override fun onRequestStart() {
        // Presenter requests show the shared loading view, and onRequestFinish hides it.
        loadingView.show()
    }


    /**
     * Hides the loading view shown by onRequestStart.
     */
    override fun onRequestFinish() {
        loadingView.dismiss()
    }


    /**
     * Presenter errors are shown as a toast.
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }



    override fun getData(chatIsServiceModel: ChatIsServiceModel) {
        // A code other than "0" falls back to a phone call. Otherwise a true answer starts the
        // user sig request, and false also falls back to calling the service phone.
        if ("0" != chatIsServiceModel.code) {
            call()
            return
        }
        // data is the shop's chat service flag.
        if (chatIsServiceModel.data) {
            requestForChatGetUserSig()
        } else {
            call()
        }
    }
}
