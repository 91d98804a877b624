/*
 * Shows shops near the user's position, with a banner carousel, horizontal shop-type and label
 * lists, and a paged shop list that three tabs can sort. initView wires the views and adapters,
 * loads the last saved coordinates, asks for location permission, and fetches type, label and
 * banner data. Coordinates come either from the AMap location client after permission is granted
 * or from geocoding a city picked in CityChooseActivity. Either way lat and lon are updated and
 * refreshData runs, which resets paging and bumps listRequestSeq before requestForNearbyShop.
 * Responses carrying an older sequence number are dropped, while load-more appends later pages to
 * itemList.
 */
package cn.solnedex.activity.nearby

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solnedex.R
import cn.solnedex.activity.CityChooseActivity
import cn.solnedex.activity.goods.SearchActivity
import cn.solnedex.adapter.ImageAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.nearby.NearbyShopAAdapter
import cn.solnedex.adapter.nearby.NearbyShopTypeAdapter
import cn.solnedex.adapter.nearby.ProviderLabelAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.other.BannerPicEntity
import cn.solnedex.entity.shop.NearbyShopEntity
import cn.solnedex.entity.shop.ShopLabelEntity
import cn.solnedex.entity.shop.ShopTypeAndLabelEntity
import cn.solnedex.entity.shop.ShopTypeEntity
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.BannerTag
import cn.solnedex.model.setUpShop.ShopAddressModel
import cn.solnedex.model.shop.NearbyShopVo
import cn.solnedex.util.BannerImageLoader
import cn.solnedex.util.ColorInfo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_nearby.*

class NearbyActivity: BaseActivity(), View.OnClickListener {

    // Set from the banner response size; zero makes initBanner return without building the
    // carousel.
    private var bannerCount = 0
    private var imageLoader: BannerImageLoader? = null
    // Sent unchanged in every NearbyShopVo together with shopTypeId; nothing in this class assigns
    // either, so both go out as null.
    private var labelNos: String? = null
    // Start at 0.0, then take the saved values in initView and are later overwritten by a location
    // fix or a geocode result.
    private var lat = 0.0
    private var lon = 0.0
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    private var nearbyShopAAdapter: NearbyShopAAdapter? = null
    private var nearbyShopTypeAdapter: NearbyShopTypeAdapter? = null
    private var providerLabelAdapter: ProviderLabelAdapter? = null
    private var shopTypeId: String? = null
    private var CITY_CODE = 1
    private var typeList: MutableList<ShopTypeEntity> = ArrayList()
    private var shopLabelList: MutableList<ShopLabelEntity> = ArrayList()
    private val itemList =
        ArrayList<NearbyShopEntity>()
    // The request's sort string joins sortOrder and orderBy with an underscore, so the defaults
    // give "distance_asc" and the third tab gives "collectNum_desc".
    private var ASC = "asc"
    private var DESC = "desc"
    private var orderBy = "asc"
    private var DISTANCE = "distance"
    private var COLLECTNUM = "collectNum"
    private var sortOrder: String? = DISTANCE
    private var pageNo = 1
    // Generation counter for list queries: refreshData increments it and each request captures it.
    // For example, a request sent at 3 is ignored if a tab click has meanwhile moved the counter
    // to 4.
    private var listRequestSeq = 0
    private val pageSize =
        10
    // One ColorInfo per carousel slot, built in initBanner and handed to BannerImageLoader.
    private var colorList: ArrayList<ColorInfo> = ArrayList()
    private var mImageUrl: ArrayList<String> =
        ArrayList() //轮播图片地址数组
    private var mImageTitle: ArrayList<String> =
        ArrayList() //轮播图片标题数组
    private var bannerUrl: ArrayList<String> = ArrayList() //轮播图链接地址
    private var adapter: ImageAdapter = ImageAdapter()

