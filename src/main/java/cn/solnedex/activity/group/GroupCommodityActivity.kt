/*
 * Shows one group-buy product, fetched by the goodsNo extra, and lets the user buy it alone or
 * start or join a group order. initView sends the goods info, spec, review count and open group
 * order requests, and each answer comes back through one of the getData overloads, which fill the
 * fields and views. The buy and group buttons share a bottom dialog with a spec grid and a
 * quantity control. Buying first fetches the shop's shipping fee, and that response calls buy();
 * grouping calls group() directly. The banner keeps its own handler loop, and the group order list
 * pages through pageNo and loadedPage.
 */
package cn.solnedex.activity.group

import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import androidx.viewpager.widget.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.commodity.ConfirmOrderStoreActivity
import cn.solnedex.activity.evaluate.EvaluateListActivity
import cn.solnedex.adapter.DialogItemCDAdapter
import cn.solnedex.adapter.GroupOrderListAdapter
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.evaluate.EvaluateCountModel
import cn.solnedex.model.goods.GoodsInfoModel
import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderCreateRequest
import cn.solnedex.model.order.OrderListGroupModel
import cn.solnedex.model.order.OrderShippingFeeModel
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.presenter.evaluate.evaluateCount.EvaluateCountImple
import cn.solnedex.presenter.evaluate.evaluateCount.EvaluateCountListener
import cn.solnedex.presenter.goods.info.GoodsInfoImple
import cn.solnedex.presenter.goods.info.GoodsInfoListener
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoImple
import cn.solnedex.presenter.goods.specByGoodsNo.GoodsSpecByGoodsNoListener
import cn.solnedex.presenter.order.orderListGroup.OrderListGroupImple
import cn.solnedex.presenter.order.orderListGroup.OrderListGroupListener
import cn.solnedex.presenter.order.orderShippingFee.OrderShippingFeeImple
import cn.solnedex.presenter.order.orderShippingFee.OrderShippingFeeListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.view.NumControllerView
import cn.solnedex.view.view.BaseRefreshListener
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_group_commodity.*
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Acts as its own click listener and as the listener of all five presenters, so every response
 * lands in this instance.
 */
