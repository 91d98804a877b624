/*
 * Shows a shop's details from a ShopInfoFullModel passed in the intent: its name, its joined
 * address, a call button, a list of business hours and a map marker at its coordinates. initView
 * reads the model first, and every later step dereferences it with !!, so the extra must be
 * present. initMap places the marker and moves the camera to it. The lifecycle overrides forward
 * each callback to the map view.
 */
package cn.solnedex.activity.goods

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.ServiceTimeAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.full.ServiceTimeModel
import cn.solnedex.model.full.ShopInfoFullModel
import cn.solnedex.util.TelPhoneUtils

import com.amap.api.maps2d.AMapOptions
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions

import kotlinx.android.synthetic.main.activity_shop_info_full.*

class ShopInfoFullActivity : BaseActivity() {

    private var shopInfoFullModel: ShopInfoFullModel? = null
    // Backing list handed to ServiceTimeAdapter; initView fills it once with either the model's
    // hours or one default entry.
    private val itemList: MutableList<ServiceTimeModel> = ArrayList()
    private var serviceTimeAdapter: ServiceTimeAdapter? = null



    override fun getResourceId(): Int {
        return R.layout.activity_shop_info_full
    }

    override fun initView() {
        // This is null if the extra is missing, and the !! uses below would then throw.
        shopInfoFullModel = intent.getParcelableExtra("shopInfoFullModel")
        title_top_tv_name.text = "提货店铺"
        title_top_tv_back.setOnClickListener {
            finish()
        }

        shop_info_tv_shop_name.text = shopInfoFullModel!!.shopName
        // Null parts become empty strings, so a missing part just drops out: province + null +
        // area + address joins the other three with no separator.
        shop_info_tv_address.text = (shopInfoFullModel!!.province?:"") +
                (shopInfoFullModel!!.city?:"") +
                (shopInfoFullModel!!.area?:"") +
                (shopInfoFullModel!!.shopAddress?:"")
        shop_info_tv_service.setOnClickListener {
            TelPhoneUtils.telPhone(this, shopInfoFullModel!!.cellphone)
        }

        // Without business hours the shop is shown as open all week
        if (
            shopInfoFullModel!!.dobusinessdateList.isNullOrEmpty()){
            val serviceTimeModel = ServiceTimeModel("24:00","00:00","周一至周日")
            itemList.add(serviceTimeModel)
        }else{
            itemList.addAll(shopInfoFullModel!!.dobusinessdateList!!)
        }
        serviceTimeAdapter = ServiceTimeAdapter(this, itemList)
        shop_info_rv_service_time.layoutManager = LinearLayoutManager(this)
        shop_info_rv_service_time.adapter = serviceTimeAdapter

        initMap()
    }

    private fun initMap(){
        val aMap = shop_info_map.map

        // Latitude comes from dimensionY and longitude from longitudeX.
        val latLng = LatLng(shopInfoFullModel!!.dimensionY.toDouble(), shopInfoFullModel!!.longitudeX.toDouble())
        aMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .title(shopInfoFullModel!!.shopName)
                .snippet("")
        )
        // Centers on the marker at zoom level 19 without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19f))
        val cameraPosition =
            CameraPosition.Builder()
                .target(latLng)
                .zoom(18f)
                .bearing(0f)
                .tilt(30f)
                .build()
        val mapOptions = AMapOptions()
        mapOptions.zoomGesturesEnabled(false)
        mapOptions.scrollGesturesEnabled(false)
        mapOptions.camera(cameraPosition)
        // Returning false does not consume the click, so the map's default marker handling still
        // runs.
        aMap.setOnMarkerClickListener { false }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs its own onCreate with the saved state before it can display; the
        // later overrides keep it in step with the activity.
        shop_info_map.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        shop_info_map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        shop_info_map.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        shop_info_map.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        shop_info_map.onDestroy()
    }
}
