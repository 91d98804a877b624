/*
 * Shows one points- or bean-priced product and lets the user add it to the cart or buy it.
 * initView reads goodsNo and shopId from the launching intent, creates each presenter with this
 * activity as its listener, and sends the goods-info, spec and review-count requests. Each reply
 * comes back through an overloaded getData that accepts only code "0", then fills shared fields
 * and views; goods info also fills the image list behind the auto-scrolling banner. Buying and
 * adding to the cart go through the bottom dialog from showDialog, whose counter supplies
 * goodsNum. Buying first requests the shipping fee, and that callback calls buy(), which builds a
 * single-shop order and opens the confirmation screen.
 */
package cn.solnedex.activity.welfare

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import androidx.viewpager.widget.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.commodity.ConfirmOrderStoreActivity
import cn.solnedex.activity.evaluate.EvaluateListActivity
import cn.solnedex.adapter.DialogItemCDAdapter
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.evaluate.EvaluateCountModel
import cn.solnedex.model.goods.GoodsInfoModel
import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel
import cn.solnedex.model.goods.GoodsStockModel
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderShippingFeeModel
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel
import cn.solnedex.presenter.evaluate.evaluateCount.EvaluateCountImple
import cn.solnedex.presenter.evaluate.evaluateCount.EvaluateCountListener
import cn.solnedex.presenter.goods.info.GoodsInfoImple
import cn.solnedex.presenter.goods.info.GoodsInfoListener
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoImple
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoListener
import cn.solnedex.presenter.goods.stock.GoodsStockImple
import cn.solnedex.presenter.goods.stock.GoodsStockListener
import cn.solnedex.presenter.order.orderShippingFee.OrderShippingFeeImple
import cn.solnedex.presenter.order.orderShippingFee.OrderShippingFeeListener
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarImple
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.view.NumControllerView

import com.bumptech.glide.Glide
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_commodity_details_integral.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.json.JSONTokener

import java.util.TreeMap

/**
 * Description:商品信息
 */

