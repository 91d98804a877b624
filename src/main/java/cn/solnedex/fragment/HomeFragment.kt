/*
 * Drives the home screen. initView wires the layout's buttons, the banner, the function grid, the
 * prize grid and the staggered goods list, then starts a batch of network requests. Their
 * callbacks fill shared lists, write values to spUtils and toggle views. The goods list is paged
 * through goodsPageNo, which pull-to-refresh resets and load-more advances. One Dialog, dialog1,
 * is created in initView and reused by every popup method, so those methods can run only after
 * initView. The host activity works with the fragment through two listener interfaces and
 * setScroll, and the two presenters return their results through the getData overloads.
 */
package cn.solnedex.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Rect
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.ScanningActivity
import cn.solnedex.activity.SystemMessageActivity
import cn.solnedex.activity.WebViewActivity
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.activity.coupon.CouponCenterActivity
import cn.solnedex.activity.function.win.WinActivity
import cn.solnedex.activity.function.win.WinByCustomerActivity
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.activity.goods.SearchActivity
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity
import cn.solnedex.activity.setUpShop.ShopOpenSussActivity
import cn.solnedex.activity.vip.platform.PlatformVipCardOpenNewActivity
import cn.solnedex.adapter.HomeDialogAdapter
import cn.solnedex.adapter.HomeFunctionAdapter
import cn.solnedex.adapter.ImageAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.goods.GoodsListHomeAdapter
import cn.solnedex.adapter.win.PrizeListHomeAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.entity.PopupWindowVipEntity
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.other.BannerPicEntity
import cn.solnedex.entity.other.ProviderPromoterConfigEntity
import cn.solnedex.entity.user.CustomerInfoEntity
import cn.solnedex.http.BaseCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.enumE.BannerTag
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.function.win.WinPrizeAllModel
import cn.solnedex.model.function.win.WinningInfoAllModel
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.model.newApi.info.MemberInfoModel
import cn.solnedex.entity.shop.open.OpenShopInfoEntity
import cn.solnedex.model.setUpShop.OpenShopInfoModel
import cn.solnedex.model.vip.LevelConfigModel
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoImple
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoListener
import cn.solnedex.presenter.vip.levelConfig.LevelConfigImple
import cn.solnedex.presenter.vip.levelConfig.LevelConfigListener
import cn.solnedex.util.BannerImageLoader
import cn.solnedex.util.ColorInfo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants.APP_ID
import cn.solnedex.util.Constants.PROVIDER_ID
import cn.solnedex.util.Constants.server_select_prize_all
import cn.solnedex.util.Constants.server_select_winning_info_all
import cn.solnedex.util.JAnalyticsEvent
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.TouchEventManager
import cn.solnedex.view.ComplexViewMF
import cn.solnedex.view.DragView
import cn.solnedex.view.IdeaScrollView

import com.bumptech.glide.Glide
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.MarqueeView
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_home.*

import okhttp3.Call

/**
 * Implements View.OnClickListener for the views routed through onClick. It also implements both
 * presenter listener interfaces, so LevelConfigImple and OpenShopInfoImple call back into the two
 * getData overloads, showError, onRequestStart and onRequestFinish below.
 */
class HomeFragment : BaseFragment(), View.OnClickListener, LevelConfigListener, OpenShopInfoListener {

    /**
     * Supplies fragment_home, the layout whose views the synthetic home_* properties imported from
     * kotlinx.android.synthetic refer to.
     */
    override fun getResourceId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Nullable until initView creates it. addListener and the goods callbacks dereference it with
     * !!, so they depend on initView having run first.
     */
    private var goodsListHomeAdapter: GoodsListHomeAdapter? = null
    private var prizeListHomeAdapter: PrizeListHomeAdapter? = null
    /**
     * Passed to GoodsListHomeAdapter in initView. Every mutation here is followed by
     * notifyDataSetChanged, and item clicks index into this list by adapter position, so it must
     * stay in step with what the grid shows.
     */
    private var itemGoodsList: MutableList<GoodsPageEntity> = ArrayList()
    /**
     * Receives at most four prizes from requestForWinningPrize and is handed to
     * PrizeListHomeAdapter in initView.
     */
    private var itemWinPrizeList: MutableList<WinPrizeAllModel.Data> = ArrayList()
    private var imageLoader: BannerImageLoader? = null
    /**
     * Holds one ColorInfo per banner slot, bannerCount + 2 entries in all, built by initBanner and
     * given to BannerImageLoader. The page-scroll listener reads vibrant colours from it by pager
     * position.
     */
    private var colorList: MutableList<ColorInfo> = ArrayList()
    /**
     * Receives each banner image URL in requestBanner, in the same order as mImageUrl.
     */
    private var adapter: ImageAdapter? = null
    /**
     * mImageUrl, mImageTitle and bannerUrl are parallel lists. Entry i in each comes from the same
     * response element in requestBanner, so a banner position indexes all three alike.
     */
    private var mImageUrl = ArrayList<String>()
    private var mImageTitle = ArrayList<String>()
    private var bannerUrl = ArrayList<String>()
    private var homeFunctionAdapter: HomeFunctionAdapter? = null
    /**
     * Holds one map per open-shop entry, with "rightsText" and "rightsLogo" keys, filled by
     * getData(OpenShopInfoModel). It is the page source for the pager in showShopInfoDialog.
     */
    private var homeDialogList: MutableList<Map<String, String>> = ArrayList()
    /**
     * Number of banners in the last banner response. It stays 0 until requestBanner's result
     * arrives and sets the size of colorList and the wrap rules in onPageScrolled.
     */
    private var bannerCount = 0
    /**
     * The 1-based page number sent with each goods request. Load-more increments it before
     * requesting, and refreshData puts it back to 1.
     */
    private var goodsPageNo = 1
    private var goodsPageSize = 20
    /**
     * Created once in initView with R.style.ActionSheetDialogStyle. Each popup method calls
     * setContentView on it, replacing whatever the previous popup had shown.
     */
    private var dialog1: Dialog? = null
    private var levelConfigImple: LevelConfigImple? = null
    private var openShopInfoImple: OpenShopInfoImple? = null
    private var onActivityItemClickListener: OnActivityItemClickListener? = null
    private var onActivitySetItemListener: OnActivitySetItemListener? = null

