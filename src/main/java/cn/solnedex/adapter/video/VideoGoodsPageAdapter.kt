/*
 * Shows a list of video sale goods and runs a buy flow for them. Each bind fetches goods info to
 * fill its row, and the row's buy button fetches the goods' specs, keeps only those listed in the
 * item's config with the config's prices, and opens one shared bottom dialog for spec, quantity
 * and shipping mode. Confirming in the dialog posts a shipping-fee request, whose result feeds
 * buy, which builds a single-item order and opens ConfirmOrderActivity. The chosen spec, price,
 * stock, shipping mode and pick-up point live in adapter fields shared by all rows, so only one
 * dialog's state exists at a time.
 */
package cn.solnedex.adapter.video

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.goods.ConfirmOrderActivity
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseApplication
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity.GoodsSpecListEntityItem
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderCreateByShopRequest.OrderGoodsListBean
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.model.video.VideoSaleGoods
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.HtmlTagHandler
import cn.solnedex.view.NumControllerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONObject
import org.json.JSONTokener

/**
 * Holds no per-row selection state: every field below the list describes whichever goods last
 * opened the dialog.
 */
class VideoGoodsPageAdapter(val context: Activity, val itemList: List<VideoSaleGoods>) : RecyclerView.Adapter<VideoGoodsPageAdapter.ViewHolder>() {
    /**
     * Set by the pick-up list (first address by default, then the tapped one) and cleared after
     * buying, cancelling or a failed fee request.
     */
    var mSelfPickUpAddress: String? = null
    var mSelfPickUpId: Long? = null
    /**
     * Root of the most recently inflated dialog. It is null until showModeDialog runs, and buy,
     * requestForFee and setSpecData dereference it with !!, so they must only run after the dialog
     * has been shown.
     */
    private var mView: View? = null
    /**
     * Holds SH, ZT, SJSM or null. A null value blocks the dialog's confirm button.
     */
    private var mExpressType: String? = null
    /**
     * Specs of the current goods that matched a config key, in config key order. The spec adapters
     * and setSpecData read this list.
     */
    private var specList = mutableListOf<GoodsSpecListEntityItem>()
    private var onItemClickListener: OnItemClickListener? = null
    private var specName2List = mutableListOf<String>()
    private var specName1List = mutableListOf<String>()
    /**
     * specName and specName2 are the selected first and second names. setSpecData looks for the
     * spec whose pair equals them.
     */
    private var specName = ""
    private var specName2: String? = null
    private var specTitle = ""
    private var specTitle2 = ""
    /**
     * -1 until a spec is selected. This value is sent as goodsSpecId in the order.
     */
    private var specId = -1L
    private var goodsSpecStock = 0

    /**
     * Price of the selected spec, taken from the config when it gives one, otherwise from the spec
     * itself.
     */
    private var goodsSpecDiscount = 0.0
    private val SH = "0"
    private val ZT = "1"
    private val SJSM = "5"
    private var customerId = BaseApplication.getSpUtils().getString("customerId")

    /**
     * A single dialog instance is reused for every row. Each showModeDialog call replaces its
     * content view.
     */
    private val dialog1 = Dialog(context, R.style.ActionSheetDialogStyle)
    private var spec1Adapter: DialogItemGoodsDetailsAdapter
    private var spec2Adapter: DialogItemGoodsDetailsAdapter

    /**
     * 设置Item点击监听
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Both spec adapters wrap the name lists themselves, so clearing and refilling those lists in
     * requestForGoodsSpec changes what the adapters show after notifyDataSetChanged.
     */
    init {
        spec1Adapter = DialogItemGoodsDetailsAdapter(context, specName1List)
        spec2Adapter = DialogItemGoodsDetailsAdapter(context, specName2List)
        addListener()
    }

