/*
 * Backs the account screen: it shows the signed-in customer's profile, balances, order badges and
 * shop status, lists nearby shops sorted by distance, and opens the account-related screens. Data
 * arrives through OkGo requests tagged with this fragment and through three presenter objects that
 * call back into the getData overloads. refreshData sends the profile, points, pension, coupon and
 * order-count requests together on resume, on being shown again and on matching EventBus events.
 * The nearby list depends on shared state: lat and lon (cached in preferences, then replaced by
 * the first location result), the selected tab's shopTypeId and pageNo, and each reload goes
 * through refreshShopData. initView must run first, since it reads customerId, creates the
 * presenters and the share dialog, and registers with EventBus, which onDestroyView undoes
 * together with the location client.
 */
package cn.solnedex.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.ScanningActivity
import cn.solnedex.activity.SettingActivity
import cn.solnedex.activity.account.rsu.RsuActivity
import cn.solnedex.activity.address.AddressActivity
import cn.solnedex.activity.auth.AuthElement4Activity
import cn.solnedex.activity.cloud.BalanceActivity
import cn.solnedex.activity.doudou.AiDouDouActivity
import cn.solnedex.activity.evaluate.EvaluateCenterActivity
import cn.solnedex.activity.favorite.FavoriteActivity
import cn.solnedex.activity.favorite.FootprintActivity
import cn.solnedex.activity.feedback.FeedbackAddActivity
import cn.solnedex.activity.integral.IntegralActivity
import cn.solnedex.activity.nfc.NfcActivity
import cn.solnedex.activity.order.OrderActivity
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity
import cn.solnedex.activity.setUpShop.ShopOpenSussActivity
import cn.solnedex.activity.vip.VipCenterActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.goods.GoodsListHomeAdapter
import cn.solnedex.adapter.nearby.NearbyShopAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog2
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.pension.DoudouDetailsEntity
import cn.solnedex.entity.shop.NearbyShopEntity
import cn.solnedex.entity.shop.ShopLabelSEntity
import cn.solnedex.entity.shop.ShopTypeAndLabelEntity
import cn.solnedex.entity.shop.ShopTypeEntity
import cn.solnedex.entity.user.CustomerInfoEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.account.integral.IntegralDetailsModel
import cn.solnedex.model.coupon.CouponPageModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.ShopIdentity
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.model.order.OrderCountModel
import cn.solnedex.model.shop.NearbyShopVo
import cn.solnedex.model.vip.LevelConfigModel
import cn.solnedex.presenter.integral.details.IntegralDetailsImple
import cn.solnedex.presenter.integral.details.IntegralDetailsListener
import cn.solnedex.presenter.order.count.OrderCountImple
import cn.solnedex.presenter.order.count.OrderCountListener
import cn.solnedex.presenter.vip.levelConfig.LevelConfigImple
import cn.solnedex.presenter.vip.levelConfig.LevelConfigListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.DateUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.JAnalyticsEvent
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.StringUtil
import cn.solnedex.util.TouchEventManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is itself the listener for the presenters, so the three getData overloads,
 * onRequestStart, onRequestFinish and showError receive results from the LevelConfigImple,
 * IntegralDetailsImple and OrderCountImple built in initView, while PlatformActionListener
 * receives share outcomes.
 */