    /**
     * mHandler and mRunnable stay null until initAutoLoop runs on the first opening of the
     * shop-info dialog. This is why onPause, onResume and the page callback check them before use.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null


    /**
     * Attaches the click and scroll handlers. It dereferences prizeListHomeAdapter,
     * homeFunctionAdapter and goodsListHomeAdapter with !!, so initView calls it only after
     * creating those adapters and after setFunctionData.
     */
    private fun addListener() {
        home_iv_mer_price.setOnDragViewClickListener(object : DragView.onDragViewClickListener {
            override fun onDragViewClick() {
                showShopInfoDialog()
            }
        })
        (activity as? MainActivity)?.setFragmentOnItemListener(object : MainActivity.OnFragmentItemClickListener {
            override fun onItemClick(showTop: Boolean) {
                setScroll(showTop)
            }
        })

        //广告点击事件
        home_banner.setOnBannerListener { position ->
            val url = bannerUrl[position]
            // The same position indexes bannerUrl and mImageTitle. requestBanner appends to both
            // together, so they have equal length.
            val bannerTitle = mImageTitle[position]
            // The three keyword URLs each send a named touch event through TouchEventManager. A
            // URL starting with "http" opens WebViewActivity with the banner title. The keywords
            // do not start with "http", so at most one branch fires, and any other value,
            // including an empty one, does nothing.
            if (url == "integral") {
                TouchEventManager.setTouchEvent(getActivity(), "积分商品")
            } else if (url == "pension") {
                TouchEventManager.setTouchEvent(getActivity(), "豆豆商品")
            } else if (url == "activity") {
                TouchEventManager.setTouchEvent(getActivity(), "旅游出行")
            }
            if(url.startsWith("http")){
                val intent = Intent(getActivity(), WebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", bannerTitle)
                startActivity(intent)
            }
        }

        //广告滑动事件
        home_banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Crossfades the header tint during a swipe. It blends the vibrant colours of the
            // current slot and the next one by positionOffset and applies the mix to
            // home_iv_title_banner. For example, an offset of 0.25 between slots 1 and 2 gives 75%
            // of slot 1's colour and 25% of slot 2's.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset > 1) {
                    return
                }
                try {
                    var position = position
                    // Folds the wrap-around pages onto real images. With 3 banners, position 0
                    // becomes 3 and position 4 becomes 1. The realPosition + 1 lookup at 3 then
                    // reads colorList index 4, which initBanner filled with the first image.
                    if (position == 0) {
                        position = bannerCount
                    }
                    if (position > bannerCount) {
                        position = 1
                    }
                    // 将轮播位置换算为颜色列表的下标
                    val realPosition = position
                    val firstColor: Int = imageLoader!!.getVibrantColor(realPosition)
                    val secondColor: Int = imageLoader!!.getVibrantColor(realPosition + 1)
                    val mixColor = ColorUtils.blendARGB(firstColor, secondColor, positionOffset)
                    home_iv_title_banner.setColorFilter(mixColor)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        //奖品列表的监听
        prizeListHomeAdapter!!.setOnItemClickListener(object : PrizeListHomeAdapter.OnItemClickListener {
            // Every prize cell opens WinActivity; the clicked position is not used.
            override fun onItemClick(view: View?, position: Int) {
                OpenActManager.get().goActivity(getActivity(), WinActivity::class.java)
            }
        })

        //首页功能列表事件
        homeFunctionAdapter!!.setOnItemClickListener(object : HomeFunctionAdapter.OnItemClickListener {
            // Dispatches on the clicked cell's label text rather than its position. The 更多 cell
            // asks the host to switch to MainTab.CLASSIFY_TAB, and any other label is passed to
            // TouchEventManager as the event name. The labels come from
            // R.array.store_function_text in setFunctionData.
            override fun onItemClick(view: View?, position: Int) {
                val tvText: TextView = view!!.findViewById(R.id.item_sm_function_tv)
                if (tvText.text.toString() == "更多") {
                    if (onActivitySetItemListener != null) {
                        onActivitySetItemListener?.onSetItemClick(MainTab.CLASSIFY_TAB)
                    }
                } else {
                    TouchEventManager.setTouchEvent(getActivity(), tvText.text.toString())
                }
            }

        })

        //首页商品列表事件
        goodsListHomeAdapter!!.setOnItemClickListener(object : GoodsListHomeAdapter.OnItemClickListener {
            // Reads shopId and goodsNo from itemGoodsList at the adapter position and passes them
            // as extras to GoodsDetailsActivity.
            override fun onItemClick(view: View, position: Int) {
                val shopId = itemGoodsList[position].shopId
                val goodsNo = itemGoodsList[position].goodsNo
                val intent = Intent(getActivity(), GoodsDetailsActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
    }

    /**
     * Converts the section index reported by IdeaScrollView into the host callback: 0 sends true
     * and 1 sends false. Other indices, or a missing host listener, do nothing.
     */
    private fun changeState(item: Int) {
        when (item) {
            0 -> {
                if (onActivityItemClickListener != null) {
                    onActivityItemClickListener?.onItemClick(true)
                }
            }
            1 -> {
                if (onActivityItemClickListener != null) {
                    onActivityItemClickListener?.onItemClick(false)
                }
            }
        }
    }

    /**
     * Measures with UNSPECIFIED specs, so the view reports its natural height without parent
     * constraints. This works before layout has run, but a null view throws at the !!.
     */
    private fun getMeasureHeight(view: View?): Int {
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view!!.measure(w, h)
        return view.measuredHeight
    }

    /**
     * Sets up auto-advance for a ViewPager2. The runnable sends a message, and handleMessage moves
     * the pager one page forward with animation. handleMessage does not repost, so each posting of
     * mRunnable gives one step; later steps come from onResume and the SETTLING branch in
     * showShopInfoDialog.
     */
    private fun initAutoLoop(viewPager2: ViewPager2) {
        // The no-argument Handler binds to the calling thread's Looper, so handleMessage runs on
        // the main thread when this is reached from a click.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                val i: Int = viewPager2.getCurrentItem() + 1
                viewPager2.setCurrentItem(i, true)
            }
        }
        mRunnable = object : Runnable {
            override fun run() {
                val message = Message()
                mHandler!!.sendMessage(message)
            }
        }
        // The first step happens 3000 ms after the dialog opens.
        mHandler!!.postDelayed(mRunnable!!, 3000)
    }

    /**
     * Builds colorList from mImageUrl, then configures and starts the banner with the image and
     * title lists. It needs requestBanner to have set bannerCount and filled mImageUrl and
     * mImageTitle first.
     */
    private fun initBanner() {
        val size: Int = bannerCount
        // The inclusive range builds bannerCount + 2 entries. Index 0 holds the last image, index i
        // holds image i - 1 and the last index the first image, so with 3 images the list is
        // [img3, img1, img2, img3, img1]. An empty banner makes mImageUrl[-1] throw, which the try
        // in requestBanner catches before the banner starts.
        for (i in 0..size + 1) {
            val colorInfo = ColorInfo()
            if (i == 0) {
                colorInfo.imgUrl = mImageUrl[bannerCount - 1]
            } else if (i == bannerCount + 1) {
                colorInfo.imgUrl = mImageUrl[0]
            } else {
                colorInfo.imgUrl = mImageUrl[i - 1]
            }
            colorList.add(colorInfo)
        }

        // The loader receives colorList only once the list holds all bannerCount + 2 entries.
        imageLoader = BannerImageLoader(colorList)
        home_banner.setBannerStyle(1)
            .setIndicatorGravity(7)
            .setImageLoader(imageLoader)
            .setImages(mImageUrl)
            .setBannerTitles(mImageTitle)
            .isAutoPlay(true)
            .setDelayTime(4000)
            .start()
        // Index 1 holds the first image in the layout built above, so the header starts tinted
        // with that image's vibrant colour.
        val color = imageLoader!!.getVibrantColor(1)
        home_iv_title_banner.setColorFilter(color)
    }

    /**
     * Only reveals the not-yet-open-shop view, and only when the ID is null or empty. A present ID
     * leaves the view's visibility unchanged.
     */
    private fun initOpenShop(shopId: String?) {
        if (TextUtils.isEmpty(shopId)) {
            home_rl_un_open_shop.visibility = View.VISIBLE
        }
    }

    private fun initRefresh() {
        // Refresh resets paging and reloads page 1. finishRefresh runs right after the
        // asynchronous request is sent, so the spinner closes before data arrives; the loadingView
        // shown by requestForGoodsPage covers the wait.
        home_refresh_goods.setOnRefreshListener { refreshlayout ->
            refreshData()
            home_refresh_goods.finishRefresh()
        }
        // Increments the page before requesting. When the response reports a page beyond
        // totalPage, nothing is appended, but the counter stays advanced.
        home_refresh_goods.setOnLoadMoreListener { refreshlayout ->
            goodsPageNo++
            requestForGoodsPage()
            home_refresh_goods.finishLoadMore()
        }
    }

    /**
     * Gives IdeaScrollView two section offsets: 0, and the function grid height plus 420 plus the
     * goods block height. The scroll view then reports which section is selected to changeState.
     */
    private fun initScrollView() {
        val rect = Rect()
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        val distances: MutableList<Int> = ArrayList()
        distances.add(0)
        // Measured during initView, after setFunctionData has attached the function grid but
        // before any goods page can have arrived, so the goods block is measured with an empty
        // list.
        val distance: Int = getMeasureHeight(home_rv_function) + 420 + getMeasureHeight(home_ll_goods)
        distances.add(distance)
        home_scroll_view.setArrayDistance(distances)
        // The three colour callbacks are empty; only the indicator listener below has an effect.
        home_scroll_view.setOnScrollChangedColorListener(object : IdeaScrollView.OnScrollChangedColorListener {
            override fun onChanged(percentage: Float) {}

            override fun onChangedFirstColor(percentage: Float) {}

            override fun onChangedSecondColor(percentage: Float) {}
        })
        //state listener
        home_scroll_view.setOnSelectedIndicateChangedListener(object : IdeaScrollView.OnSelectedIndicateChangedListener {
            override fun onSelectedChanged(position: Int) {
                changeState(position)
            }
        })
    }

    /**
     * With no stored shopId it opens the shop-opening flow. Otherwise it fetches the shop's info,
     * and requestForShopInfo chooses between a toast and the success screen.
     */
    private fun openShop() {
        val shopId: String? = spUtils.getString("shopId")
        if (TextUtils.isEmpty(shopId)) {
            OpenActManager.get().goActivity(getActivity(), ShopOpenInfoNewActivity::class.java)
        } else {
            shopId?.let { requestForShopInfo(it) }
        }
    }

    /**
     * Clears the list and notifies the adapter before requesting, so the grid shows empty while
     * page 1 loads instead of mixing old and new items.
     */
    private fun refreshData() {
        goodsPageNo = 1
        itemGoodsList.clear()
        goodsListHomeAdapter?.notifyDataSetChanged()
        requestForGoodsPage()
    }

    /**
     * Requests banners for PROVIDER_ID with appId and the HOME_TOP tag. onResult sets bannerCount,
     * appends to the parallel lists and builds the banner. It appends without clearing, and in the
     * shown code only initView calls it.
     */
    private fun requestBanner() {
        OkGo.get<BaseResponse<BannerPicEntity>>("${MainApi.Other.banner}/${PROVIDER_ID}")
            .tag(this)
            .params("appId", APP_ID)
            .params("bannerTag", BannerTag.HOME_TOP.value)
            .execute(object : JsonCallBack<BaseResponse<BannerPicEntity>>() {
                override fun onStart() {}
                override fun onResult(body: BaseResponse<BannerPicEntity>) {
                    try {
                        bannerCount = body.data.size
                        for (i in 0 until bannerCount) {
                            adapter!!.addData(body.data[i].bannerImg)
                            mImageTitle.add(body.data[i].bannerTitle)
                            mImageUrl.add(body.data[i].bannerImg)
                            // A null banner URL is stored as an empty string, so the click
                            // handler's equality and startsWith checks always get a string; an
                            // empty URL matches no branch.
                            bannerUrl.add(body.data[i].bannerUrl.orEmpty())
                        }
                        initBanner()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<BannerPicEntity>>) {}

            })
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept. A grant
     * opens ScanningActivity, and a denial shows a tips dialog pointing to the app's permission
     * settings.
     */
    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        val rxPermissions: RxPermissions = RxPermissions(this)
        rxPermissions
            .request(Manifest.permission.CAMERA)
            .subscribe(object : Consumer<Boolean?> {
                override fun accept(isGranted: Boolean?) {
                    // The !! throws if the emitted value is null.
                    if (isGranted!!) {
                        OpenActManager.get().goActivity(getActivity(), ScanningActivity::class.java)
                    } else {
                        CommUtil.showPermissionsTipsDialog(
                            getActivity(),
                            "在设置-应用-${resources.getString(R.string.app_name)}-权限中开启相机权限，以正常使用相关功能"
                        )
                    }
                }
            })
    }

    /**
     * Fetches the customer by the stored customerId and caches the share and shop fields in
     * spUtils. initOpenShop then reveals the open-shop view when no shop ID came back. It runs
     * from initView and again each time the fragment is shown.
     */
    private fun requestCustomerInfo() {
        OkGo.get<BaseResponse<CustomerInfoEntity>>("${MainApi.User.customer_info}/${spUtils.getString("customerId")}")
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<CustomerInfoEntity>>() {
                override fun onStart() {}
                override fun onResult(body: BaseResponse<CustomerInfoEntity>) {
                    val data = body.data

                    spUtils.putString("sharePhone", data.sharePhone)
                    spUtils.putString("shareRealName", data.shareRealName)
                    spUtils.putString("isOpenShopMerchant", data.isOpenShopMerchant)
                    // openShop and showShopInfoDialog read this "shopId" key, so they act on
                    // whatever the latest customer response stored.
                    spUtils.putString("shopId", data.openShopId)
                    initOpenShop(data.openShopId)
                }

                override fun onSuccess(response: Response<BaseResponse<CustomerInfoEntity>>) {}

            })
    }

    /**
     * Posts a GoodsPageVo as JSON for page goodsPageNo, with goodsPageSize items and fixed filter
     * values. loadingView is shown from onStart to onFinish of the request.
     */
    private fun requestForGoodsPage() {
        val vo: GoodsPageVo = GoodsPageVo()
        vo.providerId = PROVIDER_ID
        vo.pageNo = goodsPageNo
        vo.pageSize = goodsPageSize
        vo.goodsPlatform = "Y"
        vo.dis = "N"
        vo.stock = "N"
        vo.goodsKind = GoodsKind.NORMAL.name
        vo.goodsPlatformTypeId = 1355L
        val jsonData = Gson().toJson(vo)
        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(jsonData)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(body: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    val data = body.data
                    // A total of 0 appends nothing and only notifies the adapter. After a refresh
                    // the list has already been cleared, so the grid shows empty.
                    if (data.total == 0) {
                        goodsListHomeAdapter!!.notifyDataSetChanged()
                        return
                    }
                    // When the server reports a page past the last one, the response is ignored.
                    // For example, with totalPage 3, a load-more that reaches currPage 4 adds
                    // nothing.
                    if (data.currPage > data.totalPage) {
                        return
                    }
                    itemGoodsList.addAll(data.list)
                    goodsListHomeAdapter!!.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {}

            })
    }

    /**
     * The presenter delivers its result to getData(LevelConfigModel), which toggles the sign-in
     * icon.
     */
    private fun requestForLevelConfig() {
        levelConfigImple!!.levelConfig(PROVIDER_ID)
    }

    /**
     * Sends the customer and provider with fixed type values. The presenter's result lands in
     * getData(OpenShopInfoModel), which fills homeDialogList for the shop-info dialog.
     */
    private fun requestForOpenShopInfo() {
        val params: MutableMap<String, Any> = HashMap()
        params["providerId"] = PROVIDER_ID
        params["customerId"] = spUtils.getString("customerId")
        params["openShopType"] = "OPEN"
        params["shopIdentity"] = "Entity"
        openShopInfoImple!!.openShopInfo(params)
    }

    /**
     * Caches shopIdentity and openShopOrderNo for later use. A state of 3 or 5 shows the 店铺认证审核中
     * toast, and every other state opens ShopOpenSussActivity.
     */
    private fun requestForShopInfo(shopId: String) {
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                override fun onStart() {}
                override fun onResult(body: BaseResponse<ShopInfoNewEntity>) {
                    val data = body.data
                    val state: Int = data.state
                    spUtils.putString("shopIdentity", data.shopIdentity)
                    spUtils.putString("openShopOrderNo", data.openShopOrderNo)
                    if (state == 3 || state == 5) {
                        showToast("店铺认证审核中")
                    } else {
                        val intent: Intent = Intent(getActivity(), ShopOpenSussActivity::class.java)
                        startActivity(intent)
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}
            })
    }

    private fun requestForWinningInfoAll() {
        // Fetches winner entries for PROVIDER_ID. When the code is "0" and the list is non-empty,
        // it feeds them to a ComplexViewMF and starts the marquee. Errors and failures are
        // silently dropped.
        OkHttpManager.get(server_select_winning_info_all + "?providerId=" + PROVIDER_ID, object : BaseCallBack<WinningInfoAllModel>() {
            override fun onStart() {}
            override fun onSuccess(winningInfoAllModel: WinningInfoAllModel) {
                if ("0" != winningInfoAllModel.code) {
                    return
                }
                if (winningInfoAllModel.data != null && !winningInfoAllModel.data.isEmpty()) {
                    val complexViewMF: MarqueeFactory<RelativeLayout, WinningInfoAllModel.Data> = ComplexViewMF(getActivity())
                    complexViewMF.setData(winningInfoAllModel.data)
                    // The marquee is looked up through the host activity's view tree by
                    // R.id.marqueeView, the same ID that onStart and onStop reach through the
                    // synthetic property.
                    val marqueeView = activity!!.findViewById<View>(R.id.marqueeView) as MarqueeView<RelativeLayout, WinningInfoAllModel.Data>
                    marqueeView.setMarqueeFactory(complexViewMF)
                    marqueeView.startFlipping()
                }
            }

            override fun onError(errorCode: Int) {}
            override fun onFailure(call: Call, e: IOException) {}
            override fun onFinish() {}
        })
    }

    /**
     * Posts the provider ID and, on code "0" with data, appends prizes to itemWinPrizeList and
     * notifies the adapter. The list is never cleared here.
     */
    private fun requestForWinningPrize() {
        val params = HashMap<String, Any>()
        params["shopsplatformId"] = PROVIDER_ID
        OkHttpManager.postJson(server_select_prize_all, params, object : BaseCallBack<WinPrizeAllModel>() {
            override fun onStart() {}
            override fun onSuccess(winPrizeAllModel: WinPrizeAllModel) {
                if ("0" != winPrizeAllModel.code) {
                    return
                }
                if (winPrizeAllModel.data != null && !winPrizeAllModel.data.isEmpty()) {
                    val size = winPrizeAllModel.data.size
                    // Keeps at most four prizes, one row of the 4-column prize grid. Six prizes
                    // give 4 items and two give 2.
                    for (i in 0 until Math.min(size, 4)) {
                        itemWinPrizeList.add(winPrizeAllModel.data[i])
                    }
                    prizeListHomeAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onError(errorCode: Int) {}
            override fun onFailure(call: Call, e: IOException) {}
            override fun onFinish() {}
        })
    }

    /**
     * Caches the real-name and phone-auth fields in spUtils without touching any view. It runs
     * from initView and each time the fragment is shown again.
     */
    private fun requestMemberInfo() {
        OkGo.get<BaseResponse<MemberInfoModel>>(MainApi.User.member_info)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<MemberInfoModel>>() {
                override fun onStart() {}
                override fun onResult(body: BaseResponse<MemberInfoModel>) {
                    val data = body.data
                    spUtils.putString("realState", data.realState)
                    spUtils.putString("realType", data.realType)
                    spUtils.putString("realName", data.realName)
                    spUtils.putString("phoneAuth", data.phoneAuth)
                }

                override fun onSuccess(response: Response<BaseResponse<MemberInfoModel>>) {}

            })
    }

    /**
     * Shows the VIP popup only when the response has data and its isOpen flag is true. initView
     * calls it only when the stored "showPopup" flag is set.
     */
    private fun requestPopWindowVip() {
        OkGo.get<BaseResponse<PopupWindowVipEntity>>(MainApi.Other.popup_vip)
            .tag(this)
            .params("providerId", PROVIDER_ID)
            .params("customerId", spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<PopupWindowVipEntity>>() {
                override fun onStart() {}
                override fun onFinish() {}
                override fun onResult(body: BaseResponse<PopupWindowVipEntity>) {
                    val data = body.data
                    if (data != null) {
                        if (!data.isOpen) {
                            return
                        }
                        showPopupVipDialog(data)
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<PopupWindowVipEntity>>) {

                }

            })
    }

    /**
     * Stores the provider's promoterRatio in spUtils as a float for other screens to read.
     */
    private fun requestPromoterConfig() {
        OkGo.get<BaseResponse<ProviderPromoterConfigEntity>>(MainApi.Other.promoter_config + "/" + PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ProviderPromoterConfigEntity>>() {
                override fun onStart() {

                }

                override fun onResult(body: BaseResponse<ProviderPromoterConfigEntity>) {
                    spUtils.putFloat("promoterRatio", body.data.promoterRatio.toFloat())

                }

                override fun onFinish() {
                }

                override fun onSuccess(response: Response<BaseResponse<ProviderPromoterConfigEntity>>) {

                }

            })
    }

    /**
     * 首页功能数据的初始化
     */
    private fun setFunctionData() {
        // Builds one map per label, with "image" as a drawable resource ID and "text" as the
        // label, taken from two parallel arrays at the same index. The count follows the text
        // array.
        val list: MutableList<Map<String, Any>> = ArrayList()

        // 功能图片数据
        val imgs: TypedArray = resources.obtainTypedArray(R.array.store_function_image)
        // 功能文字数据
        val strings: Array<String> = resources.getStringArray(R.array.store_function_text)
        val size = strings.size
        for (i in 0 until size) {
            val map: MutableMap<String, Any> = HashMap()
            // An image index with no resource falls back to R.mipmap.ic_launcher.
            map["image"] = imgs.getResourceId(i, R.mipmap.ic_launcher)
            map["text"] = resources.getStringArray(R.array.store_function_text)[i]
            list.add(map)
        }

        // 释放资源
        imgs.recycle()
        // homeFunctionAdapter must exist before addListener, which sets its click listener with
        // !!.
        homeFunctionAdapter = HomeFunctionAdapter(getActivity(), list)
        // Four columns, so the labels fill rows of four.
        home_rv_function.layoutManager = GridLayoutManager(getActivity(), 4)
        home_rv_function.adapter = homeFunctionAdapter
    }

    /**
     * Builds a non-cancelable prompt whose confirm button opens Login1Activity with no other
     * action.
     */
    private fun showDialog(message: String) {
        val builder: CustomDialog.Builder = CustomDialog.Builder(getActivity())
        builder.setCancelable(false)
        builder.setTitle("提示")
        builder.setMessage(message)
        builder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                val intent: Intent = Intent(getActivity(), Login1Activity::class.java)
                startActivity(intent)
            }
        })
        builder.create().show()
    }

