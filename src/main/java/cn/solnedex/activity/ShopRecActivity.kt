/*
 * Shows one shop's details: it reads a shop id from the launching intent, fetches the shop record
 * over HTTP, fills the text, logo, banner and rating views, and places a marker for the shop on an
 * embedded 2D map. initView wires the buttons and the map before it starts the request, so the
 * navigate and call buttons work with null fields until onResult stores the phone, coordinates and
 * address. The MapView's lifecycle is driven by forwarding the activity's onCreate, onResume,
 * onPause, onSaveInstanceState and onDestroy to it. Share outcomes reach the
 * PlatformActionListener callbacks and are passed through a Handler as codes 0, 1 and 2 to pick a
 * toast.
 */
package cn.solnedex.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.WindowManager
import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.util.CommUtil
import cn.solnedex.util.TelPhoneUtils
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.AMapOptions
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_shop_rec.*
import java.util.HashMap

class ShopRecActivity : BaseActivity(), PlatformActionListener {

    // 商家Id
    private var shopId: String? = null

    // 商家名称
    private var shopName: String? = null

    // 商家电话
    private var servicePhone: String? = null

    // 经度
    private var longitudeX: String? = null

    // 纬度
    private var dimensionY: String? = null

    // 商家地址
    private var shopAddress: String? = null

    /**
     * Dialog built in initView with translucent status and navigation flags on its window.
     */
    private var dialog1: Dialog? = null

    /**
     * Map controller set in initMap; marker() reads it when the shop info arrives, so initMap has
     * to run before the request is started.
     */
    private var aMap: AMap? = null


    /**
     * @return layout
     */
    override fun getResourceId(): Int {
        return R.layout.activity_shop_rec
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        setStatusBarWhite()
        // Read before requestForShopInfo, which appends it to the request path.
        shopId = intent.getStringExtra("shopId")
        title_top_tv_name.text = "店铺详情"
        title_top_iv_back.setOnClickListener { finish() }

        dialog1 = Dialog(this, R.style.ActionSheetDialogTopStyle)
        // setFlags only changes the bits in its mask, and each call uses the flag as its own mask,
        // so the second call adds the navigation flag without clearing the status flag.
        var window = dialog1!!.window
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        window = dialog1!!.window
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        // 导航至商家
        shop_btn_address.setOnClickListener {
            // Before the shop info has loaded these fields are null and become empty strings here,
            // so location() does nothing.
            location(longitudeX ?: "", dimensionY ?: "", shopAddress ?: "")
        }

        // 联系商家
        shop_tv_service.setOnClickListener {
            TelPhoneUtils.telPhone(this, servicePhone)
        }
        // initMap must come first so that aMap is set before any response can call marker().
        initMap()
        requestForShopInfo()
    }

