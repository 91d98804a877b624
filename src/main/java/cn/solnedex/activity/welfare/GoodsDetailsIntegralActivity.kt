/*
 * Shows a goods item priced in points or beans and takes the user from browsing to the order
 * confirmation screen. initView starts the goods-info, review-count and shipping-fee requests. The
 * goods-info reply fills the page and then starts the spec, bean-reward, pick-up-point and
 * footprint requests, which all write into shared fields such as goodsDiscount, goodsStock,
 * specList and pickUpAddressList. Tapping buy or the parameter row opens a bottom dialog, inflated
 * anew each time, that binds the spec lists, the quantity counter and the delivery-mode buttons to
 * those fields. The dialog's submit button calls buy(), which packs the current fields into a
 * one-shop, one-item order and starts ConfirmOrderActivity, while a banner auto-advances and a
 * custom scroll view drives the top tabs and the back button's fade.
 */
package cn.solnedex.activity.welfare

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.solnedex.R
import cn.solnedex.activity.evaluate.EvaluateListActivity
import cn.solnedex.activity.goods.ConfirmOrderActivity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageVo
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.entity.pension.PensionConfigInfoEntity
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.IdeaScrollView
import cn.solnedex.view.NumControllerView
import cn.solnedex.view.RatingBar
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor

import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.json.JSONTokener

import java.io.Serializable

/**
 * 积分商品详情
 */
class GoodsDetailsIntegralActivity : BaseActivity(), View.OnClickListener {
    /**
     * Supplies the page layout; every R.id looked up through findViewById on the activity comes
     * from it, while the dialog views come from dialog_goods_details_integral.
     */
    override fun getResourceId(): Int = R.layout.activity_goods_details_integral

    /**
     * One indicator per banner image; setBanner sizes the array to data.size and initDots refills
     * it on every page change.
     */
    private var dots //小白点
            : Array<ImageView?>? = null
    /**
     * Counter of the dialog opened most recently; showSpecDialog reassigns it on each opening, and
     * buy() and applyShoppingLimits dereference it, so they rely on the dialog having been shown.
     */
    private var dialog_cd_ncv //选择商品规格数量
            : NumControllerView? = null
    /**
     * URLs gathered from the goods-info reply in banner order: main image, then img1 to img4, with
     * empty ones skipped.
     */
    private var mImageUrl: ArrayList<String>? = null
    private var goodsName: String? = null //商品名称
    private var goodsImg: String? = null //商品主图
    private var goodsNo // 商品编号
            : String? = null
    /**
     * Kept in step with the counter; requestForFee sends it, so the fee request fired from
     * initView uses 1.
     */
    private var goodsNum = 1 // 商品数量
    private var dialogItemCDAdapter //规格1
            : DialogItemGoodsDetailsAdapter? = null
    private var dialogItemCDAdapter2 //规格2
            : DialogItemGoodsDetailsAdapter? = null
    private var pickUpAddressAdapter //自提地址
            : PickUpAddressAdapter? = null
    /**
     * The runnable only sends an empty message, and the handler's handleMessage does the page
     * move.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var vpAdapter: MyViewPagerAdapter? = null
    /**
     * Lower bound used when the selected spec has no positive minShopping.
     */
    private val minValue = 1 // 最小购买数量
    private var dialog1: Dialog? = null
    /**
     * Fee from the last successful requestForFee reply; it is shown in the dialog's fee line,
     * while buy() sends shippingFee from goods info in the order.
     */
    private var orderShippingFee = 0.0 //配送费用
    private var shopId: String? = null //店铺id
    private var realName: String? = null
    private var tvStock: TextView? = null //库存
    /**
     * -1 until goods info or the first spec arrives; 0 blocks buy() and makes the counter's upper
     * bound 1.
     */
    private var goodsStock = -1 //商品库存
    private var tvMoney: TextView? = null //商品价格
    private var goodsAmount: Double? = null //商品金额
    private var goodsDiscount: Double? = null //商品优惠价
    private var integralAmount: Long? = null //积分价值
    private var pensionAmount: Long? = null //赚豆价值
    /**
     * buy() sends it as text, so it goes out as -1 if goods info never set it.
     */
    private var goodsTypeId: Long = -1 //商品类型id
    private var expressType: String? = null //配送方式
    private var specName2: String? = null // 二级标题
    private var promoterAmount: Double? = null //分享赚
    /**
     * Beans earned on an own purchase, computed in requestPensionConfig and passed to
     * ConfirmOrderActivity; it stays 0 when no config comes back.
     */
    private var doudouNum = 0
    /**
     * -1 until the first spec loads or setSpec matches one; buy() sends whatever value it holds.
     */
    private var specId = -1L //商品规格Id
    private var tvSubmit: TextView? = null //确定或立即购买
    private var assessCount = 0
    private var shippingFee: Double? = null //运费
    private var tvShippingFee: TextView? = null //配送费用
    private var tvMode1: TextView? = null //送货上门
    private var tvMode2: TextView? = null //门店自提
    private var tvMode3: TextView? = null //到店消费
    private var tvMode4: TextView? = null //商家上门
    private var rvAddress: RecyclerView? = null //自提地址
    private var pension: Int? = null //是否赚豆子
    private var goodsKind: String? = null //商品类型

    // 顶部滑动
    private var currentIndex: Int = 0//当前滚动至的索引
    /**
     * selfPickUpId is preset to the first matching point by requestForPickUpAddressPage, and a tap
     * in the dialog's address list overwrites both fields; buy() refuses store pick-up while the
     * id is null.
     */
    private var selfPickUpAddress: String? = null // 自提地址
    private var selfPickUpId: Long? = null // 自提id

    internal var imgHandler: Handler? = null

