/*
 * Shows a filterable, paged list of platform VIP cards fetched over HTTP, with a grid of VIP types
 * above it for filtering. initView wires the views and picks the city source: a saved addressCode
 * triggers refreshData at once, otherwise an AMap location fix supplies the city and then
 * refreshes. Changing the type, city or search text, pull-to-refresh and becoming visible all go
 * through refreshData, which resets pageNo to 1 before requestForPlatformVipPage builds the query
 * from typeId, addressCode and the search text. Load-more increments pageNo and appends the next
 * page. Tapping a card opens either an identity check leading to the member info screen or the
 * purchase screen.
 */
package cn.solnedex.fragment.discover

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.CityChooseActivity
import cn.solnedex.activity.vip.platform.CustomerVipInfoActivity
import cn.solnedex.activity.vip.platform.PlatformVipCardOpenNewActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.vip.PlatformVipCardListNewAdapter
import cn.solnedex.adapter.vip.VipTypePageAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.platformVip.PlatformVipPageModel
import cn.solnedex.model.platformVip.PlatformVipPageVo
import cn.solnedex.model.platformVip.VipTypePageModel
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.VipCardCheckUtil

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.zaaach.citypicker.db.DBManager

import kotlinx.android.synthetic.main.fragment_welfare.*

class WelfareFragment : BaseFragment() {

    //vip类型适配器
    private lateinit var vipTypePageAdapter: VipTypePageAdapter
    // Backing list for vipTypePageAdapter, filled only by requestForVipTypePage.
    private var typeList = mutableListOf<VipTypePageModel>()
    // Open state of the type grid, flipped by showTypeDialog and set to false when a type is
    // picked.
    private var showTypeDialog = false

    //vip列表适配器
    private lateinit var platformVipCardListAdapter: PlatformVipCardListNewAdapter
    // The adapter is given this same list object, and the code only mutates it in place (clear,
    // addAll) before calling notifyDataSetChanged.
    private var itemList = mutableListOf<PlatformVipPageModel>()

    // Request code for the city picker; onActivityResult does not compare against it.
    private var CITY_CODE = 1
    // Null or empty means no city filter: the list request omits it, and initView falls back to
    // location.
    private var addressCode : String? = null

    // -1L means no type filter, and requestForPlatformVipPage then leaves typeId unset.
    private var typeId: Long? = -1L
    // 1-based page index: refreshData resets it to 1 and load-more increments it.
    private var pageNo = 1
    private val pageSize = 20

    override fun getResourceId(): Int {
        return R.layout.fragment_welfare
    }

    override fun initView(v: View) {

        // A missing key reads as empty, which the isEmpty check below treats as no saved city.
        addressCode = spUtils.getString("addressCode") ?: ""
        var city = spUtils.getString("city") ?: ""
        welfare_tv_city.text = city

        welfare_tv_city.setOnClickListener {
            city()
        }
        welfare_iv_search_show.setOnClickListener {
            showSearch()
        }
        welfare_tv_search_cancel.setOnClickListener {
            clearSearch()
        }
        welfare_iv_search.setOnClickListener {
            search()
        }

        welfare_tv_type.setOnClickListener {
            showTypeDialog()
        }
        vipTypePageAdapter = VipTypePageAdapter(activity, typeList)
        val welfareRvTypeDecoration = HashMap<String, Int>()
        welfareRvTypeDecoration["top_decoration"] = 20
        welfareRvTypeDecoration["left_decoration"] = 20
        welfareRvTypeDecoration["right_decoration"] = 20
        welfare_rv_type.addItemDecoration(RecyclerViewSpacesItemDecoration(welfareRvTypeDecoration))
        // Types are laid out three per row.
        welfare_rv_type.layoutManager = GridLayoutManager(activity, 3)
        welfare_rv_type.adapter = vipTypePageAdapter

        platformVipCardListAdapter = PlatformVipCardListNewAdapter(activity, itemList)
        val welfareRvDecoration = HashMap<String, Int>()
        welfareRvDecoration["top_decoration"] = 40
        welfare_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(welfareRvDecoration))
        welfare_rv.layoutManager = LinearLayoutManager(activity)
        welfare_rv.adapter = platformVipCardListAdapter