    /**
     * 初始化地图
     */
    private fun initMap() {
        val mapView = findViewById(R.id.shop_map) as MapView
        aMap = mapView.map
        val myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.interval(2000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW)
        aMap!!.setMyLocationStyle(myLocationStyle)//设置定位蓝点的Style
        aMap!!.isMyLocationEnabled = false// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }

    /**
     * 地图定位商家位置
     */
    private fun location(longitudeX: String, dimensionY: String, address: String) {
        if (!TextUtils.isEmpty(longitudeX) && !TextUtils.isEmpty(dimensionY)) {
            LogTools.i("ShopActivity", "lon:$longitudeX, lat:$dimensionY")
            CommUtil.goMap(this, longitudeX.toDouble(), dimensionY.toDouble(), address)
        }
    }

    /**
     * 设置一些amap的属性
     */
    private fun marker() {

        // 根据经纬度，更改位置
        val shopLatLng = LatLng(dimensionY!!.toDouble(), longitudeX!!.toDouble())
        // LatLng takes latitude first, so dimensionY goes before longitudeX; onResult sets both to
        // a number string, "0" when absent, before it calls this method.
        aMap!!.addMarker(
            MarkerOptions().position(shopLatLng)
                .title(shopName).snippet("")
        )
        // Centers on the shop at zoom 19 at once, with no animation.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(shopLatLng, 19f))
        val cameraPosition: CameraPosition = CameraPosition.Builder()
            .target(shopLatLng).zoom(18f).bearing(0f).tilt(30f).build()
        val gMapOption = AMapOptions()
        // 关闭缩放
        gMapOption.zoomGesturesEnabled(false)
        gMapOption.scrollGesturesEnabled(false)
        gMapOption.camera(cameraPosition)
        aMap!!.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            // Returning false leaves the click unconsumed, so the map's default marker handling
            // still runs.
            override fun onMarkerClick(marker: Marker): Boolean {
                return false
            }
        })
    }

    /**
     * 获取商家信息
     */
    private fun requestForShopInfo() {
        // The shop id is a path segment, as base URL + "/" + shopId; the request is tagged with
        // this activity so OkGo can find it by that tag.
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(MainApi.Shop.shop_info_new + "/" + shopId).tag(this)
            .execute(object :
                JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {
                }

                // Stores the fields that the buttons and marker() read, then fills the views from
                // the same data.
                override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                    val shopInfoModel = response.data
                    // Prefers servicePhone1 and falls back to cellphone, which may itself be null.
                    servicePhone = if (response.data.servicePhone1 != null) {
                        response.data.servicePhone1
                    } else {
                        shopInfoModel.cellphone
                    }
                    // Missing coordinates become "0" so marker() can parse them; the marker then
                    // sits at latitude 0, longitude 0.
                    longitudeX =
                        if (response.data.longitudeX != null) {
                            response.data.longitudeX
                        } else {
                            "0"
                        }
                    dimensionY =
                        if (response.data.dimensionY != null) {
                            response.data.dimensionY
                        } else {
                            "0"
                        }
                    // Province, city and district become empty when absent, so the joined address
                    // never contains the text "null".
                    val province: String =
                        if (response.data.province != null) {
                            response.data.province
                        } else {
                            ""
                        }
                    val city =
                        if (response.data.city != null) {
                            response.data.city
                        } else {
                            ""
                        }
                    val district =
                        if (response.data.area != null) {
                            response.data.area
                        } else {
                            ""
                        }
                    shopAddress =
                        if (response.data.shopAddress != null) {
                            response.data.shopAddress
                        } else {
                            ""
                        }
                    // Shows a placeholder line when the shop has no description.
                    shop_tv_desc.text = if (shopInfoModel.description != null) {
                        shopInfoModel.description
                    } else {
                        "这个商家有点儿懒"
                    }
                    // Joined with no separators: province "A", city "B", district "C" and address
                    // "12 Road" show as "ABC12 Road".
                    shop_tv_address.text = "$province$city$district$shopAddress"
                    Glide.with(this@ShopRecActivity).load(shopInfoModel.logo).into(shop_iv_logo)

                    //设置成几个星级，只显示
                    shop_ratingbar.setStar(shopInfoModel.praiseStar)
                    // Must run before marker(), because it sets shopName, which marker() uses as
                    // the marker title.
                    setDataForView(shopInfoModel)

                    marker()
                }
            })
    }

    /**
     * 设置字段
     */
    private fun setDataForView(shopInfoModel: ShopInfoNewEntity) {
        // Kept in a field so that marker() can use it as the title.
        shopName = shopInfoModel.shopName
        // 设置图片
        Glide.with(this@ShopRecActivity).load(shopInfoModel.shopBanner).into(shop_rec_banner)
        // 设置名称
        shop_tv_name.text = shopName
    }


    /**
     * 分享回调
     */
    override fun onCancel(platform: Platform, action: Int) {
        // Code 0 is the cancel case in handler.
        handler.sendEmptyMessage(0)
    }

    override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>) {
        // Code 1 is the success case in handler.
        handler.sendEmptyMessage(1)
    }

    override fun onError(platform: Platform, action: Int, throwable: Throwable) {
        // Code 2 falls into the else branch of handler.
        handler.sendEmptyMessage(2)
    }

    /**
     * Turns share result codes into toasts: 1 for success, 0 for cancel, and any other code, such
     * as 2 from onError, for the message that WeChat is not installed.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> showToast("分享成功")
                0 -> showToast("取消分享")
                else -> showToast("你的手机未安装微信，请安装……")
            }
        }
    }

    /**
     * 地图生命周期
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // findViewById can only find shop_map after super.onCreate has set the layout, so this
        // call comes first.
        super.onCreate(savedInstanceState)
        //获取地图控件引用
        val mapView = findViewById(R.id.shop_map) as MapView
        // The map receives the same saved state that onSaveInstanceState stored through
        // mapView.onSaveInstanceState.
        mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        //在activity销毁时执行mMapView.onDestroy()，实现地图生命周期管理
        val mapView = findViewById(R.id.shop_map) as MapView
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        val mapView = findViewById(R.id.shop_map) as MapView
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        val mapView = findViewById(R.id.shop_map) as MapView
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        val mapView = findViewById(R.id.shop_map) as MapView
        // Lets the map write its own state into the bundle that later comes back through onCreate.
        mapView.onSaveInstanceState(outState)
    }
}
