/*
 * Shows a paged list of nearby shops, filtered by one shop type or one shop label taken from the
 * launching intent, with three sort tabs and a picker for switching the category. At start it
 * reads a saved coordinate. If none is usable, it asks for location permission, takes one AMap
 * fix, saves it and reloads the list. refreshData clears the list, resets the page and bumps a
 * sequence number, and requestForNearbyShop posts the filters, page and sort. Replies that belong
 * to an older sequence are dropped. A single type-and-label request fills titleList side by side
 * with typeList or shopLabelList, so a picker index selects from both.
 */
package cn.solnedex.activity.nearby

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.nearby.NearbyShopAAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.shop.NearbyShopEntity
import cn.solnedex.entity.shop.ShopLabelEntity
import cn.solnedex.entity.shop.ShopTypeAndLabelEntity
import cn.solnedex.entity.shop.ShopTypeEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.shop.NearbyShopVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_nearby_type.*

import java.util.ArrayList

class NearbyTypeActivity : BaseActivity(), View.OnClickListener{


    private var nearbyShopAAdapter: NearbyShopAAdapter? = null
    private var dialog1: Dialog? = null
    /**
     * Sent with every list request. The picker replaces only this value or labelNos, depending on
     * isType, and never both.
     */
    private var shopTypeId: String? = null
    private var labelNos: String? = null
    /**
     * Stays index-aligned with titleList when isType is true. shopLabelList plays the same role
     * when it is false.
     */
    private var typeList: MutableList<ShopTypeEntity> = mutableListOf()
    private var shopLabelList: MutableList<ShopLabelEntity> = mutableListOf()
    private var titleList: MutableList<String> = mutableListOf()
    /**
     * Read from the intent. It decides whether the category list and picker work on shop types or
     * on labels.
     */
    private var isType = false

    private val itemList = ArrayList<NearbyShopEntity>() // 列表数据

    private var ASC = "asc"
    private var DESC = "desc"
    /**
     * Joined with sortOrder into the request's sort value, for example "distance" plus "asc" gives
     * "distance_asc".
     */
    private var orderBy = ASC

    private var DISTANCE = "distance"
    private var COLLECTNUM = "collectNum"

    /**
     * A null value means the request carries no sort at all. The first tab sets it that way.
     */
    private var sortOrder: String? = DISTANCE

    /**
     * One-based page number. Load-more raises it by one, and refreshData sets it back to 1.
     */
    private var pageNo = 1
    /**
     * Incremented by each refreshData. Each list request captures the current value, so its reply
     * can tell whether a newer refresh has started since it was sent.
     */
    private var listRequestSeq = 0
    private val pageSize = 10