class GroupCommodityActivity : BaseActivity(), View.OnClickListener, GoodsInfoListener, EvaluateCountListener, GoodsSpecByGoodsNoListener, OrderShippingFeeListener, OrderListGroupListener {
    private lateinit var goodsInfoImple: GoodsInfoImple
    private lateinit var evaluateCountImple: EvaluateCountImple
    private lateinit var orderShippingFeeImple: OrderShippingFeeImple
    private lateinit var goodsSpecByGoodsNoImple: GoodsSpecByGoodsNoImple
    private lateinit var orderListGroupImple: OrderListGroupImple
    private lateinit var tvAmount: TextView
    private lateinit var dialog1: Dialog
    private lateinit var vpAdapter: MyViewPagerAdapter
    /**
     * Holds one slot per banner image; setBanner sizes it and initDots refills it.
     */
    private lateinit var dots: Array<ImageView?>
    private lateinit var dialogItemCDAdapter: DialogItemCDAdapter
    private lateinit var groupOrderListAdapter: GroupOrderListAdapter
    /**
     * Points at the quantity control of the latest dialog and stays unset until showDialog first
     * runs.
     */
    private lateinit var dialog_cd_ncv: NumControllerView
    /**
     * Holds the quantity chosen in the dialog, starting at 1, and feeds the shipping fee request,
     * both order intents and the dialog total.
     */
    private var goodsNum: Int = 1
    private var minValue: Int = 1
    /**
     * Is shared with dialogItemCDAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private var specList = mutableListOf<Map<String, Any>>()
    /**
     * Is shared with groupOrderListAdapter; pages are appended to it and only refresh clears it.
     */
    private var groupOrderList = mutableListOf<Map<String, Any>>()
    /**
     * Stays null until the goods info response gives the stock.
     */
    private var maxValue: Int? = null
    private var mImageUrl = arrayListOf<String>()
    /**
     * Is -1 until a spec response picks a spec; only 0 blocks buy() and group().
     */
    private var goodsSpecStock = -1
    /**
     * Both stay null when there are no banner images, which is why onPause checks them.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    private var shopId: String? = null
    private var goodsNo: String? = null
    private var goodsName: String? = null
    private var goodsDiscount: Double? = null
    private var goodsAmount: Double? = null
    private var goodsGroupAmount: Double? = null
    private var goodsImg: String? = null
    /**
     * A value of -1 means no spec has been chosen, and the order requests then leave goodsSpecId
     * unset; the default spec entry does not change it.
     */
    private var specId = -1L
    private var specName: String = ""
    /**
     * Index of the selected spec, used to pick from the spec response and stored in each spec map.
     */
    private var position: Int = 0
    /**
     * Fee for this shop from the shipping fee response; when it is absent, buy() falls back to
     * shippingFee from goods info.
     */
    private var orderShippingFee: Double? = null
    private var pensionAmount: Double? = null
    private var pension: Long? = null
    private var shippingFee: Double? = null
    /**
     * pageNo is the page requested and loadedPage the last page that answered with a nonzero
     * total; loadMore derives the next request from loadedPage.
     */
    private var pageNo = 1
    private var loadedPage = 0
    private val pageSize = 10
    private val data = arrayListOf<Map<String, Any>>()
    private val lastValue = -1
    private val backShop = "0"
    /**
     * Tells the dialog's confirm button whether to buy alone or go to the group order.
     */
    private var buy = false
    private var type: String? = null
    /**
     * Is null when grouping from the group button and holds the tapped row's order number when
     * joining from the list; group() passes it on.
     */
    private var groupOrderNo: String? = null
    /**
     * Stays 0 until the count arrives, and the more link ignores taps while it is 0 or below.
     */
    private var assessCount = 0
    private var shippingFeeList = mutableListOf<OrderShippingFeeRequest>()
    private var currentIndex: Int = 0
    /**
     * Price of the chosen spec; showAmount multiplies it by goodsNum.
     */
    private var goodsSpecDiscount = 0.0

    override fun getResourceId(): Int {
        return R.layout.activity_group_commodity
    }

    /**
     * The goodsNo extra must be read before the requests below; requestForOrder uses it with !!,
     * so it throws when the extra is missing.
     */
    override fun initView() {
        title_top_tv_name.text = "\u5546\u54c1\u8be6\u60c5"
        goodsNo = intent.getStringExtra("goodsNo")
        title_top_iv_back.setOnClickListener(this)
        group_commodity_tv_evaluate_more.setOnClickListener(this)
        group_commodity_ll_buy.setOnClickListener(this)
        group_commodity_ll_group.setOnClickListener(this)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        goodsInfoImple = GoodsInfoImple(this, this)
        evaluateCountImple = EvaluateCountImple(this, this)
        orderShippingFeeImple = OrderShippingFeeImple(this, this)
        goodsSpecByGoodsNoImple = GoodsSpecByGoodsNoImple(this, this)
        orderListGroupImple = OrderListGroupImple(this, this)

        // Both adapters wrap lists held by this activity, so later changes need only a
        // notifyDataSetChanged.
        dialogItemCDAdapter = DialogItemCDAdapter(this, specList)
        groupOrderListAdapter = GroupOrderListAdapter(this, groupOrderList)

        group_commodity_rv.layoutManager = LinearLayoutManager(this)
        group_commodity_rv.adapter = groupOrderListAdapter

        addListener()
        initRefresh()
        // The four requests go out one after another, and each answer arrives through its matching
        // getData overload.
        requestForGoodsInfo()
        requestForGoodsSpec()
        requestForEvaluateCount()
        requestForOrder()
    }

