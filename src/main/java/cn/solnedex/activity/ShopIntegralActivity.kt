/*
 * Shows one shop's points-priced goods in a two-column grid, with four price-range chips,
 * pull-to-refresh and paged loading, plus the shop banner, name, favourite state and share link.
 * initView reads shopId from the intent before it fires the shop-info, goods, favourite-state and
 * share-link requests, since each one builds its URL or body from it. The goods paging state
 * (pageNo, goodsRequestSeq, goodsList and the amount bounds) is shared by setItem, refreshGoods,
 * the refresh listeners and the goods callback. A sequence number drops results from requests made
 * before the latest reset. A top-anchored dialog links to other screens, and share results arrive
 * as listener callbacks that are turned into toasts through a Handler.
 */
package cn.solnedex.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.feedback.FeedbackAddActivity
import cn.solnedex.activity.goods.SearchActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.WelfareGoodsAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.TelPhoneUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 积分商城
 */
class ShopIntegralActivity : BaseActivity(),
    PlatformActionListener {

    /**
     * Taken from the "shopId" intent extra; appended to every shop request URL and sent in the
     * goods query body.
     */
    private var shopId: String? = null
    private var shopName: String? = null
    /**
     * Filled in asynchronously by requestForShopUrl; stays null until that response arrives.
     */
    private var shopUrl: String? = null
    private var customerId: String? = null

    private var goodsShowType = 0
    /**
     * Favourite flag, set from the server by requestForCollectState and flipped only when an add
     * or cancel response reports true data.
     */
    private var isCollect = false
    /**
     * A single dialog, built once in initView and reused by each showFunctionDialog call.
     */
    private var dialog1: Dialog? = null
    private var welfareGoodsAdapter: WelfareGoodsAdapter? = null
    /**
     * The list given to the adapter; it is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private var goodsList: MutableList<GoodsPageEntity> = ArrayList()
    /**
     * Lower and upper price bounds as strings; an empty string means no bound on that side.
     */
    private var amountStart = ""
    private var amountEnd = ""
    private var specId = -1//规格Id
    private var pageNo = 1//默认从第一页开始
    /**
     * Generation counter, bumped by every refreshGoods; a goods response whose captured value no
     * longer matches is discarded.
     */
    private var goodsRequestSeq = 0
    private var pageSize = 20//默认一页获取20条
    private var description: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_shop_integral
    }

    override fun initView() {
        // Must run before the requests below, which all read shopId.
        shopId = intent.getStringExtra("shopId")
        customerId = BasePrivacyActivity.spUtils.getString("customerId")
        welfareGoodsAdapter = WelfareGoodsAdapter(this, goodsList)

        // The translucent status and navigation flags go on the dialog window once here, before it
        // is first shown.
        dialog1 = Dialog(this, R.style.ActionSheetDialogTopStyle)
        dialog1!!.window!!
            .setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        dialog1!!.window!!
            .setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )

        findViewById<ImageView>(R.id.shop_iv_function).setOnClickListener {
            showFunctionDialog()
        }

        findViewById<ImageView>(R.id.shop_iv_finish).setOnClickListener { finish() }

        // Chip indices 0 to 3 map to price ranges in setItem.
        findViewById<RelativeLayout>(R.id.integral_rl_all).setOnClickListener { setItem(0) }
        findViewById<RelativeLayout>(R.id.integral_rl_1).setOnClickListener { setItem(1) }
        findViewById<RelativeLayout>(R.id.integral_rl_2).setOnClickListener { setItem(2) }
        findViewById<RelativeLayout>(R.id.integral_rl_3).setOnClickListener { setItem(3) }

        // The four requests run in parallel with no ordering between them; each callback updates
        // only its own field or views.
        requestForShopInfo()

        requestForGoodsList()

        requestForCollectState()

        requestForShopUrl()

        // Spacing values keyed by side, passed to the grid's item decoration.
        val map: MutableMap<String, Int> = HashMap<String, Int>()
        map["top_decoration"] = 30
        map["left_decoration"] = 20
        map["right_decoration"] = 20

        findViewById<RecyclerView>(R.id.shop_rv_goods)
            .addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        val manager = GridLayoutManager(this@ShopIntegralActivity, 2)
        findViewById<RecyclerView>(R.id.shop_rv_goods).layoutManager = manager
        findViewById<RecyclerView>(R.id.shop_rv_goods).adapter = welfareGoodsAdapter

        addListener()

        initRefresh()
    }

    private fun addListener() {
        welfareGoodsAdapter!!.setOnItemClickListener(object :
            WelfareGoodsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes goodsList directly, so adapter positions must follow
                // goodsList order.
                val goodsNo = goodsList[position].goodsNo
                val intent = Intent(
                    this@ShopIntegralActivity,
                    GoodsDetailsIntegralActivity::class.java
                )
                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
    }

    /**
     * 切换收藏状态
     */
    private fun changeCollectState() {
        // Chooses add or cancel from the locally cached flag, which reflects the last server
        // answer.
        if (!isCollect) {//没收藏
            requestForCollectAdd()
        } else {
            requestForCollectCancel()
        }
    }

    private fun initRefresh() {
        // Pull-to-refresh restarts paging at page 1 with the current price range.
        findViewById<SmartRefreshLayout>(R.id.shop_refresh)
            .setOnRefreshListener {
                //最新商品
                refreshGoods()
                findViewById<SmartRefreshLayout>(R.id.shop_refresh).finishRefresh()
            }
        findViewById<SmartRefreshLayout>(R.id.shop_refresh)
            .setOnLoadMoreListener {
                // Advances the page before the request reads it; requestForGoodsList's onError
                // steps it back if that page fails.
                pageNo++
                requestForGoodsList()
                findViewById<SmartRefreshLayout>(R.id.shop_refresh).finishLoadMore()
            }
    }

    /**
     * 刷新数据，从第一页重新加载
     */
    private fun refreshGoods() {
        // Clearing the list and bumping the sequence before the request means any page still in
        // flight from the old query is dropped when it returns. For example, page 2 sent with
        // sequence 0, then a chip tap moves the sequence to 1, so that page 2 result is ignored.
        goodsList.clear()
        welfareGoodsAdapter!!.notifyDataSetChanged()
        goodsRequestSeq++
        pageNo = 1
        requestForGoodsList()
    }

    /**
     * 店铺收藏
     */
    private fun requestForCollectAdd() {
        // Adds the shop to favourites by posting to the collect endpoint with shopId as a path
        // segment; the shared loading view covers the call.
        OkGo.post<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_add +
                        "/" +
                        shopId
            )
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    // Only a true result changes the flag; false or a failed call leaves the
                    // previous state.
                    if (response.data) {
                        isCollect = true
                    }
                }
            })
    }

    /**
     * 店铺取消收藏
     */
    private fun requestForCollectCancel() {
        val list = ArrayList<String>()
        // shopId must be set here, because the !! throws if the intent carried none. The single id
        // is joined into the path by HttpUtils.listToString.
        list.add(shopId!!)
        OkGo.delete<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_cancel +
                    "/" +
                    HttpUtils.listToString(list)
            )
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    if (response.data) {
                        isCollect = false
                    }
                }
            })
    }

    /**
     * 店铺收藏状态
     */
    private fun requestForCollectState() {
        OkGo.get<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_state +
                    "/" +
                    shopId
            )
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    // Overwrites the flag with whatever the server reports, replacing the default
                    // of false.
                    isCollect = response.data
                }
            })
    }

    /**
     * 商品分页列表
     */
    private fun requestForGoodsList() {
        val goodsPageVo = GoodsPageVo()
        goodsPageVo.pageNo = pageNo
        // The page and sequence are captured at send time so the callbacks can tell whether the
        // request is still the current one.
        val requestedPage = pageNo
        val requestSeq = goodsRequestSeq
        goodsPageVo.pageSize = pageSize
        goodsPageVo.shopId = shopId
        goodsPageVo.dis = "N"
        goodsPageVo.stock = "N"
        goodsPageVo.providerId = Constants.PROVIDER_ID
        // Limits the query to points-priced goods of this shop and provider.
        goodsPageVo.goodsKind = GoodsKind.INTEGRAL.name

        // A range is sent only if at least one bound is set. Chip 2 gives "1001_5000", chip 3
        // gives "5001_" with an open upper end, and chip 0 sends no range.
        if(!TextUtils.isEmpty(amountStart) || !TextUtils.isEmpty(amountEnd)){
            goodsPageVo.priceRange = amountStart+"_"+amountEnd
        }

        val json = Gson().toJson(goodsPageVo)

        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }

                override fun onFinish() {

                }

                override fun onError(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {
                    super.onError(response)
                    // Rolls the page back only if no refresh has happened since, no other
                    // load-more has moved pageNo, and the page is above 1. A failed page 3 returns
                    // pageNo to 2, so the next load-more retries page 3.
                    if (requestSeq == goodsRequestSeq && pageNo == requestedPage && pageNo > 1) {
                        pageNo--
                    }
                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    // Stale response from before the last refreshGoods; adding it would mix
                    // results from the old query into the new list.
                    if (requestSeq != goodsRequestSeq) {
                        return
                    }
                    // With no matches, the list was already cleared by refreshGoods, so only the
                    // grid is redrawn.
                    if(response.data.total == 0){
                        welfareGoodsAdapter!!.notifyDataSetChanged()
                    }else{
                        // A page past the last one adds nothing, so scrolling beyond the end
                        // leaves the list unchanged.
                        if (response.data.currPage > response.data.totalPage) {
                            return
                        }
                        goodsList.addAll(response.data.list)
                        welfareGoodsAdapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * 店铺详情
     */
    private fun requestForShopInfo() {
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}
                override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                    // The banner and name are filled only when this request succeeds; otherwise
                    // the layout's defaults remain.
                    setDataForView(response.data)
                }
            })
    }

    /**
     * 获取店铺分享链接
     */
    private fun requestForShopUrl() {
        OkGo.get<BaseResponse<String>>(MainApi.Shop.shop_url + "/" + shopId)
            .tag(this)
            .params("isLine", "Y")
            .execute(object : JsonCallBack<BaseResponse<String>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<String>>) {}
                override fun onResult(response: BaseResponse<String>) {
                    // Stored for sharing; the "isLine" parameter is passed through as given.
                    shopUrl = response.data
                }
            })
    }

    /**
     * 搜索商品
     */
    private fun searchGoods() {
        val intent = Intent(
            this@ShopIntegralActivity,
            SearchActivity::class.java
        )
        intent.putExtra("shopId", shopId)
        startActivity(intent)
    }

    /**
     * 设置店铺数据
     */
    private fun setDataForView(data: ShopInfoNewEntity) {
        shopName = data.shopName
        // The same drawable serves as both placeholder and error image, so a missing banner URL
        // still shows it.
        Glide.with(this@ShopIntegralActivity)
            .load(data.shopBanner)
            .placeholder(R.drawable.dp_jz)
            .error(R.drawable.dp_jz)
            .into((findViewById<ImageView>(R.id.shop_iv_banner)))
        findViewById<TextView>(R.id.shop_tv_name).setText(shopName)
    }

    /**
     * Sets the price bounds for the chip, highlights it and reloads from page 1. An index outside
     * 0 to 3 only resets the chips and reloads with the previous bounds.
     */
    private fun setItem(position: Int) {
        // Resets all four chips to gray first, so exactly one stays highlighted after a valid
        // index.
        clearState()
        when (position) {
            0 -> {
                amountStart = ""
                amountEnd = ""
                findViewById<RelativeLayout>(R.id.integral_rl_all)
                    .setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.integral_tv_all).setTextColor(
                    resources.getColor(
                        R.color.red1
                    )
                )
            }
            1 -> {
                amountStart = "0"
                amountEnd = "1000"
                findViewById<RelativeLayout>(R.id.integral_rl_1)
                    .setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.integral_tv_1).setTextColor(
                    resources.getColor(
                        R.color.red1
                    )
                )
            }
            2 -> {
                amountStart = "1001"
                amountEnd = "5000"
                findViewById<RelativeLayout>(R.id.integral_rl_2)
                    .setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.integral_tv_2).setTextColor(
                    resources.getColor(
                        R.color.red1
                    )
                )
            }
            3 -> {
                amountStart = "5001"
                amountEnd = ""
                findViewById<RelativeLayout>(R.id.integral_rl_3)
                    .setBackgroundResource(R.drawable.bg_border_rec_red1_30)
                findViewById<TextView>(R.id.integral_tv_3).setTextColor(
                    resources.getColor(
                        R.color.red1
                    )
                )
            }
        }
        // Reloads with the new bounds; without it the grid would keep the old range's goods.
        refreshGoods()
    }

    /**
     * Puts every chip background and label back to the unselected gray style.
     */
    private fun clearState() {
        findViewById<RelativeLayout>(R.id.integral_rl_all)
            .setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.integral_rl_1)
            .setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.integral_rl_2)
            .setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<RelativeLayout>(R.id.integral_rl_3)
            .setBackgroundResource(R.drawable.bg_border_rectangle_gray_30)
        findViewById<TextView>(R.id.integral_tv_all).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )
        findViewById<TextView>(R.id.integral_tv_1).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )
        findViewById<TextView>(R.id.integral_tv_2).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )
        findViewById<TextView>(R.id.integral_tv_3).setTextColor(
            resources.getColor(R.color.text_gray_9)
        )

    }

    /**
     * Opens MainActivity with the cart tab passed as a Parcelable inside a Bundle under the
     * "bundle" extra.
     */
    private fun shopCar() {
        val intent = Intent(this, MainActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("tab", MainTab.SHOP_CAR_TAB)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    /*
        显示功能列表弹窗
     */
    private fun showFunctionDialog() {
        val display = windowManager.defaultDisplay
        val screenWidth = display.width
        val screenHeight = windowManager.defaultDisplay.height
        // A new view is inflated on each call and replaces the dialog's previous content, so the
        // listeners below are bound fresh every time.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_goods_function, null)
        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.TOP)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Height is half the screen minus 300 pixels; a 1920-pixel-high display gives 660.
        lp.height = screenHeight / 2 - 300
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()
        val ivCancel: ImageView = view.findViewById(R.id.dialog_goods_function_iv_cancel)
        val rlMessage: RelativeLayout =
            view.findViewById(R.id.dialog_goods_function_rl_message)
        val rlHome: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_home)
        val rlMine: RelativeLayout = view.findViewById(R.id.dialog_goods_function_rl_mine)
        val rlShopCar: RelativeLayout =
            view.findViewById(R.id.dialog_goods_function_rl_shop_car)
        val rlGkefu: RelativeLayout =
            view.findViewById(R.id.dialog_goods_function_rl_service)
        val rlFeedback: RelativeLayout =
            view.findViewById(R.id.dialog_goods_function_rl_feedback)
        // Every entry dismisses the dialog before acting, so it is not left open behind the next
        // screen.
        ivCancel.setOnClickListener { dialog1!!.dismiss() }
        rlMessage.setOnClickListener {
            dialog1!!.dismiss()
            OpenActManager.get().goActivity(
                this@ShopIntegralActivity, SystemMessageActivity::class.java
            )
        }
        rlHome.setOnClickListener {
            dialog1!!.dismiss()
            OpenActManager.get().goActivity(this@ShopIntegralActivity, MainActivity::class.java)
        }
        // Same route as shopCar but selecting the mine tab.
        rlMine.setOnClickListener {
            dialog1!!.dismiss()
            val intent = Intent(this@ShopIntegralActivity, MainActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("tab", MainTab.MINE_TAB)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }
        rlShopCar.setOnClickListener {
            dialog1!!.dismiss()
            shopCar()
        }
        rlGkefu.setOnClickListener {
            dialog1!!.dismiss()
            TelPhoneUtils.telPhone(this@ShopIntegralActivity)
        }
        rlFeedback.setOnClickListener {
            dialog1!!.dismiss()
            OpenActManager.get()
                .goActivity(this@ShopIntegralActivity, FeedbackAddActivity::class.java)
        }
    }

    override fun onCancel(platform: Platform, i: Int) {
        // Share callbacks only post a message code; the toast itself is shown from handleMessage
        // on the handler's thread.
        handler.sendEmptyMessage(0);
    }

    override fun onComplete(
        platform: Platform,
        i: Int,
        hashMap: HashMap<String, Any>
    ) {
        handler.sendEmptyMessage(1);
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        handler.sendEmptyMessage(2);
    }

    /**
     * Created during construction with no Looper argument, so it is bound to the thread that
     * builds the activity. Code 0 means cancelled, 1 means success, and every other code,
     * including 2 from onError, shows the message for WeChat not being installed.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                showToast("取消分享");
            } else if (msg.what == 1) {
                showToast("分享成功");
            } else {
                showToast("你的手机未安装微信，请安装……");
            }
        }
    }

}