    override fun getResourceId(): Int {
        return R.layout.activity_nearby_type
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun initView() {
        intent.extras?.let {
            isType = it.getBoolean("isType")
            shopTypeId = it.getString("shopTypeId")
            labelNos = it.getString("labelNos")
            val typeName = it.getString("typeName")
            title_top_tv_name.text = typeName
        }
        title_top_iv_back.setOnClickListener {
            finish()
        }
        title_top_tv_right.apply {
            setOnClickListener {
                showTypeDialog()
            }
            text = "切换分类"
            isVisible = true
        }

        nearby_rl1.setOnClickListener(this)
        nearby_rl2.setOnClickListener(this)
        nearby_rl3.setOnClickListener(this)

        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        nearby_rv.addItemDecoration(
            RecyclerViewSpacesItemDecoration(hashMapOf("top_decoration" to 32))
        )
        nearbyShopAAdapter = NearbyShopAAdapter(this, itemList)
        // With zero change duration, item updates redraw without a fade.
        nearby_rv.itemAnimator!!.changeDuration = 0
        nearby_rv.layoutManager = LinearLayoutManager(this)
        nearby_rv.adapter = nearbyShopAAdapter

        addListener()

        initRefresh()
        lon = spUtils.getFloat("lon").toDouble()
        lat = spUtils.getFloat("lat").toDouble()
        // A longitude of 0 or -1 counts as no saved position, so a fix is requested first, and the
        // list loads only from the location callback. Otherwise the list loads at once with the
        // saved point.
        if (lon == 0.0 || lon == (-1).toDouble()) {
            requestPermissions()
        } else {
            requestForNearbyShop()
        }
        // Runs independently of the list request. It is the only source of picker titles.
        requestForTypeAndLabel()
    }


    /**
     * Each tab sets its sort and then restarts the list at page 1. Example: the third tab sends
     * sort "collectNum_desc", and the first sends no sort.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.nearby_rl1 -> {
                setItem(0)
                sortOrder = null
                refreshData()
            }
            R.id.nearby_rl2 -> {
                setItem(1)
                sortOrder = DISTANCE
                orderBy = ASC
                refreshData()
            }
            R.id.nearby_rl3 -> {
                setItem(2)
                sortOrder = COLLECTNUM
                orderBy = DESC
                refreshData()
            }
        }
    }

    private fun showTypeDialog() {
        // No picker is shown until the category reply has added at least one title.
        if (titleList.isEmpty()) return
        val pvOptions = OptionsPickerBuilder(this
        ) { options1, options2, options3, v ->
            val s = titleList[options1]
            title_top_tv_name.text = s
            if (isType) {
                // options1 indexes titleList, and the same index is valid in typeList because both
                // were appended in one loop.
                shopTypeId = typeList[options1].shopTypeId
            } else {
                labelNos = shopLabelList[options1].labelNo
            }
            refreshData()
        }
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText("选择分类")
            .setSubCalSize(15)
            .setTitleSize(20)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(this.resources.getColor(R.color.colorPrimary))
            .setCancelColor(Color.BLACK)
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setContentTextSize(18)
            .setLabels("", "", "")
            .isCenterLabel(false)
            .setCyclic(false, false, false)
            .setSelectOptions(1, 1, 1)
            .setOutSideCancelable(false)
            .build<String>()
        pvOptions.setPicker(titleList)
        pvOptions.show()
    }


    /**
     * Only the chosen tab ends up bold, in the primary colour and with its underline, because
     * setState first resets all three.
     */
    private fun setItem(item: Int) {
        when (item) {
            0 -> {
                setState(nearby_tv1)
                nearby_line1.isVisible = true
            }
            1 -> {
                setState(nearby_tv2)
                nearby_line2.isVisible = true
            }
            2 -> {
                setState(nearby_tv3)
                nearby_line3.isVisible = true
            }
        }
    }

    private fun setState(textView: TextView) {
        clearState()
        val textPaint = textView.paint
        textPaint.isFakeBoldText = true
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    private fun clearState() {
        clearState(nearby_tv1)
        clearState(nearby_tv2)
        clearState(nearby_tv3)
        nearby_line1.isVisible = false
        nearby_line2.isVisible = false
        nearby_line3.isVisible = false
    }

    private fun clearState(textView: TextView) {
        val textPaint = textView.paint
        textPaint.isFakeBoldText = false
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_black_2))
    }

    private var lat = 0.0

    private var lon = 0.0
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * On a successful fix, it stores the coordinate in memory and in preferences for later
     * launches, then reloads the list from page 1. A non-zero error code only logs, and the list
     * stays empty.
     */
    var mLocationListener = AMapLocationListener { aMapLocation ->
        Log.d("Location", "mLocationListener>>>>: ")
        if (aMapLocation != null) {
            if (aMapLocation.errorCode == 0) {
                Log.d(
                    "Location",
                    "aMapLocation.getAddress(): " + aMapLocation.address + "坐标" + aMapLocation.latitude
                )
                lat = aMapLocation.latitude
                lon = aMapLocation.longitude
                spUtils.putFloat("lat", lat.toFloat())
                spUtils.putFloat("lon",lon.toFloat())
                // The first fix stops location, so the list is reloaded once and not on every fix.
                mLocationClient?.stopLocation()
                refreshData()
            } else {
                Log.e(
                    "AmapError",
                    "location Error, ErrCode:" + aMapLocation.errorCode.toString() + ", errInfo:" + aMapLocation.errorInfo
                )
            }
        }
    }

    /**
     * A new client is created on every call. Location is started once with mock disabled and the
     * sign-in purpose, then the mode is set to high accuracy, the option is applied again and
     * location is started again.
     */
    private fun getLocation() {
        mLocationClient = AMapLocationClient(this)
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.setMockEnable(false)
        mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        if (mLocationClient != null) {
            mLocationClient!!.apply {
                setLocationOption(mLocationOption)
                stopLocation()
                startLocation()
            }
        }
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation() //启动定位
    }

    override fun onDestroy() {
        // Releases the location client, if one was created, before the base class tears down.
        mLocationClient?.onDestroy()
        super.onDestroy()
    }

