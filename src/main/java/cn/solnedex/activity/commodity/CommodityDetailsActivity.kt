/*
 * Shows one product, whose number arrives as the "goodsNo" intent extra, and lets the user pick a
 * spec and quantity, add the product to the cart or start an order. initView starts four requests
 * (goods info, specs, review count and latest review), and each presenter answers through the
 * getData overload for its model type, which fills fields and views. A bottom dialog serves three
 * modes, held in selectType, and edits the spec fields and the quantity. Its confirm button either
 * copies the choice to the page, fetches the shipping fee and then calls buy(), or calls
 * addShopCar(). A specId of -1 means no real spec is chosen, and most price and stock reads switch
 * on it. Scrolling fades the header in through IdeaScrollView callbacks, and a Handler advances
 * the banner every 3000 ms.
 */
package cn.solnedex.activity.commodity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.account.LoginActivity
import cn.solnedex.activity.evaluate.EvaluateListActivity
import cn.solnedex.adapter.DialogItemCDAdapter
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.evaluate.EvaluateCountModel
import cn.solnedex.model.evaluate.EvaluateListModel
import cn.solnedex.model.goods.GoodsInfoModel
import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderShippingFeeModel
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel
import cn.solnedex.presenter.evaluate.evaluateCount.EvaluateCountImple
import cn.solnedex.presenter.evaluate.evaluateCount.EvaluateCountListener
import cn.solnedex.presenter.evaluate.evaluateList.EvaluateListImple
import cn.solnedex.presenter.evaluate.evaluateList.EvaluateListListener
import cn.solnedex.presenter.goods.info.GoodsInfoImple
import cn.solnedex.presenter.goods.info.GoodsInfoListener
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoImple
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoListener
import cn.solnedex.presenter.order.orderShippingFee.OrderShippingFeeImple
import cn.solnedex.presenter.order.orderShippingFee.OrderShippingFeeListener
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarImple
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.IdeaScrollView
import cn.solnedex.view.NumControllerView

import com.bumptech.glide.Glide
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_commodity_details.*

import org.json.JSONObject
import org.json.JSONTokener

/**
 * @describe 商品详情
 */