class CommodityDetailsIntegralActivity : BaseActivity(), View.OnClickListener, GoodsInfoListener, GoodsStockListener,
        EvaluateCountListener, AddGoodsToShopCarListener, GoodsSpecByGoodsNoListener, OrderShippingFeeListener {

    private var currentIndex: Int = 0
    /**
     * One indicator per banner page, sized to data.size in setBanner and refilled on every
     * initDots call.
     */
    private var dots: Array<ImageView?>? = null

    private var goodsNo: String? = null
    private var shopId: String? = null
    /**
     * Copied into every spec map under "position"; nothing in this class assigns it, so it stays
     * 0.
     */
    private var position: Int = 0  //规格分类位置
    /**
     * Stays -1 until the spec reply sets it to the first spec's stock; addShopCar refuses only an
     * exact 0, so -1 (no specs or not loaded yet) passes.
     */
    private var goodsSpecStock: Int = -1    //当前选择规格库存
    private var goodsStock:Int = -1  //商品库存

    private var dialogItemCDAdapter: DialogItemCDAdapter? = null

    /**
     * Set from the shipping-fee reply for shopId; if parsing fails it keeps its last value (0.0 at
     * first) and buy still runs.
     */
    private var orderShippingFee: Double = 0.0
    /**
     * Quantity counter inside the dialog; it is null until showDialog has run, which is why
     * addShopCar and buy read it inside try.
     */
    private var dialog_cd_ncv: NumControllerView? = null
    /**
     * Replaced by a new Dialog on every showDialog call, so dismiss calls act on the most recent
     * one.
     */
    private var dialog1: Dialog? = null
    private var tvAmount: TextView? = null
    private var tvStock: TextView? = null

    private var goodsInfoImple: GoodsInfoImple? = null
    private var assessCount: Int = 0
    private var evaluateCountImple: EvaluateCountImple? = null
    private var goodsSpecByGoodsNoImple: GoodsSpecByGoodsNoImple? = null

    private var goodsStockImple: GoodsStockImple? = null

    private var orderShippingFeeImple: OrderShippingFeeImple? = null

    private var addGoodsToShopCarImple: AddGoodsToShopCarImple? = null

    /**
     * Starts at 1 and is refreshed from the counter in addShopCar and buy; requestForShippingFee
     * sends whatever value it holds at that moment.
     */
    var goodsNum = 1
    private var minValue = 1
    /**
     * Counter maximum and displayed stock; -1 until goods info sets it to goodsStock, and buy
     * treats 0 as sold out.
     */
    private var maxValue = -1
    /**
     * Rows for the dialog's spec list; the spec callback appends to it and then notifies
     * dialogItemCDAdapter.
     */
    private var specList: MutableList<Map<String, Any>> = ArrayList()
    /**
     * Reused for each shipping-fee request and cleared first, so it always carries exactly one
     * entry.
     */
    private var shippingFeeList: MutableList<OrderShippingFeeRequest>? = null

    private var goodsName: String? = null
    private var goodsDiscount: Double? = null
    private var pension: Int? = null
    private var pensionAmount: Double? = null
    private var integralAmount: Double = 0.0
    private var goodsAmount: Double? = null
    private var shippingFee: Double? = null
    private var goodsImg: String? = null
    private var goodsKind: String? = null
    private var realName: String? = null
    private var type: String? = null
    /**
     * Name and id of the first spec from the spec reply; specId 0 means no real spec, and
     * addShopCar then omits goodsSpecId.
     */
    private var specName: String = ""
    private var specId: Long = 0L

    /**
     * One map per banner page, appended in setBanner and shared with the pager adapter and the dot
     * count.
     */
    private val data = ArrayList<Map<String, Any>>()
    private var vpAdapter: MyViewPagerAdapter? = null
    /**
     * Both are created only when setBanner finds images, so onPause and onResume check them for
     * null.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private val lastValue = -1
    private var mImageUrl: ArrayList<String>? = null
    private var anim_mask_layout: ViewGroup? = null
    private val backShop = "0"

    /**
     * Handles clicks for the views registered in initView and for the buy button registered in
     * showDialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            2131231091 ->
                //添加购物车
                addShopCar()
            R.id.commodity_details_iv_back ->
                //返回
                finish()
            R.id.commodity_details_buy ->
                //立即购买
                showDialog()
            // The list opens only after the review-count reply has reported at least one review.
            R.id.commodity_details_tv_evaluate -> {
                //评价列表
                if (assessCount <= 0) {
                    return
                }
                val intent = Intent(this, EvaluateListActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
            R.id.dialog_cd_details_buy ->
                requestForShippingFee()
            R.id.commodity_details_rl_param ->
                showDialog()
            // Switches to the goods tab: the goods title marker and the buy bar show, and the
            // details marker hides.
            R.id.commodity_details_title_ll_goods -> {
                commodity_details_title_goods.visibility = View.VISIBLE
                commodity_details_ll_buy.visibility = View.VISIBLE
                commodity_details_title_details.visibility = View.INVISIBLE
                commodity_details_bounce1.visibility = View.VISIBLE
                commodity_details_bounce2.visibility = View.INVISIBLE
            }
            // Switches to the details tab; the buy bar uses GONE rather than INVISIBLE, so it also
            // gives up its layout space.
            R.id.commodity_details_title_ll_details, R.id.commodity_details_tv_info -> {
                commodity_details_title_goods.visibility = View.INVISIBLE
                commodity_details_ll_buy.visibility = View.GONE
                commodity_details_title_details.visibility = View.VISIBLE
                commodity_details_bounce1.visibility = View.INVISIBLE
                commodity_details_bounce2.visibility = View.VISIBLE
            }
            R.id.dialog_cd_iv_cancel ->
                dialog1!!.dismiss()
            // With a real spec the dialog closes before the cart request; with specId 0 it stays
            // open.
            R.id.dialog_cd_tv_addst ->{
                //添加购物车
                if (specId != 0L){
                    dialog1!!.dismiss()
                }
                addShopCar()
            }

            else -> {
            }
        }
    }

    /**
     * 添加购物车
     */
    private fun addShopCar() {
        // Only a loaded spec stock of exactly 0 blocks the request.
        if(goodsSpecStock == 0){
            showToast("商品库存不足")
            return
        }
        val customerId = spUtils.getString("customerId")
        try {
            // Throws when the dialog was never built or when a goods field from goods info is
            // still null; the catch then opens the dialog instead.
            goodsNum = dialog_cd_ncv!!.value
            // TreeMap sends the request keys in sorted order.
            val map = TreeMap<String, Any>()
            if(specId != 0L){
                map["goodsSpecId"] = specId
            }
            map["customerId"] = customerId
            map["goodsNo"] = goodsNo!!
            map["goodsImg"] = goodsImg!!
            map["goodsName"] = goodsName!!
            map["goodsNum"] = goodsNum
            map["shopId"] = shopId!!
            map["goodsAmount"] = goodsAmount!!
            map["goodsDiscount"] = goodsDiscount!!
            map["pensionAmount"] = pensionAmount!!
            requestForAddGoodsToShopCar(map)
        } catch (exception: Exception) {
            showDialog()
        }
    }


    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onPause() {
        // Stops the banner from advancing while the screen is paused; onResume posts it again.
        super.onPause()
        if (mHandler != null && mRunnable != null) {
            mHandler!!.removeCallbacks(mRunnable)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the banner tick dropped in onPause.
        if (mHandler != null && mRunnable != null) {
            mHandler!!.removeCallbacks(mRunnable)
            mHandler!!.postDelayed(mRunnable, 3000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(msg: MessageEvent) {
        msg.message
    }

    override fun getData(goodsStockModel: GoodsStockModel) {
        // Any code other than "0" only shows the server message and leaves goodsStock unchanged.
        if ("0" != goodsStockModel.code) {
            showToast(goodsStockModel.message)
            return
        }

        goodsStock = goodsStockModel.data
    }

    /**
     * On success with data true, shows the success toast and reads the product name's position in
     * the window.
     */
    override fun getData(addGoodsToShopCarModel: AddGoodsToShopCarModel) {
        if ("0" != addGoodsToShopCarModel.code) {
            showToast(addGoodsToShopCarModel.message)
            return
        }
        val b = addGoodsToShopCarModel.data!!
        if (b) {
            showToast("加入购物车成功！")
            //1.获取起始位置
            val startLoc = IntArray(2)
            commodity_details_tv_name.getLocationInWindow(startLoc)

            ImageView(this)
        }

    }

    /**
     * An empty reply adds a single default row with specId 0; otherwise every spec becomes a row
     * and the first one is preselected. Example: specs A (id 5, stock 3) and B (id 6, stock 0)
     * give two rows, with specId 5, goodsSpecStock 3 and the label showing A.
     */
    override fun getData(goodsSpecByGoodsNoModel: GoodsSpecByGoodsNoModel) {
        if ("0" != goodsSpecByGoodsNoModel.code) {
            showToast(goodsSpecByGoodsNoModel.message)
            return
        }
        if (goodsSpecByGoodsNoModel.data.isEmpty()) {
            setDefaultData()
        } else {
            for (i in goodsSpecByGoodsNoModel.data.indices) {
                val map = HashMap<String, Any>()
                map["position"] = position
                map["specName"] = goodsSpecByGoodsNoModel.data[i].goodsSpecName!!
                map["specId"] = goodsSpecByGoodsNoModel.data[i].goodsSpecId!!
                map["specDiscount"] = goodsSpecByGoodsNoModel.data[i].goodsSpecDiscount!!
                map["specStock"] = goodsSpecByGoodsNoModel.data[i].goodsSpecStock!!
                specList.add(map)
            }
            specName = goodsSpecByGoodsNoModel.data[0].goodsSpecName!!
            specId = goodsSpecByGoodsNoModel.data[0].goodsSpecId!!
            goodsSpecStock = goodsSpecByGoodsNoModel.data[0].goodsSpecStock!!
            commodity_details_tv_param.text = specName
        }
        // Runs in both branches; the adapter is created in initView before the spec request is
        // sent, so the !! read succeeds.
        dialogItemCDAdapter!!.notifyDataSetChanged()
    }

    /**
     * Turns the reply data into JSON with Gson, parses it as an object and reads the fee under the
     * shopId key. Example: {"12": 8.0} with shopId "12" gives 8.0.
     */
    override fun getData(orderShippingFeeModel: OrderShippingFeeModel) {
        if ("0" != orderShippingFeeModel.code) {
            showToast(orderShippingFeeModel.message)
            return
        }
        try {
            val gson = Gson()
            val s = gson.toJson(orderShippingFeeModel.data)
            if (s != null) {
                val jsonTokener = JSONTokener(s)
                val jsonObj = jsonTokener.nextValue() as JSONObject
                orderShippingFee = jsonObj.getDouble(shopId)
                buy()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            buy()
        }
    }

    override fun getData(evaluateCountModel: EvaluateCountModel) {
        if ("0" != evaluateCountModel.code) {
            showToast(evaluateCountModel.message)
            return
        }
        try {
            // 42 gives "评价（42）"; every count from 100 up shows "评价（99+）". If a field is missing,
            // the catch leaves the label and rating bar unchanged.
            assessCount = evaluateCountModel.data!!.assessCount!!
            commodity_details_tv_evaluate_count.text =
                    if (assessCount < 100) "评价（$assessCount）" else "评价（99+）"
            commodity_details_rating_bar.setStar(evaluateCountModel.data!!.goodsAssessAvg!!.toFloat())
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

    }

    /**
     * Stores the price, bean, points and stock values that showDialog, addShopCar and buy read
     * later, so those fail into their catch blocks until this reply has arrived.
     */
    override fun getData(goodsInfoModel: GoodsInfoModel) {
        if ("0" != goodsInfoModel.code) {
            showToast(goodsInfoModel.message)
            return
        }
        goodsName = goodsInfoModel.data!!.goodsName
        goodsDiscount = goodsInfoModel.data!!.goodsDiscount
        goodsImg = goodsInfoModel.data!!.goodsImg
        goodsKind = goodsInfoModel.data!!.goodsKind
        goodsAmount = goodsInfoModel.data!!.goodsAmount
        pensionAmount = goodsInfoModel.data!!.pensionAmount
        integralAmount = goodsInfoModel.data!!.integralAmount
        pension = goodsInfoModel.data!!.pension
        // The counter's upper bound follows the goods stock, not the selected spec's stock.
        maxValue = goodsInfoModel.data!!.goodsStock
        shippingFee = goodsInfoModel.data!!.shippingFee
        commodity_details_tv_name.text = goodsName
        commodity_details_tv_shippingFee.text = "运费：" + shippingFee + "元"
        commodity_details_tv_describe.text = goodsInfoModel.data!!.goodsDescribe
        // ORs in the strike-through flag so the original price shows crossed out while keeping any
        // existing paint flags.
        commodity_details_tv_amount.paint.flags = commodity_details_tv_amount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        commodity_details_tv_amount.text = CommUtil.getCurrencyFormt(goodsAmount.toString()) + "元"
        commodity_details_tv_money.text = "￥$goodsDiscount"

        // Picks the bean or points label by goodsKind; any other kind leaves that label unchanged.
        if (goodsKind == GoodsKind.PENSION.name) {
            commodity_details_tv_doudou.text = pensionAmount.toString() + "豆豆"
        } else if (goodsKind == GoodsKind.INTEGRAL.name) {
            commodity_details_tv_doudou.text = integralAmount.toString() + "积分"
        }
        commodity_details_tv_pension.text = "爱豆豆：" + pension + "个"

        // Banner images are taken from img1 to img4 in order, skipping nulls.
        if (goodsInfoModel.data!!.img1 != null) {
            mImageUrl!!.add(goodsInfoModel.data!!.img1!!)
        }
        if (goodsInfoModel.data!!.img2 != null) {
            mImageUrl!!.add(goodsInfoModel.data!!.img2!!)
        }
        if (goodsInfoModel.data!!.img3 != null) {
            mImageUrl!!.add(goodsInfoModel.data!!.img3!!)
        }
        if (goodsInfoModel.data!!.img4 != null) {
            mImageUrl!!.add(goodsInfoModel.data!!.img4!!)
        }

        // With no images setBanner returns early, so no handler or auto-scroll is created.
        setBanner()

        Glide.with(this).load(goodsInfoModel.data!!.describeImg1).into(commodity_details_iv_describe1)
        Glide.with(this).load(goodsInfoModel.data!!.describeImg2).into(commodity_details_iv_describe2)
        Glide.with(this).load(goodsInfoModel.data!!.describeImg3).into(commodity_details_iv_describe3)
    }

    override fun initView() {
        goodsNo = intent.getStringExtra("goodsNo")
        shopId = intent.getStringExtra("shopId")

        realName = spUtils.getString("realName")
        shippingFeeList = ArrayList()

        // The bean count label shows only when CommUtil.isPension() returns true.
        commodity_details_tv_pension.visibility = if (CommUtil.isPension()) View.VISIBLE else View.GONE

        EventBus.getDefault().register(this)
        addListener()

        // Must exist before the spec request, because the spec callback calls notifyDataSetChanged
        // on it through !!.
        dialogItemCDAdapter = DialogItemCDAdapter(this, specList)
        goodsStockImple = GoodsStockImple(this, this)
        goodsInfoImple = GoodsInfoImple(this, this)
        evaluateCountImple = EvaluateCountImple(this, this)
        orderShippingFeeImple = OrderShippingFeeImple(this, this)
        goodsSpecByGoodsNoImple = GoodsSpecByGoodsNoImple(this, this)
        addGoodsToShopCarImple = AddGoodsToShopCarImple(this, this)

        commodity_details_iv_back.setOnClickListener(this)
        commodity_details_title_ll_goods.setOnClickListener(this)
        commodity_details_title_ll_details.setOnClickListener(this)
        commodity_details_tv_info.setOnClickListener(this)
        commodity_details_rl_param.setOnClickListener(this)
        commodity_details_buy.setOnClickListener(this)
        commodity_details_tv_evaluate.setOnClickListener(this)

        // Must be created before requestForGoodsInfo below, because the goods-info callback
        // appends to it.
        mImageUrl = ArrayList()

        //请求数据
        requestForGoodsInfo()
        requestForGoodsSpec()
        requestForEvaluateCount()
    }

    private fun addListener() {
    }

    override fun getResourceId(): Int {
        return R.layout.activity_commodity_details_integral
    }

    /**
     * 购买
     */
    private fun buy() {
        try {
            // Only a stock of exactly 0 blocks; -1 (goods info not loaded) goes on to the !!
            // reads, which throw into the catch.
            if (maxValue == 0){
                showToast("商品库存不足")
                return
            }
            goodsNum = dialog_cd_ncv!!.value
            val goodsListBean = OrderCreateByShopRequest.OrderGoodsListBean()
            goodsListBean.goodsAmount = goodsAmount!!
            goodsListBean.goodsDiscount = goodsDiscount!!
            goodsListBean.goodsImage = goodsImg!!
            goodsListBean.goodsName = goodsName!!
            goodsListBean.goodsNo = goodsNo!!
            goodsListBean.goodsNum = goodsNum!!
            goodsListBean.goodsKind = goodsKind
            goodsListBean.goodsSpecId = specId
            goodsListBean.goodsSpecName = specName
            goodsListBean.pensionAmount = pensionAmount!!
            goodsListBean.integralAmount = integralAmount
            // Points are always sent as 0, and pension is converted to Long for the order line.
            goodsListBean.integral = 0
            goodsListBean.pension = pension!!.toLong()

            val goodsList = ArrayList<OrderCreateByShopRequest.OrderGoodsListBean>()
            goodsList.add(goodsListBean)

            // Exactly one shop order holding one goods line, with the fee from the shipping-fee
            // callback.
            val request = OrderCreateByShopRequest()
            request.orderGoodsList = goodsList
            request.shippingFee = orderShippingFee
            request.shopId = shopId

            val request_list = ArrayList<OrderCreateByShopRequest>()
            request_list.add(request)

            // The dialog closes before the confirmation screen opens; it is non-null here because
            // the buy path starts from its button.
            dialog1!!.dismiss()
            val intent = Intent(this@CommodityDetailsIntegralActivity, ConfirmOrderStoreActivity::class.java)

            // The amount passed on is goodsDiscount times quantity, for example 12.5 × 3 = 37.5;
            // the shipping fee travels separately in request.shippingFee.
            val totalAmount = goodsDiscount!! * goodsNum
            intent.putExtra("money", totalAmount)
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            intent.putExtra("shopId", shopId)
            intent.putExtra("orderByShopList", request_list)

            startActivity(intent)
        } catch (exception: Exception) {
            // As in addShopCar, a missing counter or unloaded goods field opens the spec dialog
            // rather than failing, unless it is already open.
            exception.printStackTrace()
            if (dialog1 == null || !dialog1!!.isShowing) {
                showDialog()
            }
        }

    }

    /**
     * banner initAutoLoop
     */
    private fun initAutoLoop() {
        // Each message moves the pager one page forward with a smooth scroll.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                val vp = findViewById<ViewPager>(R.id.commodity_details_vp)
                val item = vp.currentItem + 1
                val viewPager = findViewById<ViewPager>(R.id.commodity_details_vp)
                viewPager.setCurrentItem(item, true)
            }
        }
        // The runnable posts one message and does not repost itself; the next tick comes from the
        // SETTLING branch of the page listener, which the smooth scroll triggers, and that keeps
        // the loop going.
        mRunnable = object : Runnable {
            override fun run() {
                val message = Message()
                mHandler!!.sendMessage(message)
            }
        }
        mHandler!!.postDelayed(mRunnable, 3000)
    }

    /**
     * banner initDots
     * @param index
     */
    private fun initDots(index: Int) {
        // Sizes and margins are in raw pixels, because LayoutParams takes pixel values.
        val params = LinearLayout.LayoutParams(10, 10)
        params.setMargins(10, 0, 10, 0)
        val llDots = findViewById<LinearLayout>(R.id.commodity_details_ll_dots)
        llDots.removeAllViews()
        for (i in 0 until data.size) {
            dots!![i] = ImageView(this)
            val dot = dots!![i]!!
            dot.layoutParams = params
            dot.setBackgroundResource(R.drawable.dot)
            dot.isEnabled = false
            dot.tag = i
            val llDots1 = findViewById<LinearLayout>(R.id.commodity_details_ll_dots)
            llDots1.addView(dots!![i])
        }
        val dot = dots!![index]!!
        dot.isEnabled = true
    }

    private fun requestForGoodsStock() {
        goodsStockImple!!.goodsStock(goodsNo)
    }

    private fun requestForAddGoodsToShopCar(requestMap: Map<String, Any>) {
        addGoodsToShopCarImple!!.addGoodsToShopCar(requestMap)
    }

    /**
     * 商品信息
     */
    private fun requestForGoodsInfo() {
        goodsInfoImple!!.goodsInfo(goodsNo)
    }

    private fun requestForEvaluateCount() {
        evaluateCountImple!!.evaluateCount(goodsNo)
    }

    private fun requestForGoodsSpec() {
        goodsSpecByGoodsNoImple!!.goodsSpec(goodsNo)
    }

    /**
     * Sends a single entry with goodsNo and the current goodsNum; the reply goes to the
     * shipping-fee getData, which calls buy.
     */
    private fun requestForShippingFee() {
        shippingFeeList!!.clear()
        val orderRequest = OrderShippingFeeRequest(goodsNo!!, goodsNum)
        shippingFeeList!!.add(orderRequest)
        orderShippingFeeImple!!.orderShippingFee(shippingFeeList!!)
    }

    /**
     * Builds one page map per image with an empty link and title and a new ImageView, then sets up
     * the pager, dots, auto-loop and page listener.
     */
    private fun setBanner() {
        val isEmpty = mImageUrl!!.isEmpty()
        if (isEmpty) {
            return
        }
        val banner_data_size = mImageUrl!!.size
        for (i in 0 until banner_data_size) {
            val map = HashMap<String, Any>()
            map["mImageUrl"] = mImageUrl!![i]
            map["bannerUrl"] = ""
            map["mImageTitle"] = ""
            map["view"] = ImageView(this)
            data.add(map)
        }

        // banner
        vpAdapter = MyViewPagerAdapter(this, data)
        val viewPager = findViewById<ViewPager>(R.id.commodity_details_vp)
        viewPager.adapter = vpAdapter

        // Starts far from 0 so the user can swipe backward; data.size * 1000 is a multiple of
        // data.size, so the first page maps to image 0.
        viewPager.currentItem = data.size * 1000
        dots = arrayOfNulls(data.size)
        initDots(0)
        initAutoLoop()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // The next tick is scheduled once a scroll settles, and pending ticks are
                    // cancelled while the user drags.
                    ViewPager.SCROLL_STATE_SETTLING ->
                        mHandler!!.postDelayed(mRunnable, 3000)
                    ViewPager.SCROLL_STATE_DRAGGING ->
                        mHandler!!.removeCallbacks(mRunnable)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Maps the large pager position back to an image index for the dots.
                val index = position % data.size
                initDots(index)
            }
        })
    }

    /**
     * The fallback row has no specStock, so goodsSpecStock stays -1 and specId stays 0.
     */
    private fun setDefaultData() {
        val map = HashMap<String, Any>()
        map["specName"] = "默认"
        map["position"] = position
        map["specId"] = 0L
        specList.add(map)
    }

    /**
     * Builds a new full-width bottom sheet on every call, showing the price and stock and setting
     * up the quantity counter.
     */
    private fun showDialog() {
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_commodity_details_integral, null)

        dialog1 = Dialog(this@CommodityDetailsIntegralActivity, R.style.ActionSheetDialogStyle)
        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()

        tvAmount = view.findViewById(R.id.dialog_cd_tv_amount)
        tvStock = view.findViewById(R.id.dialog_cd_tv_stock)
        // Shows cash plus beans or cash plus points by goodsKind; the !! on goodsDiscount throws
        // before goods info has arrived.
        if(goodsKind == GoodsKind.PENSION.name){
            tvAmount!!.text = "¥" + goodsDiscount!! + "+" +  pensionAmount + "豆豆"
        }else if(goodsKind == GoodsKind.INTEGRAL.name){
            tvAmount!!.text = "¥" + goodsDiscount!! + "+" +  integralAmount + "积分"
        }
        // Shows -1 until goods info has set maxValue.
        tvStock!!.text = maxValue.toString()
        // Only the buy button inside the dialog is connected to onClick here.
        view.findViewById<TextView>(R.id.dialog_cd_details_buy).setOnClickListener(this)

        dialog_cd_ncv = view.findViewById(R.id.dialog_cd_ncv)
        // The counter is limited to 1 through maxValue, the goods stock.
        dialog_cd_ncv!!.minValue = minValue
        dialog_cd_ncv!!.maxValue = maxValue
        dialog_cd_ncv!!.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            override fun addValueListener(v: View?, value: Int) {
                // After a change the label shows only the cash price times the quantity, without
                // the bean or points part; for example 9.9 × 2 shows "¥19.8".
                tvAmount!!.text = "¥" + goodsDiscount!! * value.toDouble()
            }

            override fun subValueListener(v: View?, value: Int) {
                tvAmount!!.text = "¥" + goodsDiscount!! * value.toDouble()
            }
        })
    }
}