    /**
     * 请求获取使用权限
     */
    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // RxPermissions emits true only when both location permissions are granted. On denial a
        // settings hint is shown, and no fix or list request follows.
        RxPermissions(this)
            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe { granted ->
                if (granted) {
                    getLocation()
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        this,
                        "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启定位权限，以正常使用相关功能"
                    )
                }
            }
    }

    private fun addListener() {
        nearbyShopAAdapter!!.setOnItemClickListener(object : NearbyShopAAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {

            }
        })
    }

    private fun initRefresh() {
        // 刷新
        nearby_refresh.setOnRefreshListener {
            // The refresh header closes after 10 ms, without waiting for the reply.
            refreshData()
            nearby_refresh.finishRefresh(10)
        }
        nearby_refresh.setOnLoadMoreListener {
            // The page is raised before the request. No page limit is checked here, so a page past
            // the last one is caught by the currPage check in the reply.
            pageNo += 1
            requestForNearbyShop()
            nearby_refresh.finishLoadMore(10)
        }

    }

    // 刷新数据
    private fun refreshData() {
        // The old rows are removed from view right away, before the new first page arrives.
        itemList.clear()
        nearbyShopAAdapter?.notifyDataSetChanged()
        pageNo = 1
        // Any reply still in flight now carries an older seq and will be ignored.
        listRequestSeq++
        requestForNearbyShop()
    }

    // 请求附近商家
    private fun requestForNearbyShop() {
        val vo = NearbyShopVo()
        vo.apply {
            customerId = spUtils.getString("customerId")  // 用户id
            providerId = Constants.PROVIDER_ID  // 服务商id
            dimensionY = lat  // 纬度
            longitudeX = lon  // 经度
            this.shopTypeId = this@NearbyTypeActivity.shopTypeId // 商家品类id
            this.labelNos = this@NearbyTypeActivity.labelNos  // 商家标签编号
            pageNo = this@NearbyTypeActivity.pageNo  // 第几页
            pageSize = this@NearbyTypeActivity.pageSize  // 每页条数
            // The sort is included only when both parts are non-empty. After the first tab,
            // sortOrder is null, so the field stays unset.
            if (!sortOrder.isNullOrEmpty() && !orderBy.isNullOrEmpty()){
                sort = "${sortOrder}_${orderBy}"
            }
        }
        val json = Gson().toJson(vo)
        // Captured now so the callback compares the sequence as it was at send time, not as it is
        // at reply time.
        val seq = listRequestSeq
        OkGo.post<BaseResponse<BasePageResponse<NearbyShopEntity>>>(MainApi.Shop.shop_nearby)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<NearbyShopEntity>>>(){
                override fun onResult(response: BaseResponse<BasePageResponse<NearbyShopEntity>>) {
                    // A reply to a request sent before the last refresh is dropped.
                    if (seq != listRequestSeq) return
                    response.data?.apply {
                        nearby_tv_empty.isVisible = false
                        // With no results at all, the empty hint is shown over the already cleared
                        // list.
                        if (total == 0){
                            nearby_tv_empty.isVisible = true
                            nearbyShopAAdapter!!.notifyDataSetChanged()
                            return
                        }
                        // A page beyond the last adds nothing, for example page 4 when totalPage
                        // is 3.
                        if (currPage > totalPage){
                            return
                        }
                        // Pages accumulate: each reply is appended after the earlier ones, and
                        // only refreshData clears them.
                        itemList.addAll(list)
                        nearbyShopAAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<NearbyShopEntity>>>) {
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

            })
    }

    private fun requestForTypeAndLabel(){
        OkGo.get<BaseResponse<ShopTypeAndLabelEntity>>(MainApi.Shop.shop_type_label + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopTypeAndLabelEntity>>(){
                override fun onResult(response: BaseResponse<ShopTypeAndLabelEntity>) {
                    // Inside run, typeList and lableList refer to the reply's own lists, which is
                    // why the activity's list needs the explicit this@ label.
                    response.data.run{
                        if (isType){
                            typeList.forEach {
                                // The title and its entity are appended in the same step, which
                                // keeps index i in titleList matched to index i in the entity
                                // list.
                                titleList.add(it.typeName)
                                this@NearbyTypeActivity.typeList.add(it)
                            }
                        }else{
                            lableList.forEach {
                                titleList.add(it.labelName)
                                shopLabelList.add(it)
                            }
                        }
                    }

                }

                override fun onSuccess(response: Response<BaseResponse<ShopTypeAndLabelEntity>>) {
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

            })
    }
}
