/*
 * Shows a paged, searchable list of shops for one goods spec and returns the shop the user picks
 * to the caller as an activity result. initView reads the goods number, spec id and full-reduce id
 * from the intent and wires up the list. It then requests page 1 with the saved coordinates, or,
 * when no longitude is saved, asks for location permission and starts an AMap fix whose listener
 * saves the coordinates and reloads from page 1. Every request goes through requestForShopList,
 * which builds its parameters from the shared pageNo, shopName, coordinates and intent extras.
 * getData appends each page to itemList, which the adapter also reads.
 */
package cn.solnedex.activity.goods

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.goods.ShopListFullAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.model.full.ShopDefaultInfoFullModel
import cn.solnedex.model.full.ServiceTimeModel
import cn.solnedex.model.full.ShopInfoFullModel
import cn.solnedex.presenter.full.shop.list.ShopListFullImple
import cn.solnedex.presenter.full.shop.list.ShopListFullListener
import cn.solnedex.util.CommUtil

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.android.synthetic.main.activity_shop_list_full.*

class ShopListFullActivity :BaseActivity(), ShopListFullListener {

    private var shopListFullImple : ShopListFullImple ? = null
    private var shopListFullAdapter : ShopListFullAdapter? = null
    // The same list instance is handed to the adapter, so every clear or append here must be
    // followed by notifyDataSetChanged.
    private var itemList = mutableListOf<ShopDefaultInfoFullModel>()
    // The page number is 1-based and names the page to request next. Load-more raises it before
    // the request, and both error paths lower it again so the same page can be retried.
    private var pageNo = 1
    private var totalPages = 0
    private val pageSize = 20
    private var shopName : String ? = null
    private var stockGoodsNo : String ? = null
    private var stockGoodsSpecId : Long ? = null
    // Both fields are set in getData from rows whose isDefault is "1" and are sent back with the
    // chosen shop.
    private var haveDefault = false
    private var addressId :String ? = null
    private var fullReduceId :Long ? = null