    private fun addListener() {
        dialogItemCDAdapter.setOnItemClickListener(object : DialogItemCDAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Picking a spec stores its index, empties the grid and fetches the specs again,
                // so getData rebuilds the list and reloads name, price and stock for the new
                // index.
                this@GroupCommodityActivity.position = position
                specList.clear()
                dialogItemCDAdapter.notifyDataSetChanged()
                requestForGoodsSpec()
            }
        })
        groupOrderListAdapter.setOnItemClickListener(object : GroupOrderListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Joining a listed group sets its order number before group(), unlike the group
                // button, which clears it.
                groupOrderNo = groupOrderList[position]["groupOrderNo"] as String
                group()
            }
        })
    }

    private fun initRefresh() {
        group_commodity_refresh.setRefreshListener(object : BaseRefreshListener() {
            // The request and finishLoadMore run in the same delayed block, so the spinner stops
            // before the response arrives. Responses append to groupOrderList. The page asked for
            // follows the last one that loaded, so a failed page is asked for again.
            override fun loadMore() {
                Handler().postDelayed({
                    pageNo = loadedPage + 1
                    requestForOrder()
                    group_commodity_refresh.finishLoadMore()
                }, 1000)
            }

            // Resets paging to page 1 and empties the list before asking again, so the new first
            // page is not appended after old rows.
            override fun refresh() {
                Handler().postDelayed({
                    pageNo = 1
                    loadedPage = 0
                    groupOrderList.clear()
                    groupOrderListAdapter.notifyDataSetChanged()
                    requestForOrder()
                    group_commodity_refresh.finishRefresh()
                }, 1000)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.group_commodity_ll_buy -> {
                // Buying goes through the shipping fee request, and its getData calls buy() when
                // it answers.
                buy = true
                requestForShippingFee()
            }
            R.id.group_commodity_ll_group -> {
                buy = false
                // Clears any group picked from the list, so the order page receives null.
                groupOrderNo = null
                group()
            }
            // The confirm button lives in the dialog built by showDialog, which registers this
            // listener on it.
            R.id.dialog_gcd_tv_confirm -> {
                if (buy)
                    requestForShippingFee()
                else
                    group()
            }
            R.id.group_commodity_tv_evaluate_more -> {
                if (assessCount <= 0) return
                val intent = Intent(this, EvaluateListActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
        }
    }

    /**
     * Stops the pending banner step while paused; it is posted again only when a page settles.
     */
    override fun onPause() {
        super.onPause()
        if (null != mHandler && null != mRunnable) {
            mHandler!!.removeCallbacks(mRunnable)
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    private fun requestForGoodsInfo() {
        goodsInfoImple.goodsInfo(goodsNo)
    }

    private fun requestForEvaluateCount() {
        evaluateCountImple.evaluateCount(goodsNo)
    }

    private fun requestForGoodsSpec() {
        goodsSpecByGoodsNoImple.goodsSpec(goodsNo)
    }

    /**
     * Asks for pageNo with pageSize 10, filtered by this goodsNo and state "0".
     */
    private fun requestForOrder() {
        val page1 = hashMapOf<String, Any>()
        page1["pageNo"] = pageNo
        page1["pageSize"] = pageSize

        val orderCriteria = hashMapOf<String, Any>()
        orderCriteria["goodsNo"] = goodsNo!!
        orderCriteria["state"] = "0"
        orderListGroupImple.orderListGroup(page1, orderCriteria)
    }

    /**
     * A code other than "0" shows the message and changes nothing.
     */
    override fun getData(goodsInfoModel: GoodsInfoModel) {
        if ("0" != goodsInfoModel.code) {
            showToast(goodsInfoModel.message)
            return
        }

        shopId = goodsInfoModel.data.shopId
        goodsName = goodsInfoModel.data.goodsName
        goodsDiscount = goodsInfoModel.data.goodsDiscount
        goodsGroupAmount = goodsInfoModel.data.goodsGroupAmount
        goodsImg = goodsInfoModel.data.goodsImg
        goodsAmount = goodsInfoModel.data.goodsAmount
        pensionAmount = goodsInfoModel.data.pensionAmount
        pension = goodsInfoModel.data.pension.toLong()
        // The stock becomes the upper bound of the quantity control from the next showDialog on.
        maxValue = goodsInfoModel.data.goodsStock
        shippingFee = goodsInfoModel.data.shippingFee
        group_commodity_tv_discount.text = "\u00a5" + CommUtil.getCurrencyFormt(goodsDiscount.toString())
        group_commodity_tv_discount1.text = "\u00a5 " + CommUtil.getCurrencyFormt(goodsDiscount.toString())
        group_commodity_tv_group.text = CommUtil.getCurrencyFormt(goodsGroupAmount.toString())
        group_commodity_tv_group1.text = "\u00a5 " + CommUtil.getCurrencyFormt(goodsGroupAmount.toString())
        val tvDiscount = group_commodity_tv_discount
        // The strike-through is added to the paint's other flags.
        tvDiscount.paint.flags = tvDiscount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        group_commodity_tv_name.text = goodsName

        // The main image comes first, then img1 to img4; null images are skipped, and the banner
        // is built from the rest.
        if (goodsInfoModel.data.goodsImg != null) {
            mImageUrl.add(goodsInfoModel.data.goodsImg)
        }
        if (goodsInfoModel.data.img1 != null) {
            mImageUrl.add(goodsInfoModel.data.img1)
        }
        if (goodsInfoModel.data.img2 != null) {
            mImageUrl.add(goodsInfoModel.data.img2)
        }
        if (goodsInfoModel.data.img3 != null) {
            mImageUrl.add(goodsInfoModel.data.img3)
        }
        if (goodsInfoModel.data.img4 != null) {
            mImageUrl.add(goodsInfoModel.data.img4)
        }
        setBanner()
    }

    override fun getData(evaluateCountModel: EvaluateCountModel) {
        if ("0" != evaluateCountModel.code) {
            showToast(evaluateCountModel.message)
            return
        }
        try {
            assessCount = evaluateCountModel.data.assessCount
            // Counts below 100 are shown as they are, and 100 or more shows the 99+ label; for
            // example, 42 shows 42 and 150 shows 99+.
            group_commodity_tv_evaluate_count.text = if (assessCount < 100) {
                "\u5546\u54c1\u8bc4\u4ef7\uff08$assessCount\uff09"
            } else {
                "\u5546\u54c1\u8bc4\u4ef7\uff0899+\uff09"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The shipping fee response maps shop ids to their fee
    override fun getData(orderShippingFeeModel: OrderShippingFeeModel) {
        if ("0" != orderShippingFeeModel.code) {
            showToast(orderShippingFeeModel.message)
            return
        }
        try {
            // The data is turned back into JSON and read as a JSONObject, so the fee can be looked
            // up with the shop id as the key.
            val json = Gson().toJson(orderShippingFeeModel.data)
            if (null != json) {
                val jsonParser = JSONTokener(json)
                val obj = jsonParser.nextValue() as JSONObject
                // getDouble throws when shopId is null or missing from the map; the catch still
                // calls buy(), leaving orderShippingFee as it was.
                orderShippingFee = obj.getDouble(shopId)
                buy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            buy()
        }
    }

    override fun getData(orderListGroupModel: OrderListGroupModel) {
        if ("0" != orderListGroupModel.code) {
            showToast(orderListGroupModel.message)
            return
        }
        // A total of 0 hides the section and returns before loadedPage changes.
        if (orderListGroupModel.data.total == 0) {
            group_commodity_ll_order.visibility = View.GONE
            return
        }
        group_commodity_ll_order.visibility = View.VISIBLE
        group_commodity_total.text = orderListGroupModel.data.total.toString() + "\u4eba\u5728\u62fc\u5355\uff0c\u53ef\u76f4\u63a5\u53c2\u4e0e"
        // Rows are added to the end of groupOrderList, so page 2 follows page 1.
        for (x in orderListGroupModel.data.list) {
            val map = HashMap<String, Any>()
            map["groupId"] = x.groupId
            map["groupName"] = x.groupName
            map["groupOrderNo"] = x.groupOrderNo
            map["customerNum"] = x.customerNum
            map["groupOrderCustomerList"] = x.groupOrderCustomerList
            groupOrderList.add(map)
        }
        // Only a successful answer with a nonzero total advances loadedPage; after page 2 it is 2,
        // so the next loadMore asks for page 3.
        loadedPage = pageNo
        groupOrderListAdapter.notifyDataSetChanged()
    }

    override fun getData(goodsSpecByGoodsNoModel: GoodsSpecByGoodsNoModel) {
        if ("0" != goodsSpecByGoodsNoModel.code) {
            showToast(goodsSpecByGoodsNoModel.message)
            return
        }
        // An empty spec list adds one default entry with specId 0 and leaves the selected spec
        // fields as they were.
        if (goodsSpecByGoodsNoModel.data.isEmpty()) {
            setDefaultData()
        } else {
            for (x in goodsSpecByGoodsNoModel.data.indices) {
                val map = HashMap<String, Any>()
                // Every map carries the selected index, not its own.
                map["position"] = position
                map["specName"] = goodsSpecByGoodsNoModel.data[x].goodsSpecName
                map["specId"] = goodsSpecByGoodsNoModel.data[x].goodsSpecId
                map["specDiscount"] = goodsSpecByGoodsNoModel.data[x].goodsSpecDiscount
                map["specStock"] = goodsSpecByGoodsNoModel.data[x].goodsSpecStock
                specList.add(map)
            }
            // The entry at the selected index supplies the name, id, stock and price used by the
            // orders and the total.
            specName = goodsSpecByGoodsNoModel.data[position].goodsSpecName
            specId = goodsSpecByGoodsNoModel.data[position].goodsSpecId
            goodsSpecStock = goodsSpecByGoodsNoModel.data[position].goodsSpecStock
            goodsSpecDiscount = goodsSpecByGoodsNoModel.data[position].goodsSpecDiscount
            // The spec price replaces the group price here, so once specs have loaded, group()
            // charges the spec price times the quantity.
            goodsGroupAmount = goodsSpecByGoodsNoModel.data[position].goodsSpecDiscount
            // tvAmount exists only after showDialog has run once; before that, the dialog draws
            // the total itself when it opens.
            if (::tvAmount.isInitialized)
                showAmount()
        }
        // Runs in both branches, so the grid shows either the default entry or the new list.
        dialogItemCDAdapter.notifyDataSetChanged()
    }

    /**
     * Sets only the name, index and id; this entry has no price or stock keys.
     */
    private fun setDefaultData() {
        val map = HashMap<String, Any>()
        map["specName"] = "\u9ed8\u8ba4"
        map["position"] = position
        map["specId"] = 0L
        specList.add(map)
    }

    private fun setBanner() {
        // Without images nothing is built, so the pager adapter, dots and loop handler stay unset.
        if (mImageUrl.isEmpty()) return
        for (i in mImageUrl.indices) {
            val map = HashMap<String, Any>()
            map["mImageUrl"] = mImageUrl[i]
            map["bannerUrl"] = ""
            map["mImageTitle"] = ""
            map["view"] = ImageView(this)
            data.add(map)
        }

        vpAdapter = MyViewPagerAdapter(this, data)
        group_commodity_vp.adapter = vpAdapter
        // Start far into the pages so the banner can be scrolled in both directions
        group_commodity_vp.currentItem = data.size * 1000
        // With 3 images the pager starts at item 3000, and 3000 % 3 = 0, so the first dot matches
        // the first image.
        dots = arrayOfNulls(data.size)
        initDots(0)
        initAutoLoop()
        group_commodity_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Dragging cancels the pending step, and each settle posts a new one 3 seconds later;
            // an animated step also settles, which keeps the loop going.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                    }
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        mHandler!!.removeCallbacks(mRunnable)
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        mHandler!!.postDelayed(mRunnable, 3000)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Maps the large pager index back to an image; for example, item 3004 with 3
                // images is image 1.
                val newPosition = position % data.size
                initDots(newPosition)
            }
        })
    }

    /**
     * The runnable only sends a message, and the handler advances the pager by one page with
     * animation; the runnable never reposts itself, and the settle state in setBanner posts it
     * again.
     */
    private fun initAutoLoop() {
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                val deviation = group_commodity_vp.currentItem + 1
                group_commodity_vp.setCurrentItem(deviation, true)
            }
        }

        mRunnable = Runnable {
            val msg = Message()
            mHandler!!.sendMessage(msg)
        }
        // The first automatic step runs 3 seconds after the banner is set up.
        mHandler!!.postDelayed(mRunnable, 3000)

    }

    /**
     * Rebuilds every dot on each call and enables only the one at position; sizes and margins are
     * raw pixels, 10 by 10 with 10 on each side.
     */
    private fun initDots(position: Int) {
        val layoutParams = LinearLayout.LayoutParams(10, 10)
        layoutParams.setMargins(10, 0, 10, 0)
        group_commodity_ll_dots.removeAllViews()
        for (x in data.indices) {
            dots[x] = ImageView(this)
            dots[x]?.layoutParams = layoutParams
            dots[x]?.setBackgroundResource(R.drawable.dot)
            dots[x]?.isEnabled = false
            dots[x]?.tag = x
            group_commodity_ll_dots.addView(dots[x])
        }
        dots[position]?.isEnabled = true
    }

    /**
     * Builds a single-item shop order and opens the store confirm page; any exception, including
     * an unset dialog control or a null goods field, opens the spec dialog instead.
     */
    private fun buy() {
        try {
            // Stock 0 stops here with a toast, while -1 (no spec loaded) does not.
            if (goodsSpecStock == 0) {
                showToast("\u5546\u54c1\u5e93\u5b58\u4e0d\u8db3")
                return
            }
            // Before showDialog has run, this lateinit read throws, so the first buy or group tap
            // lands in the catch and opens the dialog; the confirm button inside it calls again
            // with the chosen quantity.
            goodsNum = dialog_cd_ncv.value

            val orderGoodsListBean = OrderCreateByShopRequest.OrderGoodsListBean()
            orderGoodsListBean.goodsAmount = goodsAmount!!
            orderGoodsListBean.goodsDiscount = goodsDiscount!!
            orderGoodsListBean.goodsImage = goodsImg!!
            orderGoodsListBean.goodsName = goodsName!!
            orderGoodsListBean.goodsNo = goodsNo!!
            orderGoodsListBean.goodsNum = goodsNum
            // A spec id is sent only once a spec has been picked; -1 means none.
            if (specId != -1L) {
                orderGoodsListBean.goodsSpecId = specId
            }
            orderGoodsListBean.goodsSpecName = specName
            orderGoodsListBean.pensionAmount = pensionAmount!!
            orderGoodsListBean.pension = pension!!

            val orderGoodsListBeanList = mutableListOf<OrderCreateByShopRequest.OrderGoodsListBean>()
            orderGoodsListBeanList.add(orderGoodsListBean)
            val orderCreateByShopRequest = OrderCreateByShopRequest()
            orderCreateByShopRequest.orderGoodsList = orderGoodsListBeanList
            // The fee from the shipping fee response is used first, and the fee from goods info
            // when it is absent.
            orderCreateByShopRequest.shippingFee = orderShippingFee ?: shippingFee
            orderCreateByShopRequest.shopId = shopId

            val orderCreateByShopRequestList = arrayListOf<Any>()
            orderCreateByShopRequestList.add(orderCreateByShopRequest)

            val intent = Intent(this, ConfirmOrderStoreActivity::class.java)
            // The amount is the discount price times the quantity, for example 19.9 × 2 = 39.8,
            // with no shipping fee added here.
            intent.putExtra("money", goodsDiscount!! * goodsNum)
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            intent.putExtra("shopId", shopId)
            intent.putExtra("orderByShopList", orderCreateByShopRequestList)
            startActivity(intent)
        } catch (e: Exception) {
            showDialog()
        }
    }

    /**
     * Builds the group order request and opens ConfirmOrderGroupActivity with display fields
     * alongside it; errors open the dialog, as in buy().
     */
    private fun group() {
        try {
            if (goodsSpecStock == 0) {
                showToast("\u5546\u54c1\u5e93\u5b58\u4e0d\u8db3")
                return
            }
            goodsNum = dialog_cd_ncv.value

            val orderCreateRequest = OrderCreateRequest()
            orderCreateRequest.goodsNo = goodsNo
            orderCreateRequest.goodsNum = goodsNum
            if (specId != -1L) {
                orderCreateRequest.goodsSpecId = specId
            }
            orderCreateRequest.pension = pension!!

            val intent = Intent(this, ConfirmOrderGroupActivity::class.java)
            // Uses goodsGroupAmount, which holds the spec price after the spec response; for
            // example, 15.0 × 3 = 45.0.
            intent.putExtra("money", goodsGroupAmount!! * goodsNum)
            intent.putExtra("source", Constants.PLATFORM)
            intent.putExtra("shopId", shopId)
            // The group page gets the fee from goods info, not from a shipping fee request.
            intent.putExtra("shippingFee", shippingFee)
            intent.putExtra("goodsName", goodsName)
            intent.putExtra("goodsImg", goodsImg)
            intent.putExtra("specName", specName)
            intent.putExtra("groupOrderNo", groupOrderNo)
            intent.putExtra("orderCreateRequest", orderCreateRequest)
            startActivity(intent)
        } catch (e: Exception) {
            showDialog()
        }
    }

    /**
     * Builds the spec and quantity sheet anew on each call, pointing tvAmount and dialog_cd_ncv at
     * the new views.
     */
    private fun showDialog() {
        val display = windowManager.defaultDisplay
        val width = display.width
        val height = windowManager.defaultDisplay.height
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_group_commodity_details, null)

        dialog1.setContentView(dialogView)
        val dialogWindow = dialog1.window!!
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The height is half the screen plus 100 pixels, so a 1920 screen gives 1060; the width
        // fills the screen and the sheet sits at the bottom.
        lp.height = height / 2 + 100
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp

        dialog1.show()

        val mManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)

        tvAmount = dialogView.findViewById(R.id.dialog_gcd_tv_total_amount)
        val confirm = dialogView.findViewById<TextView>(R.id.dialog_gcd_tv_confirm)
        val cancel = dialogView.findViewById<ImageView>(R.id.dialog_gcd_iv_cancel)

        confirm.setOnClickListener(this)
        // Draws the total at once from the current spec price and goodsNum.
        showAmount()

        cancel.setOnClickListener { dialog1.dismiss() }

        val rvSpec = dialogView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dialog_gcd_rv_spec)
        dialog_cd_ncv = dialogView.findViewById(R.id.dialog_gcd_ncv)
        dialog_cd_ncv.minValue = minValue
        // maxValue is applied only once the goods info response has arrived, since goodsStock is
        // the upper bound.
        maxValue?.let { dialog_cd_ncv.maxValue = it }
        // Both buttons only store the new value and redraw the total; the control keeps the range
        // set from minValue and maxValue.
        dialog_cd_ncv.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            override fun subValueListener(view: View?, value: Int) {
                goodsNum = value
                showAmount()
            }

            override fun addValueListener(view: View?, value: Int) {
                goodsNum = value
                showAmount()
            }
        })
        rvSpec.layoutManager = mManager
        // The grid reuses the shared spec adapter, so a spec tap in it refreshes this same list.
        rvSpec.adapter = dialogItemCDAdapter
    }

    private fun requestForShippingFee() {
        shippingFeeList.clear()
        // Sends one line with the current quantity; the fee for shopId is read from the answer.
        val request = OrderShippingFeeRequest(goodsNo!!, goodsNum)
        shippingFeeList.add(request)
        orderShippingFeeImple.orderShippingFee(shippingFeeList)
    }

    /**
     * The total is the spec price times the quantity, for example 12.5 × 3 = 37.5 before
     * formatting; until specs load, the price is 0.0 and the total shows zero.
     */
    private fun showAmount() {
        tvAmount.text = Html.fromHtml(
                "\u5408\u8ba1\uff1a<font color='#ff3131'>\uffe5" + CommUtil.getCurrencyFormt((goodsSpecDiscount * goodsNum).toString()) + "</font>"
        )
    }
}
