/*
 * Builds the screen for a user's 爱豆豆 balance from four network loads that start in initView: the
 * balance details, one goods page, one nearby-shop page, and one record page. The balance and
 * record loads only redraw views, and the balance is also kept for the present check. The goods
 * and shop loads append each response to a list that its RecyclerView adapter holds by reference,
 * then call notifyDataSetChanged. A stored version id decides whether the record list or the
 * nearby-shop tabs and list are shown, but both loads still run. Pull-to-refresh reloads only the
 * shop list, and load-more asks for the next goods page. The screen registers on EventBus in
 * initView and unregisters in onDestroy, so a successful present or recharge elsewhere reloads the
 * balance.
 */
package cn.solnedex.activity.doudou

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.integral.IntegralExplainActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.activity.welfare.GoodsDoudouActivity
import cn.solnedex.adapter.DouDouRecordAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.WelfareGoodsAdapter
import cn.solnedex.adapter.nearby.NearbyShopAAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.pension.DoudouDetailsEntity
import cn.solnedex.entity.shop.NearbyShopEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.pension.doudou.DoudouPageModel
import cn.solnedex.model.shop.NearbyShopVo
import cn.solnedex.presenter.pension.doudou.page.DoudouPageImple
import cn.solnedex.presenter.pension.doudou.page.DoudouPageListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_ai_dou_dou.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AiDouDouActivity : BaseActivity(), View.OnClickListener, DoudouPageListener {

    /**
     * Balance from the last details response; stays 0 until that response arrives, so present()
     * refuses before then.
     */
    private var currentPension: Int = 0
    private var doudouPageImple: DoudouPageImple? = null
    private var integralDetailAdapter: DouDouRecordAdapter? = null
    private var welfareGoodsAdapter: WelfareGoodsAdapter? = null
    /**
     * Backing list for welfareGoodsAdapter; the item click handler indexes it by adapter position,
     * so it must stay in step with what the adapter shows.
     */
    private var itemList: MutableList<GoodsPageEntity> = ArrayList()
    /**
     * Page counter for the nearby-shop request; refreshData() resets it to 1. The goods request
     * keeps its own counter, advanced by load-more.
     */
    private var pageNo = 1 //初始化：第一页
    /**
     * Page number for the goods request; only load-more changes it, by adding 1 before the
     * request.
     */
    private var goodsPageNo = 1
    /**
     * Shared by the goods and shop requests; the record request sends its own size of 30.
     */
    private val pageSize = 20

    private val shopList = ArrayList<NearbyShopEntity>()
    private var integralShopAdapter: NearbyShopAAdapter? = null
    /**
     * Joined with sortOrder as "<field>_<direction>"; for example the third tab produces
     * "collectNum_desc".
     */
    private var ASC = "asc"
    private var DESC = "desc"
    private var orderBy = ASC
    private var DISTANCE = "distance"
    private var COLLECTNUM = "collectNum"
    /**
     * A null value means requestForNearbyShop sends no sort field at all.
     */
    private var sortOrder: String? = DISTANCE
    /**
     * Coordinates are read from preferences as floats, so they hold float precision; both are 0.0
     * when nothing was saved.
     */
    private var lat: Double = 0.0
    private var lon: Double = 0.0

    private var recordList : MutableList<DoudouPageModel> = ArrayList()

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou
    }

    /**
     * The adapters are created before the request methods are called, because each response
     * handler calls notifyDataSetChanged on them through non-null assertions.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        title_top_tv_name.text = "爱豆豆"
        title_top_iv_back.setOnClickListener(this)
        title_top_tv_right.visibility = View.VISIBLE
        title_top_tv_right.text = "帮助说明"
        title_top_tv_right.setOnClickListener(this)
        doudou_tv_record.setOnClickListener(this)
        doudou_tv_shopping.setOnClickListener(this)
        doudou_tv_present.setOnClickListener(this)
        doudou_tv_recharge.setOnClickListener(this)
        doudou_tv_exchange.setOnClickListener(this)
        doudou_tv_expired.setOnClickListener(this)
        doudou_rl_more.setOnClickListener(this)

        nearby_rl1.setOnClickListener(this)
        nearby_rl2.setOnClickListener(this)
        nearby_rl3.setOnClickListener(this)

        // These values are sent as dimensionY and longitudeX in the nearby-shop request body.
        lat = spUtils.getFloat("lat", 0f).toDouble()
        lon = spUtils.getFloat("lon", 0f).toDouble()

        doudou_tv_more_record.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OpenActManager.get().goActivity(this@AiDouDouActivity,AiDouDouRecordActivity::class.java)
            }
        })
        welfareGoodsAdapter = WelfareGoodsAdapter(this, itemList)
        integralShopAdapter = NearbyShopAAdapter(this, shopList)

        // Gives each shop row 16 units of spacing on every side; the record list below sets only a
        // top spacing of 2.
        val map = HashMap<String, Int>()
        map["top_decoration"] = 16
        map["bottom_decoration"] = 16
        map["left_decoration"] = 16
        map["right_decoration"] = 16
        doudou_rv_shop.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        doudou_rv_shop.layoutManager = LinearLayoutManager(this)
        doudou_rv_shop.adapter = integralShopAdapter

        integralDetailAdapter = DouDouRecordAdapter(this, recordList)
        doudouPageImple = DoudouPageImple(this,this)

        val integralDetailMap = HashMap<String, Int>()
        integralDetailMap["top_decoration"] = 2
        doudou_record_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(integralDetailMap))
        doudou_record_rv.layoutManager = LinearLayoutManager(this)
        doudou_record_rv.adapter = integralDetailAdapter

        val doudouMap = HashMap<String, Int>()
        doudouMap["top_decoration"] = 16
        doudouMap["bottom_decoration"] = 16
        doudouMap["left_decoration"] = 16
        doudouMap["right_decoration"] = 16
        doudou_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(doudouMap))
        // Goods are laid out in two vertical staggered columns, so cells of different heights pack
        // without gaps.
        doudou_rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        doudou_rv.adapter = welfareGoodsAdapter

        addListener()
        initRefresh()
        // All four loads run at once and finish independently; the layout chosen below does not
        // stop any of them.
        requestForNearbyShop()
        requestForGoodsList()
        requestForIntegralDetails()
        requestForRecord()

        // A missing preference yields -1, which falls into the else branch unless
        // Constants.VERSION_ID is itself -1.
        if (spUtils.getInt("versionId", -1) == Constants.VERSION_ID) {
            /**
             * 豆豆订单列表
             */
            doudou_rl_record_title.visibility = View.VISIBLE
            doudou_record_rv.visibility = View.VISIBLE

            nearby_tab.visibility = View.GONE
            doudou_rv_shop.visibility = View.GONE

        } else {
            /**
             * 附近社康列表
             */
            doudou_rl_record_title.visibility = View.GONE
            doudou_record_rv.visibility = View.GONE

            nearby_tab.visibility = View.VISIBLE
            doudou_rv_shop.visibility = View.VISIBLE

        }
    }

    private fun requestForIntegralDetails() {
        // The URL is the details endpoint, a slash and the stored customerId; the request is
        // tagged with this activity.
        OkGo.get<BaseResponse<DoudouDetailsEntity>>(MainApi.User.doudou_details + "/" + spUtils.getString("customerId")).tag(this)
            .execute(object : JsonCallBack<BaseResponse<DoudouDetailsEntity>>() {
                // The balance and the screen text are updated here; onSuccess is overridden with
                // an empty body.
                override fun onResult(r: BaseResponse<DoudouDetailsEntity>) {
                    val doudouDetailsEntity = r.data
                    currentPension = doudouDetailsEntity.currentPension
                    doudou_tv_money.text = doudouDetailsEntity.currentPension.toString()
                    // The banner text embeds expiringSoon, the amount about to expire.
                    doudou_tv_expired.text = "重要提醒：你有" + doudouDetailsEntity.expiringSoon + "爱豆豆，将过期"
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<DoudouDetailsEntity>>) {

                }
            })
    }

    private fun initRefresh() {
        /**
         * 初始化 刷新框架
         */
        doudou_refresh!!.setOnRefreshListener { refreshlayout ->
            refreshData()
            // Called right after the request is issued, so the indicator does not wait for the
            // response.
            refreshlayout.finishRefresh(10)

        }
        doudou_refresh!!.setOnLoadMoreListener { refreshlayout ->
            goodsPageNo++
            requestForGoodsList()
            refreshlayout.finishLoadMore(10)
        }
    }

    private fun refreshData() {
        // Clearing first makes the page-1 response replace the old rows instead of being appended
        // after them.
        shopList.clear()
        integralShopAdapter!!.notifyDataSetChanged()
        pageNo = 1
        requestForNearbyShop()
    }

    private fun addListener() {
        welfareGoodsAdapter!!.setOnItemClickListener(object : WelfareGoodsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Reads itemList by the adapter position, relying on the adapter showing that same
                // list.
                val shopId = itemList[position].shopId
                val goodsNO = itemList[position].goodsNo

                val intent = Intent(this@AiDouDouActivity, GoodsDetailsIntegralActivity::class.java)
                intent.putExtra("shopId", shopId)
                intent.putExtra("goodsNo", goodsNO)
                startActivity(intent)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.title_top_tv_right -> explain()
            R.id.doudou_tv_exchange -> {
                OpenActManager.get().goActivity(this,AiDouDouExchangeActivity::class.java)
            }
            R.id.doudou_tv_present -> present()
            R.id.doudou_tv_shopping -> main()
            R.id.doudou_tv_recharge -> OpenActManager.get().goActivity(this,AiDouDouRechargeActivity::class.java)
            R.id.doudou_tv_record -> OpenActManager.get().goActivity(this,AiDouDouRecordActivity::class.java)
            R.id.doudou_rl_more -> {
                OpenActManager.get().goActivity(this,GoodsDoudouActivity::class.java)
            }
            // Each tab highlights its label, sets the sort, then reloads from page 1. The first
            // tab clears sortOrder, so no sort is sent and orderBy is left unchanged.
            R.id.nearby_rl1 -> {
                setShopItem(0)
                sortOrder = null
                refreshData()
            }
            R.id.nearby_rl2 -> {
                setShopItem(1)
                sortOrder = DISTANCE
                orderBy = ASC
                refreshData()
            }
            R.id.nearby_rl3 -> {
                setShopItem(2)
                sortOrder = COLLECTNUM
                orderBy = DESC
                refreshData()
            }
        }
    }

    /**
     * 辅助说明
     */
    private fun explain() {
        val intent = Intent(this, IntegralExplainActivity::class.java)
        intent.putExtra("goodsKind", GoodsKind.PENSION.name)
        startActivity(intent)
    }

    /**
     * 返回首页
     */
    private fun main() {
        val intent = Intent(this, MainActivity::class.java)
        val bundle = Bundle()
        // The tab value goes into a Bundle stored under the extra "bundle"; MainActivity has to
        // read it back in that nesting.
        bundle.putParcelable("tab", MainTab.CLASSIFY_TAB)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    /**
     * 赠送
     */
    private fun present() {
        // Both zero and negative balances block the present flow with a toast.
        if (currentPension <= 0) {
            showToast("您的爱豆豆资产为0")
            return
        } else {
            OpenActManager.get().goActivity(this, AiDouDouPresent1Activity::class.java)
        }
    }

    /**
     * 请求商品列表
     */
    private fun requestForGoodsList() {
        // GoodsKind is sent by enum name, the same value explain() passes to the help screen.
        val goodVo = GoodsPageVo()
        goodVo.pageNo = goodsPageNo
        goodVo.pageSize = pageSize
        goodVo.providerId = Constants.PROVIDER_ID
        goodVo.goodsPlatform = "Y"
        goodVo.dis = "N"
        goodVo.stock = "N"
        goodVo.goodsKind = GoodsKind.PENSION.name

        val gson = Gson()
        // The object is serialized with Gson and posted as a raw JSON body through upJson.
        val userJson = gson.toJson(goodVo)

        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page).tag(this)
            .upJson(userJson)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onStart() {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    val basePageResponse = response.data
                    // An empty result only redraws the list. A page past the last, for example
                    // currPage 4 with totalPage 3, is dropped without touching the list.
                    if (basePageResponse.total == 0) {
                        welfareGoodsAdapter!!.notifyDataSetChanged()
                        return
                    } else if (basePageResponse.currPage > basePageResponse.totalPage) {
                        return
                    }
                    // Pages accumulate: each accepted response is appended after the earlier ones.
                    itemList.addAll(basePageResponse.list)
                    welfareGoodsAdapter!!.notifyDataSetChanged()
                }

                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {

                }
            })
    }

    private fun requestForRecord(){
        // TreeMap keeps the parameters in key order. The presenter reports back through
        // onRequestStart, getData and onRequestFinish.
        val map : MutableMap<String,Any> = TreeMap()
        // Always the first page of 30 records, sorted by "C" in descending order; this screen
        // never asks for a later page.
        map["pageNo"] = 1
        map["pageSize"] = 30
        map["customerId"] = spUtils.getString("customerId")
        map["orderBy"] = "C"
        map["orderByType"] = "DESC"
        doudouPageImple!!.aiDouDouList(map)
    }

    /**
     * 请求定位权限，授权后请求附近社康列表
     */
    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        RxPermissions(this).request(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(isOpen: Boolean?) {
                // RxPermissions emits a single Boolean, true only when both location permissions
                // are granted; otherwise a dialog points the user to the app's permission
                // settings.
                if (isOpen!!) {
                    requestForNearbyShop()
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        this@AiDouDouActivity,
                        "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启定位权限，以正常使用相关功能"
                    )
                }
            }
        })
    }

    /**
     * 请求附近社康
     */
    private fun requestForNearbyShop() {
        val nearbyShopVo = NearbyShopVo()
        nearbyShopVo.providerId = Constants.PROVIDER_ID
        nearbyShopVo.customerId = spUtils.getString("customerId")
        nearbyShopVo.pensionShop = "Y"

        nearbyShopVo.dimensionY = lat
        nearbyShopVo.longitudeX = lon

        nearbyShopVo.pageNo = pageNo
        nearbyShopVo.pageSize = pageSize
        // The sort field is set only when both parts are non-empty; for example the distance tab
        // produces "distance_asc".
        if (!TextUtils.isEmpty(sortOrder) && !TextUtils.isEmpty(orderBy)) {
            nearbyShopVo.sort = sortOrder + "_" + orderBy
        }

        val gson = Gson()
        val userJson = gson.toJson(nearbyShopVo)

        OkGo.post<BaseResponse<BasePageResponse<NearbyShopEntity>>>(MainApi.Shop.shop_nearby).tag(this)
            .upJson(userJson)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<NearbyShopEntity>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<NearbyShopEntity>>) {
                    // A response with null data ends here without touching the list.
                    val basePageResponse = response.data ?: return

                    if (basePageResponse.total == 0) {
                        integralShopAdapter!!.notifyDataSetChanged()
                        return
                    } else if (basePageResponse.currPage > basePageResponse.totalPage) {
                        return
                    }
                    shopList.addAll(basePageResponse.list)
                    integralShopAdapter!!.notifyDataSetChanged()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<NearbyShopEntity>>>) {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the bus no longer holds this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Only present-success and recharge-success messages reload the balance, which refreshes
        // both currentPension and the text; other messages are ignored.
        when (messageEvent.message) {
            ActivityType.PENSION_PRESENT_SUSS.name ,
            ActivityType.PENSION_RECHARGE_SUSS.name
            -> {
                requestForIntegralDetails()
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to the three shop tabs; any other value leaves the tabs unchanged.
     */
    private fun setShopItem(item: Int) {
        if (item == 0) {
            setShopState(nearby_tv1)
            nearby_line1.visibility = View.VISIBLE
        } else if (item == 1) {
            setShopState(nearby_tv2)
            nearby_line2.visibility = View.VISIBLE
        } else if (item == 2) {
            setShopState(nearby_tv3)
            nearby_line3.visibility = View.VISIBLE
        }
    }

    /**
     * Restores one tab label to normal weight and the black text colour.
     */
    private fun clearShopState(tv: TextView?) {
        val tp = tv!!.paint
        tp.isFakeBoldText = false
        tv.setTextColor(ContextCompat.getColor(this, R.color.text_black_2))
    }

    /**
     * Resets all three labels and hides all three underlines before one tab is highlighted.
     */
    private fun clearShopState() {
        clearShopState(nearby_tv1)
        clearShopState(nearby_tv2)
        clearShopState(nearby_tv3)
        nearby_line1.visibility = View.GONE
        nearby_line2.visibility = View.GONE
        nearby_line3.visibility = View.GONE
    }

    private fun setShopState(tv: TextView?) {
        // Clearing all tabs first ensures exactly one label and underline look selected after a
        // tab click.
        clearShopState()
        val tp = tv!!.paint
        tp.isFakeBoldText = true
        tv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * Called by DoudouPageImple around the record request, so the shared loading view also covers
     * that load.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
    }

    /**
     * A code other than "0" shows the server message. Empty results and pages beyond totalPage are
     * ignored; otherwise the records are appended and the list is redrawn.
     */
    override fun getData(doudouPageModel: BaseResponse<BasePageResponse<DoudouPageModel>>) {
        if ("0" != doudouPageModel.code) {
            showToast(doudouPageModel.msg)
            return;
        }
        val bsResp  = doudouPageModel.data
        if(bsResp.total == 0)
            return
        if (bsResp.currPage > bsResp.totalPage)
            return
        recordList.addAll(bsResp.list)
        integralDetailAdapter!!.notifyDataSetChanged()
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }
}