    override fun initView() {
        stockGoodsNo = intent.getStringExtra("goodsNo")
        // getLongExtra falls back to -1 when the extra is missing, so these two fields are never
        // null and a missing id is sent to the server as -1.
        stockGoodsSpecId = intent.getLongExtra("goodsSpecId",-1L)
        fullReduceId = intent.getLongExtra("fullReduceId",-1L)

        shop_list_full_iv_back.setOnClickListener {
            finish()
        }

        shop_list_full_tv_search.setOnClickListener {
            search()
        }

        shopListFullImple = ShopListFullImple(this,this)
        shopListFullAdapter = ShopListFullAdapter(this,itemList)
        //列表项顶部间距
        val spaceMap: MutableMap<String, Int> = HashMap()
        spaceMap["top_decoration"] = 20
        shop_list_full_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(spaceMap))
        shop_list_full_rv.layoutManager = LinearLayoutManager(this)
        shop_list_full_rv.adapter = shopListFullAdapter
        addListener()
        initRefresh()
        lon = spUtils.getFloat("lon").toDouble()
        lat = spUtils.getFloat("lat").toDouble()
        // A longitude of exactly 0.0 counts as no saved position, so the permission and location
        // path runs instead of an immediate request.
        if (lon != 0.0) {
            requestForShopList()
        } else {
            requestPermissions()
        }
    }



    private fun addListener() {
        shop_list_full_et_search.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                search()
            }
            // Returning false leaves the editor's own handling of the action in place after the
            // search starts.
            return@setOnEditorActionListener false
        }
        shopListFullAdapter?.setOnItemClickListener(object : ShopListFullAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                val item = itemList[position]
                // Only a row whose isDefault is not "1" and whose isChoice is not "0" can be
                // picked. For example, isDefault "1" or isChoice "0" makes a tap do nothing, while
                // isChoice null or "1" lets it through.
                if (!isDefault(item.isDefault)) {
                    if (!isChoice(item.isChoice)){
                        // The cast and the model building sit inside try, so a failed conversion
                        // is reported to Bugly and shows a toast, and the screen stays open.
                        try {
                            //添加信息
                            val dobusinessdateList: MutableList<ServiceTimeModel> =
                                item.dobusinessdateList as MutableList<ServiceTimeModel>
                            val goodSpec = ShopInfoFullModel.GoodsSpec(
                                item.expressType, item.goodsNo, item.goodsSpecDiscount, item.goodsSpecId,
                                item.goodsSpecStock, item.isForceFree, item.retailAmount)

                            val shopInfoFullModel = ShopInfoFullModel(
                                item.area, item.cellphone, item.city, item.dimensionY, item.distance,
                                dobusinessdateList, goodSpec, item.longitudeX, item.province, item.shopAddress,
                                item.shopId, item.shopName)
                            // The result reuses the intent that started this screen, so the
                            // caller's original extras come back along with these three.
                            intent.putExtra("shopInfoFullModel",shopInfoFullModel)
                            intent.putExtra("haveDefault",haveDefault)
                            intent.putExtra("addressId",addressId)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }catch (e:Exception){
                            e.printStackTrace()
                            CrashReport.postCatchedException(e);
                            showToast("数据异常")
                        }
                    }
                }
            }

        })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_shop_list_full
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    // The rows are cleared and the adapter notified before the request, so old rows are gone while
    // page 1 loads.
    private fun refreshData(){
        pageNo = 1
        itemList.clear()
        shopListFullAdapter?.notifyDataSetChanged()
        requestForShopList()
    }

    private fun requestForShopList(){
        val infoMap = HashMap<String,Any>()
        if (!TextUtils.isEmpty(shopName)) infoMap["shopName"] = shopName!!
        infoMap["customerId"] = spUtils.getString("customerId")
        infoMap["pageNo"] = pageNo
        infoMap["pageSize"] = pageSize
        infoMap["longitudeX"] = lon
        infoMap["dimensionY"] = lat
        // These values come from the intent in initView, and the presenter is also created there,
        // so this must run after initView.
        infoMap["stockGoodsNo"] = stockGoodsNo!!
        infoMap["stockGoodsSpecId"] = stockGoodsSpecId!!
        infoMap["couponTypeId"] = fullReduceId!!

        shopListFullImple!!.shopListFull(infoMap)
    }

    private fun initRefresh(){
        shop_list_full_refresh.setOnRefreshListener {
            refreshData()
            // The refresh indicator is closed on a short timer, not when the response arrives.
            shop_list_full_refresh.finishRefresh(10)
        }
        shop_list_full_refresh.setOnLoadMoreListener {
            // With pageNo 2 and totalPages 3, page 3 is requested. At pageNo 3 nothing is
            // requested, and the indicator is still closed.
            if (pageNo < totalPages){
                pageNo ++
                requestForShopList()
            }
            shop_list_full_refresh.finishLoadMore(10)
        }
    }

    override fun getData(shopListFullModel: BaseResponse<BasePageResponse<ShopDefaultInfoFullModel>>) {
        // Only code "0" counts as success. Any other code shows the server message, steps the
        // page back and keeps the current list.
        if ("0" != shopListFullModel.code){
            if (pageNo > 1) pageNo--
            showToast(shopListFullModel.msg)

            return
        }
        var numberBean = shopListFullModel.data
        // A total of 0 shows the empty view but leaves any rows already in itemList.
        if (numberBean.total!=0){
            totalPages = numberBean.totalPage
            shop_list_full_empty.visibility = View.GONE
            // totalPages is updated first. Then a page whose currPage is past totalPage is dropped
            // without adding any rows.
            if(numberBean.currPage>numberBean.totalPage){
                return
            }
            var dataList:List<ShopDefaultInfoFullModel> = shopListFullModel.data.list
            for (reponseItem in dataList){
                // Each row with isDefault "1" overwrites addressId, so when several rows are
                // marked default, the last one received wins.
                if (!TextUtils.isEmpty(reponseItem.isDefault)&&TextUtils.equals("1",reponseItem.isDefault)){
                    addressId = reponseItem.addressId
                    haveDefault = true
                }
                itemList.add(reponseItem)
            }
            shopListFullAdapter!!.notifyDataSetChanged()
        }else {
            shop_list_full_empty.visibility = View.VISIBLE
        }
    }

    private var lat = 0.0
    private var lon = 0.0
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    var mLocationListener: AMapLocationListener = AMapLocationListener { aMapLocation ->
        Log.d("Location", "mLocationListener>>>>: ")
        if (null != aMapLocation) {
            // A failed fix is only logged. Location keeps running and no list request is made
            // until a fix succeeds.
            if (aMapLocation.errorCode == 0) {
                Log.d("Location", "aMapLocation.getAddress(): " + aMapLocation.address + "坐标" + aMapLocation.latitude)
                lat = aMapLocation.latitude
                lon = aMapLocation.longitude
                spUtils.putFloat("lat", lat.toFloat())
                spUtils.putFloat("lon", lon.toFloat())
                // The first successful fix stops location and reloads the list from page 1 with the new coordinates.
                mLocationClient?.stopLocation()
                refreshData()
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo)
            }
        }
    }

    private fun getLocation(){
        // The client is started once with the first options and again after high-accuracy mode is
        // set. The listener stops it on the first successful fix.
        mLocationClient = AMapLocationClient(this)
        mLocationClient!!.setLocationListener(mLocationListener)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.setMockEnable(false)
        mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        if (null != mLocationClient) {
            mLocationClient!!.setLocationOption(mLocationOption)
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        val rxPermissions = RxPermissions(this)
        // RxPermissions emits true only when both location permissions are granted. On a refusal a
        // dialog points the user to the app settings, and no list request is made.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                 Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe {
                    if (it) {
                        getLocation()
                    } else {
                        var tips ="在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启定位权限，以正常使用相关功能"
                        CommUtil.showPermissionsTipsDialog(this@ShopListFullActivity,tips)
                    }
                }
    }

    private fun search(){
        // The text is trimmed. Blank text clears the filter, because requestForShopList leaves out
        // an empty shopName.
        this.shopName = shop_list_full_et_search.text.toString().trim()
        refreshData()
    }

    private fun isDefault(isDefault : String?): Boolean {
        // Only the exact string "1" counts, so null and "" are false.
        return !TextUtils.isEmpty(isDefault)&&TextUtils.equals("1",isDefault)
    }

    private fun isChoice(isChoice : String?): Boolean {
        // Only the exact string "0" counts. isChoice returns true for it, and the click handler
        // then ignores that row.
        return !TextUtils.isEmpty(isChoice)&&TextUtils.equals("0",isChoice)
    }

    override fun showError(error: String) {
        // Same rollback as a non-"0" code in getData: the page number steps back and the list is
        // kept.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    override fun onDestroy() {
        // Location is stopped, the client released and the reference cleared before the base class
        // tears down.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

}