    /**
     * Fills dialog1 with the VIP picture loaded through Glide, tied to this fragment's lifecycle.
     * Cancel dismisses it. A tap on the picture dismisses it, counts a POPUP_VIP analytics event
     * and opens PlatformVipCardOpenNewActivity with orderType BUY, isGet 0 and the entity's vipId.
     */
    private fun showPopupVipDialog(entity:PopupWindowVipEntity) {
        val width: Int = activity!!.windowManager.defaultDisplay.width
        val height: Int = activity!!.windowManager.defaultDisplay.height
        val mView: View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_popup_vip, null)
        val iv_cancel = mView.findViewById<ImageView>(R.id.dialog_popup_vip_iv_cancel)
        val iv_pic = mView.findViewById<ShapeableImageView>(R.id.dialog_popup_vip_iv_pic)

        Glide.with(this).load(entity.picture).into(iv_pic)
        iv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
            }
        })
        iv_pic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                // 数据统计
                JAnalyticsEvent.countEvent(getActivity(), JAnalyticsEvent.EventType.POPUP_VIP)
                var intent = Intent(getActivity(), PlatformVipCardOpenNewActivity::class.java)
                intent.putExtra("orderType", "BUY")
                intent.putExtra("isGet", "0")
                intent.putExtra("vipTypeId", entity.vipId)
                startActivity(intent)
            }
        })

        // Replaces whatever view a previous popup left in the shared dialog1.
        dialog1!!.setContentView(mView)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Half the display height, for example 960 px on a 1920 px tall screen. The width wraps
        // the content.
        lp.height = height / 2
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * Reuses dialog1 for a prize prompt. Cancel only dismisses, and the text view dismisses and
     * opens WinByCustomerActivity. The window is centred at half the display height.
     */
    private fun showReceivePrizeDialog() {
        val width: Int = activity!!.windowManager.defaultDisplay.width
        val height: Int = activity!!.windowManager.defaultDisplay.height
        val mView: View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_receive_prize, null)
        val iv_cancel = mView.findViewById<ImageView>(R.id.receive_prize_iv_cancel)
        val tv1 = mView.findViewById<TextView>(R.id.receive_prize_tv1)

        iv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()
            }
        })
        tv1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog1!!.dismiss()

                OpenActManager.get().goActivity(getActivity(), WinByCustomerActivity::class.java)
            }
        })

        dialog1!!.setContentView(mView)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = height / 2
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * Shows the rights pager built from homeDialogList, with auto-advance and a confirm button.
     * The button dismisses the dialog and opens ShopOpenInfoNewActivity when CommUtil.isMer
     * returns false for the stored shopId.
     */
    private fun showShopInfoDialog() {
        val width: Int = activity!!.windowManager.defaultDisplay.width
        val height: Int = activity!!.windowManager.defaultDisplay.height
        val mView: View = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_open_shop_info, null)
        val mButton = mView.findViewById<Button>(R.id.dialog_open_shop_info_btn_confirm)
        val innerViewpager2 = mView.findViewById<ViewPager2>(R.id.dialog_open_shop_info_viewpager)

        mButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                val openShopId = spUtils.getString("shopId")
                if (!CommUtil.isMer(openShopId)) {
                    OpenActManager.get().goActivity(getActivity(), ShopOpenInfoNewActivity::class.java)
                }
            }
        })

        // homeDialogList is filled only after getData(OpenShopInfoModel) has run, so opening the
        // dialog earlier shows an empty pager.
        innerViewpager2.adapter = HomeDialogAdapter(getActivity(), homeDialogList)
        // Each opening replaces mHandler and mRunnable with new ones bound to this dialog's pager.
        initAutoLoop(innerViewpager2)
        innerViewpager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Dragging removes the pending step, and settling posts one again with a 3000 ms
                // delay, so auto-advance resumes after a manual swipe.
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING ->
                        //滑动
                        if (mHandler != null) {
                            mHandler!!.removeCallbacks(mRunnable!!)
                        }
                    ViewPager2.SCROLL_STATE_SETTLING ->
                        //松手
                        if (mHandler != null) {
                            mHandler!!.postDelayed(mRunnable!!, 3000)
                        }
                }
            }
        })

        dialog1!!.setContentView(mView)
        val dialogWindow: Window = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        // Two thirds of each display dimension; a 1080 x 1920 screen gives a 720 x 1280 dialog.
        lp.width = width * 2 / 3 // 宽度
        lp.height = height * 2 / 3
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * The order matters. dialog1, the presenters and the adapters are created before
     * setFunctionData and addListener, which dereference them with !!. initScrollView measures the
     * views, and only then are the requests started, so every callback finds its adapter in place.
     */
    override fun initView(view: View) {

        home_ll_input.setOnClickListener(this)
        home_tv_scan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestCameraPermissions()
            }
        })
        home_iv_sign_in.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                TouchEventManager.setTouchEvent(getActivity(), "签到")
            }
        })
        home_rl_win.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OpenActManager.get().goActivity(getActivity(), WinActivity::class.java)
            }
        })
        home_iv_message.setOnClickListener(this)
        home_iv_mer_price.setOnClickListener(this)
        home_iv_coupon_center.setOnClickListener(this)
        home_rl_un_open_shop.setOnClickListener(object : View.OnClickListener {
            // Clicks on the not-open-shop view are consumed and do nothing.
            override fun onClick(v: View) {
            }
        })
        home_cardview_open_shop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openShop()
            }
        })

        dialog1 = Dialog(requireActivity(), R.style.ActionSheetDialogStyle)
        openShopInfoImple = OpenShopInfoImple(getActivity(), this)
        levelConfigImple = LevelConfigImple(getActivity(), this)
        adapter = ImageAdapter()

        prizeListHomeAdapter = PrizeListHomeAdapter(getActivity(), itemWinPrizeList)
        home_win_rv_prize.layoutManager = GridLayoutManager(getActivity(), 4)
        home_win_rv_prize.adapter = prizeListHomeAdapter
        goodsListHomeAdapter = GoodsListHomeAdapter(requireActivity(), itemGoodsList)
        goodsListHomeAdapter!!.setIsHome(true)
        // Spacing values for the goods grid: 32 above each item and 16 on each side, keyed by the
        // names RecyclerViewSpacesItemDecoration receives.
        val map: MutableMap<String, Int> = HashMap()
        map["top_decoration"] = 32
        map["left_decoration"] = 16
        map["right_decoration"] = 16
        home_rv_goods.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        home_rv_goods.setHasFixedSize(true)
        // Nested scrolling is off, so scrolling is left to the enclosing scroll view rather than
        // the goods grid.
        home_rv_goods.isNestedScrollingEnabled = false
        // Two columns laid out vertically with staggered item heights.
        home_rv_goods.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        home_rv_goods.adapter = goodsListHomeAdapter

        setFunctionData()
        addListener()
        initRefresh()
        initScrollView()

        requestPromoterConfig()
        requestForLevelConfig()

        requestCustomerInfo()
        requestMemberInfo()
        requestBanner()
        requestForOpenShopInfo()
        requestForGoodsPage()
        requestForWinningPrize()
        requestForWinningInfoAll()

        //弹窗
        if (spUtils.getBoolean("showPopup")) {
            // The flag is cleared before the request, so the VIP popup is requested at most once
            // each time something sets "showPopup" to true.
            spUtils.putBoolean("showPopup", false)
            requestPopWindowVip()
        }
    }

    override fun onClick(v: View) {
        // Routes only the views registered with this listener; any other ID falls through to the
        // empty else branch.
        when (v.id) {
            R.id.home_iv_coupon_center ->
                //领取优惠券
                OpenActManager.get().goActivity(getActivity(), CouponCenterActivity::class.java)
            R.id.home_ll_input ->
                //搜索

                OpenActManager.get().goActivity(getActivity(), SearchActivity::class.java)
            R.id.home_iv_message ->
                //站内信列表

                OpenActManager.get().goActivity(getActivity(), SystemMessageActivity::class.java)
            // The same dialog that the drag view's click callback opens.
            R.id.home_iv_mer_price -> showShopInfoDialog()
            else -> {

            }
        }
    }

    /**
     * Presenter errors are ignored.
     */
    override fun showError(error: String) {
    }

    /**
     * When the fragment becomes visible again, it reapplies the white status bar and reloads
     * customer and member info. This refreshes the cached shop ID and real-name fields and the
     * open-shop view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatusBarWhite()
            requestCustomerInfo()
            requestMemberInfo()
        }
    }

    /**
     * Presenter start events need no action here.
     */
    override fun onRequestStart() {
    }

    override fun onPause() {
        super.onPause()
        // Drops any pending auto-advance so the dialog pager does not keep stepping while the
        // fragment is paused; onResume posts it again.
        if (mHandler != null && mRunnable != null) {
            mHandler!!.removeCallbacks(mRunnable!!)
        }
    }

    /**
     * Removing before posting keeps at most one pending step. Without the remove, resuming while a
     * step was still queued would queue a second one, and the pager would advance twice.
     */
    override fun onResume() {
        super.onResume()
        if (mHandler != null && mRunnable != null) {
            mHandler!!.removeCallbacks(mRunnable!!)
            mHandler!!.postDelayed(mRunnable!!, 3000)
        }
    }

    override fun onStart() {
        super.onStart()
        // The marquee runs between onStart and onStop and stops flipping while the fragment is not
        // started.
        marqueeView.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        marqueeView.stopFlipping()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host receives true when the scroll view enters section 0 and false for section 1,
     * through changeState.
     */
    interface OnActivityItemClickListener {
        fun onItemClick(showTop: Boolean)
    }

    /**
     * Stores the host's callback. Until it is set, section changes are dropped.
     */
    fun setActivityOnItemListener(onActivityItemClickListener: OnActivityItemClickListener) {
        this.onActivityItemClickListener = onActivityItemClickListener
    }

    /**
     * Lets the fragment ask the host to switch bottom tabs; the 更多 function cell uses it with
     * MainTab.CLASSIFY_TAB.
     */
    interface OnActivitySetItemListener {
        fun onSetItemClick(tab: MainTab)
    }

    fun setActivityOnSetItemListener(onActivitySetItemListener: OnActivitySetItemListener) {
        this.onActivitySetItemListener = onActivitySetItemListener
    }

    /**
     * 滚动到指定位置
     */
    fun setScroll(showTop: Boolean) {
        // true scrolls to section 0 at offset 0, and false to section 1, whose offset
        // initScrollView computed.
        if (showTop) {
            home_scroll_view.setPosition(0)
        } else {
            home_scroll_view.setPosition(1)
        }
    }

    /**
     * Shows the sign-in icon only for code "0" with levelState "Y", and hides it for any other
     * levelState. A non-"0" code leaves the visibility unchanged.
     */
    override fun getData(levelConfigModel: LevelConfigModel) {
        if ("0" != levelConfigModel.code) {
            return
        }
        val levelState = levelConfigModel.data.levelState
        if (levelState == "Y") {
            home_iv_sign_in.visibility = View.VISIBLE
        } else {
            home_iv_sign_in.visibility = View.GONE
        }
    }

    /**
     * Appends one map per open-shop entry, with null text or logo stored as empty strings. A
     * non-"0" code adds nothing.
     */
    override fun getData(openShopInfoModel: OpenShopInfoModel) {
        if ("0" != openShopInfoModel.code) {
            return
        }
        val openShopList: MutableList<OpenShopInfoEntity.OpenShop> = openShopInfoModel.data.openShopList
        for (shop: OpenShopInfoEntity.OpenShop in openShopList) {
            val map: MutableMap<String, String> = HashMap()
            map["rightsText"] = shop.rightsText ?: ""
            map["rightsLogo"] = shop.rightsLogo ?: ""
            homeDialogList.add(map)
        }
    }

    /**
     * Presenter finish events need no action here.
     */
    override fun onRequestFinish() {
    }
}