    // 运费
    private var shippingFeeList: MutableList<OrderShippingFeeRequest>? = null
    /**
     * All specs of the goods, in reply order; setSpec searches it for the spec that matches both
     * selected names.
     */
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    private var tvNum: TextView? = null // 数量
    /**
     * Distinct first- and second-level names in first-seen order; the two dialog adapters are
     * built over these same list objects, so filling them later is enough once the adapters are
     * notified.
     */
    private var specName1List: MutableList<String> = ArrayList()
    private var specName2List: MutableList<String> = ArrayList()
    /**
     * Shared with pickUpAddressAdapter and only ever appended to; the address click handler
     * indexes it by the tapped position.
     */
    private var pickUpAddressList: MutableList<PickUpAddressListEntity.PickUpAddressListEntityItem> = ArrayList()
    /**
     * Raw id text from goods info; any run of non-digits separates the ids.
     */
    private var selfPickUpIds: String? = null // 自提地址 id

    // ZT 自提
    private val SH = "0" //送货上门
    /**
     * These codes are matched with String.contains against expressType and are also sent as the
     * order's expressType.
     */
    private val ZT = "1" //门店自提
    private val DNXF = "3" //到店消费
    private val SJSM = "5" //商家上门

    /**
     * Reset by setMode on each dialog opening to the first offered mode, checked in the order SH,
     * ZT, DNXF, SJSM.
     */
    private var shippingMode = SH

    /**
     * Taken from the selected spec; null or a value of 0 or less means no limit beyond stock.
     */
    private var maxShopping /*最大购买数量*/:Int? = null

    /**
     * Taken from the selected spec; null or a value of 0 or less falls back to minValue.
     */
    private var minShopping/*最小购买数量*/:Int? = null

    private var specName: String? = ""

    /**
     * Set from goodsKind in the goods-info reply; stays null for any other kind.
     */
    private var orderType: String? = null//订单类型

    private var specTitle=""//名称1

    private var specTitle2=""//名称2

    /**
     * One map per banner image, handed to MyViewPagerAdapter; its size drives the dot count and
     * the modulo in onPageSelected.
     */
    private val data: ArrayList<Map<String, Any>> = ArrayList()