class MineFragment : BaseFragment(), View.OnClickListener, IntegralDetailsListener, PlatformActionListener,
    LevelConfigListener, OrderCountListener {
    /**
     * Tab i of mine_tablayout shows shopTypeList[i]; index 0 is the placeholder entry added in
     * requestForNearbyShopType ahead of the server's types.
     */
    private var shopTypeList: MutableList<ShopTypeEntity> = ArrayList()
    /**
     * Backing list shared by reference with nearbyShopAdapter; each nearby-shop response appends
     * one page and refreshShopData is the only place that clears it.
     */
    private val shopList = ArrayList<NearbyShopEntity>()
    private var nearbyShopAdapter: NearbyShopAdapter? = null
    private var goodsListHomeAdapter: GoodsListHomeAdapter? = null
    private var levelConfigImple: LevelConfigImple? = null
    private var integralDetailsImple: IntegralDetailsImple? = null
    private var orderCountImple: OrderCountImple? = null
    /**
     * Start at 0.0, are overwritten in initView from the cached preferences, then by the first
     * successful location result.
     */
    private var lat = 0.0
    private var lon = 0.0
    /**
     * 1-based page of the nearby-shop request; reset to 1 by refreshShopData and advanced by
     * load-more.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Sent as is in the nearby-shop body; the placeholder tab puts its empty type id here.
     */
    private var shopTypeId: String? = null
    private var customerId: String? = null
    /**
     * Set only when showShareDialog inflates the share layout; getBitmapForShare renders this
     * view, so sharing and saving depend on the dialog having been shown first.
     */
    private var llPic: ConstraintLayout? = null

    private val itemGoodsList: MutableList<GoodsPageEntity> = arrayListOf()
    private var goodsPageNo = 1
    private var goodsPageSize = 20

    /**
     * Created once in initView and reused by every showShareDialog call, which replaces its
     * content view each time.
     */
    private var dialog1: Dialog? = null

    private var shopState = -1

    private fun addListener() {
        mine_tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions match shopTypeList indices because initTab adds one tab per entry
                // in list order; selecting a tab reloads the list from page 1 for that type.
                shopTypeId = shopTypeList[tab.position].shopTypeId
                refreshShopData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    private fun clearData() {
        // Resets the three badges before getData(OrderCountModel) shows only the non-zero ones, so
        // a count that dropped to zero disappears.
        mine_tv_order1_count.visibility = View.INVISIBLE
        mine_tv_order2_count.visibility = View.INVISIBLE
        mine_tv_order4_count.visibility = View.INVISIBLE
    }

    private fun getBitmapForShare(): Bitmap {
        // Renders the share layout held in llPic into a bitmap; used by both WeChat targets and by
        // the save-to-storage path.
        return ConvertUtil.createBitmapByView(llPic)
    }

    /**
     * 获取过期时间与当前时间的天数差
     */
    private fun getExpireDate(expireDate: String): Int {
        val currentDate = DateUtil.getDate()
        // Keeps only the part before the first space, dropping any time portion of the server's
        // date-time value.
        val dateEnd = expireDate.split(" ")[0]
        val expireDate = DateUtil.subColonToDateString(dateEnd)
        // The result is the day difference DateUtil.longOfTwoDate reports plus one;
        // requestShopState treats any value below zero as expired.
        return DateUtil.longOfTwoDate(currentDate, expireDate) + 1
    }

    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Receives results from the client built in getLocation. A failed result is only logged and
     * the client keeps running, so a later successful one can still arrive.
     */
    var mLocationListener: AMapLocationListener = AMapLocationListener {
        loadingView.dismiss()
        Log.d("Location", "mLocationListener>>>>: ")

        if (it != null) {
            if (it.errorCode == AMapLocation.LOCATION_SUCCESS) {
                Log.d("Location", "aMapLocation.getAddress(): " + it.address + "坐标" + it.latitude)
                lat = it.latitude
                lon = it.longitude
                // Stored as floats so the next initView can search near the last known position
                // before any new result; the narrowing keeps roughly seven significant digits.
                spUtils.putFloat("lat", lat.toFloat())
                spUtils.putFloat("lon", lon.toFloat())
                // The first fix stops location, so the list is reloaded once and not on every fix.
                mLocationClient?.stopLocation()
                // 刷新数据
                refreshShopData()
            } else {
                Log.e("AmapError", "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo)
            }
        }
    }

    private fun getLocation() {
        BasePrivacyActivity.loadingView.show()
        // Any earlier client is destroyed before a new one is created, so repeated calls do not
        // leave two clients reporting to the same listener.
        mLocationClient?.onDestroy()
        mLocationClient = AMapLocationClient(activity)
        mLocationClient!!.setLocationListener(mLocationListener)

        mLocationOption = AMapLocationClientOption()
        // Mock locations are refused by the client.
        mLocationOption!!.isMockEnable = false
        mLocationOption!!.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        // The client first starts with the sign-in purpose option; the same option object is then
        // switched to high-accuracy mode, reapplied and started again, and both starts report to
        // mLocationListener until the first success stops the client.
        if (mLocationClient != null) {
            mLocationClient!!.setLocationOption(mLocationOption)
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }

        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }

    private fun initOpenShop() {
        // Both panels are hidden first so that only one ends visible: the opened-shop panel for
        // merchants or users with a stored shopId, whose status is then fetched, otherwise the
        // panel offering to open a shop.
        mine_rl_open_shop.visibility = View.GONE
        mine_rl_un_open_shop.visibility = View.GONE

        // Reassigned on every call; a tap on the authentication label fetches the shop again and
        // lets shopAuth decide what happens.
        mine_tv_shop_auth.setOnClickListener {
            requestShopInfo()
        }
        // Merchants take the opened-shop path whether or not a shopId is stored.
        if (CommUtil.isMer()) {
            mine_rl_open_shop.visibility = View.VISIBLE
            requestShopState()
            return
        }

        // requestForInfo stores openShopId under shopId just before calling this, so the check
        // sees the server's latest value.
        if (TextUtils.isEmpty(spUtils.getString("shopId"))) {
            mine_rl_un_open_shop.visibility = View.VISIBLE
        } else {
            mine_rl_open_shop.visibility = View.VISIBLE
            requestShopState()
        }
    }

    private fun initRefresh() {
        mine_refresh_goods.setOnRefreshListener {
            // finishRefresh runs right after the request is queued, so the pull indicator closes
            // before the response arrives; the loading view covers the wait.
            refreshShopData()
            mine_refresh_goods.finishRefresh()
        }
        mine_refresh_goods.setOnLoadMoreListener {
            // Load-more only advances the page and appends; e.g. after page 1, pageNo becomes 2
            // and the response for page 2 is added below the existing shops.
            pageNo++
            requestForNearbyShop()
            mine_refresh_goods.finishLoadMore()
        }
    }

    private fun initTab() {
        // Tabs are only added here, never removed. When the first tab is added to an empty
        // TabLayout it becomes selected, which fires the listener from addListener for position 0
        // and loads the list for the placeholder type.
        for (i in shopTypeList.indices) {
            mine_tablayout.addTab(mine_tablayout.newTab())
        }

        for (i in shopTypeList.indices) {
            mine_tablayout.getTabAt(i).apply {
                // getTabAt returns a tab for every index here because the loop above added one per
                // entry.
                this!!.text = shopTypeList[i].typeName
            }
        }
    }

    private fun nfc() {
        // Gated on the realType preference: when CommUtil.isSenAuth rejects it, the user is
        // offered the AuthElement4Activity flow instead of NFC.
        if (!CommUtil.isSenAuth(spUtils.getString("realType"))) {
            showAuthDialog()
            return
        }
        OpenActManager.get().goActivity(activity, NfcActivity::class.java)
    }

    private fun openShop() {
        // No stored shopId opens the shop-opening form; otherwise the shop's state decides between
        // a review toast and the success screen.
        val shopId = spUtils.getString("shopId")
        if (TextUtils.isEmpty(shopId)) {
            OpenActManager.get().goActivity(activity, ShopOpenInfoNewActivity::class.java)
        } else {
            requestForShopInfo(shopId)
        }
    }

    private fun order(tab: Int) {
        // Each order shortcut counts one ORDER analytics event before OrderActivity opens on the
        // given tab index.
        JAnalyticsEvent.countEvent(activity, JAnalyticsEvent.EventType.ORDER)

        val intent = Intent(activity, OrderActivity::class.java)
        intent.putExtra("tab", tab)
        startActivity(intent)
    }

    /**
     * Sends five independent requests whose responses may arrive in any order; each updates only
     * its own views and preferences. All of them use customerId, so initView must have loaded it.
     */
    private fun refreshData() {
        requestForInfo()
        requestForIntegralDetails()
        requestForDoudouDetails()
        requestForCouponPage()
        requestForOrderCount()
    }

    private fun refreshShopData() {
        // Clearing and notifying first empties the visible list before page 1 is requested, so
        // shops from another type or position are not mixed in.
        shopList.clear()
        nearbyShopAdapter?.notifyDataSetChanged()
        pageNo = 1
        requestForNearbyShop()
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        // Camera granted opens ScanningActivity; denial shows a dialog pointing the user to the
        // app's permission settings.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.CAMERA
        )
            .subscribe { aBoolean ->
                if (aBoolean) {
                    OpenActManager.get().goActivity(activity, ScanningActivity::class.java)
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        activity,
                        "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启相机权限，以正常使用相关功能"
                    )
                }
            }

    }

    private fun requestForCouponPage() {
        // TreeMap keeps the query keys in sorted order when HttpUtils.getUrlParams builds the URL.
        val map: MutableMap<String, Any> = TreeMap()
        map["pageNo"] = 1
        // Only the total is read from the response, so a page of one item is enough.
        map["pageSize"] = 1
        // Throws if customerId is null at the time of the call.
        map["customerId"] = customerId!!
        map["providerId"] = Constants.PROVIDER_ID
        map["state"] = "0"

        OkGo.get<BaseResponse<BasePageResponse<CouponPageModel>>>(HttpUtils.getUrlParams(FunctionApi.Coupon.coupon_page, map))
            .tag(this)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<CouponPageModel>>>() {
                override fun onResult(response: BaseResponse<BasePageResponse<CouponPageModel>>) {
                    // The coupon figure is the server's total count, not the size of the one-item
                    // page.
                    mine_tv_coupon.text = response.getData().total.toString()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<CouponPageModel>>>) {}

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }
            })
    }

    private fun requestForDoudouDetails() {
        // The customer id is appended to the endpoint as a path segment.
        OkGo.get<BaseResponse<DoudouDetailsEntity>>(MainApi.User.doudou_details + "/" + customerId).tag(this)
            .execute(object : JsonCallBack<BaseResponse<DoudouDetailsEntity>>() {

                override fun onResult(response: BaseResponse<DoudouDetailsEntity>) {
                    val s = response.getData().currentPension.toString()
                    mine_tv_doudou.text = s
                    // currentPension is shown in the row and also cached under the addNum
                    // preference key.
                    spUtils.putString("addNum", s)
                }

                override fun onSuccess(response: Response<BaseResponse<DoudouDetailsEntity>>) {}

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    private fun requestForGoodsPage() {
        val goodsPageVo = GoodsPageVo()

        goodsPageVo.providerId = Constants.PROVIDER_ID
        goodsPageVo.pageNo = goodsPageNo
        goodsPageVo.pageSize = goodsPageSize
        goodsPageVo.goodsPlatform = "Y"
        goodsPageVo.dis = "N"
        goodsPageVo.stock = "N"
        goodsPageVo.goodsKind = GoodsKind.NORMAL.name
        goodsPageVo.goodsPlatformTypeId = 1356L
        val json = Gson().toJson(goodsPageVo)

        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {

                override fun onStart() {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {

                    if (response.getData().total == 0) {
                        goodsListHomeAdapter!!.notifyDataSetChanged()
                        return
                    } else {
                        if (response.getData().currPage > response.getData().totalPage) {
                            return
                        }
                    }
                    itemGoodsList.addAll(response.getData().list)
                    goodsListHomeAdapter!!.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }

                override fun onFinish() {
                }
            })
    }

    private fun requestForInfo() {
        // No loading view is shown for this request, unlike most of the other refresh requests.
        OkGo.get<BaseResponse<CustomerInfoEntity>>(MainApi.User.customer_info + "/" + customerId).tag(this)
            .execute(object : JsonCallBack<BaseResponse<CustomerInfoEntity>>() {

                override fun onResult(response: BaseResponse<CustomerInfoEntity>) {
                    val data = response.getData()
                    // The try block keeps a malformed or partial response from crashing the
                    // fragment; any step after the failing line is skipped.
                    try {
                        spUtils.putString("isOpenShopMerchant", data.isOpenShopMerchant)
                        spUtils.putString("shopId", data.openShopId)
                        // Runs after shopId is stored so initOpenShop sees this response's
                        // openShopId.
                        initOpenShop()
                        // Amounts are scaled by 0.01; e.g. paymentAssets 12345 gives 123.45 and
                        // toInt truncates the balance to 123, while bail keeps the fraction and
                        // goes through CommUtil.getCurrencyFormt.
                        val balance = (response.getData().paymentAssets * 0.01).toInt()
                        val point = response.getData().paymentPoint
                        val bail = CommUtil.getCurrencyFormt((response.getData().bail * 0.01).toString())
                        spUtils.putString("bail", bail)
                        spUtils.putString("balance", balance.toString())
                        spUtils.putString("point", point.toString())

                        mine_tv_balance.text = balance.toString()
                        mine_tv_name.text = response.getData().username
                        // Glide falls back to the mine_head drawable when the avatar fails to
                        // load; binding to this fragment ties the load to its lifecycle.
                        Glide.with(this@MineFragment).load(response.getData().avatar).error(R.drawable.mine_head)
                            .into(mine_iv_head)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<CustomerInfoEntity>>) {}

                override fun onStart() {
                }
            })
    }

    private fun requestForIntegralDetails() {
        // Results come back through getData(IntegralDetailsModel), since this fragment was passed
        // as the presenter's listener.
        integralDetailsImple!!.integralDetails(customerId)
    }

    private fun requestForLevelConfig() {
        levelConfigImple!!.levelConfig(Constants.PROVIDER_ID)
    }

    private fun requestForNearbyShop() {
        val nearbyShopVo = NearbyShopVo()
        // The customer id is read from preferences again here rather than taken from the field.
        nearbyShopVo.customerId = spUtils.getString("customerId")
        nearbyShopVo.providerId = Constants.PROVIDER_ID
        // Latitude goes into dimensionY and longitude into longitudeX; together with distance_asc
        // the server sorts by distance from this point.
        nearbyShopVo.dimensionY = lat
        nearbyShopVo.longitudeX = lon
        nearbyShopVo.pageNo = pageNo
        nearbyShopVo.pageSize = pageSize
        nearbyShopVo.sort = "distance_asc"
        nearbyShopVo.shopTypeId = shopTypeId
        val json = Gson().toJson(nearbyShopVo)

        OkGo.post<BaseResponse<BasePageResponse<NearbyShopEntity>>>(MainApi.Shop.shop_nearby)
            .tag(this)
            .upJson(json)
            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<NearbyShopEntity>>>() {

                override fun onResult(response: BaseResponse<BasePageResponse<NearbyShopEntity>>) {
                    // A null data block ends the callback without touching the list.
                    val data = response.getData() ?: return

                    if (data.total == 0) { // 没有数据
                        return
                    } else {
                        // A page past the end is ignored: e.g. totalPage 3 and currPage 4 appends
                        // nothing, so load-more beyond the last page leaves the list unchanged.
                        if (data.currPage > data.totalPage) {
                            return
                        }
                    }
                    // Appends rather than replaces, so pages accumulate until refreshShopData
                    // clears them.
                    shopList.addAll(data.list)
                    nearbyShopAdapter!!.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<NearbyShopEntity>>>) {}

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    private fun requestForNearbyShopType() {
        OkGo.get<BaseResponse<ShopTypeAndLabelEntity>>(MainApi.Shop.shop_type_label + "/" + Constants.PROVIDER_ID).tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopTypeAndLabelEntity>>() {

                override fun onResult(response: BaseResponse<ShopTypeAndLabelEntity>) {
                    var shopTypeEntity: ShopTypeEntity? = null
                    // Placeholder entry with an empty type id, inserted at index 0 ahead of the
                    // server's types, so tab 0 sends an empty shopTypeId.
                    shopTypeEntity = ShopTypeEntity("", "Y", "", null, 1, "全部")
                    shopTypeList.add(shopTypeEntity)
                    // With no server types, only the placeholder tab is created.
                    if (!response.getData().typeList.isNullOrEmpty()) {
                        shopTypeList.addAll(response.getData().typeList)
                        shopTypeId = response.getData().typeList[0].shopTypeId
                    }
                    initTab()
                }

                override fun onSuccess(response: Response<BaseResponse<ShopTypeAndLabelEntity>>) {}

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    private fun requestForOrderCount() {
        orderCountImple!!.orderCount(customerId)
    }

    private fun requestForShopInfo(shopId: String) {
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId).tag(this).execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {

            override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                // States 3 and 5 only raise the under-review toast; any other state opens
                // ShopOpenSussActivity. shopIdentity and openShopOrderNo are cached in preferences
                // first.
                val state = response.getData().state
                spUtils.putString("shopIdentity", response.getData().shopIdentity)
                spUtils.putString("openShopOrderNo", response.getData().openShopOrderNo)
                if (state == 3 || state == 5) {
                    showToast("店铺认证审核中")
                } else {
                    val intent = Intent(activity, ShopOpenSussActivity::class.java)
                    startActivity(intent)
                }
            }

            override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}

            override fun onStart() {
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun requestLocationPermissions() {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits true only when every requested permission is granted, so both
        // location permissions are needed.
        rxPermissions.request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
            .subscribe { aBoolean ->
                if (aBoolean) {
                    // Granting starts a fresh location client; denial leaves lat and lon at the
                    // cached values.
                    getLocation()
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        activity,
                        "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启定位权限，以正常使用相关功能"
                    )
                }
            }
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe { aBoolean ->
                if (aBoolean) {
                    // Saves the rendered share layout as share_code.jpg; llPic must already be set
                    // by showShareDialog.
                    ConvertUtil.saveMyBitmap(activity, getBitmapForShare(), "share_code.jpg")
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        activity,
                        "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用相关功能"
                    )
                }
            }

    }

    private fun requestShopInfo() {
        val shopId = spUtils.getString("shopId")
        // Same endpoint as requestShopState and requestForShopInfo, but here the result is only
        // passed to shopAuth.
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId).tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {

                override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                    shopAuth(response.getData())
                }

                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {
                }
            })
    }

    private fun requestShopLabel(shopId: String) {
        OkGo.get<BaseResponse<List<ShopLabelSEntity>>>(MainApi.Shop.shop_label)
            .tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .params("shopId", shopId)
            .execute(object :
                JsonCallBack<BaseResponse<List<ShopLabelSEntity>>>() {

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<List<ShopLabelSEntity>>) {
                    val shopLabelList = response.getData()
                    // An empty or missing label list leaves mine_tv_label as it was.
                    if (shopLabelList == null || shopLabelList.isEmpty()) {
                        return
                    }
                    try {
                        val labels = StringBuilder()
                        for (entity in response.getData()) {
                            // Only labels whose isBuy passes StringUtil.isValid are joined.
                            if (StringUtil.isValid(entity.isBuy)) {
                                labels.append(entity.labelName).append(" | ")
                            }
                        }
                        // Each label adds " | " and the last two characters are cut; e.g. labels A
                        // and B build "A | B | " and display "A | B ". With no qualifying label
                        // the end index is negative, and the catch below leaves mine_tv_label
                        // untouched.
                        mine_tv_label.text = labels.toString().substring(0, labels.length - 2)
                        mine_tv_label.visibility = View.VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<List<ShopLabelSEntity>>>) {}

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }
            })
    }

    private fun requestShopState() {
        val shopId = spUtils.getString("shopId")
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId).tag(this).execute(object : JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {

            override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                val state = response.getData().state
                val shopName = response.getData().shopName
                // shopState keeps the latest state from the server.
                shopState = response.getData().state

                // Address parts, identity and order number are cached in preferences under the
                // shop_* and related keys.
                spUtils!!.putString("shop_province", response.getData().province)
                spUtils!!.putString("shop_city", response.getData().city)
                spUtils!!.putString("shop_area", response.getData().area)
                spUtils!!.putString("shop_address", response.getData().shopAddress)
                spUtils!!.putString("shopIdentity", response.getData().shopIdentity)
                spUtils!!.putString("openShopOrderNo", response.getData().openShopOrderNo)

                mine_tv_shop_name.text = shopName
                // Labels are fetched only after this response, using the same shopId.
                requestShopLabel(shopId)

                // Maps the server's identity string to the enum entry with the same name and shows
                // its title; no match leaves the previous text.
                for (identity in ShopIdentity.values()) {
                    if (response.getData().shopIdentity == identity.name) {
                        mine_tv_shopidentity.text = identity.title
                    }
                }

                // Only when an expiry exists: shows the audit-to-expiry range, then replaces it
                // with an expired message and a gray background if getExpireDate is negative.
                if (!TextUtils.isEmpty(response.getData().expireDate)) {
                    try {
                        val dateStart = response.getData().auditDate.split(" ")[0]
                        val dateEnd = response.getData().expireDate.split(" ")[0]
                        mine_tv_expire_date.text = "$dateStart 至 $dateEnd"
                        val remainDay = getExpireDate(response.getData().expireDate)

                        if (remainDay < 0) {
                            mine_tv_expire_date.text = "您的店铺于" + response.getData().expireDate.split(" ")[0] + "过期"
                            mine_rl_open_shop.setBackgroundResource(R.drawable.mine_bg_openshop_gray)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Both labels are hidden first; -1 and 0 show the clickable authentication label,
                // 1 and 3 to 5 show the plain status text, and any other state shows neither.
                mine_tv_shop_state.visibility = View.GONE
                mine_tv_shop_auth.visibility = View.GONE
                when (state) {
                    -1 -> {
                        mine_tv_shop_auth.visibility = View.VISIBLE
                        mine_tv_shop_auth.text = "未认证"
                    }
                    0 -> {
                        mine_tv_shop_auth.visibility = View.VISIBLE
                        mine_tv_shop_auth.text = "认证失败"
                    }
                    1 -> {
                        mine_tv_shop_state.visibility = View.VISIBLE
                        mine_tv_shop_state.text = "已认证"
                    }
                    3, 4, 5 -> {
                        mine_tv_shop_state.visibility = View.VISIBLE
                        mine_tv_shop_state.text = "审核中"
                    }
                }
            }

            override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {}

            override fun onStart() {
            }
        })
    }

    private fun service() {
        val iWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val supportApi = iWXAPI.wxAppSupportAPI
        // Nothing happens when the installed WeChat reports an API level below the one needed for
        // the open-customer-service-chat request.
        if (supportApi >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            val req = WXOpenCustomerServiceChat.Req()

            // 企业ID
            req.corpId = "YOUR_WECOM_CORP_ID"
            // 客服URL
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
            iWXAPI.sendReq(req)
        }
    }

    private fun shareImageForWechat() {
        val plat = ShareSDK.getPlatform(Wechat.NAME)
        // A missing platform stops the share with a toast.
        if (plat == null) {
            showToast("获取平台信息失败")
            return
        }
        val sp = Platform.ShareParams()
        sp.imageData = getBitmapForShare()
        sp.shareType = Platform.SHARE_IMAGE
        // This fragment receives the outcome in onComplete, onCancel or onError.
        plat.platformActionListener = this
        plat.share(sp)
    }

    private fun shareImageForWechatMoments() {
        val plat = ShareSDK.getPlatform(WechatMoments.NAME)

        val sp = Platform.ShareParams()

        sp.imageData = getBitmapForShare()

        sp.shareType = Platform.SHARE_IMAGE
        plat.platformActionListener = this
        plat.share(sp)
    }

    private fun shopAuth(entity: ShopInfoNewEntity) {
        // States 3 and 5 only toast; every other state hands off to TouchEventManager with the
        // shop-authentication event.
        if (entity.state == 3 || entity.state == 5) {
            showToast("店铺认证审核中")
        } else {
            TouchEventManager.setTouchEvent(activity, "店铺认证")
        }
    }

    private fun showAuthDialog() {
        CustomDialog2.Builder(activity)
            .setTitle("高级认证")
            .setMessage("该功能需要完成高级认证才可以使用！")
            .setPositiveButton("前往认证", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                OpenActManager.get().goActivity(activity, AuthElement4Activity::class.java)
            })
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    private fun showShareDialog() {
        val customView = LayoutInflater.from(activity).inflate(R.layout.dialog_mine_share, null)
        // The layout is inflated anew on each call, so the views and listeners below belong to the
        // newest content.
        dialog1!!.setContentView(customView)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)

        val lp = dialogWindow.attributes
        // Bottom-sheet placement: full width, content height, no offset.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()

        // The stored phone number is embedded in the share URL as the mobile parameter.
        val mobile = spUtils.getString("phone")

        val tvWechatShare = customView.findViewById<TextView>(R.id.share_tv_wechat)
        val tvWechatMomentsShare = customView.findViewById<TextView>(R.id.share_tv_moments)
        val tvSave = customView.findViewById<TextView>(R.id.share_tv_save)
        val ivCode = customView.findViewById<ImageView>(R.id.dialog_share_app_iv_code)
        val ivCancel = customView.findViewById<ImageView>(R.id.dialog_share_app_iv_cancel)
        llPic = customView.findViewById(R.id.dialog_share_app_layout)

        val shareUrl = Constants.base_url + "small-store/share-page?providerId=" + Constants.PROVIDER_ID + "&appId=" + Constants.APP_ID + "&mobile=" + mobile

        LogTools.i("shareUrl", shareUrl)
        // A 300 by 300 bitmap is generated from the URL and shown in the code image.
        val bitmap = ConvertUtil.generateBitmap(shareUrl, 300, 300)
        ivCode.setImageBitmap(bitmap)
        ivCancel.setOnClickListener { dialog1!!.dismiss() }
        tvWechatShare.setOnClickListener { shareImageForWechat() }
        tvWechatMomentsShare.setOnClickListener { shareImageForWechatMoments() }

        tvSave.setOnClickListener { requestPermissions() }
    }

    private fun vip() {
        OpenActManager.get().goActivity(activity, VipCenterActivity::class.java)
    }

    override fun getData(integralDetailsModel: IntegralDetailsModel) {
        // Any code other than "0" is treated as failure and its msg is shown as a toast.
        if ("0" != integralDetailsModel.code) {
            showToast(integralDetailsModel.msg)
            return
        }
        val s = integralDetailsModel.data.currentIntegral.toString()
        spUtils.putString("integral", s)
        mine_tv_integral.text = s
    }

    override fun initView(t4Layout: View) {
        EventBus.getDefault().register(this)

        // 版本id与当前版本一致时隐藏操作手册
        if (spUtils.getInt("versionId", -1) == Constants.VERSION_ID) {
            mine_tv_manual.visibility = View.GONE
        }

        // 加载控件数据
        customerId = spUtils.getString("customerId")
        val username = spUtils.getString("username")

        mine_tv_name.text = username

        Glide.with(this).load(R.drawable.mine_rsu).into(mine_iv_rsu)
        Glide.with(this).load(R.drawable.mine_wallet).into(mine_iv_wallet)

        mine_tv_vip.setOnClickListener(this)
        mine_iv_setting.setOnClickListener(this)
        mine_iv_nfc.setOnClickListener(this)
        // Some entries use inline listeners, others share onClick through this; the id decides
        // which path handles a tap.
        mine_iv_rsu.setOnClickListener {
            OpenActManager.get().goActivity(activity, RsuActivity::class.java)
        }
        mine_iv_share.setOnClickListener { showShareDialog() }
        mine_iv_scan.setOnClickListener { requestCameraPermissions() }
        mine_ll_wallet.setOnClickListener { TouchEventManager.setTouchEvent(activity, "签到") }
        mine_ll_welfare.setOnClickListener { TouchEventManager.setTouchEvent(activity, "福利包") }
        mine_cardview_service.setOnClickListener { service() }
        mine_cardview_open_shop.setOnClickListener { openShop() }

        mine_tv_manual.setOnClickListener { TouchEventManager.setTouchEvent(activity, "操作手册") }

        mine_tv_name.setOnClickListener(this)
        mine_iv_head.setOnClickListener(this)
        mine_rl_balance.setOnClickListener(this)
        mine_rl_doudou.setOnClickListener(this)
        mine_rl_integral.setOnClickListener(this)

        mine_tv_footprint.setOnClickListener { OpenActManager.get().goActivity(activity, FootprintActivity::class.java) }
        mine_rl_coupon.setOnClickListener { TouchEventManager.setTouchEvent(activity, "我的优惠券") }

        mine_tv_order1.setOnClickListener(this)
        mine_tv_order2.setOnClickListener(this)
        mine_tv_order3.setOnClickListener { OpenActManager.get().goActivity(activity, EvaluateCenterActivity::class.java) }
        mine_tv_order4.setOnClickListener(this)

        mine_tv_evaluate.setOnClickListener(this)
        mine_tv_favorite.setOnClickListener { OpenActManager.get().goActivity(activity, FavoriteActivity::class.java) }

        mine_tv_isv.setOnClickListener { TouchEventManager.setTouchEvent(activity, "聚合收款") }
        mine_tv_activity.setOnClickListener { TouchEventManager.setTouchEvent(activity, "活动") }
        mine_tv_address.setOnClickListener { OpenActManager.get().goActivity(activity, AddressActivity::class.java) }
        mine_tv_nfc.setOnClickListener { nfc() }
        mine_tv_feedback.setOnClickListener {
            JAnalyticsEvent.countEvent(activity, JAnalyticsEvent.EventType.FEED_BACK)
            OpenActManager.get().goActivity(activity, FeedbackAddActivity::class.java) }

        // Built once here with the ActionSheetDialogStyle theme; showShareDialog relies on it
        // being non-null.
        dialog1 = Dialog(requireActivity(), R.style.ActionSheetDialogStyle)

        levelConfigImple = LevelConfigImple(activity, this)
        integralDetailsImple = IntegralDetailsImple(activity, this)
        orderCountImple = OrderCountImple(activity, this)

        // The tab listener must exist before requestForNearbyShopType builds tabs, and the cached
        // coordinates are loaded before either the tab selection or a location result requests
        // nearby shops.
        initRecyclerView()
        initRefresh()
        addListener()
        requestForLevelConfig()
        // 获取缓存的上一次定位
        lat = spUtils.getFloat("lat").toDouble()
        lon = spUtils.getFloat("lon").toDouble()
        requestForNearbyShopType()
        requestLocationPermissions()
    }

    private fun initRecyclerView() {
        val behaviorDecoration = hashMapOf<String, Int>()
        // 32 is passed to RecyclerViewSpacesItemDecoration under bottom_decoration as the spacing
        // below each item.
        behaviorDecoration["bottom_decoration"] = 32

        mine_rv_goods.addItemDecoration(RecyclerViewSpacesItemDecoration(behaviorDecoration))
        nearbyShopAdapter = NearbyShopAdapter(activity, shopList)
        mine_rv_goods.setHasFixedSize(true)
        mine_rv_goods.isNestedScrollingEnabled = false
        // A change duration of 0 lets notifyDataSetChanged redraw items without the change
        // animation.
        mine_rv_goods.itemAnimator!!.changeDuration = 0L
        mine_rv_goods.layoutManager = LinearLayoutManager(activity)
        mine_rv_goods.adapter = nearbyShopAdapter
    }

    override fun onCancel(platform: Platform?, i: Int) {
        // The toast is posted through runOnUiThread because it touches the UI from a share
        // callback; activity!! throws if the fragment is no longer attached.
        activity!!.runOnUiThread { showToast("取消分享") }
    }

    override fun onClick(v: View) {
        // An exception from a launch is printed and swallowed so a tap cannot crash the screen.
        try {
            when (v.id) {
                R.id.mine_iv_head, R.id.mine_tv_name -> TouchEventManager.setTouchEvent(activity, "个人信息")
                R.id.mine_iv_nfc -> nfc()
                R.id.mine_iv_setting -> OpenActManager.get().goActivity(activity, SettingActivity::class.java)
                R.id.mine_rl_balance -> OpenActManager.get().goActivity(activity, BalanceActivity::class.java)
                R.id.mine_rl_doudou -> OpenActManager.get().goActivity(activity, AiDouDouActivity::class.java)
                R.id.mine_rl_integral -> OpenActManager.get().goActivity(activity, IntegralActivity::class.java)
                // Tab indexes passed to OrderActivity: evaluate uses 0, and order1 to order4 use 2
                // to 5.
                R.id.mine_tv_evaluate -> order(0)
                R.id.mine_tv_order1 -> order(2)
                R.id.mine_tv_order2 -> order(3)
                R.id.mine_tv_order3 -> order(4)
                R.id.mine_tv_order4 -> order(5)
                R.id.mine_tv_vip -> vip()
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable) {

        throwable.printStackTrace()
        val message = throwable.toString()
        activity!!.runOnUiThread { showToast("分享失败") }
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        val msgId = messageEvent.message
        // Only these four event names trigger a full refreshData; other events are ignored.
        if (msgId == ActivityType.CUSTOMER_INFO_UPDATE.name || msgId == ActivityType.PENSION_PRESENT_SUSS.name || msgId == ActivityType.PENSION_RECHARGE_SUSS.name || msgId == ActivityType.ORDER_INFO_UPDATE.name
        ) {
            refreshData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Switching fragments with hide and show does not call onResume, so being shown again
        // refreshes here instead.
        if (!hidden) {
            refreshData()
            setStatusBarBlack()
        }
    }

    override fun onRequestFinish() {
        // Presenter callbacks drive the shared loading view around their requests.
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(orderCountModel: OrderCountModel) {
        if ("0" != orderCountModel.code) {
            return
        }
        clearData()
        // waitPay, waitReceive and refund fill the first, second and fourth badges.
        val order1 = orderCountModel.data.waitPay
        val order2 = orderCountModel.data.waitReceive
        val order4 = orderCountModel.data.refund
        if (order1 != 0) {
            mine_tv_order1_count.visibility = View.VISIBLE
            mine_tv_order1_count.text = order1.toString()
        }

        if (order2 != 0) {
            mine_tv_order2_count.visibility = View.VISIBLE
            // Only the second badge is capped: e.g. 150 shows 99+, 42 shows 42; the other badges
            // show the raw number.
            mine_tv_order2_count.text = if (order2 > 99) {
                "99+"
            } else {
                order2.toString()
            }
        }

        if (order4 != 0) {
            mine_tv_order4_count.visibility = View.VISIBLE
            mine_tv_order4_count.text = order4.toString()
        }
    }

    override fun getData(levelConfigModel: LevelConfigModel) {
        if ("0" != levelConfigModel.code) {
            return
        }

        // The VIP entry is visible only when levelState is "Y".
        if (levelConfigModel.data.levelState == "Y") {
            mine_tv_vip.visibility = View.VISIBLE
        } else {
            mine_tv_vip.visibility = View.GONE
        }
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_mine
    }

    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>) {
    }

    override fun onDestroyView() {
        // Stops and releases the location client so no result arrives for views that no longer
        // exist.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        // initView registers again when the view is created anew.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
