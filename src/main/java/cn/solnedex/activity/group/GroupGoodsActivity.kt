/*
 * Shows one group-buy product and lets the user buy it alone, start a group, or join an open
 * group, using many network requests that fill shared fields which the dialogs read later.
 * initView wires the views and starts the requests. requestGoodsInfo sets shopId and the prices,
 * then chains the spec, pickup-address and shop-info requests. The dialog1 instance is reused by
 * four sheets: spec/checkout, share, function menu and group order. Each show replaces its
 * content. The spec sheet's number control, shipping-mode views and spec lists feed buy() or
 * group(). These build the order extras and open the matching confirm screen.
 */
package cn.solnedex.activity.group

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.ShopActivity
import cn.solnedex.activity.SystemMessageActivity
import cn.solnedex.activity.evaluate.EvaluateListActivity
import cn.solnedex.activity.feedback.FeedbackAddActivity
import cn.solnedex.activity.goods.ConfirmOrderActivity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.group.GroupOrderCustomerAdapter
import cn.solnedex.adapter.group.GroupOrderListAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageVo
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.info.shop.ShopInfoNewEntity
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderCreateVo
import cn.solnedex.model.order.OrderListGroupModel
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.CountDownUtil
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.TelPhoneUtils
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.HtmlTagHandler
import cn.solnedex.view.IdeaScrollView
import cn.solnedex.view.NumControllerView
import cn.qzb.richeditor.RE
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.Serializable

import kotlinx.android.synthetic.main.activity_group_goods.*

import org.json.JSONObject
import org.json.JSONTokener

class GroupGoodsActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    /**
     * The single Dialog used by showSpecDialog, showShareGoodsDialog, showFunctionDialog and
     * showGroupOrderDialog. Each one calls setContentView on it, so only the sheet opened last is
     * shown.
     */
    private var dialog1: Dialog? = null
    private var goodsNo: String? = null
    private var goodsName: String? = null
    /**
     * Stays -1 until requestGoodsInfo sets it. buy() sends it as a string.
     */
    private var goodsTypeId: Long = -1
    private var shopId: String? = null
    private var goodsImg: String? = null
    /**
     * requestGoodsInfo sets the price and pension fields below. requestGoodsSpec and setSpec
     * overwrite most of them for the selected spec. buy(), group() and the sheet read them with
     * !!, so they must be loaded first.
     */
    private var goodsDiscount: Double? = null
    private var goodsGroupAmount: Double? = null
    private var goodsAmount: Double? = null
    private var pensionAmount: Long? = null
    private var pension: Long? = null
    /**
     * Adapter for the first spec dimension over specName1List. The next one is for the second
     * dimension over specName2List. Both outlive the sheet and are reattached to each new sheet's
     * lists in setSpec(view).
     */
    private var dialogItemCDAdapter: DialogItemGoodsDetailsAdapter? = null
    private var dialogItemCDAdapter2: DialogItemGoodsDetailsAdapter? = null
    /**
     * Quantity shared by the number control, requestForFee and the checkout. It starts at 1, and
     * the control is seeded from it each time the sheet opens.
     */
    private var goodsNum: Int = 1
    /**
     * Goods-level shipping fee from the goods info. It is passed into both order requests.
     * orderShippingFee, which comes from the fee request, is a separate value that is only
     * displayed.
     */
    private var shippingFee: Double? = null
    /**
     * Number control of the sheet shown last. It is null until showSpecDialog runs, so buy() and
     * group() throw on !! before that and their catch opens the spec sheet instead.
     */
    private var dialog_group_cd_ncv: NumControllerView? = null
    /**
     * Views of the current spec sheet. showSpecDialog and setMode rebind them on every open, so
     * they point into the sheet shown last.
     */
    private var tvMode1: TextView? = null
    private var tvMode2: TextView? = null
    private var tvMode3: TextView? = null
    private var tvMode4: TextView? = null
    private var tvShippingFee: TextView? = null
    private var rvAddress: RecyclerView? = null
    private var tvConfirm: TextView? = null
    private var tvMoney: TextView? = null
    private var tvMerPrice: TextView? = null
    private var pickUpAddressAdapter: PickUpAddressAdapter? = null
    private var logo: String = ""
    private var shopName: String = ""
    private var servicePhone: String = ""
    private var shopPhone: String = ""
    /**
     * Bounds for the number control. maxValue comes from the stock (setSpec turns 0 into 1) and
     * must be set before showSpecDialog. In buy(), a null or 0 min/max shopping value means that
     * limit is skipped.
     */
    private var minValue = 1
    private var maxValue: Int? = null
    private var maxShopping: Int? = null
    private var minShopping: Int? = null
    private var groupOrderListAdapter: GroupOrderListAdapter? = null
    /**
     * Countdown of the open group-order sheet. It is kept so the next sheet or onDestroy can stop
     * it.
     */
    private var groupOrderCountDown: CountDownUtil? = null
    /**
     * Index into groupOrderList of the group row tapped last. showGroupOrderDialog and its join
     * button read it.
     */
    private var groupPosition: Int = 0
    private var groupOrderList: MutableList<OrderListGroupModel> = ArrayList()
    /**
     * Rows for the group-order sheet: the members of the tapped group plus one blank trailing
     * entry added in addListener.
     */
    private var groupOrderCustomerList: MutableList<OrderListGroupModel.GroupOrderCustomer> = ArrayList()
    /**
     * Set only by the join button of the group-order sheet, then sent by group() as the
     * "groupOrderNo" extra.
     */
    private var groupOrderNo: String? = null
    private var assessCount: Int = 0
    /**
     * Delivery codes from the goods info. setMode scans it with contains() for SH, ZT, DNXF and
     * SJSM.
     */
    private var expressType: String? = null
    /**
     * Chosen pickup point. It is preset to the first allowed address and required by buy() and
     * group() when the mode is ZT. selfPickUpIds holds the allowed ids as text, split on
     * non-digits.
     */
    private var selfPickUpId: Long? = null
    private var selfPickUpAddress: String? = null
    private var selfPickUpIds: String? = null
    /**
     * Stock values stay -1 until loaded. goodsSpecStock == 0 stops both checkout paths with a
     * stock toast.
     */
    private var goodsStock: Int = -1
    /**
     * Shop id from preferences. buy() passes it to CommUtil.isMer to decide whether the merchant
     * price applies.
     */
    private var openShopId: String? = null
    private var isOpenMerchantPrice: String? = null
    private var merchantPrice: Double? = null

    private var vpAdapter: MyViewPagerAdapter? = null
    private var currentIndex: Int = 0
    private var mImageUrl: java.util.ArrayList<String> = ArrayList()
    private var llPic: LinearLayout? = null
    /**
     * Handler and runnable of the banner auto-advance. They are created in initAutoLoop and
     * cancelled on drag and in onPause.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var dots: Array<ImageView?>? = null
    private var goodsSpecStock: Int = -1
    private var goodsSpecId: Long = -1
    private var specName: String = ""
    /**
     * Second spec dimension. Null or empty means one-dimension goods. This changes getSpecName,
     * whether the second list is bound, and the null match in setSpec.
     */
    private var specName2: String? = null
    private var specTitle: String = ""
    private var specTitle2: String = ""
    /**
     * All specs of the goods. specName1List and specName2List hold the distinct first and second
     * names, in first-seen order.
     */
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    private var specName1List: MutableList<String?> = ArrayList()
    private var specName2List: MutableList<String?> = ArrayList()
    private var pickUpAddressList: MutableList<PickUpAddressListEntity.PickUpAddressListEntityItem> = ArrayList()
    /**
     * Shipping mode codes. They are matched as substrings of expressType and sent as each order
     * line's expressType.
     */
    private val SH: String = "0"
    private val ZT = "1"
    private val DNXF = "3"
    private val SJSM = "5"
    private var shippingMode = SH
    /**
     * Possible values of selectType. This decides what the sheet's confirm button does: param only
     * records the spec, buy calls buy(), and anything else calls group().
     */
    private var specParam = "param" //规格
    private var specBuy = "buy" //单独购买
    private var specGroup = "group" //拼团购买
    private var selectType = specBuy
    private var orderShippingFee: Double = 0.0
    /**
     * pageNo is the page being requested. loadedPage is the last page whose rows were appended; it
     * is set in requestForOrder's result and used by load-more.
     */
    private var pageNo = 1
    private var loadedPage = 0
    private val pageSize = 10
    /**
     * Banner items, one map per image with its own ImageView. MyViewPagerAdapter is built over
     * this list.
     */
    private val data: java.util.ArrayList<MutableMap<String, Any>> = ArrayList()
    private val lastValue: Int = -1
    private val backShop = 0.toString()
    /**
     * Body list for requestForFee. It is cleared and refilled with a single entry on every call.
     */
    private var shippingFeeList: MutableList<OrderShippingFeeRequest> = ArrayList()
    /**
     * Sets up the scroll header, section tabs and click listeners. It creates the dialog and the
     * adapters before addListener (which uses them with !!), then starts the requests. The buy,
     * group and spec buttons set selectType before opening the sheet, and that value later picks
     * the confirm action.
     */
    override fun initView() {
        val outRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(outRect)
        // Scroll offsets of the two sections: 0 for goods, and the height of `one` minus the
        // header height for details. Both are natural heights from getMeasureHeight, so the
        // details tab is selected once the scroll passes that distance.
        val heightList: MutableList<Int> = ArrayList()
        heightList.add(0)
        heightList.add(
            getMeasureHeight(one) - getMeasureHeight(
                headerParent
            )
        )
        openShopId = spUtils.getString("shopId")
        ideaScrollView.arrayDistance = heightList
        // Fades the header and back button to white as the page scrolls. A fraction above 0.9
        // snaps to 1.0, so 0.95 gives full alpha 255.
        ideaScrollView.onScrollChangedColorListener =
            object : IdeaScrollView.OnScrollChangedColorListener {
                override fun onChanged(percentage: Float) {
                    var percentage2 = percentage
                    if (percentage > 0.9f) percentage2 = 1.0f
                    val color = getAlphaColor(percentage2)
                    header.background = ColorDrawable(color)
                    group_goods_iv_back.background = ColorDrawable(color)
                }

                override fun onChangedFirstColor(percentage: Float) {}
                override fun onChangedSecondColor(percentage: Float) {}
            }
        ideaScrollView.onSelectedIndicateChangedListener =
            object : IdeaScrollView.OnSelectedIndicateChangedListener {
                override fun onSelectedChanged(index: Int) {
                    changeState(index)
                }
            }
        // The product number from the caller. requestForOrder and requestForFee use it with !!, so
        // the screen needs the "goodsNo" extra.
        goodsNo = intent.getStringExtra("goodsNo")
        group_goods_iv_back.setOnClickListener(this)
        group_goods_rl_evaluate.setOnClickListener(this)
        group_goods_buy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectType = specBuy
                showSpecDialog(false)
            }
        })
        group_goods_tv_rule.setOnClickListener(this)
        group_goods_group.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectType = specGroup
                showSpecDialog(true)
            }
        })
        group_goods_iv_more.setOnClickListener(this)
        // The spec row opens the sheet with group = true, so it shows the group price and hides
        // the merchant price. Its confirm only records the chosen name.
        group_goods_tv_spec.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectType = specParam
                showSpecDialog(true)
            }
        })
        group_goods_iv_share.setOnClickListener(this)
        group_goods_title_ll_goods.setOnClickListener(this)
        group_goods_title_ll_details.setOnClickListener(this)
        group_goods_tv_shop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                enterShop()
            }
        })
        group_goods_tv_server.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                call()
            }
        })
        dialog1 = Dialog(this@GroupGoodsActivity, R.style.ActionSheetDialogStyle)
        // The adapters wrap the same mutable lists that the request callbacks fill later, so
        // notifyDataSetChanged is enough to show the new data.
        dialogItemCDAdapter = DialogItemGoodsDetailsAdapter(this, specName1List)
        dialogItemCDAdapter2 = DialogItemGoodsDetailsAdapter(this, specName2List)
        pickUpAddressAdapter = PickUpAddressAdapter(this, pickUpAddressList)
        groupOrderListAdapter = GroupOrderListAdapter(this, groupOrderList)
        group_goods_rv.layoutManager = LinearLayoutManager(this)
        group_goods_rv.adapter = groupOrderListAdapter
        //监听
        addListener()
        initRefresh()
        //网络请求
        requestGoodsInfo()
        requestEvaluatePage()
        requestForOrder()
        requestForFee()
    }

    /**
     * Binds the two spec lists of a newly inflated sheet to the shared adapters. A new sheet has
     * new RecyclerViews, so the 30-unit right spacing is added once per view. The second list and
     * its title are bound only when specName2 is not empty; otherwise they stay unset.
     */
    private fun setSpec(view: View) {
        val dialog_group_cd_rv = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec1)
        val dialog_group_cd_rv2 =
            view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec2)
        val spec1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec1)
        val spec2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec2)
        val manager: FlexboxLayoutManager = getFlexLayoutManager()
        spec1.text = specTitle
        val map: MutableMap<String, Int> = HashMap()
        map["right_decoration"] = 30
        dialog_group_cd_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        dialog_group_cd_rv.layoutManager = manager
        dialog_group_cd_rv.adapter = dialogItemCDAdapter
        val manager2: FlexboxLayoutManager = getFlexLayoutManager()
        if (!TextUtils.isEmpty(specName2)) {
            spec2.text = specTitle2
            dialog_group_cd_rv2.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
            dialog_group_cd_rv2.layoutManager = manager2
            dialog_group_cd_rv2.adapter = dialogItemCDAdapter2
        }
    }

    /**
     * Binds the shipping-mode chips and pickup list of the sheet, shows a chip for each code found
     * in expressType, and preselects the first match in SH, ZT, DNXF, SJSM order. For example,
     * "1,3" selects ZT and shows the address list. Pay is disabled when neither SH nor ZT is
     * offered, and tapping DNXF or SJSM disables it too. It relies on tvConfirm being bound by
     * showSpecDialog first.
     */
    private fun setMode(view: View) {
        tvMode1 = view.findViewById(R.id.dialog_goods_details_tv_mode1)
        tvMode2 = view.findViewById(R.id.dialog_goods_details_tv_mode2)
        tvMode3 = view.findViewById(R.id.dialog_goods_details_tv_mode3)
        tvMode4 = view.findViewById(R.id.dialog_goods_details_tv_mode4)
        rvAddress = view.findViewById(R.id.dialog_goods_details_rv_address)
        tvShippingFee = view.findViewById(R.id.dialog_goods_details_tv_shipping_fee)
        // Shows the last fee from requestForFee, 0.0 if none has arrived. requestForFee updates
        // this view later if it is bound.
        tvShippingFee!!.text = "配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString())
        pickUpAddressAdapter!!.notifyDataSetChanged()
        val map: MutableMap<String, Int> = HashMap()
        map["bottom_decoration"] = 30
        rvAddress!!.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        rvAddress!!.layoutManager = LinearLayoutManager(this)
        rvAddress!!.adapter = pickUpAddressAdapter
        // A tap records the address for the order without changing the ZT mode itself. The
        // preselected first address stays in place until a tap.
        pickUpAddressAdapter!!.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                selfPickUpId = pickUpAddressList[position].id
                selfPickUpAddress = pickUpAddressList[position].address
            }
        })
        if (!TextUtils.isEmpty(expressType)) {
            if (!expressType!!.contains(SH) && !expressType!!.contains(ZT)) {
                setBuy(false)
            }
            if (expressType!!.contains(SH)) {
                tvMode1!!.visibility = View.VISIBLE
            }
            if (expressType!!.contains(ZT)) {
                tvMode2!!.visibility = View.VISIBLE
            }
            if (expressType!!.contains(DNXF)) {
                tvMode3!!.visibility = View.VISIBLE
            }
            if (expressType!!.contains(SJSM)) {
                tvMode4!!.visibility = View.VISIBLE
            }
            shippingMode = if (expressType!!.contains(SH)) {
                SH
            } else if (expressType!!.contains(ZT)) {
                ZT
            } else if (expressType!!.contains(DNXF)) {
                DNXF
            } else if (expressType!!.contains(SJSM)) {
                SJSM
            } else {
                SH
            }
            // Reset first because setModeItem only turns its own chip on and shows its own extra
            // view.
            clearModeState()
            setModeItem(shippingMode)
        } else {
            setBuy(false)
        }
        tvMode1!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shippingMode = SH
                setBuy(true)
                clearModeState()
                setModeItem(shippingMode)
            }
        })
        tvMode2!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shippingMode = ZT
                setBuy(true)
                clearModeState()
                setModeItem(shippingMode)
            }
        })
        tvMode3!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shippingMode = DNXF
                setBuy(false)
                clearModeState()
                setModeItem(shippingMode)
            }
        })
        tvMode4!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shippingMode = SJSM
                setBuy(false)
                clearModeState()
                setModeItem(shippingMode)
            }
        })
    }

    /**
     * Highlights the chip of the given mode. SH also shows the fee line and ZT shows the pickup
     * list; the other two show neither. It expects clearModeState to run just before.
     */
    private fun setModeItem(shippingMode: String) {
        when (shippingMode) {
            SH -> {
                tvMode1!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
                tvMode1!!.setTextColor(resources.getColor(R.color.colorPrimary))
                tvShippingFee!!.visibility = View.VISIBLE
            }
            ZT -> {
                tvMode2!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
                tvMode2!!.setTextColor(resources.getColor(R.color.colorPrimary))
                rvAddress!!.visibility = View.VISIBLE
            }
            DNXF -> {
                tvMode3!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
                tvMode3!!.setTextColor(resources.getColor(R.color.colorPrimary))
            }
            SJSM -> {
                tvMode4!!.setBackgroundResource(R.drawable.bg_border_rec_primary)
                tvMode4!!.setTextColor(resources.getColor(R.color.colorPrimary))
            }
        }
    }

    /**
     * Puts all four chips back to gray and hides the fee line and the address list, the two views
     * that setModeItem may show.
     */
    private fun clearModeState() {
        tvShippingFee!!.visibility = View.GONE
        rvAddress!!.visibility = View.GONE
        tvMode1!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode1!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode2!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode2!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode3!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode3!!.setTextColor(resources.getColor(R.color.text_gray_9))
        tvMode4!!.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode4!!.setTextColor(resources.getColor(R.color.text_gray_9))
    }

    private fun clearState() {
        group_goods_tv_title_goods.setTextColor(resources.getColor(R.color.text_gray_9))
        group_goods_tv_title_details.setTextColor(resources.getColor(R.color.text_gray_9))
        group_goods_title_goods.visibility = View.GONE
        group_goods_title_details.visibility = View.GONE
    }

    /**
     * Highlights the tab for a scroll section: 0 is goods, 1 is details. Any other index leaves
     * both tabs cleared.
     */
    private fun changeState(position: Int) {
        clearState()
        when (position) {
            0 -> {
                group_goods_tv_title_goods.setTextColor(resources.getColor(R.color.text_black_2))
                group_goods_title_goods.visibility = View.VISIBLE
            }
            1 -> {
                group_goods_tv_title_details.setTextColor(resources.getColor(R.color.text_black_2))
                group_goods_title_details.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Joins the two spec names for the order line. For example "Red" and "XL" give "Red/XL", and
     * "Red" with an empty second name gives "Red".
     */
    private fun getSpecName(): String {
        return if (TextUtils.isEmpty(specName2)) specName else specName + "/" + specName2
    }

    /**
     * Checks stock, the min/max purchase limits and the pickup point, then wraps one goods line in
     * one shop order and opens ConfirmOrderActivity. Any exception, such as a null price field or
     * a missing number control, reopens the single-buy sheet instead.
     */
    private fun buy() {
        try {
            if (goodsSpecStock == 0) {
                showToast("商品库存不足")
                return
            } else {
                goodsNum = dialog_group_cd_ncv!!.value
                // A limit applies only when it is set and non-zero. With minShopping 2 and a
                // quantity of 1, the toast stops the purchase.
                if (minShopping != null && minShopping != 0) {
                    if (goodsNum < minShopping!!) {
                        showToast("未达到起购量")
                        return
                    }
                }
                if (maxShopping != null && maxShopping != 0) {
                    if (goodsNum > maxShopping!!) {
                        showToast("超过限购量")
                        return
                    }
                }
            }
            if (shippingMode == ZT) {
                if (selfPickUpId == null) {
                    showToast("请选择自提点")
                    return
                }
            }
            val goods = OrderCreateByShopRequest.OrderGoodsListBean()
            goods.selfPickUpAddress = selfPickUpAddress
            goods.selfPickUpId = selfPickUpId
            goods.expressType = shippingMode
            goods.goodsAmount = goodsAmount!!
            goods.goodsDiscount = goodsDiscount!!
            goods.goodsImage = goodsImg!!
            goods.goodsTypeId = goodsTypeId.toString()
            goods.goodsName = goodsName!!
            goods.goodsNo = goodsNo!!
            goods.goodsNum = goodsNum
            goods.goodsSpecId = goodsSpecId
            goods.goodsSpecName = getSpecName()
            goods.pensionAmount = pensionAmount!!.toDouble()
            goods.pension = pension!!
            goods.isOpenMerchantPrice = isOpenMerchantPrice
            goods.merchantPrice = merchantPrice
            val map: MutableList<OrderCreateByShopRequest.OrderGoodsListBean> = ArrayList()
            map.add(goods)
            val shopOrder = OrderCreateByShopRequest()
            shopOrder.orderGoodsList = map
            shopOrder.shippingFee = shippingFee
            shopOrder.shopId = shopId
            val shopOrders: MutableList<Any> = ArrayList()
            shopOrders.add(shopOrder)
            // The merchant price applies only when the user's shop passes CommUtil.isMer and the
            // goods flag is "Y". For example, 8.5 × 3 = 25.5; otherwise it is goodsDiscount ×
            // quantity. Shipping is not included in this amount.
            val money: Double = when {
                CommUtil.isMer(openShopId) && isOpenMerchantPrice == "Y" -> {
                    merchantPrice!! * goodsNum
                }
                else -> {
                    goodsDiscount!! * goodsNum
                }
            }
            val intent = Intent(this@GroupGoodsActivity, ConfirmOrderActivity::class.java)
            intent.putExtra("money", money)
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            intent.putExtra("shopId", shopId)
            // The shop order list is sent as a Serializable extra with the total, the pay source
            // and the shop id.
            intent.putExtra("orderByShopList", shopOrders as Serializable)
            startActivity(intent)
        } catch (e: Exception) {
            showSpecDialog(false)
        }
    }

    /**
     * Group checkout. It checks stock and the pickup point (there are no min/max limits here),
     * builds one OrderCreateVo.OrderGoods, and opens ConfirmOrderGroupActivity with the group
     * price total and display extras. An exception reopens the sheet in group mode.
     */
    private fun group() {
        try {
            if (goodsSpecStock == 0) {
                showToast("商品库存不足")
                return
            } else
                goodsNum = dialog_group_cd_ncv!!.value

            if (shippingMode == ZT) {
                if (selfPickUpId == null) {
                    showToast("请选择自提点")
                    return
                }
            }
            val goods = OrderCreateVo.OrderGoods()
            goods.selfPickUpAddress = selfPickUpAddress
            goods.selfPickUpId = selfPickUpId
            goods.expressType = shippingMode
            goods.goodsNo = goodsNo
            goods.goodsNum = goodsNum
            goods.goodsSpecId = goodsSpecId
            goods.pension = pension
            // The total uses the group price, for example 19.9 × 2 = 39.8. groupOrderNo goes along
            // so the checkout can join a listed group.
            val money: Double = goodsGroupAmount!! * goodsNum
            val intent = Intent(this@GroupGoodsActivity, ConfirmOrderGroupActivity::class.java)
            intent.putExtra("money", money)
            intent.putExtra("source", Constants.PLATFORM)
            intent.putExtra("shopId", shopId)
            intent.putExtra("shippingFee", shippingFee)
            intent.putExtra("goodsName", goodsName)
            intent.putExtra("goodsImg", goodsImg)
            intent.putExtra("specName", getSpecName())
            intent.putExtra("groupOrderNo", groupOrderNo)
            intent.putExtra("orderCreateRequest", goods)
            startActivity(intent)
        } catch (e: Exception) {
            showSpecDialog(true)
        }
    }

    private fun enterShop() {
        val intent = Intent(this@GroupGoodsActivity, ShopActivity::class.java)
        intent.putExtra("shopId", shopId)
        startActivity(intent)
    }

    /**
     * Dials the shop's cellphone from requestForShopInfo. It is an empty string until that request
     * returns.
     */
    private fun call() {
        TelPhoneUtils.telPhone(this@GroupGoodsActivity, shopPhone)
    }

    /**
     * Scrolls the page to the tapped section and highlights its tab right away, without waiting
     * for the scroll callback.
     */
    private fun setItem(position: Int) {
        ideaScrollView.setPosition(position)
        changeState(position)
    }

    /**
     * Enables the pay button with the primary color, or disables it with a fixed muted color.
     * tvConfirm must already be bound to the current sheet.
     */
    private fun setBuy(buy: Boolean) {
        if (buy) {
            tvConfirm!!.setBackgroundResource(R.color.colorPrimary)
            tvConfirm!!.isEnabled = true
        } else {
            tvConfirm!!.isEnabled = false
            tvConfirm!!.setBackgroundColor(Color.parseColor("#D78C89"))
        }
    }

    /**
     * Inflates a new spec sheet into dialog1 at the bottom, 3/4 of the screen height plus 100 px
     * (1920 gives 1540). The group flag picks the price shown and hides the merchant price. The
     * number control is seeded from goodsNum and bounded by minValue and maxValue. Each step
     * updates the price and asks for a new fee. setSpec and setMode then bind the spec and
     * shipping sections.
     */
    private fun showSpecDialog(group: Boolean) {
        val display = this.windowManager.defaultDisplay
        val width = display.width
        val height = display.height
        val contentView =
            LayoutInflater.from(this@GroupGoodsActivity).inflate(R.layout.dialog_group_goods_details, null)
        dialog1!!.setContentView(contentView)

        val window = dialog1!!.window!!
        window.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度
        lp.height = height * 3 / 4 + 100 //设置高度
        lp.x = 0 //设置x坐标
        lp.y = 0 //设置y坐标
        window.attributes = lp

        dialog1!!.show()
        val delivery_method_rv =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)

        tvMoney = contentView.findViewById(R.id.dialog_group_cd_tv_money)

        val group_cd_tv_name = contentView.findViewById<TextView>(R.id.dialog_group_cd_tv_name)
        tvMerPrice = contentView.findViewById<TextView>(R.id.dialog_group_cd_tv_mer_price)
        tvConfirm = contentView.findViewById<TextView>(R.id.dialog_group_cd_tv_confirm)
        val group_cd_iv_pic = contentView.findViewById<ImageView>(R.id.dialog_group_cd_iv_pic)
        val group_cd_iv_cancel = contentView.findViewById<ImageView>(R.id.dialog_group_cd_iv_cancel)

        group_cd_tv_name.text = goodsName
        val llMer: LinearLayout = contentView.findViewById(R.id.dialog_group_cd_ll_mer)
        // The merchant price row shows only outside group mode and only when the goods flag is
        // "Y".
        if (group || isOpenMerchantPrice != "Y") {
            tvMerPrice!!.visibility = View.GONE
            llMer.visibility = View.GONE
        } else {
            tvMerPrice!!.visibility = View.VISIBLE
            llMer.visibility = View.VISIBLE
        }
        tvMerPrice!!.text = "¥" + CommUtil.getCurrencyFormt(merchantPrice.toString())
        Glide.with(this).load(goodsImg).into(group_cd_iv_pic)
        tvConfirm!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The sheet closes before buy() or group() runs. If they fail a check they only
                // toast; if they throw, they reopen it.
                dialog1!!.dismiss()
                if (selectType == specParam) {
                    group_goods_tv_spec.text = "已选择：$specName"
                } else {
                    if (selectType == specBuy)
                        buy()
                    else
                        group()
                }
            }
        })
        if (group) showAmount(goodsGroupAmount!!) else showAmount(goodsDiscount!!)

        // Only the param and buy modes set the label, so group mode keeps the layout's text.
        if (selectType == specParam)
            tvConfirm!!.text = "确定"
        else if (selectType == specBuy)
            tvConfirm!!.text = "立即支付"

        group_cd_iv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
            }
        })
        dialog_group_cd_ncv = contentView
            .findViewById(R.id.dialog_group_cd_ncv) as NumControllerView
        dialog_group_cd_ncv!!.value = goodsNum
        dialog_group_cd_ncv!!.setMinValue(minValue)
        // maxValue is set by requestGoodsInfo, so the sheet needs the goods info loaded.
        dialog_group_cd_ncv!!.setMaxValue(maxValue!!)
        dialog_group_cd_ncv!!.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            override fun addValueListener(v: View?, newValue: Int) {
                goodsNum = newValue
                if (group)
                    showAmount(goodsGroupAmount!!)
                else
                    showAmount(goodsDiscount!!)

                requestForFee()
            }

            override fun subValueListener(v: View?, newValue: Int) {
                goodsNum = newValue
                if (group) showAmount(goodsGroupAmount!!) else showAmount(goodsDiscount!!)
                requestForFee()
            }
        })
        setSpec(contentView)
        setMode(contentView)
    }

    /**
     * Shows the given price, but a price of 0.0 falls back to the one for the current mode. For
     * example, a 0.0 group price with selectType buy shows goodsDiscount.
     */
    private fun showAmount(amount: Double) {
        when (amount) {
            0.0 -> {
                if (selectType == specBuy) showAmount2(goodsDiscount!!) else showAmount2(
                    goodsGroupAmount!!
                )
            }
            else -> {
                showAmount2(amount)
            }
        }
    }

    /**
     * Writes the price into the sheet in a fixed color through Html.fromHtml, using CommUtil's
     * currency format.
     */
    private fun showAmount2(amount: Double) {
        tvMoney!!.text =
            Html.fromHtml("<font color='#F28435'>¥" + CommUtil.getCurrencyFormt(
                amount.toString()
            ) + "</font>")
    }

    /**
     * Flex layout for the spec chips: a row from the left that wraps onto new lines, with items
     * stretched across each line.
     */
    private fun getFlexLayoutManager(): FlexboxLayoutManager {
        val flexboxLayoutManager = FlexboxLayoutManager(this)
//方向 主轴为水平方向，起点在左端。
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
//按正常方向换行
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
//在交叉轴上拉伸填满。
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
//主轴为水平方向，起点在左端。
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        return flexboxLayoutManager
    }

    /**
     * Opens MainActivity with the cart tab passed as a Parcelable in a nested "bundle" extra.
     */
    private fun shopCar() {
        val intent = Intent(this@GroupGoodsActivity, MainActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("tab", MainTab.SHOP_CAR_TAB)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    /**
     * Each message moves the banner one page forward with smooth scrolling, and the runnable sends
     * one message. The first advance comes after 3000 ms. Later ones come from the SETTLING branch
     * in setBanner, which each smooth scroll reaches, so the loop keeps going.
     */
    private fun initAutoLoop() {
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                group_goods_vp.setCurrentItem(
                    group_goods_vp.currentItem + 1,
                    true
                )
            }
        }
        mRunnable = Runnable {
            val msg = Message()
            mHandler!!.sendMessage(msg)
        }
        mHandler!!.postDelayed(mRunnable!!, 3000)
    }

    /**
     * Pull-to-refresh resets paging, clears the group list and asks for page 1 again. The refresh
     * and load-more animations end after 10 ms, not when the response arrives.
     */
    private fun initRefresh() {
        group_goods_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                loadedPage = 0
                groupOrderList.clear()
                groupOrderListAdapter!!.notifyDataSetChanged()
                requestForOrder()
                group_goods_refresh.finishRefresh(10)
            }
        })
        group_goods_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Each load-more asks for the page of 10 after the last one that loaded, so a
                // failed page is asked for again, and its rows are appended to the list.
                pageNo = loadedPage + 1
                requestForOrder()
                group_goods_refresh.finishLoadMore(10)
            }
        })
    }

    /**
     * Renders the share card view into a bitmap. llPic is set only by showShareGoodsDialog, so
     * sharing and saving work from that sheet.
     */
    private fun getBitmapForShare(): Bitmap {
        return ConvertUtil.createBitmapByView(llPic)
    }

    /**
     * Shares the card image to a WeChat chat through ShareSDK. The result comes back through this
     * activity's onComplete, onError or onCancel.
     */
    private fun shareImageForWechat() {
        val wechat =
            ShareSDK.getPlatform(Wechat.NAME)
        val sp = Platform.ShareParams()
        sp.imageData = getBitmapForShare()
        sp.shareType = Platform.SHARE_IMAGE
        wechat.platformActionListener = this

        wechat.share(sp)
    }

    /**
     * Same as shareImageForWechat, but to WeChat Moments.
     */
    private fun shareImageForWechatMoments() {
        val wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.imageData = getBitmapForShare()
        sp.shareType = Platform.SHARE_IMAGE
        wechatMoments.platformActionListener = this

        wechatMoments.share(sp)
    }

    /**
     * Saves the card as a quality-100 JPEG under ConvertUtil.picPath on external storage, named
     * goods_share plus the date and time. It creates the folder if needed. If the stream cannot
     * open, it toasts a failure and returns; otherwise it toasts the compress result, then flushes
     * and closes, each with its own catch.
     */
    private fun saveMyBitmap(mBitmap: Bitmap) {
        val pic_path = ConvertUtil.picPath
        val appDir = File(Environment.getExternalStorageDirectory(), pic_path)

        if (!appDir.exists()) {
            appDir.mkdirs()
        }

        val currentTime = CommUtil.getDate() + CommUtil.getTime()
        val fileName = "goods_share$currentTime.jpg"
        val file = File(appDir, fileName)
        try {
            file.createNewFile()
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        }

        var fOut: FileOutputStream? = null
        try {
            fOut = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_LONG).show()
            return
        }

        val text = if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) "图片已保存至：$pic_path" else "图片保存失败"
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()

        try {
            fOut!!.flush()
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        }

        try {
            fOut!!.close()
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the full-screen share card with the shop logo and name, goods image and name, price,
     * and a 70×70 QR code of the share link. Its buttons are routed to onClick.
     */
    private fun showShareGoodsDialog() {
        val display = this.windowManager.defaultDisplay
        display.width
        display.height
        val contentView =
            LayoutInflater.from(this@GroupGoodsActivity).inflate(R.layout.dialog_goods_share, null)
        dialog1!!.setContentView(contentView)

        val window = dialog1!!.window!!
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT //设置高度
        lp.x = 0 //设置x坐标
        lp.y = 0 //设置y坐标
        window.attributes = lp

        dialog1!!.show()
        val username = spUtils.getString("username")
        val phone = spUtils.getString("phone")
        val avatar = spUtils.getString("avatar")
        llPic = contentView.findViewById<LinearLayout>(R.id.dialog_goods_share_ll)
        val ivHead = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_head)
        val tvName = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_name)
        val ivPic = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_pic)
        val ivCode = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_code)
        val tvAmount = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_amount)
        val tvGoodsName = contentView.findViewById<TextView>(R.id.dialog_goods_share_tv_goods_name)
        val tvWechat = contentView.findViewById<TextView>(R.id.share_tv_wechat)
        val tvMoments = contentView.findViewById<TextView>(R.id.share_tv_moments)
        val tvSave = contentView.findViewById<TextView>(R.id.share_tv_save)
        // The formatted price is split so that all but its last three characters are drawn larger
        // through the "mfont" tag. For example, "128.00" gives "128" and ".00". The string must
        // have at least three characters.
        var amount = CommUtil.getCurrencyFormt(goodsDiscount.toString())
        val amountHead = amount.substring(0, amount.length - 3)
        val amountTail = amount.substring(amount.length - 3)
        tvAmount.text = Html.fromHtml(
            "¥<mfont size='69px'>" + amountHead + "</mfont>" + amountTail,
            null,
            HtmlTagHandler("mfont")
        )

        val ivCancel = contentView.findViewById<ImageView>(R.id.dialog_goods_share_iv_cancel)

        Glide.with(this).load(logo).into(ivHead)
        tvName.text = shopName
        tvGoodsName.text = goodsName
        Glide.with(this).load(goodsImg).into(ivPic)
        tvWechat.setOnClickListener(this)
        tvMoments.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        ivCancel.setOnClickListener(this)
        // The share link carries the goods, shop and app ids plus the user's avatar, name and
        // phone from preferences. Only those three values are URI-encoded.
        val shareUrl =
            Constants.base_url + "small-store/share-from-app-download?goodsNo=$goodsNo&shopId=$shopId&appId=${Constants.APP_ID}&avatar=" + Uri.encode(avatar) + "&username=" + Uri.encode(username) + "&mobile=" + Uri.encode(phone)
        LogTools.i("shareUrl", shareUrl)

        ivCode.setImageBitmap(ConvertUtil.generateBitmap(shareUrl, 70, 70))
    }

    /**
     * Opens a top sheet of shortcuts, half the screen height minus 300 px (1920 gives 660). Each
     * row closes the sheet before it navigates.
     */
    private fun showFunctionDialog() {
        val display = this.windowManager.defaultDisplay
        val width = display.width
        val height = display.height
        val contentView =
            LayoutInflater.from(this@GroupGoodsActivity).inflate(R.layout.dialog_goods_function, null)
        dialog1!!.setContentView(contentView)

        val window = dialog1!!.window!!
        window.setGravity(Gravity.TOP)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度
        lp.height = height / 2 - 300 //设置高度
        lp.x = 0 //设置x坐标
        lp.y = 0 //设置y坐标
        window.attributes = lp

        dialog1!!.show()
        val iv_cancel = contentView.findViewById<ImageView>(R.id.dialog_goods_function_iv_cancel)
        val rlMessage = contentView.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_message)
        val rlHome = contentView.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_home)
        val rlMine = contentView.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_mine)
        val rlShopCar = contentView.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_shop_car)
        val rlService = contentView.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_service)
        val rlFeedback = contentView.findViewById<RelativeLayout>(R.id.dialog_goods_function_rl_feedback)

        iv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
            }
        })

        rlMessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                OpenActManager.get().goActivity(this@GroupGoodsActivity, SystemMessageActivity::class.java)
            }
        })

        rlHome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                OpenActManager.get().goActivity(this@GroupGoodsActivity, MainActivity::class.java)
            }
        })

        rlMine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                val intent = Intent(this@GroupGoodsActivity, MainActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("tab", MainTab.MINE_TAB)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }
        })

        rlShopCar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                shopCar()
            }
        })

        rlService.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                TelPhoneUtils.telPhone(this@GroupGoodsActivity)
            }
        })

        rlFeedback.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
                OpenActManager.get().goActivity(this@GroupGoodsActivity, FeedbackAddActivity::class.java)
            }
        })
    }

    /**
     * Shared click handler for the page buttons and the share-sheet buttons. The share ids reach
     * it only while that sheet is open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.group_goods_iv_back -> this.finish()
            R.id.group_goods_iv_more -> showFunctionDialog()
            R.id.group_goods_iv_share -> showShareGoodsDialog()
            R.id.group_goods_rl_evaluate -> {
                // With no reviews the review row does nothing.
                if (assessCount <= 0) {
                    return
                }
                val intent = Intent(this@GroupGoodsActivity, EvaluateListActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
            R.id.group_goods_title_ll_goods -> {
                setItem(0)
            }
            R.id.group_goods_title_ll_details -> {
                setItem(1)
            }
            R.id.dialog_goods_share_iv_cancel -> {
                dialog1!!.dismiss()
            }
            R.id.share_tv_wechat -> {
                shareImageForWechat()
            }
            R.id.share_tv_moments -> {
                shareImageForWechatMoments()
            }
            R.id.share_tv_save -> {
                // Renders the card again from llPic, as getBitmapForShare does, and writes it to
                // storage.
                val bitmap = ConvertUtil.createBitmapByView(llPic)
                saveMyBitmap(bitmap)
            }
        }
    }

    // 根据透明百分比传入数据，转化成颜色值
    fun getAlphaColor(alpha: Float): Int {
        // Maps a 0–1 fraction to the alpha of an opaque white, for example 0.5 → 127. The next
        // three helpers use the same mapping with other fixed RGB values.
        return Color.argb(
            (alpha * 255).toInt(),
            255,
            255,
            255
        )
    }

    fun getRadioCheckedAlphaColor(alpha: Float): Int {
        return Color.argb(
            (alpha * 255).toInt(),
            35,
            210,
            153
        )
    }

    fun getRadioAlphaColor(alpha: Float): Int {
        return Color.argb(
            (alpha * 255).toInt(),
            51,
            51,
            51
        )
    }

    fun getLayerAlphaColor(alpha: Float): Int {
        return Color.argb(
            (alpha * 255).toInt(),
            9,
            193,
            244
        )
    }

    /**
     * Measures the view with UNSPECIFIED specs, so it returns the natural height whatever the
     * parent allows. The view must not be null.
     */
    fun getMeasureHeight(child: View?): Int {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        child!!.measure(widthMeasureSpec, heightMeasureSpec)
        return child.measuredHeight
    }

    /**
     * Asks for one page of open groups (state "0") for this goods, 10 per page. A total of 0 hides
     * the section. A page past totalPage changes nothing; otherwise the rows are appended and the
     * page is recorded as loadedPage.
     */
    private fun requestForOrder() {
        val map: MutableMap<String, Any> = HashMap()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        map["goodsNo"] = goodsNo!!
        map["state"] = "0"
        OkGo.get<BaseResponse<BasePageResponse<OrderListGroupModel>>>(
            HttpUtils.getUrlParams(
                MainApi.Order.group_order_page, map
            )
        )
            .tag(this).execute(object : JsonCallBack<BaseResponse<BasePageResponse<OrderListGroupModel>>>() {
                override fun onResult(response: BaseResponse<BasePageResponse<OrderListGroupModel>>) {
                    val page = response.data
                    if (page.total == 0) {
                        group_goods_rl_order.visibility = View.GONE
                        return
                    } else
                        group_goods_rl_order.visibility = View.VISIBLE
                    if (page.currPage > page.totalPage) {
                        return
                    }
                    // Shows the total count from the page response, not the number of rows loaded
                    // so far.
                    group_goods_tv_customer_num.text = page.total.toString() + "人在拼团·马上参与"
                    groupOrderList.addAll(page.list)
                    loadedPage = pageNo
                    groupOrderListAdapter!!.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<OrderListGroupModel>>>) {
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Asks for one review only to read the total. That total gates the review row and is shown
     * capped, so 250 shows "（99+）".
     */
    private fun requestEvaluatePage() {
        val evaluatePageVO = EvaluatePageVo()
        evaluatePageVO.goodsNo = goodsNo
        evaluatePageVO.pageNo = 1
        evaluatePageVO.pageSize = 1
        val url = MainApi.Goods.evaluate_page + HttpUtils.objectToQuery(evaluatePageVO)
        OkGo.get<BaseResponse<BasePageResponse<EvaluatePageEntity>>>(url)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<EvaluatePageEntity>>>() {
                override fun onResult(response: BaseResponse<BasePageResponse<EvaluatePageEntity>>) {
                    val page = response.data
                    try {
                        assessCount = page.total
                        group_goods_tv_evaluate_count.text =
                            if (assessCount < 100) "（$assessCount）" else "（99+）"

                        if (assessCount <= 0) {
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluatePageEntity>>>) {
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }
            })
    }

    /**
     * Copies the goods fields, sets maxValue to the stock, fills the header prices, banner and
     * rich-text description, and then starts the spec, pickup and shop requests. These three need
     * shopId and the fields set here.
     */
    private fun requestGoodsInfo() {
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
            .tag(this).execute(object :
                JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                    val data = response.data
                    goodsTypeId = data.goodsTypeId
                    shopId = data.shopId
                    goodsName = data.goodsName
                    goodsStock = data.goodsStock
                    goodsDiscount = data.goodsDiscount
                    goodsGroupAmount = data.goodsGroupAmount
                    goodsImg = data.goodsImg
                    goodsAmount = data.goodsAmount
                    pensionAmount = data.pensionAmount
                    expressType = data.expressType
                    selfPickUpIds = data.selfPickUpIds
                    pension = data.pension.toLong()

                    maxValue = data.goodsStock
                    shippingFee = data.shippingFee
                    group_goods_tv_group_amount.text =
                        "¥ " + CommUtil.getCurrencyFormt(goodsGroupAmount.toString())
                    // OR keeps the existing paint flags and adds the strike-through, so the
                    // single-buy price shows struck through next to the group price.
                    group_goods_tv_discount.paint.flags = group_goods_tv_discount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    group_goods_tv_discount.text =
                        "¥ " + CommUtil.getCurrencyFormt(goodsDiscount.toString())
                    group_goods_buy.text =
                        "¥ " + CommUtil.getCurrencyFormt(goodsDiscount.toString()) + "\n" + "单独购买"
                    group_goods_group.text =
                        "¥ " + CommUtil.getCurrencyFormt(goodsGroupAmount.toString()) + "\n" + "拼团购买"
                    group_goods_tv_name.text = goodsName
                    // The sold count shown is the real sale count plus the simulated one, for
                    // example 40 + 60 gives "已拼100件".
                    group_goods_tv_sale_num.text = "已拼" + (data.saleNum + data.simulateSaleNum) + "件"
                    if (shippingFee != 0.0)
                        group_goods_tv_shippingFee.text = "运费：" + shippingFee.toString() + "元"
                    // Banner images in order: main image, then img1 to img4, skipping empty ones.
                    // setBanner does nothing if none are left.
                    if (!TextUtils.isEmpty(data.goodsImg))
                        mImageUrl.add(data.goodsImg!!)
                    if (!TextUtils.isEmpty(data.img1))
                        mImageUrl.add(data.img1!!)
                    if (!TextUtils.isEmpty(data.img2))
                        mImageUrl.add(data.img2!!)
                    if (!TextUtils.isEmpty(data.img3))
                        mImageUrl.add(data.img3!!)
                    if (!TextUtils.isEmpty(data.img4))
                        mImageUrl.add(data.img4!!)
                    setBanner()

                    val goodsDescribe = data.goodsDescribe ?: ""
                    // Shows the description through the rich editor in read-only mode, with gray
                    // text on white.
                    val editor = RE.getInstance(group_goods_tv_content)
                    editor.setHtml(CommUtil.getWebContent(goodsDescribe))
                    editor.setEditable(false)
                    editor.setTextSize(2)
                    editor.setTextColor(Color.GRAY)
                    editor.setTextBackgroundColor(Color.WHITE)
                    Glide.with(this@GroupGoodsActivity).load(data.describeImg1)
                        .into(group_goods_iv_describe1)
                    Glide.with(this@GroupGoodsActivity).load(data.describeImg2)
                        .into(group_goods_iv_describe2)
                    Glide.with(this@GroupGoodsActivity).load(data.describeImg3)
                        .into(group_goods_iv_describe3)
                    requestGoodsSpec()

                    val groupCustomerNum = data.groupCustomerNum
                    group_goods_tv_total_num.text = "$groupCustomerNum" + "人成团价"
                    requestForPickUpAddressPage()
                    requestForShopInfo(shopId!!)
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }
            })
    }

    private fun requestForPickUpAddressPage() {
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list).tag(this)
            .params("shopId", shopId)
            .execute(object :
                JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                    // Only addresses whose id is listed in selfPickUpIds are kept, and the
                    // first one kept is preselected. With no match, selfPickUpId keeps its value,
                    // which is null at start, so ZT checkout stops at the pickup-point check.
                    if (response.data != null && response.data!!.isNotEmpty() && !TextUtils.isEmpty(
                            selfPickUpIds
                        )
                    ) {
                        for (item in response.data) {
                            // Ids are compared as text after splitting on non-digits. For example,
                            // "12,15" gives ["12","15"], so the address with id 15 is kept.
                            if (selfPickUpIds!!.split(Regex("\\D+")).contains(item.id.toString()))
                                pickUpAddressList.add(item)
                        }
                        if (pickUpAddressList.isEmpty()) return
                        selfPickUpId = pickUpAddressList[0].id
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Posts the current goods number and quantity, and reads the fee from data[shopId] when the
     * code is "0". Otherwise it toasts the server message. Any parse error, missing key or null
     * shopId is caught and printed, and the old fee stays.
     */
    private fun requestForFee() {
        shippingFeeList.clear()
        val request = OrderShippingFeeRequest(goodsNo!!, goodsNum)
        shippingFeeList.add(request)
        val orderShippingFeeVo = OrderShippingFeeVo(shippingFeeList)
        val json = Gson().toJson(orderShippingFeeVo)
        OkGo.post<String>(MainApi.Order.order_shipping_fee)
            .tag(this)
            .upJson(json)
            .execute(object : ApiStringCallBack<String>() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val `object` = JSONTokener(response.body()).nextValue() as JSONObject
                        val code = `object`.getString("code")
                        val msg = `object`.getString("msg")
                        if ("0" == code) {
                            val dataObject = `object`.getJSONObject("data")
                            if (dataObject != null) {
                                orderShippingFee = dataObject.getDouble(shopId!!)
                                // The fee view is bound only after a spec sheet has opened. Before
                                // that only orderShippingFee changes.
                                if (tvShippingFee != null) {
                                    tvShippingFee!!.text =
                                        "配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString())
                                }
                            }
                        } else {
                            ToastUtils.showToast(this@GroupGoodsActivity, msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Stores the shop's logo, name and phones. The share card and call() read them later.
     */
    private fun requestForShopInfo(shopId: String) {
        OkGo.get<BaseResponse<ShopInfoNewEntity>>(
            MainApi.Shop.shop_info_new + "/" + shopId
        )
            .tag(this).execute(object :
                JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                override fun onResult(response: BaseResponse<ShopInfoNewEntity>) {
                    val data = response.data
                    logo = data.logo
                    shopName = data.shopName
                    servicePhone = data.servicePhone1
                    shopPhone = data.cellphone
                }

                override fun onSuccess(response: Response<BaseResponse<ShopInfoNewEntity>>) {
                }

                override fun onStart() {
                }
            })
    }

    /**
     * Loads all specs. The first one becomes the default selection and its price, stock, limits
     * and id are copied over the goods values. It then builds the distinct name lists and tells
     * each adapter the value picked in the other dimension. With no specs, specName1List[0] throws
     * and the catch prints it.
     */
    private fun requestGoodsSpec() {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
            .tag(this).execute(object :
                JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                    try {
                        if (!response.data.isEmpty()) {
                            specList.addAll(response.data)
                            val first = specList[0]
                            specTitle = first.specTitle1 ?: ""
                            specTitle2 = first.specTitle2 ?: ""
                            specName = first.goodsSpecName ?: ""
                            specName2 = first.goodsSpecName2
                            goodsStock = first.goodsSpecStock
                            goodsSpecStock = first.goodsSpecStock
                            goodsDiscount = first.goodsSpecDiscount
                            merchantPrice = first.merchantPrice
                            pensionAmount = first.pensionAmount
                            goodsSpecId = first.goodsSpecId
                            minShopping = first.minShopping
                            maxShopping = first.maxShopping
                            // Collects distinct names in first-seen order. For example, (Red,S),
                            // (Red,M), (Blue,S) give [Red, Blue] and [S, M]. Second names are
                            // collected only when the first spec has one.
                            for (sub in specList) {
                                if (!specName1List.contains(sub.goodsSpecName))
                                    specName1List.add(sub.goodsSpecName)
                                if (!TextUtils.isEmpty(specName2) && !specName2List.contains(sub.goodsSpecName2))
                                    specName2List.add(sub.goodsSpecName2)
                            }
                        }
                        if (specName2List.isNotEmpty()) {
                            dialogItemCDAdapter!!.setSpecNameOther(specName2List[0])
                        }
                        dialogItemCDAdapter!!.setSpecList(specList)
                        dialogItemCDAdapter!!.notifyDataSetChanged()

                        dialogItemCDAdapter2!!.setSpecList(specList)
                        dialogItemCDAdapter2!!.setSpecNameOther(specName1List[0])
                        dialogItemCDAdapter2!!.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }
            })
    }

    /**
     * Builds one banner item per image and starts the pager at data.size × 1000. For 3 images that
     * is 3000, and 3000 % 3 = 0, so the label shows 1/3 and the user can swipe either way.
     */
    private fun setBanner() {
        if (mImageUrl.isEmpty()) {
            return
        }
        for (i in mImageUrl.indices) {
            val imgMap: MutableMap<String, Any> = HashMap()
            imgMap["mImageUrl"] = mImageUrl[i]
            imgMap["bannerUrl"] = ""
            imgMap["mImageTitle"] = ""
            imgMap["view"] = ImageView(this@GroupGoodsActivity)
            data.add(imgMap)
        }
        group_goods_tv_page.text = "1/" + mImageUrl.size
        vpAdapter = MyViewPagerAdapter(this, data)
        group_goods_vp.setAdapter(vpAdapter)
        group_goods_vp.setCurrentItem((data.size * 1000))
        //设置当前ViewPager所显示的Item的位置
        dots = arrayOfNulls(data.size)
        initAutoLoop()
        group_goods_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Maps the pager position back to an image index. For example, position 3004 with
                // 3 images shows "2/3".
                val newPosition = position % data.size
                group_goods_tv_page.text = "${newPosition + 1}/${mImageUrl.size}"
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // A drag cancels the pending advance, and the settle that follows
                        // schedules a new one after 3000 ms.
                        mHandler!!.removeCallbacks(mRunnable!!)
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        mHandler!!.postDelayed(mRunnable!!, 3000)
                    }
                }
            }
        })
    }

    /**
     * Spec taps store the chosen name, tell the other adapter the new value, and call setSpec() to
     * load the matching spec's price and stock. A group row tap copies its members, adds one blank
     * trailing entry, and opens that group's sheet.
     */
    private fun addListener() {
        dialogItemCDAdapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                specName = specName1List[position]!!
                dialogItemCDAdapter2!!.setSpecNameOther(specName)
                dialogItemCDAdapter2!!.notifyDataSetChanged()
                setSpec()
            }
        })

        dialogItemCDAdapter2!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                specName2 = specName2List[position]
                dialogItemCDAdapter!!.setSpecNameOther(specName2)
                dialogItemCDAdapter!!.notifyDataSetChanged()
                setSpec()
            }
        })

        groupOrderListAdapter!!.setOnItemClickListener(object : GroupOrderListAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                groupPosition = position
                groupOrderCustomerList.clear()
                groupOrderCustomerList.addAll(groupOrderList[position].groupOrderCustomerList)
                val topItem = OrderListGroupModel.GroupOrderCustomer(
                    "",
                    "",
                    "",
                    "",
                    -1,
                    "",
                    "",
                    "",
                    ""
                )
                groupOrderCustomerList.add(topItem)
                showGroupOrderDialog(groupOrderList[position].expireDate)
            }
        })
    }

    /**
     * Opens the bottom sheet of one open group at half the screen height plus 100 px. It shows the
     * first member's name, the missing count and a live countdown, and its button joins this group
     * through group().
     */
    private fun showGroupOrderDialog(expireDate: String?) {
        val display = this.windowManager.defaultDisplay
        val width = display.width
        val height = display.height
        val contentView =
            LayoutInflater.from(this@GroupGoodsActivity).inflate(R.layout.dialog_group_order, null)
        dialog1!!.setContentView(contentView)

        val window = dialog1!!.window
        window!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度
        lp.height = height / 2 + 100 //设置高度
        lp.x = 0 //设置x坐标
        lp.y = 0 //设置y坐标
        window.attributes = lp
        dialog1!!.show()

        val name = groupOrderList[groupPosition].groupOrderCustomerList[0].nickname
        // Missing members = required size − members so far. For example, 3 needed with 1 joined
        // shows "还差2人".
        val newIndulgedNum = groupOrderList[groupPosition].customerNum - groupOrderList[groupPosition].groupOrderCustomerList.size
        val orderLayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val groupOrderCustomerAdapter = GroupOrderCustomerAdapter(this, groupOrderCustomerList)

        val tvName = contentView.findViewById<TextView>(R.id.dialog_group_order_tv_name)
        val tvDesc = contentView.findViewById<TextView>(R.id.dialog_group_order_tv_desc)
        val rvOrder = contentView.findViewById<RecyclerView>(R.id.dialog_group_order_rv)
        val btnSubmit = contentView.findViewById<Button>(R.id.dialog_group_order_btn_submit)
        val ivCancel = contentView.findViewById<ImageView>(R.id.dialog_group_order_iv_cancel)
        val countDown = CountDownUtil()
        // Counts down to expireDate. Each tick rewrites the description with the missing count and
        // the time left. The countdown of an earlier group-order sheet is stopped.
        groupOrderCountDown?.stopRun()
        groupOrderCountDown = countDown
        countDown.initEndTime(expireDate) //结束的时间
        countDown.calcTime()
        countDown.startRun()
        // 倒计时中显示还差的人数和剩余时间
        countDown.setOnTimeListener(object : CountDownUtil.OnTimeListener {
            override fun onTime(time: String) {
                tvDesc.text = "还差${newIndulgedNum}人，剩余$time"
            }
        })
        tvName.text = "$name" + "的拼单"

        btnSubmit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The group number and the group mode are recorded before group() so the spec
                // sheet it may open confirms into this group.
                groupOrderNo = groupOrderList[groupPosition].groupOrderNo
                selectType = specGroup
                group()
            }
        })
        ivCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog1!!.dismiss()
            }
        })
        rvOrder.layoutManager = orderLayoutManager
        rvOrder.adapter = groupOrderCustomerAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        groupOrderCountDown?.stopRun()
        // Lets the group-order rows go, so their countdowns stop (in
        // GroupOrderListAdapter.onViewRecycled).
        group_goods_rv.adapter = null
    }

    /**
     * Finds the spec whose two names match the selection (null matches null on one-dimension
     * goods) and copies its price, stock, limits and id, updating the sheet's prices. With no
     * match the previous values stay. Stock 0 caps the control at 1, otherwise at the stock (for
     * example 5).
     */
    private fun setSpec() {
        for (specInfo in specList) {
            if (specInfo.goodsSpecName == specName && specInfo.goodsSpecName2 == specName2) {
                goodsSpecId = specInfo.goodsSpecId
                goodsDiscount = specInfo.goodsSpecDiscount
                merchantPrice = specInfo.merchantPrice
                goodsGroupAmount = specInfo.goodsGroupAmount
                pensionAmount = specInfo.pensionAmount
                goodsStock = specInfo.goodsSpecStock
                goodsSpecStock = specInfo.goodsSpecStock
                minShopping = specInfo.minShopping
                maxShopping = specInfo.maxShopping
                // Only group mode shows the group price here; buy and param modes show the single
                // price.
                val money = if (selectType == specGroup) goodsGroupAmount else goodsDiscount
                tvMoney!!.text = "¥" + CommUtil.getCurrencyFormt(money.toString())
                tvMerPrice!!.text = "¥" + CommUtil.getCurrencyFormt(merchantPrice.toString())
            }
        }
        maxValue = if (goodsStock == 0) 1 else goodsStock
        dialog_group_cd_ncv!!.setMaxValue(maxValue!!)
    }

    /**
     * A successful share needs no action.
     */
    override fun onComplete(
        platform: Platform?,
        action: Int,
        hashMap: HashMap<String, Any>
    ) {
        //do nothing
    }

    /**
     * The failure toast goes through runOnUiThread, so it runs on the main thread whatever thread
     * delivers the callback.
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {
        throwable.printStackTrace()
        throwable.toString()

        runOnUiThread(object : Runnable {
            override fun run() {
                showToast("分享失败")
            }
        })
    }

    /**
     * Cancel also toasts on the main thread.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        runOnUiThread { showToast("取消分享") }
    }

    /**
     * Layout id used for this screen's content.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_group_goods
    }

    /**
     * Cancels the pending banner advance while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        //进入后台，停止循环
        if (mHandler != null && mRunnable != null) {
            mHandler!!.removeCallbacks(mRunnable!!)
        }
    }
}