class CommodityDetailsActivity : BaseActivity(), View.OnClickListener, GoodsInfoListener, EvaluateListListener,
    EvaluateCountListener, AddGoodsToShopCarListener, GoodsSpecByGoodsNoListener, OrderShippingFeeListener {

    /**
     * Each presenter is built in initView with this activity as both context and listener, so its
     * result comes back through the getData overload that takes its model type.
     */
    private var goodsInfoImple: GoodsInfoImple? = null
    private var goodsSpecByGoodsNoImple: GoodsSpecByGoodsNoImple? = null
    private var addGoodsToShopCarImple: AddGoodsToShopCarImple? = null
    private var orderShippingFeeImple: OrderShippingFeeImple? = null
    private var evaluateListImple: EvaluateListImple? = null
    private var evaluateCountImple: EvaluateCountImple? = null
    /**
     * Stays -1 until the goods-info callback stores the real stock. showDialog and the stock
     * checks in addShopCar and buy read it only while specId is -1.
     */
    private var goodsStock: Int = -1
    /**
     * Overwritten from the dialog counter right before each shipping-fee, cart or order request,
     * so it reflects the quantity last set in the dialog.
     */
    private var goodsNum: Int = 1
    private var minValue: Int = 1
    /**
     * Recomputed from the product or spec stock on every showDialog. A stock of 0 is turned into 1
     * before it reaches the counter.
     */
    private var maxValue: Int = 1
    /**
     * Spec rows shown in the dialog's grid. initView hands this same list object to
     * DialogItemCDAdapter, so the list is cleared and refilled in place rather than replaced.
     * getData calls notifyDataSetChanged after refilling it.
     */
    private var specList: MutableList<Map<String, Any>> = mutableListOf()
    /**
     * Read from the intent in initView and sent with every request. requestForEvaluateList,
     * requestForShippingFee, addShopCar and buy unwrap it with !!.
     */
    private var goodsNo: String? = null
    private var type: String? = null
    /**
     * Banner image addresses. The goods-info callback fills it from img1 to img4, skipping nulls,
     * before setBanner runs.
     */
    private var mImageUrl: ArrayList<String>? = null//轮播图数据
    private var realName: String? = null//登录者姓名
    private var goodsAmount: Double? = null//商品原价
    private var pensionAmount: Double? = null//爱豆金额
    private var pension: Long? = null//爱豆数量
    private var specDiscount: Double? = null//规格折扣价
    private var specName: String = ""//规格名称
    private var goodsSpecStock: Int = -1//规格库存
    /**
     * Together with specName, goodsSpecStock, specDiscount and goodsSpecAmount, this describes the
     * chosen spec. These fields are set from the first spec on the first spec response, and from
     * the tapped row on each dialog click. -1 marks no spec and is also the id of the placeholder
     * row from setDefaultData.
     */
    private var specId: Long = -1//规格id
    /**
     * These are the three values selectType can take. onClick sets one before showDialog, and both
     * showDialog and the confirm branch compare against them to pick the button label and the
     * action.
     */
    private var param: String = "param"//参数
    private var buy: String = "buy"//购买
    private var car: String = "car"//购物车
    private var selectType: String? = null
    /**
     * Rebuilt with a single entry for this product on each requestForShippingFee.
     */
    private var shippingFeeList: MutableList<OrderShippingFeeRequest>? = null//运费列表
    /**
     * Index of the last tapped spec row. getData and setDefaultData stamp it into every row under
     * the "position" key.
     */
    private var position = 0//选中规格位置
    private var shopId: String? = null
    private var goodsName: String? = null
    private var goodsDescribe: String? = null
    private var goodsDiscount: Double? = null//商品折扣价
    /**
     * Set from the shipping-fee response under the key shopId. If that lookup throws, it keeps its
     * old value, and buy falls back to the goods-level shippingFee while it is null.
     */
    private var orderShippingFee: Double? = null//商品运费
    /**
     * tvMoney, tvNum and dialog_cd_ncv point at views of the dialog most recently built by
     * showDialog. Spec clicks and the requests read them with !!, so showDialog must have run
     * first.
     */
    private var tvMoney: TextView? = null
    private var tvNum: TextView? = null
    private var shippingFee: Double? = null
    private var goodsSpecAmount: Double? = null//商品规格原价
    private var goodsImg: String? = null
    private var dialogItemCDAdapter: DialogItemCDAdapter? = null//Dialog-规格List适配器
    private var dialog_cd_ncv: NumControllerView? = null
    private var vpAdapter: MyViewPagerAdapter? = null//主界面轮播图
    /**
     * Banner items for MyViewPagerAdapter, each a map holding an image address and a fresh
     * ImageView. setBanner appends to this list.
     */
    private val data = ArrayList<Map<String, Any>>()
    private val lastValue = -1
    private val backShop = "0"

    private var dots: Array<ImageView?>? = null
    /**
     * The percentage at which the tab text colours were last painted. setRadioButtonTextColor
     * compares against it, and radioGroupListener reuses it.
     */
    private var currentPercentage: Float = 0.toFloat()
    private var currentIndex: Int = 0

    /**
     * Set to false while the scroll view itself moves the tab selection, so the check-change
     * listener does not call setPosition and scroll back.
     */
    private var isNeedScrollTo = true
    private var assessCount = 0//评价数量
    //轮播图
    private var mHandler: Handler? = null
    /**
     * Both mHandler and mRunnable stay null unless the banner has more than one image. onResume
     * and onPause test for that before touching them.
     */
    private var mRunnable: Runnable? = null

    override fun getResourceId(): Int = R.layout.activity_commodity_details

    /**
     * 初始化
     */
    override fun initView() {
        // frame.top is the top edge of the window's visible area, below the status bar. It is
        // subtracted from the header height passed to the scroll view.
        val frame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(frame)

        ideaScrollView.setViewPager(
            commodity_details_vp,
            getMeasureHeight(headerParent) - frame.top
        )//传递viewpager参数

        // The tab strip starts fully transparent and only fades in through onChanged as the page
        // scrolls.
        radioGroup.alpha = 0f
        radioGroup.check(radioGroup.getChildAt(0).id)//被选中的子view的id

        // Scroll offsets at which each section begins, reduced by the header that covers the top.
        // For example, one = 800, two = 600 and header = 150 give [0, 650, 1250].
        val integers = java.util.ArrayList<Int>()
        integers.add(0)
        //RelativeLayout one的高 =>      设置参与颜色渐变的View的距离
        integers.add(getMeasureHeight(one) - getMeasureHeight(headerParent))
        //RelativeLayout one的高 + RelativeLayout two的高
        integers.add(getMeasureHeight(one) + getMeasureHeight(two) - getMeasureHeight(headerParent))

        ideaScrollView.setArrayDistance(integers)

        //设置滑动颜色渐变
        ideaScrollView.setOnScrollChangedColorListener(object : IdeaScrollView.OnScrollChangedColorListener {
            override fun onChanged(percentage: Float) {
                // Percentages above 0.9 are treated as 1, so the header turns fully opaque just
                // before the end of the fade. A percentage of 0.5 gives alpha (255 × 0.5).toInt()
                // = 127.
                val alphaColor =
                    getAlphaColor(if (percentage > 0.9) 1f else percentage)//设值投影的颜色，初始值是透明0.0F
                header.setBackgroundDrawable(ColorDrawable(alphaColor))//设置导航栏背景颜色
                commodity_details_iv_back.setBackgroundDrawable(ColorDrawable(alphaColor))//设置返回点击背景内 背景颜色
                radioGroup.setBackgroundDrawable(ColorDrawable(alphaColor))//设置商品标题栏 背景颜色
                radioGroup.alpha = (if (percentage > 0.9) 1f else percentage)//设置商品标题栏 透明度
                // Receives the unclamped percentage, so at 0.95 the text alpha is 242 while the
                // backgrounds are already at 255.
                setRadioButtonTextColor(percentage)//设置商品标题栏 item 字体颜色 商品标题栏背景为白色 字体渐变为黑色
            }

            override fun onChangedFirstColor(percentage: Float) {

            }

            override fun onChangedSecondColor(percentage: Float) {

            }
        })
        // When scrolling crosses a section, the matching tab is checked. The flag around the call
        // stops radioGroupListener from scrolling the page back to that section.
        ideaScrollView.setOnSelectedIndicateChangedListener { selectedIndex ->
            isNeedScrollTo = false
            radioGroup.check(radioGroup.getChildAt(selectedIndex).id)
            isNeedScrollTo = true
        }
        // Attached after the initial check above, so that first check does not trigger
        // setPosition.
        radioGroup.setOnCheckedChangeListener(radioGroupListener)

        goodsNo = intent.getStringExtra("goodsNo")
        type = intent.getStringExtra("type")
        realName = spUtils.getString("realName")
        shippingFeeList = ArrayList()
        // The pension label is shown only when CommUtil.isPension() returns true.
        commodity_details_tv_pension.visibility = if (CommUtil.isPension()) View.VISIBLE else View.GONE
        dialogItemCDAdapter = DialogItemCDAdapter(this, specList)
        goodsInfoImple = GoodsInfoImple(this, this)
        evaluateCountImple = EvaluateCountImple(this, this)//评价总数量
        orderShippingFeeImple = OrderShippingFeeImple(this, this)
        goodsSpecByGoodsNoImple = GoodsSpecByGoodsNoImple(this, this)
        addGoodsToShopCarImple = AddGoodsToShopCarImple(this, this)
        evaluateListImple = EvaluateListImple(this, this)

        commodity_details_iv_back.setOnClickListener(this)
        commodity_details_tv_spec.setOnClickListener(this)
        commodity_details_addst.setOnClickListener(this)
        commodity_details_buy.setOnClickListener(this)
        commodity_details_tv_evaluate.setOnClickListener(this)

        mImageUrl = arrayListOf()
        // The item-click listener is set on the shared adapter before any dialog can show it.
        addListener()
        // The four requests start back to back and answer through separate getData overloads. Spec
        // clicks, the cart and buy need the goods-info fields to be filled first.
        requestForGoodsInfo()
        requestForGoodsSpec()
        requestForEvaluateCount()
        requestForEvaluateList()
    }

    /**
     * 设置轮播图
     */
    private fun setBanner() {
        // With no images there is no adapter, no dots array and no auto loop.
        if (mImageUrl!!.isEmpty()) return
        for (i in 0 until mImageUrl!!.size) {
            val item = HashMap<String, Any>()
            item["mImageUrl"] = mImageUrl!![i]
            item["bannerUrl"] = ""
            item["mImageTitle"] = ""
            item["view"] = ImageView(this)
            data.add(item)
        }
        vpAdapter = MyViewPagerAdapter(this, data)
        commodity_details_vp.adapter = vpAdapter//适配器
        // Starts far from index 0 so the pager can also be swiped backwards. With 3 images it
        // opens at 3000, and 3000 % 3 = 0 maps to the first image, as in onPageSelected.
        commodity_details_vp.currentItem = data.size * 1000
        dots = arrayOfNulls(data.size)
        //初始化自动循环
        if (mImageUrl!!.size != 1) {
            // Only reached with two or more images. With one image, mHandler and mRunnable stay
            // null.
            initAutoLoop()
        }

        commodity_details_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // A finger drag cancels the pending advance. Settling, which also follows the
                    // handler's own smooth scroll, posts the next advance after 3000 ms. This is
                    // what keeps the loop going, because the runnable never reposts itself.
                    ViewPager.SCROLL_STATE_DRAGGING -> mHandler?.removeCallbacks(mRunnable)
                    ViewPager.SCROLL_STATE_SETTLING -> mHandler?.postDelayed(mRunnable, 3000)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val newPosition = position % data.size
            }
        })
    }

    /**
     * 初始化banner自动循环
     */
    private fun initAutoLoop() {
        // Handler() binds to the looper of the calling thread, here the main thread, so
        // handleMessage may touch the pager.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // Moves one page forward with smooth scrolling, which puts the pager into the
                // settling state and schedules the next advance.
                commodity_details_vp.setCurrentItem(commodity_details_vp.currentItem + 1, true)
            }
        }

        mRunnable = object : Runnable {
            override fun run() {
                val message = Message()
                // Sends an empty message. handleMessage ignores its content and only advances the
                // page.
                mHandler!!.sendMessage(message)
            }
        }

        // The first advance comes after 3000 ms. Later ones are posted from
        // onPageScrollStateChanged.
        mHandler!!.postDelayed(mRunnable, 3000)
    }

    override fun onResume() {
        super.onResume()
        if (mHandler != null && mRunnable != null) {
            // Removing the callback first keeps at most one advance pending, so returning to the
            // screen does not stack a second timer.
            mHandler!!.removeCallbacks(mRunnable)
            mHandler!!.postDelayed(mRunnable, 3000)
        }
    }

    override fun onPause() {
        super.onPause()
        if (mHandler != null && mRunnable != null) {
            // Stops the banner while the activity is paused.
            mHandler!!.removeCallbacks(mRunnable)
        }
    }

    //计算view的高度
    fun getMeasureHeight(view: View?): Int {
        // UNSPECIFIED lets the view report its natural height regardless of its parent, so this
        // works before layout. The view must be non-null.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view!!.measure(w, h)
        return view.measuredHeight
    }


    /**
     * 整个父布局渐变
     */
    fun getAlphaColor(percentage: Float): Int {
        // Alpha follows the percentage: 0 gives a fully transparent colour, 1 gives alpha 255, and
        // 0.5 gives 127 after truncation.
        return Color.argb((255 * percentage).toInt(), 255, 255, 255)
    }

    /**
     * 横条图层渐变
     */
    fun getLayerAlphaColor(percentage: Float): Int {
        return Color.argb((255 * percentage).toInt(), 9, 193, 244)
    }

    /**
     * 横条leftItem渐变
     */
    fun getRadioAlphaColor(percentage: Float): Int {
        // The two tab-text helpers use the same alpha rule as getAlphaColor. The checked tab uses
        // getRadioCheckedAlphaColor, and the other tabs use this one.
        return Color.argb((255 * percentage).toInt(), 51, 51, 51)
    }

    fun getRadioCheckedAlphaColor(percentage: Float): Int {
        return Color.argb((255 * percentage).toInt(), 35, 210, 153)
    }

    /**
     * 设置radioButton文字颜色
     *
     * @param percentage
     */
    fun setRadioButtonTextColor(percentage: Float) {
        // Repaints only when the percentage has moved by at least 0.1 since the last repaint.
        // Starting from 0.30, a value of 0.35 is skipped and 0.42 repaints.
        if (Math.abs(percentage - currentPercentage) >= 0.1f) {
            for (i in 0 until radioGroup.childCount) {
                val radioButton = radioGroup.getChildAt(i) as RadioButton
                radioButton.setTextColor(if (radioButton.isChecked) getRadioCheckedAlphaColor(percentage) else getRadioAlphaColor(
                    percentage
                ))
            }
            currentPercentage = percentage
        }
    }

    /**
     * Runs on every check change, whether it comes from a tap or from the scroll view. It
     * recolours all tabs with the last painted percentage, and scrolls to the checked tab's
     * section only when isNeedScrollTo is true.
     */
    private val radioGroupListener = RadioGroup.OnCheckedChangeListener { _, _ ->
        for (i in 0 until radioGroup.childCount) {
            val radioButton = radioGroup.getChildAt(i) as RadioButton
            val color =
                if (radioButton.isChecked) getRadioCheckedAlphaColor(currentPercentage) else getRadioAlphaColor(
                    currentPercentage
                )
            radioButton.setTextColor(color)
            if (radioButton.isChecked && isNeedScrollTo) {
                ideaScrollView.setPosition(i)
            }
        }
    }

    /**
     * 监听
     */
    private fun addListener() {
        dialogItemCDAdapter!!.setOnItemClickListener(object : DialogItemCDAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // These casts must match the types stored by getData or setDefaultData. The
                // placeholder row stores -1 as a Long and 0 as an Int, so the same casts work for
                // it.
                specId = specList[position]["specId"] as Long//规格id
                specName = specList[position]["specName"] as String//规格名称
                specDiscount = specList[position]["goodsSpecDiscount"] as Double//规格折扣
                goodsSpecAmount = specList[position]["goodsSpecAmount"] as Double//商品规格原价
                goodsSpecStock = specList[position]["specStock"] as Int//库存
                // A stock of 0 is raised to 1 so the counter still allows one unit. The stock
                // checks in addShopCar and buy reject the request instead.
                dialog_cd_ncv!!.maxValue = if (goodsSpecStock == 0) 1 else goodsSpecStock
                this@CommodityDetailsActivity.position = position
                // Shows the product discount for the placeholder row and the spec discount for a
                // real spec.
                tvMoney!!.text = "￥" + if (specId == -1L) goodsDiscount.toString() else specDiscount
                // Clears the rows and fetches the specs again, so getData rebuilds them with the
                // new position stamped in. specId is then no longer reset to the first spec unless
                // the placeholder was tapped.
                specList.clear()
                requestForGoodsSpec()
            }
        })
    }

    /**
     * 获取商品详情
     */
    private fun requestForGoodsInfo() {
        goodsInfoImple!!.goodsInfo(goodsNo)
    }

    /**
     * 获取商品规格
     */
    private fun requestForGoodsSpec() {
        goodsSpecByGoodsNoImple!!.goodsSpec(goodsNo)
    }

    /**
     * 评价总数量
     */
    private fun requestForEvaluateCount() {
        evaluateCountImple!!.evaluateCount(goodsNo)
    }

    /**
     * 查询 最新评价信息
     */
    private fun requestForEvaluateList() {
        val requestMap = HashMap<String, Any>()
        // goodsNo must be non-null here, or this throws before the request is sent.
        requestMap["goodsNo"] = goodsNo!!
        // Page 1 with size 1 asks only for the newest review, which the callback shows in the
        // summary block.
        requestMap["pageNo"] = 1
        requestMap["pageSize"] = 1

        evaluateListImple!!.evaluateList(requestMap)
    }

    /**
     * 获取运费
     */
    private fun requestForShippingFee() {
        shippingFeeList!!.clear()
        // The quantity comes from the dialog counter, so this runs only from the dialog's confirm
        // button in buy mode.
        goodsNum = dialog_cd_ncv!!.value
        val shippingFeeRequest = OrderShippingFeeRequest(goodsNo!!, goodsNum)
        shippingFeeList!!.add(shippingFeeRequest)
        orderShippingFeeImple!!.orderShippingFee(shippingFeeList!!)
    }

    /**
     * 获取规格回调
     */
    override fun getData(goodsSpecByGoodsNoModel: GoodsSpecByGoodsNoModel) {
        // Any code other than "0" counts as failure: the message is shown as a toast and the rows
        // stay as they are.
        if ("0" != goodsSpecByGoodsNoModel.code) {
            showToast(goodsSpecByGoodsNoModel.message)
            return
        }
        if (goodsSpecByGoodsNoModel.data.isEmpty()) {
            // A product without specs gets one placeholder row with specId -1. The dialog still
            // shows a choice, and pricing uses the product-level fields.
            setDefaultData()
        } else {
            for (i in goodsSpecByGoodsNoModel.data.indices) {
                val map = HashMap<String, Any>()
                map["position"] = position
                map["specName"] = goodsSpecByGoodsNoModel.data[i].goodsSpecName
                map["specId"] = goodsSpecByGoodsNoModel.data[i].goodsSpecId
                map["goodsSpecAmount"] = goodsSpecByGoodsNoModel.data[i].goodsSpecAmount//商品原价
                map["goodsSpecDiscount"] = goodsSpecByGoodsNoModel.data[i].goodsSpecDiscount
                map["integralAmount"] = goodsSpecByGoodsNoModel.data[i].integralAmount
                map["pensionAmount"] = goodsSpecByGoodsNoModel.data[i].pensionAmount
                map["specStock"] = goodsSpecByGoodsNoModel.data[i].goodsSpecStock
                specList.add(map)
            }
            // Only while no spec is chosen does the first spec become the selection, with its name
            // shown on the page.
            if (specId == -1L) {
                specName = goodsSpecByGoodsNoModel.data[0].goodsSpecName
                specId = goodsSpecByGoodsNoModel.data[0].goodsSpecId
                goodsSpecStock = goodsSpecByGoodsNoModel.data[0].goodsSpecStock
                specDiscount = goodsSpecByGoodsNoModel.data[0].goodsSpecDiscount
                goodsSpecAmount = goodsSpecByGoodsNoModel.data[0].goodsSpecAmount
                commodity_details_tv_spec.text = "已选择：" + specName
            }
        }
        dialogItemCDAdapter!!.notifyDataSetChanged()
    }

    /**
     * 默认规格
     */
    private fun setDefaultData() {
        val map = HashMap<String, Any>()
        map["specName"] = "默认"
        map["position"] = position
        map["specId"] = (-1).toLong()
        map["specStock"] = 0
        map["goodsSpecDiscount"] = 0.0
        map["goodsSpecAmount"] = 0.0
        specList.add(map)
    }

    /**
     * 错误提示
     */
    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * 运费回调
     */
    override fun getData(orderShippingFeeModel: OrderShippingFeeModel) {
        if ("0" != orderShippingFeeModel.code) {
            showToast(orderShippingFeeModel.message)
            return
        }
        try {
            // The response data is turned back into JSON with Gson so the fee can be looked up
            // under a key equal to shopId. A missing key, a non-object value or a null shopId
            // throws and lands in the catch.
            val json = Gson().toJson(orderShippingFeeModel.data)
            if (json != null) {
                val jsonParser = JSONTokener(json)
                val jsonObj = jsonParser.nextValue() as JSONObject
                orderShippingFee = jsonObj.getDouble(shopId)
                buy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // buy() still runs after a failure. If orderShippingFee is still null, buy uses the
            // goods-level shippingFee.
            buy()
        }
    }

    /**
     * 商品详情回调
     */
    override fun getData(goodsInfoModel: GoodsInfoModel) {
        if ("0" != goodsInfoModel.code) {
            showToast(goodsInfoModel.message)
            return
        }
        // shopId must be set before any cart or order request and before the shipping-fee lookup,
        // which uses it as the key.
        shopId = goodsInfoModel.data.shopId
        goodsName = goodsInfoModel.data.goodsName
        goodsDescribe = goodsInfoModel.data.goodsDescribe
        goodsDiscount = goodsInfoModel.data.goodsDiscount
        goodsImg = goodsInfoModel.data.goodsImg
        goodsAmount = goodsInfoModel.data.goodsAmount
        pensionAmount = goodsInfoModel.data.pensionAmount
        pension = goodsInfoModel.data.pension.toLong()
        goodsStock = goodsInfoModel.data.goodsStock
        shippingFee = goodsInfoModel.data.shippingFee
        commodity_details_tv_name.text = goodsName
        commodity_details_tv_describe.text = goodsInfoModel.data.goodsDescribe
        commodity_details_tv_discount.text = "¥$goodsDiscount"
        commodity_details_tv_pension.text = "爱豆豆：" + pension + "个"

        // Up to four banner images are kept in order, skipping nulls. setBanner does nothing if
        // none were given.
        if (goodsInfoModel.data.img1 != null) mImageUrl!!.add(goodsInfoModel.data.img1!!)
        if (goodsInfoModel.data.img2 != null) mImageUrl!!.add(goodsInfoModel.data.img2!!)
        if (goodsInfoModel.data.img3 != null) mImageUrl!!.add(goodsInfoModel.data.img3!!)
        if (goodsInfoModel.data.img4 != null) mImageUrl!!.add(goodsInfoModel.data.img4!!)
        setBanner()
        Glide.with(this).load(goodsInfoModel.data.describeImg1).into(commodity_details_iv_describe1)
        Glide.with(this).load(goodsInfoModel.data.describeImg2).into(commodity_details_iv_describe2)
        Glide.with(this).load(goodsInfoModel.data.describeImg3).into(commodity_details_iv_describe3)
    }

    /**
     * 加入购物车回调
     */
    override fun getData(addGoodsToShopCarModel: AddGoodsToShopCarModel) {
        if ("0" != addGoodsToShopCarModel.code) {
            showToast(addGoodsToShopCarModel.message)
            return
        }
        // A success code with false data shows nothing.
        if (addGoodsToShopCarModel.data) showToast("加入购物车成功！")
    }

    /**
     * 最新评价数量回调
     */
    override fun getData(evaluateCountModel: EvaluateCountModel) {
        if ("0" != evaluateCountModel.code) {
            showToast(evaluateCountModel.message)
            return
        }
        try {
            assessCount = evaluateCountModel.data.assessCount
            // Counts from 100 upward show "99+": 120 gives 评价（99+）, while 42 gives 评价（42）.
            commodity_details_tv_evaluate_count.text =
                if (assessCount < 100) "评价（$assessCount）" else "评价（99+）"
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 最新评价信息回调
     */
    override fun getData(evaluateListModel: EvaluateListModel) {
        if ("0" != evaluateListModel.code) {
            showToast(evaluateListModel.message)
            return
        }

        // With no reviews the summary block is hidden. Otherwise only the first entry of the list
        // is shown.
        if (evaluateListModel.data.total == 0) {
            commodity_details_rl_evaluate_customer.visibility = View.GONE
            return
        } else {
            commodity_details_rl_evaluate_customer.visibility = View.VISIBLE
        }

        val nickName = evaluateListModel.data.list[0].username
        val avatar = evaluateListModel.data.list[0].avatar
        val goodsAssess = evaluateListModel.data.list[0].goodsAssess
        val createDate = evaluateListModel.data.list[0].createDate
        commodity_details_tv_evaluate_name.text = nickName
        // Keeps only the part of createDate before the first space.
        commodity_details_tv_evaluate_time.text = createDate.split(" ")[0]
        commodity_details_tv_evaluate_label.text = getEvaluate(goodsAssess)
        Glide.with(this).load(avatar).into(commodity_details_ci_evaluate_head)
    }

    /**
     * Dialog 商品详情
     */

    private var dialog1: Dialog? = null

    private fun showDialog() {
        // The maximum quantity follows the product stock when no spec is chosen and the spec stock
        // otherwise.
        maxValue = if (specId == -1L) goodsStock else goodsSpecStock
        val wm = this@CommodityDetailsActivity.windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val v = LayoutInflater.from(this@CommodityDetailsActivity).inflate(
            R.layout.dialog_commodity_details, null
        )
        // Each call builds a new dialog and counter. The quantity starts again from the counter's
        // default, and the view fields now point at the new views.
        dialog1 = Dialog(this@CommodityDetailsActivity, R.style.ActionSheetDialogStyle)
        dialog1!!.setContentView(v)
        val w = dialog1!!.window
        w!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = w.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The sheet's height is half the screen height plus 100 px, so a 1920 px screen gives 1060
        // px.
        lp.height = height / 2 + 100
        lp.x = 0
        lp.y = 0
        w.attributes = lp
        dialog1!!.show()

        val layoutManager = StaggeredGridLayoutManager(4, GridLayoutManager.VERTICAL)
        val dialog_cd_tv_name = v.findViewById<TextView>(R.id.dialog_cd_tv_name)
        val dialog_cd_tv_describe = v.findViewById<TextView>(R.id.dialog_cd_tv_describe)
        val dialog_cd_pension = v.findViewById<TextView>(R.id.dialog_cd_pension)
        tvMoney = v.findViewById(R.id.dialog_cd_tv_money)
        tvNum = v.findViewById(R.id.dialog_cd_tv_num)
        val dialog_cd_tv_addst = v.findViewById<TextView>(R.id.dialog_cd_tv_addst)
        val dialog_cd_iv_pic = v.findViewById<ImageView>(R.id.dialog_cd_iv_pic)
        val dialog_cd_iv_cancel = v.findViewById<ImageView>(R.id.dialog_cd_iv_cancel)
        dialog_cd_tv_name.text = goodsName
        dialog_cd_tv_describe.text = goodsDescribe
        tvMoney!!.text = "￥" + if (specId == -1L) goodsDiscount.toString() else specDiscount
        dialog_cd_pension.text = "爱豆豆 $pension" + "个"
        Glide.with(this@CommodityDetailsActivity).load(goodsImg)
            .into(dialog_cd_iv_pic)
        // The confirm button's label depends on the mode that onClick stored.
        if (selectType == param) {
            dialog_cd_tv_addst.text = "确定"
        } else if (selectType == buy) {
            dialog_cd_tv_addst.text = "立即支付"
        } else if (selectType == car) {
            dialog_cd_tv_addst.text = "加入购物车"
        }
        // Both dialog buttons route to this activity's onClick, which tells them apart by view id.
        dialog_cd_tv_addst.setOnClickListener(this)
        dialog_cd_iv_cancel.setOnClickListener(this)

        val dialog_cd_rv_spec = v.findViewById<RecyclerView>(R.id.dialog_cd_rv_spec)
        dialog_cd_ncv = v.findViewById(R.id.dialog_cd_ncv)
        dialog_cd_ncv!!.minValue = minValue
        // A stock of 0 becomes 1, so the counter range is never empty.
        dialog_cd_ncv!!.maxValue = if (maxValue == 0) 1 else maxValue
        dialog_cd_ncv!!.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            // Adding and subtracting update the same label with the new count.
            override fun addValueListener(v: View?, current: Int) {
                tvNum!!.text = "已选：" + current + "份"
            }

            override fun subValueListener(v: View?, current: Int) {
                tvNum!!.text = "已选：" + current + "份"
            }
        })
        dialog_cd_rv_spec.layoutManager = layoutManager
        // The shared adapter is attached to the new grid each time the dialog opens.
        dialog_cd_rv_spec.adapter = dialogItemCDAdapter
    }

    /**
     * 添加到购物车
     */
    private fun addShopCar() {
        // Users who are not logged in are sent to LoginActivity, and nothing is added.
        if (!CommUtil.isLogin(spUtils.getString("customerId"))) {
            OpenActManager.get().goActivity(this, LoginActivity::class.java)
            return
        }
        // Uses the product stock for the placeholder spec and the spec stock otherwise. A stock of
        // exactly 0 blocks the request.
        if ((if (specId == -1L) goodsStock else goodsSpecStock) == 0) {
            showToast("商品库存不足")
            return
        }
        val customerId = spUtils.getString("customerId")
        try {
            goodsNum = dialog_cd_ncv!!.value
            val requestMap = HashMap<String, Any>()
            // With a real spec, the spec id, name and spec prices are sent. Without one, product
            // prices are sent and no spec keys are added.
            if (specId != -1L) {
                requestMap["goodsSpecId"] = specId//规格id
                requestMap["goodsSpecName"] = specName//规格名
                requestMap["goodsAmount"] = goodsSpecAmount!!//商品规格原价
                requestMap["goodsDiscount"] = specDiscount!!//商品折扣价
            } else {
                requestMap["goodsAmount"] = goodsAmount!!//商品原价
                requestMap["goodsDiscount"] = goodsDiscount!!//商品折扣价
            }
            requestMap["customerId"] = customerId//用户id
            requestMap["goodsImg"] = goodsImg!!//商品图片
            requestMap["goodsName"] = goodsName!!//商品名称
            requestMap["goodsNo"] = goodsNo!!//商品唯一编码
            requestMap["goodsNum"] = goodsNum//商品数量
            requestMap["shopId"] = shopId!!//店铺id
            requestMap["integral"] = 0//不使用积分
            requestMap["pension"] = pension!!//爱豆
            requestForAddGoodsToShopCar(requestMap)
        } catch (e: Exception) {
            // Any exception while building the request, such as a !! on a field that no callback
            // has filled, reopens the dialog instead of sending.
            showDialog()
        }

    }

    /**
     * 添加到购物车
     */
    private fun requestForAddGoodsToShopCar(requestMap: Map<String, Any>) {
        addGoodsToShopCarImple!!.addGoodsToShopCar(requestMap)
    }

    /**
     * 立即购买
     */
    private fun buy() {
        try {
            // The same stock rule as addShopCar applies: the placeholder spec checks the product
            // stock, and a real spec checks its own stock.
            if ((if (specId == -1L) goodsStock else goodsSpecStock) == 0) {
                showToast("商品库存不足")
                return
            }
            goodsNum = dialog_cd_ncv!!.value
            val beforeOrderList = ArrayList<OrderCreateByShopRequest.OrderGoodsListBean>()

            val beforeOrderBean = OrderCreateByShopRequest.OrderGoodsListBean()
            // The order line carries the product-level amount and discount even when a spec is
            // chosen. The spec shows up only through goodsSpecId and goodsSpecName.
            beforeOrderBean.goodsAmount = goodsAmount!!//商品原价
            beforeOrderBean.goodsDiscount = goodsDiscount!!//商品折扣价
            beforeOrderBean.goodsImage = goodsImg!!//商品图片
            beforeOrderBean.goodsName = goodsName!!//商品名称
            beforeOrderBean.goodsNo = goodsNo!!//商品编号
            beforeOrderBean.goodsNum = goodsNum//商品数量
            if (specId != -1L) {
                beforeOrderBean.goodsSpecId = specId//规格id
            } else {
                // 0 marks no spec in the order line, in place of the -1 used inside this activity.
                beforeOrderBean.goodsSpecId = 0
            }
            beforeOrderBean.goodsSpecName = specName//规格名称
            beforeOrderBean.pensionAmount = pensionAmount!!//商品爱豆金额
            beforeOrderBean.pension = pension!!//爱豆数量
            beforeOrderList.add(beforeOrderBean)
            val beforeOrderRequest = OrderCreateByShopRequest()
            beforeOrderRequest.orderGoodsList = beforeOrderList
            // Prefers the fee from the shipping-fee response and falls back to the goods-info fee
            // when that is null.
            beforeOrderRequest.shippingFee = orderShippingFee ?: shippingFee
            beforeOrderRequest.shopId = shopId//店铺id
            val beforeOrderRequestList = ArrayList<OrderCreateByShopRequest>()
            beforeOrderRequestList.add(beforeOrderRequest)

            val intent = Intent(this@CommodityDetailsActivity, ConfirmOrderStoreActivity::class.java)
            // This local goodsAmount shadows the field. It is the unit price actually charged: the
            // product discount without a spec, or the spec discount with one.
            val goodsAmount = if (specId == -1L) goodsDiscount else specDiscount
            // The total sent as "money" is the unit price times the quantity; for example, 12.5 ×
            // 3 = 37.5.
            val money = goodsAmount!!.times(goodsNum)
            intent.putExtra("money", money)//支付金额
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)//来源
            intent.putExtra("shopId",shopId)//店铺id
            intent.putExtra("orderByShopList", beforeOrderRequestList)
            startActivity(intent)
        } catch (e: Exception) {
            // Any exception, for example from a null field, reopens the dialog instead of opening
            // the order screen.
            showDialog()
        }

    }

    private fun getEvaluate(status: Int): String {
        // Scores below 3 read 差评, exactly 3 reads 中评, and anything higher reads 好评. For example, 2
        // gives 差评 and 5 gives 好评.
        return if (status < 3) "差评" else if (status == 3) "中评" else "好评"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.commodity_details_iv_back -> finish()
            R.id.commodity_details_buy//立即购买
            -> {
                // The three entry buttons share one dialog and differ only in the mode stored
                // here.
                selectType = buy
                showDialog()
            }
            R.id.commodity_details_addst ->//加入购物车
            {
                selectType = car
                showDialog()
            }
            R.id.commodity_details_tv_spec//选规格
            -> {
                selectType = param
                showDialog()
            }
            // dialog1 is set by showDialog, which must have run for these dialog buttons to exist.
            R.id.dialog_cd_iv_cancel -> dialog1!!.dismiss()
            R.id.dialog_cd_tv_addst -> {

                // The sheet closes on confirm only when a real spec is chosen. With the
                // placeholder spec it stays open.
                if (specId != -1L) dialog1!!.dismiss()//有规格
                if (selectType == param) {
                    // Copies the chosen price and spec name to the page.
                    commodity_details_tv_discount.text = "¥" + (if (specId == -1L) goodsDiscount else specDiscount)//最新折扣价
                    commodity_details_tv_spec.text = "已选择：$specName"//规格名
                } else if (selectType == buy) {
                    // The order screen opens from the shipping-fee callback, not from here.
                    requestForShippingFee()//运费
                } else if (selectType == car) {
                    addShopCar()
                }
            }
            R.id.commodity_details_tv_evaluate -> {
                // Nothing happens while the review count is 0.
                if (assessCount <= 0) {
                    return
                }
                val intent = Intent(this@CommodityDetailsActivity, EvaluateListActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
        }
    }

    override fun onRequestStart() {
        // The presenters call this and onRequestFinish around their requests to show and hide the
        // loading view.
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }


}