        addListener()
        initRefresh()
        // With no saved code, the card list is first requested from the location callback, and
        // only after a successful fix; a failed fix is just logged. The type request below runs
        // either way.
        if (TextUtils.isEmpty(addressCode)) {
            getLocation()
        } else {
            refreshData()
        }
        requestForVipTypePage()
    }

    private fun addListener() {
        vipTypePageAdapter.setOnItemClickListener(object :  VipTypePageAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val vipType = typeList[position].typeName
                // Picking a type closes the grid, shows its name on the label and reloads from
                // page 1 with the new typeId.
                typeId = typeList[position].id
                welfare_rv_type.visibility = View.GONE
                showTypeDialog = false
                welfare_tv_type.text = vipType
                refreshData()
            }

        })

        platformVipCardListAdapter.setOnItemClickListener(object : PlatformVipCardListNewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                // The card's id is passed to both target screens under the key "vipTypeId".
                val vipTypeId = itemList[position].id
                val vipTypeName = itemList[position].name ?: ""
                val isGet = itemList[position].isGet ?: ""
                val districtName = itemList[position].districtName ?: ""
                // Only "1" runs the phone, real-name and photo checks, opening
                // CustomerVipInfoActivity on success. Any other value, including a null mapped to
                // "", opens the purchase screen with orderType BUY.
                if (isGet == "1"){
                    //实名认证
                    VipCardCheckUtil.getInstance().init()
                            .setIsPhoneReal(itemList!!.get(position)!!.isPhoneReal)
                            .setIsReal(itemList!!.get(position)!!.isReal)
                            .setIsCheckPhoto(itemList!!.get(position)!!.isCheckPhoto)
                            .setOnVipCheckListener(object : VipCardCheckUtil.OnVipCheckListener {
                                override fun onVipCheckSuccess() {
                                    val intent = Intent(activity, CustomerVipInfoActivity::class.java)
                                    intent.putExtra("vipTypeId", vipTypeId)
                                    startActivity(intent)
                                }

                                override fun onVipCheckFailed() {

                                }

                            })
                            .checkNew(activity)
                    // Stops the purchase screen from also opening for cards already held.
                    return
                }
                val intent = Intent(activity, PlatformVipCardOpenNewActivity::class.java)
                intent.putExtra("name", vipTypeName)
                intent.putExtra("districtName", districtName)
                intent.putExtra("orderType", "BUY")
                intent.putExtra("isGet", isGet)

                intent.putExtra("vipTypeId", vipTypeId)
                startActivity(intent)

            }

        })
        // Only the IME search action triggers search; returning false leaves the action to the
        // default handling.
        welfare_et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
            }
            false
        }
    }


    private fun city() {
        // The chosen city arrives in onActivityResult.
        startActivityForResult(Intent(activity, CityChooseActivity::class.java), CITY_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result intent the current city is kept. Any other result carrying data is
        // treated as a city pick.
        if (data == null) return
        try {
            var cityName = data.getStringExtra("picked_city")
            // The code is read as a Long with default -1. So 110100 becomes "110100", while an
            // absent extra becomes "-1", which is not empty and is still sent as a filter.
            addressCode = data.getLongExtra("picked_city_code", -1).toString()
            spUtils.putString("city", cityName)
            spUtils.putString("addressCode", addressCode)
            welfare_tv_city.text = cityName
            refreshData()
        }catch (e : Exception){
            e.printStackTrace()
        }

    }
    private fun clearSearch(){
        welfare_rl_search_show.visibility = View.VISIBLE
        welfare_rl_search.visibility = View.GONE
        // The text is cleared before refreshData so the request sends no name filter.
        welfare_et_search.setText("")
        refreshData()
    }
    private fun search(){
        val s = welfare_et_search.text.toString()
        // Whitespace-only input shows a toast and skips the request. The request itself reads the
        // trimmed text again.
        if (TextUtils.isEmpty(s.trim())){
            showToast("请输入卡名称")
            return
        }

        refreshData()
    }

    private fun showSearch(){
        welfare_rl_search_show.visibility = View.GONE
        // Opening search also hides the type grid.
        welfare_rv_type.visibility = View.GONE
        welfare_rl_search.visibility = View.VISIBLE
    }

    private fun showTypeDialog(){
        // Each tap flips the flag and shows or hides the grid to match.
        showTypeDialog =  !showTypeDialog
        if (showTypeDialog){
            welfare_rv_type.visibility = View.VISIBLE
        }else{
            welfare_rv_type.visibility = View.GONE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again after being hidden, the list is reloaded from page
        // 1.
        if (!hidden) {
            refreshData()
        }
    }

    private fun initRefresh(){
        welfare_refresh.setOnRefreshListener{
            refreshData()
            // Called right after the request is issued, so it does not wait for the response.
            welfare_refresh.finishRefresh(10)
        }
        welfare_refresh.setOnLoadMoreListener {
            // Incremented before the request; the request copies pageNo into its query object, and
            // a page other than 1 is appended.
            pageNo++
            requestForPlatformVipPage()
            welfare_refresh.finishLoadMore(10)
        }
    }

    private fun refreshData(){
        // Old rows vanish immediately. onResult also clears for page 1, so a page-1 response
        // replaces rather than appends.
        itemList.clear()
        platformVipCardListAdapter.notifyDataSetChanged()
        pageNo = 1
        requestForPlatformVipPage()
    }



    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    // Filled by a successful fix and saved to prefs as floats; the requests in this class do not
    // send them.
    private var lat : Double = 0.0
    private var lon : Double = 0.0
    /**
     * 获取定位
     */
    private fun getLocation() {
        mLocationClient = AMapLocationClient(activity)
        // mLocationListener is a property initialised at construction, so it already exists when
        // initView calls this.
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.setMockEnable(false)
        mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        // The option is applied and location started once here. It is then applied again with
        // high-accuracy mode and started a second time, so the last start runs with that mode.
        if (null != mLocationClient) {
            mLocationClient!!.setLocationOption(mLocationOption)
            //停止定位后，本地定位服务并不会被销毁
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }


    //声明定位回调监听器
    var mLocationListener = AMapLocationListener { aMapLocation ->
        Log.d("Location", "mLocationListener>>>>: ")
        if (aMapLocation != null) {
            // On success, the city name is stored as the label and in prefs, and its code comes
            // from the city picker's DBManager lookup. Then the list reloads.
            if (aMapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                //可在其中解析amapLocation获取相应内容。
                val aoiName = aMapLocation.city
                welfare_tv_city.setText(aoiName)
                addressCode = DBManager.getCityCodeByName(activity, aoiName).toString()
                spUtils.putString("city", aoiName)
                spUtils.putString("addressCode", addressCode)

                Log.d("Location", "aMapLocation.getAddress(): " + aMapLocation.address + "坐标" + aMapLocation.latitude)
                lat = aMapLocation.latitude
                lon = aMapLocation.longitude

                // Converting to Float keeps fewer digits than the Double fix.
                spUtils.putFloat("lat",lat.toFloat())
                spUtils.putFloat("lon",lon.toFloat())
                refreshData()
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo)
            }
        }
    }


    //vip列表
    private fun requestForPlatformVipPage() {

        // An empty trimmed string means no name filter.
        val name = welfare_et_search.text.toString().trim()
        // customerId comes from prefs and state is fixed to OPEN. HttpUtils.objectToQuery turns
        // the object into the URL query.
        val p = PlatformVipPageVo()
        p.customerId = spUtils.getString("customerId")
        p.providerId = Constants.PROVIDER_ID
        p.state = "OPEN"
        p.pageNo = pageNo
        p.pageSize = pageSize
        // Optional filters are set only when active, so unset ones are left out of the query.
        if (typeId != -1L) p.typeId = typeId
        if (!TextUtils.isEmpty(addressCode)) p.addressCode = addressCode
        if (!TextUtils.isEmpty(name)) p.name = name

        OkGo.get<BaseResponse<BasePageResponse<PlatformVipPageModel>>>(FunctionApi.PlatformVip.vip_page + HttpUtils.objectToQuery(p))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<PlatformVipPageModel>>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(responseModel: BaseResponse<BasePageResponse<PlatformVipPageModel>>) {
                        welfare_empty.visibility = View.GONE
                        // Uses the page the request was built with, not the current pageNo, which
                        // load-more may have changed since.
                        if (p.pageNo == 1) itemList.clear()
                        // The empty view is hidden at the start of every result and shown only
                        // when total is 0.
                        if (responseModel.data.total == 0) {
                            welfare_empty.visibility = View.VISIBLE
                            platformVipCardListAdapter.notifyDataSetChanged()
                            return
                        }
                        // When total is non-zero, list is asserted non-null, and a null list there
                        // throws.
                        itemList.addAll(responseModel.data.list!!)
                        platformVipCardListAdapter.notifyDataSetChanged()

                    }

                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<PlatformVipPageModel>>>) {}
                })


    }

    //vip类型
    private fun requestForVipTypePage() {
        // Fetched once from initView as a single page of up to 99 types.
        OkGo.get<BaseResponse<BasePageResponse<VipTypePageModel>>>(FunctionApi.PlatformVip.vip_type_page)
                .tag(this)
                .params("pageNo", 1)
                .params("pageSize", 99)
                .params("providerId",Constants.PROVIDER_ID)
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<VipTypePageModel>>>() {
                    override fun onStart() {}
                    override fun onResult(responseModel: BaseResponse<BasePageResponse<VipTypePageModel>>) {
                        // This extra entry is added on every response, ahead of the fetched types.
                        typeList.add(VipTypePageModel("",-1, Constants.PROVIDER_ID,"全部类别"))
                        // With total 0, the grid holds only the extra entry.
                        if (responseModel.data.total != 0) {
                            typeList.addAll(responseModel.data.list!!)
                        }
                        vipTypePageAdapter.notifyDataSetChanged()
                    }

                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<VipTypePageModel>>>) {}
                })
    }


    override fun onDestroyView() {
        // The location client is stopped and destroyed before super, and cleared so it is not
        // reused.
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroyView()
    }
}
