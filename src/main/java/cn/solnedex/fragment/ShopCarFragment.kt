/*
 * Runs a shopping cart screen. It loads the customer's cart grouped by shop and derives from it
 * the checked and valid cart ids, the total price and the checked quantity. For each shop with
 * checked goods it requests a shipping fee, and each answer builds one order entry in
 * orderShopList. The settlement button either deletes the checked items after a confirmation
 * dialog or validates those order entries and opens ConfirmOrderActivity. Select-all and delete
 * change the state on the server and then reload, and every reload clears all derived state first
 * and bumps loadGeneration so that late shipping-fee answers from an earlier load are dropped.
 */
package cn.solnedex.fragment

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solnedex.R
import cn.solnedex.activity.goods.ConfirmOrderActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.ShopCarShopAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.entity.goods.car.ShopCarListEntity
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.ToastUtils
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_shop_car.*
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class ShopCarFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created once in initView and reused for every delete confirmation; its content view is
     * replaced each time the dialog is shown.
     */
    private lateinit var dialog1: Dialog
    /**
     * Sum of goodsNum over checked cart lines, not the number of lines: two checked lines with
     * quantities 3 and 1 give 4.
     */
    private var checkedCount = 0
    /**
     * Running total of the checked goods, rebuilt from zero on every reload.
     */
    private var amount = 0.0
    /**
     * Read from spUtils in initView and appended as a path segment to the list and select-all
     * URLs.
     */
    private var customerId: String? = null
    private lateinit var shopCarShopAdapter: ShopCarShopAdapter
    /**
     * Same list instance the adapter was built with, so it is cleared and refilled in place and
     * then followed by notifyDataSetChanged.
     */
    private var itemList: MutableList<ShopCarListEntity.ShopCarListEntityItem> = ArrayList()

    /**
     * True while in delete mode; decides whether the settlement button deletes or settles.
     */
    private var edit = false
    /**
     * Select-all state; checkAll flips it before sending, and each load overwrites it from the
     * server data.
     */
    private var isChecked = false
    /**
     * Filled asynchronously, one entry per shop whose shipping-fee answer has arrived, so it can
     * be shorter than the number of shops with checked goods.
     */
    private var orderShopList: MutableList<OrderCreateByShopRequest> = ArrayList()
    /**
     * Only read as a non-empty guard in checkAll.
     */
    private var itemShopCarIdList: MutableList<Long> = ArrayList()
    /**
     * Checked cart ids; joined into the batch delete URL.
     */
    private var itemCheckedList: MutableList<Any> = ArrayList()
    /**
     * Ids of cart lines whose state is "Y"; its size is compared with the checked ids to drive the
     * select-all box.
     */
    private var itemValidList: MutableList<Long> = ArrayList()
    /**
     * Incremented by each reload; a shipping-fee callback keeps the value from when it was sent
     * and ignores its answer once this has moved on.
     */
    private var loadGeneration = 0
    /**
     * The adapter's refresh callback triggers a full reload, while the getData callback ignores
     * the list it is given.
     */
    private fun addListener() {
        shopCarShopAdapter.setOnRefreshListener(object : ShopCarShopAdapter.OnRefreshDataListener {
            override fun onRefreshData() {
                refreshData()
            }
        })
        shopCarShopAdapter.setOnGetDataListener(object : ShopCarShopAdapter.OnGetDataListener {
            override fun getData(list: List<OrderCreateByShopRequest>) {

            }
        })
    }

    /**
     * In normal mode the button label reuses checkedCount from the last completed load.
     */
    private fun changeState() {
        edit = !edit
        if (edit) {
            stc_tv_del.text = "完成"
            stc_bt_settlement.text = "删除"
        } else {
            stc_tv_del.text = "编辑"
            stc_bt_settlement.text = "去结算（" + checkedCount + "）"
        }
    }

    /**
     * The flag is flipped before the request so the PUT sends the new state; with an empty cart no
     * request is made but the flag still flips.
     */
    private fun checkAll() {
        isChecked = !isChecked
        if (itemShopCarIdList.isNotEmpty()) {
            requestForUpdateBatch()
        }
    }

    /**
     * Needs at least one checked id. The dialog is centred and 100 px narrower than the screen, so
     * a 1080 px wide display gives a 980 px dialog.
     */
    private fun deleteGoods() {
        if (itemCheckedList.isEmpty()) {
            showToast("请选择商品")
            return
        }
        val screenWidth = activity!!.windowManager.defaultDisplay.width

        val screenHeight = activity!!.windowManager.defaultDisplay.height

        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_shop_car_del, null)
        // Setting new content each time means the listeners below are bound to freshly inflated
        // buttons.
        dialog1.setContentView(view)
        val dialogWindow = dialog1.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = screenWidth - 100
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1.show()

        val dialogShopCarBtnConfirm = view.findViewById<Button>(R.id.dialog_shop_car_btn_confirm)
        val dialogShopCarBtnCancel = view.findViewById<Button>(R.id.dialog_shop_car_btn_cancel)
        //监听事件
        dialogShopCarBtnConfirm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dialog1.dismiss()
                requestDelBatch()
            }
        })
        dialogShopCarBtnCancel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dialog1.dismiss()
            }
        })
    }

    /**
     * Dispatch for the settlement button, depending on the edit mode.
     */
    private fun edit() {
        if (edit) {
            deleteGoods()
        } else {
            settleGoods()
        }
    }

    /**
     * Both pull-to-refresh and load-more do a full reload rather than paging. The refresh
     * indicators are finished after 10 ms without waiting for the request.
     */
    private fun initRefresh() {
        stc_goods_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refreshData()
                stc_goods_refresh.finishRefresh(10)
            }
        })
        stc_goods_refresh.setOnLoadMoreListener({
            request()
            stc_goods_refresh.finishLoadMore(10)
        })
    }

    private fun refreshData() {
        request()
    }

    /**
     * Every derived field is reset before refetching so that totals, counts and order entries are
     * not added twice. The adapter is notified right after clearing so it stops showing rows from
     * the old list.
     */
    private fun request() {
        amount = 0.0
        checkedCount = 0
        itemList.clear()
        orderShopList.clear()
        itemCheckedList.clear()
        itemValidList.clear()
        // Invalidates any shipping-fee answers still in flight from the previous load.
        loadGeneration++
        itemShopCarIdList.clear()
        shopCarShopAdapter.notifyDataSetChanged()
        requestForShopList()
    }

    private fun requestDelBatch() {

        // The checked ids, joined by HttpUtils.listToString, form the last path segment of the
        // delete URL.
        OkGo.delete<BaseResponse<Any>>(MainApi.ShopCar.car_batch_del + "/" + HttpUtils.listToString(itemCheckedList))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {

                }

                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }

                // Reloads after deletion so that the list, total and checked state all come from
                // the server again.
                override fun onResult(response: BaseResponse<Any>) {

                    refreshData()
                }
            })
    }

    /**
     * Posts goods numbers and quantities for one shop. On code "0" it adds an order entry with the
     * fee read from data under the shopId key; for example, data {"12": 8.0} with shopId "12"
     * gives shippingFee 8.0. Any other code shows the server message and adds nothing.
     */
    private fun requestForFee(
        list: List<OrderShippingFeeRequest>,
        goodsList: List<OrderCreateByShopRequest.OrderGoodsListBean>,
        shopId: String
    ) {
        val vo = OrderShippingFeeVo(list)
        val gson = Gson()
        val json = gson.toJson(vo)
        val generation = loadGeneration
        OkGo.post<String>(MainApi.Order.order_shipping_fee)
            .tag(this)
                .upJson(json).execute(object : ApiStringCallBack<String>() {

                override fun onSuccess(response: Response<String>) {
                    // Skips answers that arrive after the fragment is detached or after a newer
                    // load has reset orderShopList.
                    if (!isAdded || generation != loadGeneration) {
                        return
                    }
                    val orderCreateByShopRequest = OrderCreateByShopRequest()
                    try {
                        val jsonTokener = JSONTokener(response.body())
                        val jsonObject = jsonTokener.nextValue() as JSONObject
                        val code = jsonObject.getString("code")
                        val msg = jsonObject.getString("msg")
                        if ("0" != code) {
                            ToastUtils.showToast(activity, msg)
                        } else {
                            val dataObject = jsonObject.getJSONObject("data")
                            orderCreateByShopRequest.shopId = shopId
                            orderCreateByShopRequest.orderGoodsList = goodsList
                            if (null != dataObject) {
                                orderCreateByShopRequest.shippingFee =
                                    dataObject.getDouble(shopId)
                            }
                            orderShopList.add(orderCreateByShopRequest)
                        }
                    } catch (e: JSONException) {
                        orderCreateByShopRequest.shopId = shopId
                        orderCreateByShopRequest.orderGoodsList = goodsList
                        orderShopList.add(orderCreateByShopRequest)
                    }
                }
            })
    }

    /**
     * Fetches the cart for customerId. Each shop in the response is processed in order, and the UI
     * is updated in onResult.
     */
    private fun requestForShopList() {
        OkGo.get<BaseResponse<ShopCarListEntity>>(MainApi.ShopCar.car_list + "/" + customerId).tag(this)
                .execute(object : JsonCallBack<BaseResponse<ShopCarListEntity>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<ShopCarListEntity>>) {

                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<ShopCarListEntity>) {
                    // With an empty cart the total shows amount as it stands, which is 0.0 after
                    // request() has reset it, and the early return skips fee requests.
                    if (response.data == null || response.data.isEmpty()) {
                        shop_car_tv_empty.visibility = View.VISIBLE
                        stc_tv_total.text =
                            CommUtil.getCurrencyFormt(amount.toString())
                        shopCarShopAdapter.notifyDataSetChanged()
                        return
                    } else {
                        shop_car_tv_empty.visibility = View.GONE

                    }

                    val entityList: List<ShopCarListEntity.ShopCarListEntityItem> = response.data
                    // Each element is one shop together with its cart lines, and each shop gets
                    // its own goods and fee lists.
                    for (i in entityList.indices) {
                        val shopCarItemEntity = entityList[i]
                        val carts = shopCarItemEntity.carts
                        val goodsList: MutableList<OrderCreateByShopRequest.OrderGoodsListBean> =
                            ArrayList()
                        val orderShippingFeeList: MutableList<OrderShippingFeeRequest> = ArrayList()
                        for (j in carts.indices) {
                            val cartId = carts[j].id
                            // The contains checks keep the id lists free of duplicates even if the
                            // same cart id appears twice in a response.
                            if (!itemShopCarIdList.contains(cartId)) {
                                itemShopCarIdList.add(cartId)
                            }
                            if (!itemValidList.contains(cartId) && "Y" == carts[j].state) {
                                itemValidList.add(cartId)
                            }
                            // A checked line adds merchantPrice × goodsNum when CommUtil.isMer
                            // accepts the stored shopId and the item has merchant pricing "Y", and
                            // goodsDiscount × goodsNum otherwise; for example, 2 units at 15.5 add
                            // 31.0.
                            if (!itemCheckedList.contains(cartId) && "Y" == carts[j].isChecked) {
                                itemCheckedList.add(cartId)
                                if (CommUtil.isMer(spUtils.getString("shopId")) && "Y" == carts[j].isOpenMerchantPrice) {
                                    amount += carts[j].merchantPrice * carts[j].goodsNum
                                } else {
                                    amount += carts[j].goodsDiscount * carts[j].goodsNum
                                }
                                // Copies the cart line into the goods entry that is later passed
                                // to ConfirmOrderActivity inside orderShopList.
                                val orderGoods =
                                    OrderCreateByShopRequest.OrderGoodsListBean()
                                orderGoods.goodsShopId = carts[j].shopId
                                orderGoods.expressType = carts[j].expressType
                                orderGoods.selfPickUpId = carts[j].selfPickUpId
                                orderGoods.selfPickUpAddress = carts[j].selfPickUpAddress
                                orderGoods.goodsAmount =
                                    carts[j].goodsAmount
                                orderGoods.goodsDiscount =
                                    carts[j].goodsDiscount
                                orderGoods.goodsImage =
                                    carts[j].goodsImg
                                orderGoods.goodsName =
                                    carts[j].goodsName
                                orderGoods.goodsNo = carts[j].goodsNo
                                orderGoods.goodsNum = carts[j].goodsNum
                                orderGoods.goodsTypeId =
                                    carts[j].goodsTypeId.toString()
                                orderGoods.goodsSpecId =
                                    carts[j].goodsSpecId
                                orderGoods.isOpenMerchantPrice =
                                    carts[j].isOpenMerchantPrice
                                orderGoods.merchantPrice =
                                    carts[j].merchantPrice
                                orderGoods.goodsSpecName = CommUtil.getSpecName(
                                    carts[j].goodsSpecName,
                                    carts[j].goodsSpecName2
                                )
                                orderGoods.integral =
                                    carts[j].integral.toInt()
                                orderGoods.pension =
                                    carts[j].pension.toLong()
                                goodsList.add(orderGoods)
                                checkedCount += carts[j].goodsNum
                                // Builds the per-shop request body used by requestForFee.
                                orderShippingFeeList.add(
                                    OrderShippingFeeRequest(
                                        carts[j].goodsNo,
                                        carts[j].goodsNum
                                    )
                                )
                            }
                        }
                        // Runs once per shop, so the labels and the select-all box end up
                        // reflecting the totals after the last shop. The isAdded guard avoids
                        // touching views once the fragment is detached.
                        if (isAdded) {
                            if (edit) {
                                stc_bt_settlement.text = "去删除（$checkedCount）"
                            } else {
                                stc_bt_settlement.text = "去结算（$checkedCount）"
                            }
                            // True when every valid line is checked; for example, 3 valid and 3
                            // checked gives true, and 3 valid with 2 checked gives false.
                            stc_check_total.isChecked =
                                itemCheckedList.size == itemValidList.size
                            isChecked = itemCheckedList.size == itemValidList.size
                        }
                        // Only shops with checked goods get a fee request; carts[0] is safe here
                        // because a non-empty goodsList implies a non-empty carts list.
                        if (goodsList.isNotEmpty()) {
                            requestForFee(
                                orderShippingFeeList, goodsList,
                                carts[0].shopId
                            )
                        }
                    }

                    // Set once after all shops so that it shows the full sum.
                    stc_tv_total.text =
                        CommUtil.getCurrencyFormt(amount.toString())
                    itemList.addAll(response.data)
                    shopCarShopAdapter.notifyDataSetChanged()
                }
            })
    }

    //更新商品全选状态
    private fun requestForUpdateBatch() {
        // Sends the select-all state as checked=Y or N for the whole cart, then reloads so the
        // per-line states come back from the server.
        OkGo.put<BaseResponse<Any>>(MainApi.ShopCar.car_checked_all + "/" + customerId)
            .tag(this).params("checked", if (isChecked) "Y" else "N")
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    refreshData()
                }
            })
    }

    /**
     * Needs checked items and at least one fee answer. Every goods entry is compared with the
     * first goods of the first shop: merchant-price flag (only when CommUtil.isMer accepts the
     * stored shopId), express type, and pick-up point when the express type is "1". Any mismatch
     * shows a toast and stops.
     */
    private fun settleGoods() {
        if (itemCheckedList.isEmpty()) {
            showToast("请选择商品")
            return
        }
        if (orderShopList.isEmpty()) {
            showToast("运费计算中，请稍后")
            return
        }
        // The first entry serves as the baseline that every other goods entry must match.
        val expressType = orderShopList[0].orderGoodsList[0].expressType
        val isOpenMerchantPrice = orderShopList[0].orderGoodsList[0].isOpenMerchantPrice
        val selfPickUpId = orderShopList[0].orderGoodsList[0].selfPickUpId
        for (item in orderShopList) {
            val goodsList = item.orderGoodsList
            for (g in goodsList) {
                if (CommUtil.isMer(spUtils.getString("shopId"))) {
                    if (isOpenMerchantPrice != g.isOpenMerchantPrice) {
                        showToast("宝主专享价商品不能与普通商品一起购买")
                        return
                    }
                }
                if (expressType != g.expressType) {
                    showToast("配送方式不一致，请重新选择")
                    return
                }
                if ("1" == expressType) {
                    if (selfPickUpId != g.selfPickUpId) {
                        showToast("自提点不一致，请重新选择")
                        return
                    }
                }
            }
        }
        val intent = Intent(activity, ConfirmOrderActivity::class.java)
        intent.putExtra("money", amount)
        intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
        // The list is an ArrayList, which is Serializable, so it can be passed as an intent extra.
        intent.putExtra("orderByShopList", orderShopList as Serializable)
        activity!!.startActivity(intent)
    }

    /**
     * Order matters here: customerId must be read before the first request, and the adapter must
     * exist before addListener and initRefresh use it.
     */
    override fun initView(view: View) {
        customerId = spUtils.getString("customerId")
        stc_tv_del.setOnClickListener(this)
        stc_tv_total_check.setOnClickListener(this)
        stc_check_total.setOnClickListener(this)
        stc_bt_settlement.setOnClickListener(this)
        dialog1 = Dialog(activity!!, R.style.ActionSheetDialogStyle)
        shopCarShopAdapter =
            ShopCarShopAdapter(activity, itemList)
        // Stable ids let RecyclerView keep item views across the frequent notifyDataSetChanged
        // calls.
        shopCarShopAdapter.setHasStableIds(true)
        val map: MutableMap<String, Int> = HashMap()
        map["top_decoration"] = 32
        stc_rv_shop_car.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        // A change duration of zero turns off the cross-fade on changed items, which would
        // otherwise show on each full reload.
        stc_rv_shop_car.itemAnimator!!.changeDuration = 0
        stc_rv_shop_car.layoutManager = LinearLayoutManager(activity)
        stc_rv_shop_car.adapter = shopCarShopAdapter
        addListener()
        initRefresh()
        // The first load skips request()'s reset because all fields are still empty at this point.
        requestForShopList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.stc_tv_del -> changeState()
            // The select-all checkbox and its label share the same toggle.
            R.id.stc_check_total, R.id.stc_tv_total_check -> checkAll()
            R.id.stc_bt_settlement -> edit()
        }
    }

    /**
     * Reloads every time the fragment becomes visible again, so changes made on other screens show
     * up here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshData()
            setStatusBarBlack()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_shop_car
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