    /**
     * The two name lists cross-link: choosing a name in one list tells the other adapter about the
     * choice. setSpecData then resolves the new pair to a spec id, stock and price.
     */
    private fun addListener() {
        spec1Adapter.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName = specName1List[position]
                spec2Adapter.setSpecNameOther(specName)
                spec2Adapter.notifyDataSetChanged()
                setSpecData()
            }

        })

        spec2Adapter.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName2 = specName2List[position]
                spec1Adapter.setSpecNameOther(specName2)
                spec1Adapter.notifyDataSetChanged()
                setSpecData()
            }

        })

    }

    /**
     * orderShippingFee comes from requestForFee. The quantity is read from the dialog's
     * NumControllerView, so mView must still be the dialog the user confirmed.
     */
    private fun buy(data: GoodsInfoEntity, orderShippingFee: Double) {
        try {
            val ncv = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
            var value = ncv.getValue()

            // A ZT order is rejected until a pick-up point is set. requestForPickUp normally
            // presets the first one, so this only triggers when the shop returned no addresses.
            if (mExpressType == ZT && mSelfPickUpId == null) {
                ToastUtils.showToast(context, "请选择自提点")
                return
            }

            val orderGoodsItem = OrderGoodsListBean()
            orderGoodsItem.selfPickUpAddress = mSelfPickUpAddress
            orderGoodsItem.selfPickUpId = mSelfPickUpId
            // The !! reads here and below throw on null. The catch at the end prints the error,
            // and in that case the order screen is not opened.
            orderGoodsItem.expressType = mExpressType!!
            orderGoodsItem.goodsAmount = data.goodsAmount
            orderGoodsItem.goodsImage = data.goodsImg!!
            orderGoodsItem.goodsTypeId = data.goodsTypeId.toString()
            orderGoodsItem.goodsName = data.goodsName!!
            orderGoodsItem.goodsNo = data.goodsNo!!
            orderGoodsItem.goodsNum = value
            orderGoodsItem.goodsSpecId = specId
            // Converting to Int truncates the price, for example 153.6 becomes 153.
            orderGoodsItem.integral = goodsSpecDiscount.toInt()
            orderGoodsItem.goodsDiscount = goodsSpecDiscount
            orderGoodsItem.goodsSpecName = CommUtil.getSpecName(specName, specName2)
            orderGoodsItem.pensionAmount = data.pensionAmount.toDouble()
            orderGoodsItem.pension = data.pension.toLong()

            // The order always holds one shop with one goods line, wrapped in the list shape that
            // ConfirmOrderActivity receives as orderByShopList.
            var orderGoodsItems = mutableListOf<OrderGoodsListBean>()
            orderGoodsItems.add(orderGoodsItem)

            var requestBean = OrderCreateByShopRequest()
            requestBean.orderGoodsList = orderGoodsItems
            requestBean.shippingFee = orderShippingFee
            requestBean.shopId = data.shopId

            var orderList = mutableListOf<OrderCreateByShopRequest>()
            orderList.add(requestBean)

            var i = Intent(context, ConfirmOrderActivity::class.java)
            // The total passed on excludes shipping. For example, 2 × 153.0 gives 306.0.
            i.putExtra("money", goodsSpecDiscount * value)
            i.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            i.putExtra("shopId", data.shopId)
            i.putExtra("orderByShopList", (orderList as Serializable))
            context.startActivity(i)

            // The shipping fields are cleared after launching, so a later dialog starts with no
            // mode or pick-up point until setModel sets them again.
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets all three mode buttons to the gray style and hides the fee text and the address list.
     * setModeItem is always called after this to highlight exactly one mode.
     */
    private fun clearModeState(view: View) {
        var modeAli = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        var modeSign = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        var modeLogis = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        var tvFee = view.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        var rvAddress = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)
        tvFee.visibility = View.GONE
        rvAddress.visibility = View.GONE

        modeAli.setBackgroundResource(R.drawable.item_border_bg_gray)
        modeAli.setTextColor(context.resources.getColor(R.color.text_gray_9))
        modeSign.setBackgroundResource(R.drawable.item_border_bg_gray)
        modeSign.setTextColor(context.resources.getColor(R.color.text_gray_9))
        modeLogis.setBackgroundResource(R.drawable.item_border_bg_gray)
        modeLogis.setTextColor(context.resources.getColor(R.color.text_gray_9))
    }

    /**
     * Wrapping rows of left-aligned items. A new instance is built per call because one layout
     * manager cannot be attached to two RecyclerViews.
     */
    private fun getFlexLayoutManager(): FlexboxLayoutManager {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        //设置是否换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        //设置主轴排列方式
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        //设置项目对齐方式
        flexboxLayoutManager.alignItems = AlignItems.STRETCH;
        // 设置行内对齐方式
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        return flexboxLayoutManager
    }

    /**
     * The request body holds a single entry of goods number and current quantity, serialized with
     * Gson. This runs after the dialog has been dismissed, and buy reads the same quantity view
     * again.
     */
    private fun requestForFee(data: GoodsInfoEntity) {
        var ncv = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
        var value = ncv.getValue()

        val orderGoodsItems = mutableListOf<OrderShippingFeeRequest>()

        orderGoodsItems.add(OrderShippingFeeRequest(data.goodsNo, value))

        var orderBean = OrderShippingFeeVo(orderGoodsItems)
        var postData = Gson().toJson(orderBean)

        OkGo.post<String>(MainApi.Order.order_shipping_fee)
            .tag(this)
            .upJson(postData)
            .execute(object : ApiStringCallBack<String>() {
                override fun onSuccess(response: Response<String>) {
                    val body = response.body()
                    val jsonObject = JSONTokener(body).nextValue() as JSONObject
                    val code = jsonObject.getString("code")
                    val msg = jsonObject.getString("msg")

                    // The success branch runs only when the response code equals SH ("0"). Any
                    // other code shows the server message and clears the shipping selection.
                    when (SH) {
                        code -> {
                            val feeByShop = jsonObject.getJSONObject("data")

                            var requestBean = OrderCreateByShopRequest()
                            requestBean.shopId = data.shopId

                            // The data object is keyed by shop id. A missing key makes getDouble
                            // throw inside the callback, and in that case buy is not reached.
                            val shippingFee = feeByShop.getDouble(data.shopId)
                            requestBean.shippingFee = shippingFee

                            buy(data, shippingFee)
                        }
                        else -> {
                            ToastUtils.showToast(context, msg)
                            mExpressType = null
                            mSelfPickUpAddress = null
                            mSelfPickUpId = null
                        }
                    }
                }
            })
    }

    /**
     * The row is filled asynchronously. A fast scroll can start several requests for one holder,
     * and each result is kept only if the holder still shows the same position.
     */
    private fun requestForGoodsInfo(holder: ViewHolder, position: Int) {
        val goodsNo = itemList[position].goodsNo
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {

                    }

                    override fun onStart() {

                    }

                    override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                        // A recycled holder now bound to another row ignores this late result, so
                        // it does not show the wrong goods.
                        if (holder.adapterPosition != position) {
                            return
                        }
                        val data = response.data
                        holder.tvName.setText(data.goodsName)
                        var videoStoreGoodPrice = itemList[position].videoStoreGoodPrice

                        // With a video store price, the goods discount is shown struck through and
                        // the store price is shown large. Without one, goodsAmount is struck
                        // through and goodsDiscount is shown large.
                        if (!TextUtils.isEmpty(videoStoreGoodPrice)) {
                            if(videoStoreGoodPrice.contains("-")){
                                // A price range keeps only its lower end, so "99.00-199.00"
                                // becomes "99.00".
                                videoStoreGoodPrice = videoStoreGoodPrice.split("-".toRegex()).toTypedArray()[0]
                            }
                            setAmount(holder, data.goodsDiscount.toString(), videoStoreGoodPrice)
                        }else {
                            setAmount(holder, data.goodsAmount.toString(), data.goodsDiscount.toString())
                        }

                        Glide.with(context).load(data.goodsImg).into(holder.ivPic)
                        // The listener is replaced on every successful load and captures this
                        // load's data for the spec request.
                        holder.btnBuy.setOnClickListener {
                            requestForGoodsSpec(position, goodsNo, data)
                        }
                    }

                    override fun onFinish() {

                    }

                })
    }

    /**
     * Clears and rebuilds the shared spec state, then opens the dialog. When the item has no
     * config, or no config key matches a spec id, it returns before showing anything.
     */
    fun requestForGoodsSpec(position: Int, goodsNo: String, data: GoodsInfoEntity) {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                    override fun onStart() {

                    }

                    override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                        specList.clear()
                        specName1List.clear()
                        specName2List.clear()

                        /**
                         * {"10":"250.00","12":"306.00","11":"153.00"}
                         */
                        var videoSaleGoodsConfig = itemList[position].videoSaleGoodsConfig
                        if (TextUtils.isEmpty(videoSaleGoodsConfig)) {
                            return
                        }

                        // OrderedField keeps the config keys in their JSON order. The loop below
                        // walks keys first, so specList follows the config order, not the server's
                        // spec order.
                        val config = JSON.parseObject(videoSaleGoodsConfig, LinkedHashMap::class.java, Feature.OrderedField) as LinkedHashMap<String, Any>
                        var json = com.alibaba.fastjson.JSONObject(true)
                        json.putAll(config)

                        val keySet = json.keys

                        for (key in keySet) {
                            for (item in response.data) {
                                // Spec ids are compared as strings with the config keys. Specs
                                // without a matching key are left out, so they cannot be chosen.
                                if (key == item.goodsSpecId.toString()) {
                                    val videoStoreSpecPrice = json.getString(key)

                                    // An empty config value falls back to the spec's own discount.
                                    // Otherwise the config string is parsed as a Double and
                                    // written back into the spec item.
                                    val specAmount = if (TextUtils.isEmpty(videoStoreSpecPrice)) item.goodsSpecDiscount else videoStoreSpecPrice.toDouble()
                                    item.goodsSpecDiscount = specAmount
                                    specList.add(item)

                                    // The name lists keep first-seen order and skip duplicates.
                                    // For example, specs (red,S), (red,M) and (blue,S) give the
                                    // first list [red, blue] and the second list [S, M].
                                    if (!specName1List.contains(item.goodsSpecName)) {
                                        specName1List.add(item.goodsSpecName)
                                    }

                                    // Second names are collected from every spec that has one.
                                    if (!TextUtils.isEmpty(item.goodsSpecName2)) {
                                        if (!specName2List.contains(item.goodsSpecName2)) {
                                            specName2List.add(item.goodsSpecName2)
                                        }
                                    }
                                }
                            }
                        }

                        // The first spec in config order becomes the default selection. With
                        // no config key matching a spec id the dialog is not opened.
                        if (specList.isEmpty()) {
                            return
                        }
                        var item = specList[0]
                        specTitle = item.specTitle1 ?: ""
                        specTitle2 = item.specTitle2 ?: ""
                        specName = item.goodsSpecName ?: ""
                        specName2 = item.goodsSpecName2
                        specId = item.goodsSpecId
                        goodsSpecStock = item.goodsSpecStock
                        goodsSpecDiscount = item.goodsSpecDiscount

                        // Each adapter is told the other list's first name. With no second names,
                        // the first adapter gets null.
                        if (specName2List.isNotEmpty()) {
                            spec1Adapter.setSpecNameOther(specName2List[0])
                        } else {
                            spec1Adapter.setSpecNameOther(null)
                        }
                        spec1Adapter.setSpecList(specList)
                        spec1Adapter.notifyDataSetChanged()


                        spec2Adapter.setSpecList(specList)
                        // specName1List is not empty here, because every spec in specList added or
                        // matched an entry.
                        spec2Adapter.setSpecNameOther(specName1List[0])
                        spec2Adapter.notifyDataSetChanged()

                        showModeDialog(data)
                    }

                    override fun onFinish() {

                    }

                    override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {

                    }
                })
    }

    /**
     * Loads the shop's pick-up points into the dialog's address list and preselects the first one.
     * An empty or null list leaves the pick-up fields as setModel cleared them.
     */
    private fun requestForPickUp(view: View, shopId: String) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    override fun onStart() {

                    }

                    override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                        val data = response.data
                        if (data != null && !data.isEmpty()) {
                            val list = ArrayList(response.data)
                            val adapter = PickUpAddressAdapter(context, list)
                            val spaceDecoration: MutableMap<String, Int> = HashMap()
                            spaceDecoration["bottom_decoration"] = 30
                            recyclerView.addItemDecoration(RecyclerViewSpacesItemDecoration(spaceDecoration))
                            recyclerView.setLayoutManager(LinearLayoutManager(context))
                            recyclerView.setAdapter(adapter)
                            adapter.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
                                override fun onItemClick(view: View?, position: Int) {
                                    // Tapping an address only updates the fields, and buy reads
                                    // them later.
                                    mSelfPickUpId = list[position].id
                                    mSelfPickUpAddress = list[position].address
                                }
                            })
                            mSelfPickUpId = list[0].id
                            mSelfPickUpAddress = list[0].address
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {

                    }
                })
    }

    /**
     * amount is drawn struck through. retailAmount is drawn as the large price followed by a fixed
     * suffix.
     */
    fun setAmount(holder: ViewHolder, amount: String, retailAmount: String) {
        val paint = holder.tvAmount.getPaint()
        // Strike-through is added to the paint's other flags.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        holder.tvAmount.setText("¥" + CommUtil.getCurrencyFormt(amount))

        try {
            val strDiscount = CommUtil.getCurrencyFormt(retailAmount)
            // The last three characters are split off, so a formatted "12.50" shows "12" in the
            // larger mfont tag and ".50" after it. A shorter string throws, the error is printed,
            // and the old text stays.
            val discountInt = strDiscount.substring(0, strDiscount.length - 3)
            val discountDecimal = strDiscount.substring(strDiscount.length - 3)

            holder.tvDiscount.setText(Html.fromHtml("¥<mfont size='54px'>$discountInt</mfont>$discountDecimal" + "起", null, HtmlTagHandler("mfont")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Highlights the view for one mode. SH also shows the fee text, ZT also shows the address
     * list, and SJSM only highlights its button.
     */
    private fun setModeItem(view: View, shippingMode: String) {
        val modeOnline = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val modeTread = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val modeVisual = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        val tvFee = view.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val rvAddress = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)
        when (shippingMode) {
            SH -> {
                modeOnline.setBackgroundResource(R.drawable.bg_border_rec_primary)
                modeOnline.setTextColor(context.resources.getColor(R.color.colorPrimary))
                tvFee.visibility = View.VISIBLE
            }
            ZT -> {
                modeTread.setBackgroundResource(R.drawable.bg_border_rec_primary)
                modeTread.setTextColor(context.resources.getColor(R.color.colorPrimary))
                rvAddress.visibility = View.VISIBLE
            }
            SJSM -> {
                modeVisual.setBackgroundResource(R.drawable.bg_border_rec_primary)
                modeVisual.setTextColor(context.resources.getColor(R.color.colorPrimary))
            }
        }
    }

    /**
     * Runs on each dialog open, so the previous goods' choice never carries over. Only the modes
     * whose code appears as a substring of data.expressType become visible, and the default is the
     * first present of SH, ZT and SJSM.
     */
    private fun setModel(dialogView: View, data: GoodsInfoEntity) {
        val modeOnline = dialogView.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val modeTread = dialogView.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val modeVisual = dialogView.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        mExpressType = null
        mSelfPickUpAddress = null
        mSelfPickUpId = null
        val expressType = data.expressType
        // If expressType is empty, no mode is preselected and mExpressType stays null. The confirm
        // button then refuses until the user taps a mode.
        if (!TextUtils.isEmpty(expressType)) {
            if (expressType.contains(SH)) {
                modeOnline.visibility = View.VISIBLE
            }
            if (expressType.contains(ZT)) {
                modeTread.visibility = View.VISIBLE
            }
            if (expressType.contains(SJSM)) {
                modeVisual.visibility = View.VISIBLE
            }
            if (expressType.contains(SH)) {
                mExpressType = SH
            } else if (expressType.contains(ZT)) {
                mExpressType = ZT
            } else if (expressType.contains(SJSM)) {
                mExpressType = SJSM
            } else {
                // This branch runs when expressType is non-empty but contains none of the three
                // codes. SH is then chosen, though its button stays hidden.
                mExpressType = SH
            }
            clearModeState(dialogView)
            setModeItem(dialogView, mExpressType!!)

        }
        modeOnline.setOnClickListener {
            mExpressType = SH
            clearModeState(dialogView)
            setModeItem(dialogView, mExpressType!!)
        }
        modeTread.setOnClickListener {
            mExpressType = ZT
            clearModeState(dialogView)
            setModeItem(dialogView, mExpressType!!)
        }
        modeVisual.setOnClickListener {
            mExpressType = SJSM
            clearModeState(dialogView)
            setModeItem(dialogView, mExpressType!!)
        }
        // Always requested, whatever modes are offered, so a pick-up point is ready if the user
        // switches to ZT.
        requestForPickUp(dialogView, data.shopId)
    }

    /**
     * 设置商品规格
     */
    private fun setSpec(view: View) {
        val tvTypeTitle1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec1)
        val tvTypeTitle2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec2)
        val recyclerView1 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec1)
        val recyclerView2 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec2)
        val flexboxLayoutManager1 = getFlexLayoutManager()
        tvTypeTitle1.setText(specTitle)

        // The same spacing map is reused for both rows. Decorations are added to freshly inflated
        // views, so they do not pile up across dialogs.
        val spaceDecoration: MutableMap<String, Int> = HashMap()
        spaceDecoration["right_decoration"] = 30
        recyclerView1.addItemDecoration(RecyclerViewSpacesItemDecoration(spaceDecoration))
        recyclerView1.setLayoutManager(flexboxLayoutManager1)
        recyclerView1.setAdapter(spec1Adapter)

        val flexboxLayoutManager2 = getFlexLayoutManager()
        if (!TextUtils.isEmpty(specName2)) {
            tvTypeTitle2.setText(specTitle2)

            recyclerView2.addItemDecoration(RecyclerViewSpacesItemDecoration(spaceDecoration))
            recyclerView2.setLayoutManager(flexboxLayoutManager2)
            recyclerView2.setAdapter(spec2Adapter)
        }
    }


    /**
     * Needs specName and specName2 to match some spec exactly. If no spec matches, the previous
     * id, stock and price are kept and the price text is not updated.
     */
    private fun setSpecData() {
        for (specItem in specList) {
            if (specItem.goodsSpecName == specName && specItem.goodsSpecName2 == specName2) {
                specId = specItem.goodsSpecId
                goodsSpecStock = specItem.goodsSpecStock
                goodsSpecDiscount = specItem.goodsSpecDiscount
                val tvMoney = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_money)
                tvMoney.setText("¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString()))
            }
        }
        val ncv = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
        // Caps the quantity at the stock. A stock of 0 still allows 1.
        ncv.setMaxValue(if (goodsSpecStock == 0) 1 else goodsSpecStock)
    }

    /**
     * Inflates a new dialog view on each call and stores it in mView before anything reads it. The
     * order at the end matters: setSpec and setSpecData need the view, and setModel resets the
     * shipping state and starts the pick-up request.
     */
    private fun showModeDialog(data: GoodsInfoEntity) {
        var src = data.goodsImg
        var type = data.expressType
        var fee = data.shippingFee

        val d = context.windowManager.defaultDisplay
        val width = d.width
        val height = context.windowManager.defaultDisplay.height

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_details, null)
        mView = dialogView
        dialog1.setContentView(mView!!)
        val dialogWindow = dialog1.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = LayoutParams.MATCH_PARENT
        // The dialog is anchored to the bottom, full width, at three quarters of the screen
        // height. For example, a 1920-pixel-tall display gives 1440.
        lp.height = height * 3 / 4
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1.show()


        val ivCancel = mView!!.findViewById<ImageView>(R.id.dialog_goods_details_iv_cancel)
        val tvMoney = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_money)
        val llMer = mView!!.findViewById<LinearLayout>(R.id.dialog_goods_details_ll_mer)
        val tvMer = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_mer_price)
        val tvShippingFee = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val tvAddShoppingCart = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_addst)
        var ivPic = mView!!.findViewById<ImageView>(R.id.dialog_goods_details_iv_pic)

        Glide.with(context).load(src).into(ivPic)

        tvMoney.setText("¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString()))
        llMer.visibility = View.GONE
        // The fee shown here is the goods' own shippingFee. The amount passed to buy comes from
        // the fee request instead.
        tvShippingFee.setText("配送费用:¥" + CommUtil.getCurrencyFormt(fee.toString()))

        ivCancel.setOnClickListener {
            dialog1.dismiss()

            // Cancelling clears the shipping selection but keeps the spec state.
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        }

        // Confirming requires a mode, then dismisses the dialog and starts the fee request. buy
        // runs only if that request succeeds.
        tvAddShoppingCart.setOnClickListener {
            if (mExpressType == null) {
                ToastUtils.showToast(context, "请选择配送方式")
                return@setOnClickListener
            }
            dialog1.dismiss()

            requestForFee(data)
        }

        setSpec(mView!!)
        setSpecData()
        setModel(mView!!, data)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Every bind starts a new info request. The result is written into the holder that was passed
     * in while it is still bound to that position, and it also sets that holder's buy button.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goodsNo = itemList[position].goodsNo
        requestForGoodsInfo(holder, position)

        // Opens the goods details and then notifies the optional listener with the bound position.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra("goodsNo", goodsNo)
            context.startActivity(intent)
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_goods, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the row views once per holder, and requestForGoodsInfo fills them later.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var ivPic: ImageView
        var tvName: TextView
        var tvNum: TextView
        var tvDiscount: TextView
        var tvAmount: TextView
        var btnBuy: Button

        constructor(itemView: View) : super(itemView) {
            ivPic = itemView.findViewById<ImageView>(R.id.item_video_goods_iv)
            tvName = itemView.findViewById<TextView>(R.id.item_video_goods_tv_name)
            tvNum = itemView.findViewById<TextView>(R.id.item_video_goods_tv_sale_num)
            tvDiscount = itemView.findViewById<TextView>(R.id.item_video_goods_tv_discount)
            tvAmount = itemView.findViewById<TextView>(R.id.item_video_goods_tv_amount)
            btnBuy = itemView.findViewById<Button>(R.id.item_video_goods_btn_buy)
        }
    }
}