    /**
     * 规则改变监听
     */
    private fun addListener() {

        // Both lists follow the same steps: store the tapped name, pass it to the other list's
        // adapter and redraw that list, then let setSpec look up the spec matching both names. The
        // adapters must exist first, which initView ensures.
        dialogItemCDAdapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName = specName1List[position]!!
                dialogItemCDAdapter2!!.setSpecNameOther(specName)
                dialogItemCDAdapter2!!.notifyDataSetChanged()
                setSpec()
            }
        })

        // Tapping a second-level name does the same with the roles of the two lists swapped.
        dialogItemCDAdapter2!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName2 = specName2List[position]!!
                dialogItemCDAdapter!!.setSpecNameOther(specName2)
                dialogItemCDAdapter!!.notifyDataSetChanged()
                setSpec()
            }
        })
    }

    /**
     * 购买
     */
    private fun buy() {
        // Every !! below throws if a field is still null, for example when goods info has not
        // arrived; the catch turns that into a toast and reopens the spec dialog.
        try {
            // Only zero stops here; the not-yet-loaded value -1 passes.
            if (goodsStock == 0) {
                showToast("商品库存不足")
                return
            }
            // Reads the counter itself, so the quantity ordered is the one the user sees.
            goodsNum = dialog_cd_ncv!!.value
            // A pick-up point is usually preset from the pick-up list, so this stops the order
            // only when no listed point matched selfPickUpIds and none was tapped.
            if (shippingMode == ZT && selfPickUpId == null) {
                showToast("请选择自提点")
                return
            }

            val goodsByShopList: MutableList<OrderCreateByShopRequest.OrderGoodsListBean> = ArrayList()
            val goodsListBean = OrderCreateByShopRequest.OrderGoodsListBean()
            goodsListBean.goodsShopId = shopId
            goodsListBean.selfPickUpAddress = selfPickUpAddress
            goodsListBean.selfPickUpId = selfPickUpId //自提地址id
            goodsListBean.expressType = shippingMode //送货方式
            goodsListBean.goodsAmount = goodsAmount!! // 商品原金额
            goodsListBean.goodsDiscount = goodsDiscount!! // 商品实际支付价格
            goodsListBean.goodsImage = goodsImg!!
            goodsListBean.goodsName = goodsName!! // 商品名称
            goodsListBean.goodsNo = goodsNo!! // 商品编号
            goodsListBean.goodsNum = goodsNum // 商品数量
            goodsListBean.goodsKind = goodsKind // 商品类型
            // Sent as text.
            goodsListBean.goodsTypeId = goodsTypeId.toString() + "" //商品类型Id
            goodsListBean.goodsSpecId = specId // 商品规格id
            goodsListBean.goodsSpecName = CommUtil.getSpecName(specName, specName2) // 商品规格名称
            goodsListBean.pensionAmount = pensionAmount!!.toDouble() // 赚豆金额
            goodsListBean.integralAmount = integralAmount!!.toDouble() // 积分金额
            // Fixed at 0; the point cost travels in integralAmount instead.
            goodsListBean.integral = 0 //积分
            goodsListBean.pension = pension!!.toLong() // 是否赚豆子

            goodsByShopList.add(goodsListBean)

            // The confirmation screen takes a list of per-shop orders, and this page always builds
            // exactly one shop with one goods line.
            var orderByShopList: MutableList<OrderCreateByShopRequest> = ArrayList()
            var shopOrderItem = OrderCreateByShopRequest()
            shopOrderItem.orderGoodsList = goodsByShopList
            shopOrderItem.shippingFee = shippingFee
            shopOrderItem.shopId = shopId
            shopOrderItem.orderType = orderType
            orderByShopList.add(shopOrderItem)

            // The dialog is closed before navigating; an exception after this point still reopens
            // it through the catch.
            dialog1!!.dismiss()
            var intent = Intent(this, ConfirmOrderActivity::class.java)
            intent.putExtra("isCoupon", false)
            // Cash part only: goodsDiscount times quantity, e.g. 9.9 × 2 = 19.8; the points or
            // beans are carried inside the order list.
            intent.putExtra("money", goodsDiscount!! * goodsNum)
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            intent.putExtra("doudouNum", doudouNum)
            // Passed as Serializable, so the request objects in the list must be serializable for
            // the extra to be written.
            intent.putExtra("orderByShopList", orderByShopList as Serializable)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("商品信息获取失败，请稍后重试")
            showSpecDialog()
        }


    }

    /**
     * @param position 滑动至的位置
     * 更新背景状态
     */
    private fun changeState(position: Int) {
        // Both tabs are cleared first, so any position other than 0 or 1 leaves neither tab
        // highlighted.
        clearState()
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.goods_details_tv_title_goods).setTextColor(resources.getColor(R.color.red))
                findViewById<View>(R.id.goods_details_title_goods).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.goods_details_tv_title_details).setTextColor(resources.getColor(R.color.red))
                findViewById<View>(R.id.goods_details_title_details).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 清除配送方式状态
     */
    private fun clearModeState() {
        // Greys out all four mode buttons and hides the fee line and the address list; setModeItem
        // then shows only what belongs to the chosen mode.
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

    /**
     * 清除顶部导航及红色滑线
     */
    private fun clearState() {
        // The indicator bars become INVISIBLE rather than GONE, so the tab row keeps its height.
        findViewById<TextView>(R.id.goods_details_tv_title_goods).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<TextView>(R.id.goods_details_tv_title_details).setTextColor(resources.getColor(R.color.text_gray_9))
        findViewById<View>(R.id.goods_details_title_goods).visibility = View.INVISIBLE
        findViewById<View>(R.id.goods_details_title_details).visibility = View.INVISIBLE
    }

    /**
     * Builds a new manager on every read, because a RecyclerView layout manager cannot be attached
     * to two lists; setSpec(view) reads it once for each list.
     */
    private val flexLayoutManager: FlexboxLayoutManager
        get() {
            val flexboxLayoutManager = FlexboxLayoutManager(this)
            // flexWrap属性指定是单行排列还是多行排列，默认是单行排列
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            //设置主轴排列方式 左到右
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            // With wrapping rows that start at the left, the spec chips flow like words in a line
            // of text.
            flexboxLayoutManager.alignItems = AlignItems.STRETCH
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            return flexboxLayoutManager
        }

    /**
     * 初始化轮播图
     */
    private fun initAutoLoop() {
        // Each message moves the banner one page forward with a smooth scroll.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                findViewById<ViewPager>(R.id.goods_details_vp).setCurrentItem(findViewById<ViewPager>(R.id.goods_details_vp).currentItem + 1, true)
            }
        }

        // Only one post is made here; later ticks come from the page listener in setBanner, which
        // posts again when the pager enters SETTLING, and the smooth scroll above leads to that
        // state.
        mRunnable = Runnable { val message = Message(); mHandler!!.sendMessage(message) }
        //间隔时间三秒
        mHandler!!.postDelayed(mRunnable!!, 3000)
    }

    /**
     * @param position 设置小白点的位置
     */
    private fun initDots(position: Int) {
        // Rebuilds every dot on each call: all are added disabled and only the one at position is
        // enabled. Sizes and margins are raw pixels, and position must be below data.size, which
        // the callers keep by passing 0 or page % size.
        val params = LinearLayout.LayoutParams(10, 10)
        params.setMargins(10, 0, 10, 0)
        findViewById<LinearLayout>(R.id.goods_details_ll_dots).removeAllViews()
        for (i in data.indices) {
            dots!![i] = ImageView(this)
            dots!![i]!!.layoutParams = params
            dots!![i]!!.setBackgroundResource(R.drawable.dot)
            dots!![i]!!.isEnabled = false
            dots!![i]!!.tag = i
            findViewById<LinearLayout>(R.id.goods_details_ll_dots).addView(dots!![i])
        }
        dots!![position]!!.isEnabled = true
    }

    /**
     * 初始化标题
     */
    private fun initScrollview() {
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val disList: ArrayList<Int> = ArrayList()
        disList.add(0)//基线高度
        // Distances handed to the scroll view: 0 for the first section, and the measured height of
        // the top block minus the title bar height for the second, e.g. 1200 − 150 = 1050.
        disList.add(getMeasureHeight(findViewById<RelativeLayout>(R.id.one)) - getMeasureHeight(findViewById<RelativeLayout>(R.id.goods_details_title)))//标志1高度
        findViewById<IdeaScrollView>(R.id.goods_details_bounce1).setArrayDistance(disList)
        findViewById<IdeaScrollView>(R.id.goods_details_bounce1).setOnScrollChangedColorListener(object : IdeaScrollView.OnScrollChangedColorListener {
            override fun onChangedFirstColor(percentage: Float) {
            }

            override fun onChangedSecondColor(percentage: Float) {
            }

            override fun onChanged(percentage: Float) {
                // Above 0.9 the fade snaps to fully opaque, so 0.95 gives alpha 255 while 0.5
                // gives 127.
                val pectageTmp = if (percentage > 0.9f) 1.0f else percentage
                val alphaColor = getAlphaColor(pectageTmp)
                findViewById<ImageView>(R.id.goods_details_iv_back).background = ColorDrawable(alphaColor)
            }

        })
        // The section index reported by the scroll view drives the tab highlight.
        findViewById<IdeaScrollView>(R.id.goods_details_bounce1).setOnSelectedIndicateChangedListener { index -> changeState(index) }
    }

    /**
     * 商品评价数量查询
     */
    private fun requestEvaluatePage() {
        val vo = EvaluatePageVo()
        // Page size 1 is enough because only the total is read.
        vo.pageNo = 1
        vo.pageSize = 1
        vo.goodsNo = goodsNo
        OkGo.get<BaseResponse<BasePageResponse<EvaluatePageEntity>>>(MainApi.Goods.evaluate_page + HttpUtils.objectToQuery(vo))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<EvaluatePageEntity>>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(bean: BaseResponse<BasePageResponse<EvaluatePageEntity>>) {
                        val data = bean.data
                        try {
                            // This count also decides whether tapping the review row opens the
                            // review list.
                            assessCount = data.total
                            // Counts up to 99 are shown as they are, e.g. 42 gives （42）, while 100
                            // and above collapse to （99+）.
                            findViewById<TextView>(R.id.goods_details_tv_evaluate_count).text = if (assessCount < 100) {
                                "（" + assessCount + "）"
                            } else {
                                "（99+）"
                            }
                            if (assessCount <= 0) return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluatePageEntity>>>) {
                    }

                })
    }

    /**
     * 添加足迹
     */
    private fun requestFootprintAdd() {
        // The reply is ignored by both callbacks.
        OkGo.post<BaseResponse<Any>>(MainApi.Goods.goods_footprint_add + "/" + goodsNo).tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onResult(bean: BaseResponse<Any>) {}

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                })
    }

    /**
     * 获取订单配送费
     */
    private fun requestForFee() {
        // The request always carries exactly one entry: this goods number with the current
        // goodsNum.
        shippingFeeList!!.clear()
        val shippingFeeItem = OrderShippingFeeRequest(goodsNo!!, goodsNum)
        shippingFeeList!!.add(shippingFeeItem)

        val orderShippingFeeVo = OrderShippingFeeVo(shippingFeeList)
        val json: String = Gson().toJson(orderShippingFeeVo)
        // The raw body is parsed by hand: code "0" means success, and any other code has its msg
        // toasted.
        OkGo.post<String>(MainApi.Order.order_shipping_fee).tag(this).upJson(json).execute(object : ApiStringCallBack<String?>() {
            override fun onSuccess(response: Response<String?>) {
                try {
                    val jsonParser = JSONTokener(response.body())
                    val jsonObj = jsonParser.nextValue() as JSONObject
                    val code = jsonObj.getString("code")
                    val msg = jsonObj.getString("msg")
                    if ("0" != code) {
                        ToastUtils.showToast(this@GoodsDetailsIntegralActivity, msg)
                        return
                    }
                    val data = jsonObj.getJSONObject("data")
                    if (data != null) {
                        // data is keyed by shop id; getDouble throws if this shopId is missing,
                        // and the catch only logs it, so the previous fee stays.
                        orderShippingFee = data.getDouble(shopId)
                        // The fee view exists only after the dialog has been opened; earlier
                        // replies just store the value, which setMode shows when the dialog opens.
                        if (tvShippingFee != null) {
                            tvShippingFee!!.text =
                                    "配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 自提地址列表查询
     */
    private fun requestForPickUpAddressPage() {
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    override fun onStart() {
                    }

                    override fun onResult(bean: BaseResponse<PickUpAddressListEntity>) {
                        // Only addresses whose id is one of the numbers in selfPickUpIds are kept. The first
                        // one becomes the default, so buy() passes the store pick-up check without
                        // a tap. Its address is not set here.
                        if (!bean.data.isNullOrEmpty()) {
                            if (!TextUtils.isEmpty(selfPickUpIds)) {

                                for (dto in bean.data) {
                                    // Splitting on runs of non-digits turns "12,34" into 12 and
                                    // 34, and an address matches only when its id string equals
                                    // one of them.
                                    if (selfPickUpIds!!.split(Regex("\\D+")).contains(dto.id.toString())) {
                                        pickUpAddressList.add(dto)
                                    }
                                }
                                if (!pickUpAddressList.isNullOrEmpty()) {
                                    selfPickUpId = pickUpAddressList[0].id
                                }
                            }
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {}
                })
    }

    /**
     * 商品信息详情查询
     */
    private fun requestGoodsInfo() {
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    // Fills the shared fields and the page, then starts the dependent requests at
                    // the end; everything that needs the price, the goods kind or the pick-up ids
                    // runs after this.
                    override fun onResult(bean: BaseResponse<GoodsInfoEntity>) {
                        val data = bean.data

                        goodsName = data.goodsName
                        goodsTypeId = data.goodsTypeId
                        goodsDiscount = data.goodsDiscount // 商品优惠价格
                        promoterAmount = data.promoterAmount // 分享赚
                        goodsImg = data.goodsImg
                        goodsKind = data.goodsKind // 商品类型
                        goodsAmount = data.goodsAmount // 商品原价
                        pensionAmount = data.pensionAmount // 赚豆金额
                        integralAmount = data.integralAmount // 积分金额
                        goodsTypeId = data.goodsTypeId
                        expressType = data.expressType // 配送方式
                        selfPickUpIds = data.selfPickUpIds // 自提id
                        pension = data.pension // 是否赚豆
                        goodsStock = data.goodsStock //库存
                        shippingFee = data.shippingFee
                        // goodEvaluate is scaled to five stars, e.g. 0.8 becomes 4.
                        findViewById<RatingBar>(R.id.goods_details_rating_bar).setStar((data.goodEvaluate * 5).toFloat()) //好评度
                        // 商品名称
                        findViewById<TextView>(R.id.goods_details_tv_name).text = goodsName //商品名称
                        // 配送费用
                        findViewById<TextView>(R.id.goods_details_tv_shippingFee).text = "运费：" + shippingFee.toString() + "元"
                        findViewById<TextView>(R.id.goods_details_tv_describe).text = data.goodsDescribe // 商品描述
                        //原价
                        findViewById<TextView>(R.id.goods_details_tv_amount).paint.flags = findViewById<TextView>(R.id.goods_details_tv_amount).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        // Original price, shown with the strike-through flag ORed into the paint
                        // flags just above, which keeps the other paint flags.
                        findViewById<TextView>(R.id.goods_details_tv_amount).text = CommUtil.getCurrencyFormt(goodsAmount.toString()) + "元"
                        findViewById<TextView>(R.id.goods_details_tv_money).text = "¥" + CommUtil.getCurrencyFormt(goodsDiscount.toString()) // 优惠价格

                        //初始化金币
                        var money = when (goodsDiscount == 0.0) {
                            // A zero cash price drops the ¥ part, so the label reads e.g. 200积分
                            // instead of ¥9.90+200积分.
                            true -> {
                                ""
                            }
                            false -> {
                                "¥" + CommUtil.getCurrencyFormt(goodsDiscount.toString()) + "+"
                            }
                        }
                        // Bean goods show beans and get the bean order type, and points goods show
                        // points; any other kind keeps the plain cash price set above and leaves
                        // orderType null.
                        if (goodsKind == GoodsKind.PENSION.name) {
                            orderType = OrderType.PENSION.value

                            findViewById<TextView>(R.id.goods_details_tv_money).text = money + pensionAmount.toString() + "豆豆" // 赚豆
                            findViewById<TextView>(R.id.commodity_details_tv_tips).text = "提示：凡豆豆兑换商品概不支持退换"
                        } else if (goodsKind == GoodsKind.INTEGRAL.name) {
                            orderType = OrderType.INTEGRAL.value
                            findViewById<TextView>(R.id.goods_details_tv_money).text = money + integralAmount.toString() + "积分" // 积分
                            findViewById<TextView>(R.id.commodity_details_tv_tips).text = "提示：凡积分兑换商品概不支持退换"
                        }

                        // 商品图片
                        if (!TextUtils.isEmpty(data.goodsImg)) {
                            // The order of these checks sets the banner order.
                            mImageUrl!!.add(data.goodsImg)
                        }
                        if (!TextUtils.isEmpty(data.img1)) {
                            mImageUrl!!.add(data.img1)
                        }
                        if (!TextUtils.isEmpty(data.img2)) {
                            mImageUrl!!.add(data.img2)
                        }
                        if (!TextUtils.isEmpty(data.img3)) {
                            mImageUrl!!.add(data.img3)
                        }
                        if (!TextUtils.isEmpty(data.img4)) {
                            mImageUrl!!.add(data.img4)
                        }
                        //图片轮播
                        setBanner()
                        // 商品详情
                        var describe = if (data.goodsDescribe == null) "" else data.goodsDescribe
                        // The description HTML is shown read-only in the rich editor; a null
                        // description becomes empty text first.
                        val rich = findViewById<RichEditor>(R.id.goods_details_tv_content)
                        RE.getInstance(rich).html = CommUtil.getWebContent(describe)
                        RE.getInstance(rich).isEditable = false
                        RE.getInstance(rich).textSize = 2
                        RE.getInstance(rich).textColor = Color.GRAY
                        RE.getInstance(rich).setTextBackgroundColor(Color.WHITE)
                        // 商品详情图片
                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe1), data.describeImg1)
                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe2), data.describeImg2)
                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe3), data.describeImg3)

                        // These four requests start together, so their replies may arrive in any
                        // order.
                        requestGoodsSpec() // 商品规格
                        requestPensionConfig() // 赚豆团队激励配置查询
                        requestForPickUpAddressPage() // 自提点列表
                        requestFootprintAdd() // 足迹添加
                    }

                    override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {}
                })
    }

    /**
     * 商品规则查询
     */
    private fun requestGoodsSpec() {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    // The first spec becomes the default selection and overrides the price, stock
                    // and limits taken from goods info.
                    override fun onResult(bean: BaseResponse<GoodsSpecListEntity>) {
                        try {
                            if (!bean.data.isEmpty()) {
                                specList.addAll(bean.data)

                                val item = specList[0]
                                specTitle = item.specTitle1 ?: ""
                                specTitle2 = item.specTitle2 ?: ""
                                specName = item.goodsSpecName ?: ""
                                specName2 = item.goodsSpecName2
                                goodsStock = item.goodsSpecStock
                                goodsDiscount = item.goodsSpecDiscount
                                pensionAmount = item.pensionAmount
                                integralAmount = item.integralAmount
                                specId = item.goodsSpecId
                                minShopping = item.minShopping
                                maxShopping = item.maxShopping


                                // Names are collected in first-seen order; second-level names are
                                // gathered only when the default spec has one, so goods with a
                                // single level leave specName2List empty.
                                for (item in specList) {
                                    if (!specName1List.contains(item.goodsSpecName)) {
                                        specName1List.add(item.goodsSpecName)
                                    }
                                    if (!TextUtils.isEmpty(specName2)) {
                                        if (!specName2List.contains(item.goodsSpecName2)) {
                                            specName2List.add(item.goodsSpecName2)
                                        }
                                    }
                                }

                            }

                            // Each adapter is told the selected name of the other level: list 1
                            // gets the first second-level name and list 2 the first first-level
                            // name.
                            if (!specName2List.isNullOrEmpty()) {
                                dialogItemCDAdapter!!.setSpecNameOther(specName2List[0])
                            }
                            dialogItemCDAdapter!!.setSpecList(specList)
                            dialogItemCDAdapter!!.notifyDataSetChanged()

                            dialogItemCDAdapter2!!.setSpecList(specList)
                            // With an empty spec list this index throws; the catch logs it after
                            // list 1 has already been updated.
                            dialogItemCDAdapter2!!.setSpecNameOther(specName1List[0])
                            dialogItemCDAdapter2!!.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {}
                })
    }

    /**
     * 赚豆团队激励配置查询
     */
    private fun requestPensionConfig() {
        OkGo.get<BaseResponse<PensionConfigInfoEntity>>(MainApi.User.doudou_config + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PensionConfigInfoEntity>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(bean: BaseResponse<PensionConfigInfoEntity>) {

                        // No config and no share ratio hide the card. Otherwise beans are derived
                        // from goodsDiscount as it stands when this reply arrives, which may
                        // already be the first spec's price if the spec reply came first.
                        var promoterRatio = spUtils!!.getFloat("promoterRatio") //分享赚倍率
                        if (bean.data == null && promoterRatio <= 0) { //自购赚豆 分享赚豆 不赚豆都不显示
                            findViewById<CardView>(R.id.goods_details_cardview_pension).visibility = View.GONE
                            return
                        }
                        // 自购可得豆豆
                        doudouNum = if (bean.data == null) 0 else (bean.data.peasRatio * goodsDiscount!!).toInt()
                        var doudouNumBuy = if (doudouNum == 0) "" else "自购最高赚爱豆豆$doudouNum" + "  "
                        // 分享可得豆豆
                        var doudouNumShare = if (promoterRatio <= 0 || !((goodsDiscount!! - promoterAmount!!) > 0)) "" else "分享下单最高可赚豆豆${((goodsDiscount!! - promoterAmount!!) * promoterRatio * 100).toInt()}" + "  "

                        // When both parts are empty, the card's visibility is left as it is.
                        if (TextUtils.isEmpty(doudouNumBuy) && TextUtils.isEmpty(doudouNumShare)) { //都不赚豆
                            return
                        }
                        findViewById<CardView>(R.id.goods_details_cardview_pension).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.goods_details_tv_pension).text = doudouNumBuy + doudouNumShare // 自购可得豆豆
                    }

                    override fun onSuccess(response: Response<BaseResponse<PensionConfigInfoEntity>>) {
                    }
                })
    }

    /**
     * 设置轮播图
     */
    private fun setBanner() {
        // With no images the pager gets no adapter, no dots are built and the auto-advance never
        // starts.
        if (mImageUrl!!.isEmpty()) {
            return
        }

        for (i in mImageUrl!!.indices) {
            val map = HashMap<String, Any>()
            map["mImageUrl"] = mImageUrl!![i]
            map["bannerUrl"] = ""
            map["mImageTitle"] = ""
            map["view"] = ImageView(this)
            data.add(map)
        }

        vpAdapter = MyViewPagerAdapter(this, data)
        findViewById<ViewPager>(R.id.goods_details_vp).adapter = vpAdapter
        // Starts at a multiple of the image count so that page % size is 0 and matches the first
        // dot, e.g. 3000 with three images.
        findViewById<ViewPager>(R.id.goods_details_vp).currentItem = 1000 * data.size
        dots = arrayOfNulls(data.size)
        initDots(0)
        initAutoLoop()
        findViewById<ViewPager>(R.id.goods_details_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Dragging cancels the pending advance. SETTLING, reached both after a released
                // drag and during an automatic smooth scroll, schedules the next advance three
                // seconds later.
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        mHandler!!.removeCallbacks(mRunnable!!)
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        mHandler!!.postDelayed(mRunnable!!, 3000)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                var position = position
                // Maps the pager position back to an image, e.g. page 3001 with three images
                // lights dot 1.
                position = position % data.size
                initDots(position)
            }
        })
    }

    /**
     * 设置规则是否能购买
     */
    private fun setBuy(flag: Boolean) {
        // Disabling this button is the only thing that stops ordering for modes 3 and 5, or when
        // neither home delivery nor pick-up is offered; buy() itself checks only stock and the
        // pick-up point.
        if (flag) {
            tvSubmit!!.setBackgroundResource(R.color.colorPrimary)
            tvSubmit!!.isEnabled = true
        } else {
            tvSubmit!!.isEnabled = false
            tvSubmit!!.setBackgroundColor(Color.parseColor("#D78C89"))
        }
    }

    /**
     * @param imageView 填充布局的图片
     * @param url       图片地址
     */
    private fun setImg(imageView: ImageView?, url: String?) {
        // imageView must be non-null; url goes to Glide as given.
        Glide.with(this@GoodsDetailsIntegralActivity)
                .load(url)
                .into(imageView!!)
    }

    /**
     * @param position 设置滑线位置
     */
    private fun setItem(position: Int) {
        // Scrolls to the section and updates the tab highlight directly.
        findViewById<IdeaScrollView>(R.id.goods_details_bounce1).setPosition(position)
        changeState(position)
    }

    /**
     * 配送方式
     *
     * @param view
     */
    private fun setMode(view: View) {
        // Runs on the freshly inflated dialog view each time, so views, the decoration and the
        // click listeners are bound anew, while the adapter and pickUpAddressList carry over
        // between openings.
        tvMode1 = view.findViewById(R.id.dialog_goods_details_tv_mode1)
        tvMode2 = view.findViewById(R.id.dialog_goods_details_tv_mode2)
        tvMode3 = view.findViewById(R.id.dialog_goods_details_tv_mode3)
        tvMode4 = view.findViewById(R.id.dialog_goods_details_tv_mode4)
        rvAddress = view.findViewById(R.id.dialog_goods_details_rv_address)
        tvShippingFee = view.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        // Shows the last fee fetched; later fee replies update this same view.
        tvShippingFee!!.text = "配送费用:¥" + CommUtil.getCurrencyFormt(orderShippingFee.toString())
        pickUpAddressAdapter!!.notifyDataSetChanged()
        val pickUpAddressSpec: MutableMap<String, Int> = HashMap()
        pickUpAddressSpec["bottom_decoration"] = 30
        rvAddress!!.addItemDecoration(RecyclerViewSpacesItemDecoration(pickUpAddressSpec))
        rvAddress!!.layoutManager = LinearLayoutManager(this)
        rvAddress!!.adapter = pickUpAddressAdapter
        pickUpAddressAdapter!!.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A tap stores both the id and the address, replacing the preset first point.
                selfPickUpId=pickUpAddressList[position].id
                selfPickUpAddress=pickUpAddressList[position].address
            }

        })

        // 设置每个配送方式是否显示
        if (!TextUtils.isEmpty(expressType)) {
            // Without home delivery or store pick-up, the submit button starts disabled.
            if (!expressType!!.contains(SH) && !expressType!!.contains(ZT)) {
                setBuy(false)
            }
            // expressType is matched by substring, so "0,1" shows the first two buttons and
            // selects home delivery by default.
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

            // 默认选中的配送方式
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
            // Highlights the default mode; when that default is 3 or 5, the button stays disabled
            // by the check above.
            clearModeState()
            setModeItem(shippingMode)

        } else {
            setBuy(false)
        }

        // Home delivery and store pick-up enable submit; the other two modes disable it.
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
     * Highlights one mode and shows its extra view: the fee line for home delivery and the address
     * list for store pick-up, and nothing extra for modes 3 and 5. It expects clearModeState to
     * have run first.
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
     * 选择规格
     */
    private fun setSpec() {
        // Looks for the spec whose two names both equal the current selection; equality also holds
        // when both second-level names are null. If none matches, every field keeps the previous
        // spec's values.
        for (item in specList) {
            if (item.goodsSpecName == specName && item.goodsSpecName2 == specName2) {
                specId = item.goodsSpecId
                goodsDiscount = item.goodsSpecDiscount //商品优惠价格
                pensionAmount = item.pensionAmount //赚豆金额
                integralAmount = item.integralAmount //积分金额
                goodsStock = item.goodsSpecStock //商品库存
                minShopping = item.minShopping //最小购买数量
                maxShopping = item.maxShopping //最大购买数量

                var money = when (goodsDiscount == 0.0) {
                    true -> {
                        ""
                    }
                    false -> {
                        "¥" + CommUtil.getCurrencyFormt(goodsDiscount.toString()) + "+"
                    }
                }
                //显示价格
                if (goodsKind == GoodsKind.PENSION.name) {
                    tvMoney!!.text = money + pensionAmount + "豆豆" // 赚豆
                } else if (goodsKind == GoodsKind.INTEGRAL.name) {
                    tvMoney!!.text = money + integralAmount + "积分" // 积分
                }
                tvStock!!.text = "库存：$goodsStock" //库存
            }
        }
        // The stock-based bound is set here and then tightened by applyShoppingLimits.
        dialog_cd_ncv!!.setMaxValue(if (goodsStock == 0) 1 else goodsStock) //规格下最多购买库存数量 库存为0 展示1
        applyShoppingLimits()
    }

    /**
     * The upper bound is stock, with 0 treated as 1, capped by a positive maxShopping; the lower
     * bound is a positive minShopping or 1. E.g. stock 5, max 3, min 2 gives the range 2..3, and a
     * value of 4 drops to 3. With stock still -1 the upper bound is -1, and the upper clamp below
     * is skipped.
     */
    private fun applyShoppingLimits() {
        val stockMax = if (goodsStock == 0) 1 else goodsStock
        val max = maxShopping?.takeIf { it > 0 }?.let { minOf(it, stockMax) } ?: stockMax
        val min = minShopping?.takeIf { it > 0 } ?: minValue
        dialog_cd_ncv!!.setMinValue(min)
        dialog_cd_ncv!!.setMaxValue(max)
        if (dialog_cd_ncv!!.value < min) dialog_cd_ncv!!.setValue(min)
        if (max > 0 && dialog_cd_ncv!!.value > max) dialog_cd_ncv!!.setValue(max)
        // goodsNum is synced after clamping, so buy() and the next fee request see the adjusted
        // quantity.
        goodsNum = dialog_cd_ncv!!.value
    }

    /**
     * 选择规格弹窗
     */
    private fun showSpecDialog() {
        // Inflates a new view on every call and points tvMoney, tvStock, tvSubmit and the counter
        // at it, so those fields always refer to the dialog opened most recently.
        val display = windowManager.defaultDisplay
        val screenWidth = display.width //屏幕宽
        val defaultDisplay = windowManager.defaultDisplay
        val screenHeight = defaultDisplay.height //屏幕高度
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_details_integral, null)
        dialog1!!.setContentView(view) //填充布局
        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.LEFT or Gravity.BOTTOM)
        val layoutParams = dialogWindow.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT //定义宽充满全屏
        // E.g. a screen 2000 px tall gives a dialog 1600 px tall.
        layoutParams.height = screenHeight * 3 / 4 + 100 //高度为屏幕高度的3/4再加100
        layoutParams.x = 0
        layoutParams.y = 0
        dialogWindow.attributes = layoutParams
        dialog1!!.show() //显示对话框

        // 数量
        val dialog_cd_rl_num = view.findViewById<RelativeLayout>(R.id.dialog_cd_rl_num)

        // 商品名称
        val dialog_cd_tv_name = view.findViewById<TextView>(R.id.dialog_cd_tv_name)
        tvMoney = view.findViewById(R.id.dialog_cd_tv_money)

        // 库存
        tvStock = view.findViewById(R.id.dialog_cd_tv_stock)
        tvStock!!.text = "库存：$goodsStock"

        // 数量
        tvNum = view.findViewById(R.id.dialog_cd_tv_num)

        // 确定或立即购买
        tvSubmit = view.findViewById(R.id.dialog_cd_tv_addst)

        // 商品图片
        val dialog_cd_iv_pic = view.findViewById<ImageView>(R.id.dialog_cd_iv_pic)

        // 关闭按钮
        val dialog_cd_iv_cancel = view.findViewById<ImageView>(R.id.dialog_cd_iv_cancel)
        dialog_cd_tv_name.text = goodsName

        // Plain cash price first; it is overwritten below for bean and points goods.
        tvMoney!!.text = "¥${CommUtil.getCurrencyFormt(goodsDiscount.toString())}"

        // 初始化弹框金额
        var money = when (goodsDiscount == 0.0) {
            true -> {
                ""
            }
            false -> {
                "¥" + CommUtil.getCurrencyFormt(goodsDiscount.toString()) + "+"
            }
        }
        if (goodsKind == GoodsKind.PENSION.name) {
            tvMoney!!.text = money + pensionAmount + "豆豆" // 赚豆
            dialog_cd_rl_num.visibility = View.GONE //只有积分才会显示购买数量
        } else if (goodsKind == GoodsKind.INTEGRAL.name) {
            tvMoney!!.text = money + integralAmount + "积分" // 积分
            dialog_cd_rl_num.visibility = View.VISIBLE //只有积分才会显示购买数量
        }

        Glide.with(this@GoodsDetailsIntegralActivity).load(goodsImg).into(dialog_cd_iv_pic)
        tvSubmit!!.setText("立即支付")
        tvSubmit!!.setOnClickListener { buy() }
        dialog_cd_iv_cancel.setOnClickListener { dialog1!!.dismiss() } //关闭按钮
        dialog_cd_ncv = view.findViewById(R.id.dialog_cd_ncv)
        // The value is set before the bounds, and applyShoppingLimits then clamps it to the
        // selected spec's limits.
        dialog_cd_ncv!!.setValue(goodsNum) //商品数量
        dialog_cd_ncv!!.setMinValue(minValue) //商品的最小数量
        dialog_cd_ncv!!.setMaxValue(if (goodsStock == 0) 1 else goodsStock) //库存为0 默认设置成1
        applyShoppingLimits()

        // Only + and − taps are reported; each one stores the new quantity and asks for a new fee.
        dialog_cd_ncv!!.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            override fun addValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee() //更新运费
            }

            override fun subValueListener(v: View?, value: Int) {
                goodsNum = value
                requestForFee() //更新运费

            }
        })
        // This overload binds the spec lists to the dialog, unlike setSpec() without arguments,
        // which matches a spec.
        setSpec(view) //商品规格
        setMode(view) //设置配送方式
    }

    fun getAlphaColor(fraction: Float): Int {
        // White with alpha 255 × fraction, truncated, e.g. 0.5 gives 127.
        return Color.argb((255 * fraction).toInt(), 255, 255, 255)
    }

    fun getLayerAlphaColor(fraction: Float): Int {
        return Color.argb((255 * fraction).toInt(), 0x09, 0xc1, 0xf4)
    }

    fun getMeasureHeight(view: View?): Int {
        // Both specs are unspecified, so the result is the view's natural height even before
        // layout has run.
        val w = View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED)
        view!!.measure(w, h)
        return view.measuredHeight
    }

    fun getRadioAlphaColor(fraction: Float): Int {
        return Color.argb((255 * fraction).toInt(), 0x33, 0x33, 0x33)
    }

    fun getRadioCheckedAlphaColor(fraction: Float): Int {
        return Color.argb((255 * fraction).toInt(), 0x23, 0xd2, 0x99)
    }

    override fun initView() {
        // goodsNo and shopId from the launching intent key every request below.
        goodsNo = intent.getStringExtra("goodsNo")
        shopId = intent.getStringExtra("shopId")
        realName = spUtils!!.getString("realName")

        // The order below matters: shippingFeeList must exist before requestForFee clears it, the
        // adapters before addListener attaches to them, and mImageUrl before requestGoodsInfo
        // fills it.
        shippingFeeList = ArrayList()
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        imgHandler = Handler(Looper.getMainLooper())
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialogItemCDAdapter = DialogItemGoodsDetailsAdapter(this, specName1List)
        dialogItemCDAdapter2 = DialogItemGoodsDetailsAdapter(this, specName2List)
        pickUpAddressAdapter = PickUpAddressAdapter(this, pickUpAddressList)
        findViewById<ImageView>(R.id.goods_details_iv_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.goods_details_title_ll_goods).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.goods_details_title_ll_details).setOnClickListener(this)
        findViewById<TextView>(R.id.goods_details_tv_info).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.goods_details_rl_param).setOnClickListener(this)
        findViewById<TextView>(R.id.goods_details_buy).setOnClickListener(this) // 购买
        findViewById<RelativeLayout>(R.id.goods_details_rl_evaluate).setOnClickListener(this)

        mImageUrl = ArrayList()
        initScrollview() //初始化商品详情
        addListener() //点击监听事件
        requestGoodsInfo() //商品数据
        requestEvaluatePage() //商品评价
        requestForFee() //获取配送费用
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.goods_details_iv_back -> finish()
            R.id.goods_details_title_ll_goods -> setItem(0)
            R.id.goods_details_title_ll_details -> setItem(1)
            R.id.goods_details_buy -> showSpecDialog() //弹出选择规则框
            R.id.goods_details_rl_param -> showSpecDialog() //弹出选择规则框
            R.id.goods_details_rl_evaluate -> {
                // The review list opens only after the count request has reported at least one
                // review.
                if (assessCount <= 0) return
                var intent = Intent(this, EvaluateListActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 消息事件
     */
    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        if (msg.getMessage() == ActivityType.LOGIN_SUCC.name) {
        }
    }


    override fun onPause() {
        super.onPause()
        // Stops the pending banner tick while the page is hidden; the handler stays null when the
        // banner had no images.
        if (mHandler != null && mRunnable != null) {
            mHandler!!.removeCallbacks(mRunnable!!) //取消
        }
    }

    /**
     * 规格
     *
     * @param view
     */
    private fun setSpec(view: View) {
        // The second title and list are shown only when the default spec has a second-level name.
        val spec1_title = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec1)
        val spec2_title = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec2)
        val rv_spec1 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec1)
        val rv_spec2 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec2)
        // Each list gets its own layout manager from the getter.
        val flexboxLayoutManager = flexLayoutManager
        spec1_title.text = specTitle //规则一名称
        val spec: MutableMap<String, Int> = HashMap()
        spec["right_decoration"] = 30
        // The dialog view is new on each opening, so adding the decoration here does not stack
        // spacing on an existing list.
        rv_spec1.addItemDecoration(RecyclerViewSpacesItemDecoration(spec))
        rv_spec1.layoutManager = flexboxLayoutManager //使用FlexboxLayoutManager
        rv_spec1.adapter = dialogItemCDAdapter //设置适配器
        val flexboxLayoutManager2 = flexLayoutManager
        if (!TextUtils.isEmpty(specName2)) {
            spec2_title.visibility = View.VISIBLE
            rv_spec2.visibility = View.VISIBLE
            spec2_title.text = specTitle2 //规则二名称
            rv_spec2.addItemDecoration(RecyclerViewSpacesItemDecoration(spec))
            rv_spec2.layoutManager = flexboxLayoutManager2 //使用FlexboxLayoutManager
            rv_spec2.adapter = dialogItemCDAdapter2 //设置适配器
        } else {
            spec2_title.visibility = View.GONE
            rv_spec2.visibility = View.GONE
        }
    }
}