    override fun getResourceId(): Int {
        return R.layout.activity_nearby
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    // Dereferences all three adapters with !!, so initView calls it only after initLabelData,
    // initTypeData and the shop adapter have been created.
    private fun addListener(){
        nearbyShopTypeAdapter!!.setOnItemClickListener(object : NearbyShopTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // position indexes typeList, the same list the type adapter was built on, so
                // clicks map to the shown entry.
                val shopTypeId = typeList[position].shopTypeId
                val typeName = typeList[position].typeName
                // isType tells NearbyTypeActivity whether the bundle carries shopTypeId or
                // labelNos; typeName is the display title in both cases.
                val bundle = Bundle().apply {
                    putBoolean("isType", true)
                    putString("typeName", typeName)
                    putString("shopTypeId", shopTypeId)
                }
                val intent = Intent(this@NearbyActivity, NearbyTypeActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        providerLabelAdapter!!.setOnItemClickListener(object : ProviderLabelAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // Same hand-off as a type click, but with isType false and the label's number and
                // name.
                val labelNo = shopLabelList[position].labelNo
                val labelName = shopLabelList[position].labelName
                val bundle = Bundle().apply {
                    putBoolean("isType", false)
                    putString("typeName", labelName)
                    putString("labelNos", labelNo)
                }
                val intent = Intent(this@NearbyActivity, NearbyTypeActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        nearbyShopAAdapter!!.setOnItemClickListener(object : NearbyShopAAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
            }
        })
    }

    // The picked city comes back through onActivityResult.
    private fun city() {
        val intent = Intent(this@NearbyActivity, CityChooseActivity::class.java)
        startActivityForResult(intent, CITY_CODE)
    }

    // Returns all three sort tabs to normal weight and text_black_2 color and hides their
    // underlines, so at most one tab appears selected afterwards.
    private fun clearState() {
        val nearby_tv1:TextView = findViewById(R.id.nearby_tv1)
        clearState(nearby_tv1)
        val nearby_tv2:TextView = findViewById(R.id.nearby_tv2)
        clearState(nearby_tv2)
        val nearby_tv3:TextView = findViewById(R.id.nearby_tv3)
        clearState(nearby_tv3)
        val nearby_line1: View = findViewById(R.id.nearby_line1)
        nearby_line1.visibility = View.GONE
        val nearby_line2: View = findViewById(R.id.nearby_line2)
        nearby_line2.visibility = View.GONE
        val nearby_line3: View = findViewById(R.id.nearby_line3)
        nearby_line3.visibility = View.GONE
    }

    // Builds a new client on each call and shows loadingView, which mLocationListener dismisses on
    // its first callback. Mock locations are disabled and the purpose is SignIn.
    private fun getLocation() {
        loadingView.show()
        mLocationClient = AMapLocationClient(this)
        // 设置定位回调监听
        mLocationClient!!.setLocationListener(mLocationListener)
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.setMockEnable(false)
        mLocationOption!!.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        if (null != mLocationClient) {
            mLocationClient!!.setLocationOption(mLocationOption)
            //停止定位之前，先关闭一下任何正在执行的定位的线程
            mLocationClient!!.stopLocation()
            mLocationClient!!.startLocation()
        }
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }

    // Fills colorList with bannerCount + 1 entries: slot 0 repeats the last image and slot i holds
    // image i - 1. With URLs [a, b, c], colorList becomes [c, a, b, c].
    private fun initBanner() {
        if (bannerCount == 0) {
            return
        } else {
            for (i in 0..bannerCount) {
                val info = ColorInfo()
                if (i == 0) {
                    info.imgUrl = mImageUrl[bannerCount - 1]
                } else if (i == bannerCount + 1) {
                    info.imgUrl = mImageUrl[0]
                } else {
                    info.imgUrl = mImageUrl[i - 1]
                }
                colorList.add(info)
            }
        }
        imageLoader = BannerImageLoader(colorList)
        nearby_vp.setBannerStyle(1)
        nearby_vp.setIndicatorGravity(7)
        nearby_vp.setImageLoader(imageLoader)
        nearby_vp.setImages(mImageUrl)
        nearby_vp.setBannerTitles(mImageTitle)
        nearby_vp.isAutoPlay(true)
        // Auto-plays, moving to the next slide every 4000 ms.
        nearby_vp.setDelayTime(4000)
        nearby_vp.start()
    }

    private fun initLabelData() {
        providerLabelAdapter = ProviderLabelAdapter(this, shopLabelList)
        // The same top_decoration value is applied to every item in the label row.
        val config: MutableMap<String, Int> = HashMap()
        config["top_decoration"] = 20
        nearby_rv_label.addItemDecoration(RecyclerViewSpacesItemDecoration(config))
        nearby_rv_label.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        nearby_rv_label.adapter = providerLabelAdapter
    }

    private fun initRefresh() {

        // A pull restarts the list at page 1. finishRefresh(10) ends the animation after a 10 ms
        // delay, without waiting for the request.
        nearby_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
                nearby_refresh.finishRefresh(10)
            }
        })
        nearby_refresh.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNo moves forward before the request. listRequestSeq is not bumped, so the
                // page is appended unless a refresh happens in between.
                pageNo++
                requestForNearbyShop()
                nearby_refresh.finishLoadMore(10)
            }
        })
    }

    private fun initTypeData() {
        nearbyShopTypeAdapter = NearbyShopTypeAdapter(this, typeList)
        val config: MutableMap<String, Int> = HashMap()
        config["top_decoration"] = 20
        nearby_rv_type.addItemDecoration(RecyclerViewSpacesItemDecoration(config))
        nearby_rv_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        nearby_rv_type.adapter = nearbyShopTypeAdapter
    }

    // Views and adapters are set up first, so the network callbacks that notify the adapters find
    // them in place.
    override fun initView() {

        nearby_tv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        nearby_tv_address.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                city()
            }
        })
        nearby_rl1.setOnClickListener(this)
        nearby_rl2.setOnClickListener(this)
        nearby_rl3.setOnClickListener(this)
        nearby_ll_input.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                search()
            }
        })

        initLabelData()
        initTypeData()
        val config: MutableMap<String, Int> = HashMap()
        config["top_decoration"] = 32
        nearby_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(config))
        nearbyShopAAdapter = NearbyShopAAdapter(this, itemList)
        nearby_rv.setHasFixedSize(true)
        // The list does not scroll on its own and moves with its parent. Zero-length change
        // animations stop rows from flashing on each notify.
        nearby_rv.isNestedScrollingEnabled = false
        nearby_rv.itemAnimator!!.changeDuration = 0
        nearby_rv.layoutManager = LinearLayoutManager(this)
        nearby_rv.adapter = nearbyShopAAdapter

        addListener()
        initRefresh()

        // Stored as floats, so these coordinates serve until a new fix or geocode arrives.
        lon = spUtils.getFloat("lon").toDouble()
        lat = spUtils.getFloat("lat").toDouble()
        // Location and the type, label and banner requests start in parallel, and their callbacks
        // may finish in any order.
        requestPermissions()
        requestForTypeAndLabel()
        requestBanner()

    }

    // errorCode 0 means a valid fix: the city name is shown, coordinates are saved as floats and
    // the list is reloaded. Other codes are only logged, so no list load starts from this path.
    // loadingView is dismissed on every callback, including failures.
    var mLocationListener =
        AMapLocationListener { aMapLocation ->
            loadingView.dismiss()
            Log.d("Location", "mLocationListener>>>>: ")
            if (null != aMapLocation) {
                if (aMapLocation.errorCode == 0) {
                    nearby_tv_address.text = (aMapLocation.city)
                    Log.d("Location", "aMapLocation.getAddress(): " + aMapLocation.address + "坐标" + aMapLocation.latitude)
                    lat = aMapLocation.latitude
                    lon = aMapLocation.longitude
                    spUtils.putFloat("lat", lat.toFloat())
                    spUtils.putFloat("lon", lon.toFloat())
                    // The first fix stops location, so the list is reloaded once and not on every fix.
                    mLocationClient?.stopLocation()
                    refreshData()
                } else {
                    val errText = "location Error, ErrCode:" +
                            aMapLocation.errorCode + ", errInfo:" +
                            aMapLocation.errorInfo
                    Log.e("AmapError", errText)
                }
            }
        }

    // Clears the list and notifies at once, so old rows disappear before the first page of the new
    // query arrives.
    private fun refreshData() {
        itemList.clear()
        nearbyShopAAdapter?.notifyDataSetChanged()
        pageNo = 1
        listRequestSeq++
        requestForNearbyShop()
    }

    // Fetches the banners for this provider and app, filtered by the nearby-shop banner tag.
    private fun requestBanner() {
        OkGo.get<BaseResponse<BannerPicEntity>>(MainApi.Other.banner.toString() + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("appId", Constants.APP_ID)
            .params("bannerTag", BannerTag.NEARBYSHOP.value)
            .execute(object : JsonCallBack<BaseResponse<BannerPicEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<BannerPicEntity>>) {}
                override fun onStart() {}
                public override fun onResult(response: BaseResponse<BannerPicEntity>) {
                    try {
                        // Any exception here, such as missing data, is caught below, which leaves
                        // the banner lists partly filled and the carousel unbuilt.
                        bannerCount = response.data.size
                        for (i in 0 until bannerCount) {
                            adapter.addData(response.data[i].bannerImg)
                            // Null titles, images and links become empty strings, so the three
                            // lists stay aligned by index.
                            mImageTitle.add(if (response.data[i].bannerTitle == null) "" else response.data[i].bannerTitle)
                            mImageUrl.add(if (response.data[i].bannerImg == null) "" else response.data[i].bannerImg)
                            bannerUrl.add(if (response.data[i].bannerUrl == null) "" else response.data[i].bannerUrl)
                        }
                        initBanner()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    //将地址转化成坐标
    private fun requestForLocation(addr: String) {
        // A blank address is ignored, so no geocode runs and the list is not refreshed.
        if (TextUtils.isEmpty(addr)) {
            return
        }
        // Calls the AMap REST geocoding endpoint and resolves the address text to coordinates.
        OkGo.get<ShopAddressModel>(Constants.amap_rest_url + "v3/geocode/geo?key=YOUR_AMAP_WEB_API_KEY")
            .tag(this)
            .params("address", addr)
            .execute(object : ApiJsonCallBack<ShopAddressModel>() {
                override fun onSuccess(response: Response<ShopAddressModel>) {
                    val model = response.body()
                    // Uses the first geocode only when infocode is "10000" and the result list is
                    // not empty; otherwise the old coordinates stay.
                    if ("10000" == model.infocode && !model.geocodes.isEmpty()) {
                        val location = model.geocodes[0].location
                        // location has the form "lon,lat", for example "116.48,39.99", which gives
                        // lon 116.48 and lat 39.99. The coordinates are not written to spUtils.
                        lon = location.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toDouble()
                        lat = location.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toDouble()
                    }
                    // Runs whether or not geocoding succeeded, so a failed lookup reloads the list
                    // at the previous coordinates.
                    refreshData()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    // Latitude is sent as dimensionY and longitude as longitudeX, along with the current page and
    // filters.
    private fun requestForNearbyShop() {
        val vo =
            NearbyShopVo()
        vo.customerId = spUtils.getString("customerId")
        vo.providerId = Constants.PROVIDER_ID
        vo.dimensionY = lat
        vo.longitudeX = lon
        vo.pageNo = pageNo
        vo.pageSize = pageSize
        vo.shopTypeId = shopTypeId
        vo.labelNos = labelNos

        // sort is set only when both parts are non-empty; the first tab clears sortOrder, so its
        // requests carry no sort.
        if (!TextUtils.isEmpty(sortOrder) && !TextUtils.isEmpty(orderBy)) {
            vo.sort = "${sortOrder}_${orderBy}"
        }

        val json = Gson().toJson(vo)
        // The seq value is captured when the request is sent, so onResult can tell whether a
        // refresh has happened since.
        val seq = listRequestSeq
        OkGo.post<BaseResponse<BasePageResponse<NearbyShopEntity>>>(MainApi.Shop.shop_nearby)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<NearbyShopEntity>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<NearbyShopEntity>>>) {}
                override fun onResult(response: BaseResponse<BasePageResponse<NearbyShopEntity>>) {
                    if (seq != listRequestSeq) {
                        return
                    }
                    // A null data field returns before any view changes.
                    val data = response.data ?: return
                    nearby_tv_empty.visibility = View.GONE
                    // Zero results shows the empty label; itemList was already cleared by
                    // refreshData, so the list appears empty.
                    if (response.data.total == 0) {
                        nearby_tv_empty.visibility = View.VISIBLE
                        nearbyShopAAdapter!!.notifyDataSetChanged()
                        return
                    }
                    // Pages past the end add nothing. With totalPage 2, a load-more for page 3
                    // returns here, though pageNo stays at 3.
                    if (data.currPage > data.totalPage) {
                        return
                    }
                    itemList.addAll(response.data.list)
                    nearbyShopAAdapter!!.notifyDataSetChanged()
                }
            })
    }

    // Appends to typeList and shopLabelList without clearing them, and is called once from
    // initView.
    private fun requestForTypeAndLabel() {
        OkGo.get<BaseResponse<ShopTypeAndLabelEntity>>(MainApi.Shop.shop_type_label.toString() + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<ShopTypeAndLabelEntity>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<ShopTypeAndLabelEntity>>) {}
                override fun onResult(response: BaseResponse<ShopTypeAndLabelEntity>) {
                    if (!response.data.typeList.isNullOrEmpty()) {
                        typeList.addAll(response.data.typeList)
                        nearbyShopTypeAdapter!!.notifyDataSetChanged()
                    }
                    if (!response.data.lableList.isNullOrEmpty()) {
                        shopLabelList.addAll(response.data.lableList)
                        providerLabelAdapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    // RxPermissions emits a single true only when both location permissions are granted. Otherwise
    // a dialog points the user to the app's permission settings.
    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe(object : Consumer<Boolean> {
                override fun accept(b: Boolean) {
                    if (b) {
                        getLocation()
                    } else {
                        CommUtil.showPermissionsTipsDialog(this@NearbyActivity, "在设置-应用-" +
                                resources.getString(R.string.app_name) +
                                "-权限中开启定位权限，以正常使用相关功能")
                    }
                }
            })
    }

    // isShop tells SearchActivity to run a shop search.
    private fun search() {
        val intent = Intent(this@NearbyActivity, SearchActivity::class.java)
        intent.putExtra("isShop", true)
        startActivity(intent)
    }

    // Highlights tab 0, 1 or 2 and shows its underline; any other value changes nothing.
    private fun setItem(item: Int) {
        when (item) {
            0 -> {
                val nearby_tv1: TextView = findViewById(R.id.nearby_tv1)
                setState(nearby_tv1)
                val nearby_line1: View = findViewById(R.id.nearby_line1)
                nearby_line1.visibility = View.VISIBLE
            }
            1 -> {
                val nearby_tv2: TextView = findViewById(R.id.nearby_tv2)
                setState(nearby_tv2)
                val nearby_line2: View = findViewById(R.id.nearby_line2)
                nearby_line2.visibility = View.VISIBLE
            }
            2 -> {
                val nearby_tv3: TextView = findViewById(R.id.nearby_tv3)
                setState(nearby_tv3)
                val nearby_line3: View = findViewById(R.id.nearby_line3)
                nearby_line3.visibility = View.VISIBLE
            }
        }
    }

    // Clears every tab first, then marks this one with fake bold and colorPrimary.
    private fun setState(textView: TextView) {
        clearState()
        val tp: TextPaint = textView.paint
        tp.isFakeBoldText = true
        textView.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    // Stores the picked city and its code, where a missing code is saved as "-1", and shows the
    // city. Its coordinates are then looked up with requestForLocation. Exceptions are only
    // printed.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        try {
            val city = data.getStringExtra("picked_city")
            val addressCode = data.getLongExtra("picked_city_code", -1).toString()
            spUtils.putString("city", city)
            spUtils.putString("addressCode", addressCode)
            nearby_tv_address.text = (city)
            requestForLocation(city!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Each tab sets the sort and reloads from page 1. Tab one keeps the previous orderBy, but that
    // value goes unused because sortOrder is null.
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

    // Stops and destroys the location client before super.onDestroy. Nulling the field turns later
    // mLocationClient?. calls into no-ops.
    override fun onDestroy() {
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    // Restores a single tab to normal weight and text_black_2 color.
    private fun clearState(textView: TextView) {
        val tp: TextPaint = textView.paint
        tp.isFakeBoldText = false
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_black_2))
    }
}
