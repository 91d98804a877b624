package cn.solnedex.activity.goods

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.evaluate.EvaluateListActivity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.CouponListByGoodsAdapter
import cn.solnedex.adapter.goods.GoodsBannerAdapter
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.model.chat.ChatIsServiceModel
import cn.solnedex.model.coupon.CouponListByGoodsModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigImple
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceImple
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.JAnalyticsEvent
import cn.solnedex.view.RadiusCardView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Goods detail screen. It is an EventBus subscriber, a share result listener and the receiver for
 * the chat service check and user sig callbacks.
 */
class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer?>?>(), View.OnClickListener,
    PlatformActionListener, ChatIsServiceListener, ChatGetUserSigListener {

    private var goodsNo: String? = null
    private var assessCount = 0
    private var customerId: String? = null
    private var selectType: String? = null
    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null
    var imgHandler: Handler? = null
    private var dialogItemCDAdapter: DialogItemGoodsDetailsAdapter? = null
    private var dialogItemCDAdapter2: DialogItemGoodsDetailsAdapter? = null
    private var pickUpAddressAdapter: PickUpAddressAdapter? = null

    private var shippingFeeList: List<OrderShippingFeeRequest>? = null
    private var specName1List: List<String>? = null
    private var specName2List: List<String>? = null
    private var pickUpAddressList: List<PickUpAddressListEntity.PickUpAddressListEntityItem>? = null
    private var vpAdapter: GoodsBannerAdapter? = null
    private var couponListByGoodsAdapter: CouponListByGoodsAdapter? = null

    private var specTitle: String? = null
    private var specTitle2: String? = null
    private var specName2: String? = null
    private var param: String? = null
    private var buy: String? = null
    private var car: String? = null
    private var bannerData: ArrayList<Map<String, Any>>? = null
    private var mImageUrl: ArrayList<String>? = null
    private var couponList: List<CouponListByGoodsModel?>? = null
    private var isFullReduce = false
    private var chatIsServiceImple: ChatIsServiceImple? = null
    private var chatGetUserSigImple: ChatGetUserSigImple? = null



    override fun getResourceId(): Int {
        return R.layout.activity_goods_details
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    /**
     * This subscribes to EventBus first, so an order success event can close the screen while its
     * requests are still running.
     */
    override fun initView() {

        //注册订阅者
        EventBus.getDefault().register(this)
        initScrollview()
        // Bound to the main looper, so runnables posted here always run on the UI thread.
        imgHandler = Handler(Looper.getMainLooper())
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // dialog2 uses the top sheet style. The flags below make its status and navigation bars
        // translucent.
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

        // goodsNo stays null when the launching Intent has no "goodsNo" extra.
        goodsNo = intent.getStringExtra("goodsNo")
        isFullReduce = intent.getBooleanExtra("isFullReduce", false)
        customerId = spUtils.getString("customerId")
        shippingFeeList = ArrayList<OrderShippingFeeRequest>()

        dialogItemCDAdapter = DialogItemGoodsDetailsAdapter(this, specName1List)
        dialogItemCDAdapter2 = DialogItemGoodsDetailsAdapter(this, specName2List)
        pickUpAddressAdapter = PickUpAddressAdapter(this, pickUpAddressList)
        chatIsServiceImple = ChatIsServiceImple(this, this)
        chatGetUserSigImple = ChatGetUserSigImple(this, this)
        vpAdapter = GoodsBannerAdapter(this, bannerData)
        couponListByGoodsAdapter = CouponListByGoodsAdapter(this, couponList)


        findViewById<ImageView>(R.id.goods_details_iv_back).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.goods_details_title_ll_goods).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.goods_details_title_ll_details).setOnClickListener(this)
        findViewById<ImageView>(R.id.goods_details_iv_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.goods_details_iv_shop_car).setOnClickListener(this)
        findViewById<TextView>(R.id.goods_details_tv_share).setOnClickListener { showShareGoodsDialog() }

        findViewById<TextView>(R.id.goods_details_tv_spec).setOnClickListener(this)
        findViewById<RadiusCardView>(R.id.goods_details_tv_add_car).setOnClickListener(this)
        findViewById<RadiusCardView>(R.id.goods_details_buy).setOnClickListener(this)
        findViewById<TextView>(R.id.goods_details_buy2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.goods_details_rl_evaluate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.goods_details_rl_open_shop).setOnClickListener(this)
        findViewById<TextView>(R.id.goods_details_tv_shop).setOnClickListener { enterShop() }
        findViewById<TextView>(R.id.goods_details_tv_favorite).setOnClickListener { changeCollectState() }
        findViewById<ImageView>(R.id.goods_details_iv_cancel)
            .setOnClickListener {
                // This only hides the coupon bar for this screen instance. Nothing is dismissed
                // server-side.
                val relativeLayout: RelativeLayout =
                    findViewById(R.id.goods_details_rl_coupon)
                relativeLayout.visibility = View.GONE
            }
        findViewById<TextView>(R.id.goods_details_tv_coupon)
            .setOnClickListener { showCouponDialog() }

        mImageUrl = ArrayList()
        addListener()
        requestEvaluatePage()

        // The full-reduce path hides the favorite button, shows the second buy button and loads
        // stock goods info only. The normal path loads coupons, goods info and favorite state.
        if (isFullReduce()) {
            findViewById<TextView>(R.id.goods_details_tv_favorite).visibility = View.GONE
            findViewById<TextView>(R.id.goods_details_buy2).visibility = View.VISIBLE
            requestForStockGoodsInfo()
        } else {
            requestForCouponList()
            requestGoodsInfo()
            requestForFavoriteState()
        }
    }


    private fun setSpec(view: View) {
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
        // Both spec lists share this map, so changing the 30 spacing changes the gap in both.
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
        // The second spec group appears only when specName2 is non-empty. Otherwise its title and
        // list are both hidden.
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
        when (v.id) {
            R.id.goods_details_tv_add_car -> {
                JAnalyticsEvent.countEvent(this, JAnalyticsEvent.EventType.GOODS_ADD_CAR)
                // selectType records which entry opened the spec dialog, so it is set before
                // showSpecDialog in each branch.
                selectType = car
                showSpecDialog()
            }
            R.id.goods_details_buy, R.id.goods_details_buy2 -> {
                JAnalyticsEvent.countEvent(this, JAnalyticsEvent.EventType.GOODS_BUY)
                selectType = buy
                showSpecDialog()
            }
            R.id.goods_details_tv_spec -> {
                selectType = param
                showSpecDialog()
            }
            R.id.goods_details_title_ll_goods -> setItem(0)
            R.id.goods_details_title_ll_details -> setItem(1)
            R.id.goods_details_iv_more -> showFunctionDialog()
            R.id.goods_details_iv_shop_car -> shopCar()
            R.id.goods_details_rl_evaluate -> {
                // The evaluation list opens only when there is at least one review. Taps with a
                // count of zero or less are ignored.
                if (assessCount <= 0) return
                Intent(this, EvaluateListActivity::class.java).let {
                    it.putExtra("goodsNo", goodsNo)
                    startActivity(it)
                }
            }
            R.id.goods_details_rl_open_shop -> showOpenShopDialog()
        }
    }

    /**
     * TIM is 0. Any result coming back with request code 0 triggers the chat add, whatever the
     * resultCode.
     */
    private var TIM = 0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TIM) {
            // The nickname is phone + "user" + username, so phone "123" and username "abc" give
            // "123userabc".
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
        throwable.printStackTrace()
        val s: String = throwable.toString()
        // The toast is posted through runOnUiThread, so it shows on the main thread whichever
        // thread reports the error.
        runOnUiThread(Runnable { showToast("分享失败") })
    }

    override fun onCancel(platform: Platform?, i: Int) {
        showToast("取消分享")
    }

    /**
     * Finishes the screen when an order-create or account-pay success event arrives. Messages are
     * matched against the enum's name string.
     */
    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        val str = msg.message
        if (str == ActivityType.PAY_ORDER_CREATE_SUSS.name
            || str == ActivityType.PAY_ORDER_ACCOUNT_SUSS.name
        ) {
            finish()
        }
    }

    /**
     * This pairs with the register in initView. Without it, EventBus keeps a reference to the
     * destroyed activity and keeps delivering events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        //反注册
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    /**
     * Only code "0" together with data true goes on to fetch the user sig. A non-"0" code or data
     * false falls back to call().
     */
    override fun getData(chatIsServiceModel: ChatIsServiceModel) {
        if ("0" != chatIsServiceModel.code) {
            call()
            return
        }
        if (chatIsServiceModel.data) {
            requestForChatGetUserSig()
        } else {
            call()
        }
    }
}
