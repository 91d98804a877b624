/*
 * Shows the detail page for a single activity goods item, with an image banner, name, price and a
 * read-only rich-text description. Tapping buy opens a bottom sheet (dialog1) for picking a
 * quantity, capped by limitNum, and a delivery mode out of those listed in expressType.
 * Self-pickup also uses a second sheet (dialog2) with a map for choosing a store. Each quantity
 * change posts a shipping-fee request, and the result is stored in orderShippingFee and displayed.
 * Buying copies goodsNum, shippingMode, the committed pick or the fee into a WinCreateOrderVo and
 * starts WinConfirmOrderActivity. onCreate's initPicksDialog depends on dialog2 and
 * pickUpAddressAdapter, which initView creates.
 */
package cn.solnedex.activity.function.win

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.solnedex.R
import cn.solnedex.adapter.PickUpAddressWinAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.goods.GoodsBannerAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.win.WinCreateOrderVo
import cn.solnedex.entity.win.WinListEntity
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.LocationUtil
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.NumControllerView
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor

import com.amap.api.location.AMapLocation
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
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject
import org.json.JSONTokener

//活动商品详情
class WinGoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>() {
    /**
     * Goods data read from the "entity" intent extra; nearly every method reads it, many through
     * !!, so a missing extra breaks most screens.
     */
    private var entity: WinListEntity? = null
    private var vpAdapter: GoodsBannerAdapter? = null
    private var mapView: MapView? = null
    private var tvAddress: TextView? = null
    private var tvCity: TextView? = null
    private var llPick: LinearLayout? = null
    private var tvMoney: TextView? = null
    private var addST: TextView? = null
    private var aMap: AMap? = null
    private var pickMarker: Marker? = null
    /**
     * Spec and quantity sheet; showSpecDialog gives it a newly inflated view on every opening.
     */
    private var dialog1: Dialog? = null
    /**
     * Store-pickup sheet; initPicksDialog inflates its view once and later openings reuse it.
     */
    private var dialog2: Dialog? = null
    private var pickUpAddressAdapter: PickUpAddressWinAdapter? = null
    private var dialog_win_goods_details_ncv: NumControllerView? = null
    private var tvMode1: TextView? = null
    private var tvMode2: TextView? = null
    private var tvMode3: TextView? = null
    private var tvMode4: TextView? = null
    private var tvShippingFee: TextView? = null
    private var dots: Array<ImageView?>? = null
    private var imgHandler: Handler? = null
    /**
     * Image URLs that addBanner turns into bannerData entries.
     */
    private var mImageUrl: ArrayList<String> = ArrayList()
    /**
     * Entries shared with GoodsBannerAdapter; their count is the page total shown in the "x/N"
     * label.
     */
    private val bannerData: ArrayList<Map<String, Any?>> = ArrayList()
    private val lastValue = -1
    private var aMapLocation: AMapLocation? = null
    /**
     * Quantity used both in the fee request and in the money total; showSpecDialog resets it to 1
     * on each opening.
     */
    private var goodsNum: Int = 1
    private var shippingFeeList: MutableList<OrderShippingFeeRequest>? = null
    /**
     * The mode codes are matched as substrings of entity.expressType and also sent as shippingMode
     * in the order.
     */
    private val SH = "0" //送货
    private val ZT = "1" //自提
    private val DNXF = "3" //代拿修复
    private val SJSM = "5" //上加上门回收
    /**
     * Starts as delivery; setMode overwrites it from expressType and the mode buttons change it
     * afterwards.
     */
    private var shippingMode = SH
    /**
     * Null until a fee response with code "0" has been parsed.
     */
    private var orderShippingFee: Double? = null
    /**
     * Committed index into entity.winPicks; only the confirm button of the pickup sheet changes
     * it.
     */
    private var mPickPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before mapView.onCreate, because mapView is first assigned inside
        // initPicksDialog.
        initPicksDialog()
        mapView?.onCreate(savedInstanceState)
    }

    /**
     * The map view gets the activity's state and lifecycle calls forwarded here and in onDestroy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    private fun setBanner() {
        // With no images there is nothing to page through, so the pager keeps no adapter or
        // callback.
        if (mImageUrl.isEmpty()) {
            return
        }
        // The label starts on the first page, e.g. "1/1" for the single goods image.
        findViewById<TextView>(R.id.win_goods_details_tv_page).text =
            "1/" + bannerData.size
        findViewById<ViewPager2>(R.id.win_goods_details_vp).adapter = vpAdapter
        findViewById<ViewPager2>(R.id.win_goods_details_vp).currentItem = 0
        vpAdapter!!.notifyDataSetChanged()
        dots = arrayOfNulls<ImageView>(bannerData.size)
        findViewById<ViewPager2>(R.id.win_goods_details_vp).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Position is wrapped by the entry count: with 3 entries, position 4 gives 4 %
                    // 3 = 1, so the label reads "2/3".
                    val size = position % bannerData.size
                    findViewById<TextView>(R.id.win_goods_details_tv_page).text =
                        "" + (size + 1) + "/" + bannerData.size
                    // The video plays only while the first page is showing and is paused on every
                    // other page.
                    if (size == 0) {
                        vpAdapter!!.resumeVideo()
                    } else {
                        vpAdapter!!.pauseVideo()
                    }
                }
            })
    }

    private fun addBanner() {
        if (mImageUrl.isEmpty()) {
            return
        }
        for (i in mImageUrl.indices) {
            val banner = HashMap<String, Any?>()
            // Every entry gets type "1" and its URL under "mUrl", the keys the banner adapter
            // receives.
            banner["type"] = "1"
            banner["mUrl"] = mImageUrl.get(i)
            bannerData.add(banner)
        }
    }

    private fun showSpecDialog() {
        //屏幕宽度
        val width = this.windowManager.defaultDisplay.width
        //屏幕高度
        val height = this.windowManager.defaultDisplay.height
        //获得布局填充器
        val inflater = LayoutInflater.from(this)
        //填充布局
        val view = inflater.inflate(R.layout.dialog_win_goods_details, null)
        // Because the content is replaced each time, llPick, tvMoney, addST, the mode views and
        // tvShippingFee are rebound to the new views further down.
        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Three quarters of the screen plus 100 px, e.g. 2000 px tall gives 1600 px.
        lp.height = 3 * height / 4 + 100
        lp.x = 0
        lp.y = 0 //设置无平边Dialog的位置
        dialogWindow.attributes = lp //将属性设置给窗体
        dialog1!!.show()
        val tvName: TextView = view.findViewById(R.id.dialog_win_goods_details_tv_name)
        llPick = view.findViewById(R.id.dialog_win_goods_details_ll_pick)
        tvMoney = view.findViewById(R.id.dialog_win_goods_details_tv_money)
        addST = view.findViewById(R.id.dialog_win_goods_details_tv_addst)
        val ivPic = view.findViewById<ImageView>(R.id.dialog_win_goods_details_iv_pic)
        tvName.text = entity?.goodsName
        // Shows the unit price; the total is computed only in buy.
        tvMoney!!.text = "¥" + CommUtil.getCurrencyFormt(entity?.goodsPrice.toString())
        Glide.with(this).load(entity?.goodsImg).into(ivPic)
        addST!!.setOnClickListener {
            buy()
        }
        val dialog_win_goods_details_iv_cancel = view.findViewById<ImageView>(R.id.dialog_win_goods_details_iv_cancel)
        dialog_win_goods_details_iv_cancel!!.setOnClickListener {
            dialog1!!.dismiss()
        }
        dialog_win_goods_details_ncv = view.findViewById(R.id.dialog_win_goods_details_ncv)
        // The quantity goes back to 1 before the fee is requested, so the first fee shown is for
        // one item.
        goodsNum = 1
        requestForFee()
        dialog_win_goods_details_ncv!!.minValue = 1
        // A limitNum of 0 keeps the cap at 1; any other value becomes the cap, e.g. limitNum 5
        // allows 1 to 5.
        var maxValue = 1
        if (entity == null || entity!!.limitNum != 0) {
            maxValue = entity?.limitNum!!
        }
        dialog_win_goods_details_ncv!!.maxValue = maxValue
        // Adding and subtracting both store the new value and re-request the fee for it.
        dialog_win_goods_details_ncv!!.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            override fun addValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee()
            }

            override fun subValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee()
            }
        })
        // setMode comes last because its setBuy and clearModeState calls need addST and llPick,
        // which are bound above.
        setSpec(view)
        setMode(view)
    }

    private fun buy() {
        // Any exception while building the order, such as an empty winPicks list, ends in the
        // "下单失败" toast and nothing is opened.
        try {
            val vo = WinCreateOrderVo()
            // Self-pickup takes its address from the committed store; every other mode sends the
            // shipping fee instead.
            if (shippingMode == ZT) {
                val get = entity?.winPicks!!.get(mPickPosition)
                vo.addressId = get.shopId
                vo.addressContact = get.name
                vo.addressPhone = get.phone
                vo.addressInfo = get.address ?: ""
                vo.area = get.area ?: ""
                vo.city = get.city ?: ""
                vo.province = get.province ?: ""
            } else {
                // Carries whatever the latest fee response stored, which is null if none has
                // arrived yet.
                vo.shippingFee = orderShippingFee
            }
            vo.activityId = entity?.id
            vo.buyNum = goodsNum
            vo.randomCode = entity?.randomCode
            vo.shippingMode = shippingMode
            vo.goodsName = entity?.goodsName
            vo.goodsImage = entity?.goodsImg
            vo.goodsPrice = entity?.goodsPrice
            vo.goodsSpecName1 = entity?.goodsSpecName1
            vo.goodsSpecName2 = entity?.goodsSpecName2
            val intent = Intent(
                this@WinGoodsDetailsActivity,
                WinConfirmOrderActivity::class.java
            )
            // The total is unit price times quantity, e.g. 12.5 × 3 = 37.5.
            intent.putExtra("money", entity!!.goodsPrice * goodsNum)
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            intent.putExtra("winCreateOrderVo", vo)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("下单失败")
        }
    }

    private fun showPicksDialog() {
        // The sheet opens centred on the committed store, not on the last store that was tapped.
        val latitude = entity?.winPicks!!.get(mPickPosition).latitude!!.toDouble()
        val lonitude = entity?.winPicks!!.get(mPickPosition).lonitude!!.toDouble()
        marker(latitude, lonitude)
        dialog2!!.show()
    }

    /**
     * Called once from onCreate; it needs dialog2 and pickUpAddressAdapter to exist already and
     * sets up tvCity, mapView and aMap for later use.
     */
    private fun initPicksDialog() {
        val width = this.windowManager.defaultDisplay.width
        val height = this.windowManager.defaultDisplay.height
        val inflater = LayoutInflater.from(this)
        val view: View = inflater.inflate(R.layout.dialog_win_goods_details_picks, null)
        dialog2!!.setContentView(view)
        val dialogWindow = dialog2!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = 3 * height / 4 + 100
        lp.x = 0
        lp.y = 0 //设置无平边Dialog的位置
        dialogWindow.attributes = lp //将属性设置给窗体

        tvCity = view.findViewById(R.id.dialog_win_picks_tv_city)
        // The location may not have arrived yet; the location callback in initView sets this text
        // again when it does.
        tvCity!!.setText(aMapLocation?.city)
        mapView = view.findViewById(R.id.dialog_win_picks_map)
        aMap = mapView?.map
        initMap()
        val check =
            view.findViewById<CheckBox>(R.id.dialog_win_picks_check)
        val agreement =
            view.findViewById<TextView>(R.id.dialog_win_picks_agreement)
        //下单
        val createOrder =
            view.findViewById<TextView>(R.id.dialog_win_picks_tv_confirm)
        val picks = view.findViewById<RecyclerView?>(R.id.dialog_win_picks_rv_address)
        val back =
            view.findViewById<TextView>(R.id.dialog_win_picks_tv_back)
        val itemHeight: HashMap<String, Int?> = HashMap()
        itemHeight["bottom_decoration"] = 30
        // Draft selection local to this sheet; taps change only this value until the user
        // confirms.
        var pickPosition = mPickPosition
        pickUpAddressAdapter!!.notifyDataSetChanged()
        picks!!.addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                itemHeight
            )
        )
        picks.layoutManager = LinearLayoutManager(this@WinGoodsDetailsActivity)
        picks.adapter = pickUpAddressAdapter
        pickUpAddressAdapter!!.setOnItemClickListener(object :
            PickUpAddressWinAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Tapping a store only moves the marker; mPickPosition keeps its value.
                pickPosition = position
                val latitude = entity?.winPicks!!.get(position).latitude!!.toDouble()
                val lonitude = entity?.winPicks!!.get(position).lonitude!!.toDouble()
                marker(latitude, lonitude)
            }
        })

        agreement.setOnClickListener {
        }
        // Confirming requires the agreement checkbox; it then commits the draft and refreshes the
        // address text in the spec sheet.
        createOrder.setOnClickListener {
            if (!check.isChecked) {
                showToast("请同意协议")
            } else {
                dialog2!!.dismiss()
                mPickPosition = pickPosition
                setPickAddress()
            }
        }

        // Going back throws the draft away by resetting it to the committed index.
        back.setOnClickListener {
            pickPosition = mPickPosition
            dialog2!!.dismiss()
        }

    }

    private fun marker(latitude: Double, longitude: Double) {
        // Does nothing when the map is not available.
        if (aMap == null) return
        val ll = LatLng(latitude, longitude)
        // The previous pin is removed so that only the current store is marked.
        pickMarker?.remove()
        pickMarker = aMap!!.addMarker(MarkerOptions().position(ll).title("").snippet(""))
        // Jumps straight to zoom level 19 on the store.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 19f))
        val cp = CameraPosition.Builder().target(ll)
            .zoom(18f).bearing(0f).tilt(30f).build()
        val ops = AMapOptions()
        ops.zoomGesturesEnabled(false)
        ops.scrollGesturesEnabled(false)
        ops.camera(cp)
        aMap!!
            .setOnMarkerClickListener { marker -> //返回false，使用地图的默认处理
                false
            }
    }


    private fun initMap() {
        val style = MyLocationStyle()
        // Location refresh interval of 2000 ms; the location layer is switched on below.
        style.interval(2000)
        style.myLocationType(0)
        aMap!!.setMyLocationStyle(style)
        aMap!!.isMyLocationEnabled = true
    }

    private fun setPickAddress() {
        val pick = entity?.winPicks!!.get(mPickPosition)
        // Shown as "name(full address)", with the address assembled from province, city, area and
        // street.
        tvAddress!!.text = pick.name + "(" + CommUtil.getAddress(
            pick.province, pick.city, pick.area, pick.address
        ) + ")"
    }

    private fun setSpec(view: View) {
        val tvSpec1 = view.findViewById<TextView>(R.id.dialog_win_goods_details_tv_spec1)
        val tvSpec2 = view.findViewById<TextView>(R.id.dialog_win_goods_details_tv_spec2)
        tvSpec1.text = entity?.goodsSpecName1
        if (!TextUtils.isEmpty(entity?.goodsSpecName2)) {
            tvSpec2.visibility = View.VISIBLE
            tvSpec2.text = entity?.goodsSpecName2
        }
    }

    private fun clearModeState() {
        // Resets all mode buttons to gray and hides the fee and pickup rows; setModeItem is called
        // right after to highlight one mode.
        tvShippingFee!!.visibility = View.GONE
        llPick!!.visibility = View.GONE
        tvMode1!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode1!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode2!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode2!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode3!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode3!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode4!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode4!!.setTextColor(resources.getColor(R.color.text_gray_9))
    }

    private fun setModeItem(shippingMode: String) {
        // Delivery reveals the fee line, self-pickup reveals the store row, and the other two
        // modes only highlight their button.
        if (shippingMode == SH) {
            tvMode1!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode1!!.setTextColor(resources.getColor(R.color.colorPrimary))
            tvShippingFee!!.visibility = View.VISIBLE
        } else if (shippingMode == ZT) {
            tvMode2!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode2!!.setTextColor(resources.getColor(R.color.colorPrimary))
            llPick!!.visibility = View.VISIBLE
            // Fills in the committed store, so entity.winPicks must have an entry at
            // mPickPosition.
            setPickAddress()
        } else if (shippingMode == DNXF) {
            tvMode3!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode3!!.setTextColor(resources.getColor(R.color.colorPrimary))
        } else if (shippingMode == SJSM) {
            tvMode4!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode4!!.setTextColor(resources.getColor(R.color.colorPrimary))
        }
    }

    private fun setMode(view: View) {
        tvMode1 = view.findViewById(R.id.dialog_win_goods_details_tv_mode1)
        tvMode2 = view.findViewById(R.id.dialog_win_goods_details_tv_mode2)
        tvMode3 = view.findViewById(R.id.dialog_win_goods_details_tv_mode3)
        tvMode4 = view.findViewById(R.id.dialog_win_goods_details_tv_mode4)
        val tvSelectShop = view.findViewById<TextView>(R.id.dialog_win_goods_details_tv_select_shop)
        tvAddress = view.findViewById(R.id.dialog_win_goods_details_tv_address)
        tvSelectShop.setOnClickListener {
            showPicksDialog()
        }
        tvShippingFee = view.findViewById(R.id.dialog_win_goods_details_tv_shipping_fee)
        // Shows the fee known at this moment; requestForFee updates this text when its response
        // arrives.
        tvShippingFee!!.setText("配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString()))
        //      expressType    0 送货   1自提   3代拿修复   5上加上门回收  (可多选)
        if (!TextUtils.isEmpty(entity?.expressType)) {
            // When neither delivery nor self-pickup is offered, buying is disabled from the start.
            if (entity!!.expressType!!.contains(SH)
                || entity!!.expressType!!.contains(ZT)
            ) {
            } else {
                setBuy(false)
            }
            // Each offered code makes its button visible; the other buttons keep their layout
            // visibility.
            if (entity!!.expressType!!.contains(SH)) {
                tvMode1!!.visibility = View.VISIBLE
            }
            if (entity!!.expressType!!.contains(ZT)) {
                tvMode2!!.visibility = View.VISIBLE
            }
            if (entity!!.expressType!!.contains(DNXF)) {
                tvMode3!!.visibility = View.VISIBLE
            }
            if (entity!!.expressType!!.contains(SJSM)) {
                tvMode4!!.visibility = View.VISIBLE
            }
            // The default mode follows the order delivery, pickup, repair, recycling, e.g.
            // expressType "1,3" selects pickup.
            shippingMode =
                if (entity!!.expressType!!.contains(SH)) SH else if (entity!!.expressType!!.contains(
                        ZT
                    )
                ) ZT else if (entity!!.expressType!!.contains(DNXF)) DNXF else if (entity!!.expressType!!.contains(
                        SJSM
                    )
                ) SJSM else SH
            clearModeState()
            setModeItem(shippingMode)
        } else {
            // With no expressType, buying is disabled, no button is highlighted and shippingMode
            // keeps its previous value.
            setBuy(false)
        }
        // Delivery and pickup enable the buy button; the modes on tvMode3 and tvMode4 disable it.
        tvMode1!!.setOnClickListener {
            shippingMode = SH
            setBuy(true)
            clearModeState()
            setModeItem(shippingMode)
        }
        tvMode2!!.setOnClickListener {
            shippingMode = ZT
            setBuy(true)
            clearModeState()
            setModeItem(shippingMode)
        }
        tvMode3!!.setOnClickListener {
            shippingMode = DNXF
            setBuy(false)
            clearModeState()
            setModeItem(shippingMode)
        }
        tvMode4!!.setOnClickListener {
            shippingMode = SJSM
            setBuy(false)
            clearModeState()
            setModeItem(shippingMode)
        }
    }

    private fun setBuy(buy: Boolean) {
        // Changes both the enabled state and the background, so the button looks disabled whenever
        // it is.
        if (buy) {
            addST!!.setBackgroundResource(R.drawable.bg_solid_rec_primary_30)
            addST!!.setEnabled(true)
        } else {
            addST!!.setEnabled(false)
            addST!!.setBackgroundResource(R.drawable.bg_solid_rect_gray_30)
        }
    }

    private fun addData() {
        // Needs vpAdapter, which initView creates before calling this.
        if (entity == null) {
            return
        }
        // Only the main goods image is added, so the banner has a single page.
        mImageUrl.add(entity!!.goodsImg)
        addBanner()
        setBanner()
        val goodsName = findViewById<TextView>(R.id.win_goods_details_tv_name)
        goodsName.text = entity?.goodsName
        val price = findViewById<TextView>(R.id.win_goods_details_tv_discount)
        price.text = "¥" + CommUtil.getCurrencyFormt(entity?.goodsPrice.toString())
        val richEditor = findViewById<RichEditor>(R.id.win_goods_details_tv_content)
        val re = RE.getInstance(richEditor)
        // The describe text goes through CommUtil.getWebContent and is shown read-only in gray on
        // white.
        val content = CommUtil.getWebContent(entity?.goodsDescribe)
        re.setHtml(content)
        re.setEditable(false)
        re.setTextSize(2)
        re.setTextColor(Color.GRAY)
        re.setTextBackgroundColor(Color.WHITE)
    }

    private fun requestForFee() {
        // Cleared first so each request carries exactly one item: this goods number with the
        // current quantity.
        shippingFeeList!!.clear()
        val request = OrderShippingFeeRequest(entity?.goodsNo!!, goodsNum)
        shippingFeeList!!.add(request)
        val requestVo = OrderShippingFeeVo(shippingFeeList)
        val json = Gson().toJson(requestVo)
        // Tagged with the activity so OkGo can match these requests to it by tag.
        OkGo.post<String>(MainApi.Order.order_shipping_fee)
            .tag(this)
            .upJson(json)
            .execute(object : ApiStringCallBack<String>() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val jsonObject = JSONTokener(response.body()).nextValue() as JSONObject
                        val code = jsonObject.getString("code")
                        val message = jsonObject.getString("msg")
                        // Only code "0" counts as success; any other code shows the server's msg
                        // as a toast.
                        if (code == "0") {
                            val data = jsonObject.getJSONObject("data")
                            if (data == null) {
                            } else {
                                // The fee is looked up in data by this goods' shopId, e.g. data
                                // {"<shopId>": 8.0} gives 8.0.
                                orderShippingFee = data.getDouble(entity?.shopId)
                                // tvShippingFee stays null until the spec sheet has been opened
                                // once, so early responses only store the value.
                                if (tvShippingFee != null) {
                                    tvShippingFee!!.setText("配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString()))
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@WinGoodsDetailsActivity, message)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * The setup order matters: dialogs, the fee list and the pick adapter must exist before
     * requestForFee and onCreate's initPicksDialog use them.
     */
    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "商品详情"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        entity = intent.getParcelableExtra("entity")
        imgHandler = Handler(Looper.getMainLooper())
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog2 = Dialog(this, R.style.ActionSheetDialogStyle)
        shippingFeeList = ArrayList()

        pickUpAddressAdapter =
            PickUpAddressWinAdapter(this, entity?.winPicks)

        val locationUtil = LocationUtil()
        // On success, the user's coordinates go to the pick adapter and the city into the pickup
        // sheet header.
        locationUtil.setLocationListener(object : LocationUtil.OnLocationListener {
            override fun onSuccess(aMapLocation: AMapLocation?) {
                this@WinGoodsDetailsActivity.aMapLocation = aMapLocation
                pickUpAddressAdapter?.setLongitude1(aMapLocation!!.longitude)
                pickUpAddressAdapter?.setLatitude1(aMapLocation!!.latitude)
                tvCity!!.setText(this@WinGoodsDetailsActivity.aMapLocation?.city)
            }
        })
        locationUtil.getLocation(this)
        // Created before addData, which hands it to the pager.
        vpAdapter = GoodsBannerAdapter(this, bannerData)
        findViewById<TextView>(R.id.win_goods_details_buy).setOnClickListener {
            showSpecDialog()
        }
        // The fee is requested when the page opens, so a value may already be stored before the
        // spec sheet first appears.
        requestForFee()
        addData()
    }

    /**
     * The base activity draws this screen under a translucent status bar.
     */
    override fun translucentStatusBar(): Boolean {
        return true
    }

    /**
     * Layout the base activity inflates for this screen.
     */
    override fun getResourceId(): Int =
        R.layout.activity_win_goods_details
}
