/*
 * Shows one prize order and drives its claim flow from the order's state. onResume fetches the
 * order named by the prizeNo extra and stores it in entity. It then hides every state-dependent
 * view and dispatches on state "0" to "3" to show expiry text, the receive button, logistics or
 * the pickup QR code. The receive button goes through submit, which picks a path from type and
 * expressType: a direct receive request, the shipping screen, or a list of pickup points loaded by
 * prizeId. A self-pickup claim posts the chosen point, and its success reloads the order so the
 * new state is drawn.
 */
package cn.solnedex.activity.function.win

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.order.LogisticsActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.win.WinPrizeShopAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.win.PrizeInfoPlusEntity
import cn.solnedex.entity.win.PrizeOrderInfoEntity
import cn.solnedex.entity.win.ReceivePrizeVo
import cn.solnedex.entity.win.WinPick
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.util.CommUtil
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.LocationUtil
import cn.solnedex.view.CustomView

import com.amap.api.location.AMapLocation
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.ArrayList
import java.util.HashMap

class PrizeInfoActivity : BaseActivity() {
    /**
     * Built once in initView around itemPickList, so filling that list in place and notifying is
     * enough to refresh the rows.
     */
    private var winPrizeShopAdapter: WinPrizeShopAdapter? = null
    /**
     * Shared with the adapter; only its contents change (clear and addAll), so the adapter keeps
     * seeing the same list object.
     */
    private var itemPickList: MutableList<WinPick> = ArrayList()
    private var dialog1: Dialog? = null
    /**
     * Read from the "prizeId" extra in initView, and stays -1 when the extra is absent;
     * requestPrizeInfo puts it in the URL path.
     */
    private var prizeId = -1
    /**
     * Null until the first order response arrives; every read uses ?., so submit does nothing
     * before loading because its state checks fail.
     */
    private var entity: PrizeOrderInfoEntity? = null

    override fun getResourceId(): Int {
        return R.layout.activity_prize_info
    }

    /**
     * 复制地址
     */
    private fun copy() {
        // Copies whatever showQrCode last wrote into the address view, trimmed at both ends.
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val textView = findViewById<View>(R.id.prize_info_tv_address) as TextView
        val content = textView.text.toString()
        cm.text = content.trim()
        showToast("地址已复制")
    }

    /**
     * 生成提货码
     */
    private fun createQrCode() {
        // The list stays empty until requestPrizeInfo returns at least one pick point, so pressing
        // the button too early only shows a toast.
        if (itemPickList.isEmpty()) {
            showToast("暂无提货点")
            return
        }
        // The adapter's getmPosition result is used as an index into the same list the adapter
        // displays.
        val winPick = itemPickList[winPrizeShopAdapter!!.getmPosition()]
        val receivePrizeVo = ReceivePrizeVo()
        receivePrizeVo.prizeNo = entity?.prizeNo
        // "1" is the same expressType value that submit routes to initPick.
        receivePrizeVo.expressType = "1" // 自提
        receivePrizeVo.addressName = winPick.name
        receivePrizeVo.addressPhone = winPick.phone
        receivePrizeVo.addressId = winPick.shopId
        receivePrizeVo.addressProvince = winPick.province
        receivePrizeVo.addressCity = winPick.city
        receivePrizeVo.addressArea = winPick.area
        receivePrizeVo.addressInfo = winPick.address
        // On success the order is reloaded, so the page re-renders from the state the server now
        // reports.
        requestReceivePrize(receivePrizeVo)
    }

    /**
     * 初始化物流
     */
    private fun initLogistic() {
        findViewById<CustomView>(R.id.prize_info_customview_logistic).setVisibility(View.VISIBLE)
        // A null code shows the placeholder text. An empty code shows as empty text, and the next
        // check then keeps the button hidden.
        val str =
            if (entity?.logisticCode != null) (entity?.logisticCode)!! else "暂无"
        findViewById<CustomView>(R.id.prize_info_customview_logistic).setDesc(str)
        // The button appears only for a non-empty code; logistics() checks the same condition
        // again before navigating.
        if (!TextUtils.isEmpty(entity?.logisticCode)) {
            findViewById<View>(R.id.prize_info_btn_logistic).visibility = View.VISIBLE
        }
    }

    /**
     * 初始化提货
     */
    private fun initPick() {
        // Swaps the receive button for the pick-point list and the create-code button.
        findViewById<View>(R.id.prize_info_btn_receive).visibility = View.GONE
        findViewById<RecyclerView>(R.id.prize_info_rv_shop).visibility = View.VISIBLE
        findViewById<View>(R.id.prize_info_btn_create_code).visibility = View.VISIBLE
        (findViewById<View>(R.id.prize_info_btn_create_code) as Button).text = "生成提货码"
        val locationUtil = LocationUtil()
        // The location callback can fire before or after the pick points load; it only passes the
        // longitude and latitude to the adapter.
        locationUtil.setLocationListener(object : LocationUtil.OnLocationListener {
            override fun onSuccess(aMapLocation: AMapLocation) {
                if (winPrizeShopAdapter != null) {
                    winPrizeShopAdapter!!.setLongitude1(aMapLocation.longitude)
                }
                if (winPrizeShopAdapter != null) {
                    winPrizeShopAdapter!!.setLatitude1(aMapLocation.latitude)
                }
            }
        })
        locationUtil.getLocation(this)
        // Each call replaces the contents of itemPickList with the returned pick points.
        requestPrizeInfo()
    }

    /**
     * 待领取
     */
    private fun initState0() {
        // Unclaimed state: shows the expiry date and the receive button, which runs submit.
        findViewById<TextView>(R.id.prize_info_tv_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.prize_info_tv_time).text =
            "奖品将于" + entity?.expireDate + "过期"
        findViewById<View>(R.id.prize_info_btn_receive).visibility = View.VISIBLE
        (findViewById<View>(R.id.prize_info_btn_receive) as Button).text = "立即领取"
    }

    /**
     * 已领取
     */
    private fun initState1() {
        // expressType "0" shows the shipping view with its tracking code. Any other value shows
        // the modified time with the verified text.
        if (entity?.expressType == "0") {
            initLogistic()
        } else {
            findViewById<TextView>(R.id.prize_info_tv_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.prize_info_tv_time).text =
                entity?.gmtModified + "奖品已核销"
        }
    }

    /**
     * 待提货
     */
    private fun initState2() {
        // Awaiting delivery: a shipped prize shows logistics, and any other express type shows the
        // pickup QR block.
        if (entity?.expressType == "0") {
            initLogistic()
        } else {
            showQrCode()
        }
    }

    /**
     * 已过期
     */
    private fun initState3() {
        // Expired state shows only the expiry text, and no action button is made visible.
        findViewById<TextView>(R.id.prize_info_tv_time).visibility = View.VISIBLE
        findViewById<TextView>(R.id.prize_info_tv_time).text =
            entity?.expireDate + "奖品已过期"
    }

    /**
     * 物流
     */
    private fun logistics() {
        // Without a tracking code there is nothing to look up, so the button press does nothing.
        if (TextUtils.isEmpty(entity?.logisticCode)) {
            return
        }
        val intent = Intent(this, LogisticsActivity::class.java)
        // The prize number is sent as the order number, tagged with the WINNING_PLATFORM order
        // type.
        intent.putExtra("orderNo", entity?.prizeNo)
        intent.putExtra("orderType", OrderType.WINNING_PLATFORM.value)
        startActivity(intent)
    }

    /**
     * 领取
     */
    private fun receivePrize() {
        // Hands the display fields and prizeNo to the shipping claim screen. When the user comes
        // back, onResume reloads the order.
        val intent = Intent(this, ReceivePrizeNewActivity::class.java)
        intent.putExtra("shippingFee", entity?.shippingFee)
        intent.putExtra("prizeName", entity?.prizeName)
        intent.putExtra("prizeImg", entity?.prizeImg)
        intent.putExtra("prizePrice", entity?.prizePrice)
        intent.putExtra("prizeNo", entity?.prizeNo)
        startActivity(intent)
    }

    /**
     * Wires the click handlers and the pick-point list once. The order data itself is loaded in
     * onResume.
     */
    override fun initView() {
        (findViewById<View>(R.id.title_top_tv_name) as TextView).text = "奖品"
        prizeId = intent.getIntExtra("prizeId", -1)
        findViewById<View>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.prize_info_btn_logistic).setOnClickListener { logistics() }
        findViewById<View>(R.id.prize_info_tv_copy).setOnClickListener { copy() }
        findViewById<View>(R.id.prize_info_btn_receive).setOnClickListener { submit() }
        findViewById<View>(R.id.prize_info_btn_create_code).setOnClickListener { createQrCode() }
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // The adapter is given the list reference, not a copy, so later in-place updates show up
        // after notifyDataSetChanged.
        winPrizeShopAdapter = WinPrizeShopAdapter(this, itemPickList)
        val recyclerViewSpacesItemDecoration = HashMap<String, Int>()
        // A single "bottom_decoration" entry is passed to the item decoration; no other sides are
        // set.
        recyclerViewSpacesItemDecoration["bottom_decoration"] = 10
        findViewById<RecyclerView>(R.id.prize_info_rv_shop).addItemDecoration(
            RecyclerViewSpacesItemDecoration(recyclerViewSpacesItemDecoration)
        )
        findViewById<RecyclerView>(R.id.prize_info_rv_shop).setLayoutManager(
            LinearLayoutManager(this)
        )
        findViewById<RecyclerView>(R.id.prize_info_rv_shop).setAdapter(winPrizeShopAdapter)
    }

    /**
     * Reloads on every return to the foreground, for example after the shipping or logistics
     * screen, so the state shown stays current.
     */
    override fun onResume() {
        super.onResume()
        requestForOrderInfo()
    }

    /**
     * 请求订单信息
     */
    private fun requestForOrderInfo() {
        // A missing prizeNo extra falls back to an empty string instead of null.
        val prizeNo = intent.getStringExtra("prizeNo") ?: ""
        OkGo.get<BaseResponse<PrizeOrderInfoEntity>>(FunctionApi.Win.prize_info + "/" + prizeNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<PrizeOrderInfoEntity>>() {
                // The typed result is handled in onResult, so this override is left empty.
                override fun onSuccess(response: Response<BaseResponse<PrizeOrderInfoEntity>>) {}
                // All three requests share the same loading view, showing it on start and
                // dismissing it on finish.
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                @SuppressLint("SetTextI18n")
                override fun onResult(response: BaseResponse<PrizeOrderInfoEntity>) {
                    val data = response.data
                    // entity is stored before any view work, because the initState methods read it
                    // rather than taking data as a parameter.
                    entity = data
                    Glide.with(this@PrizeInfoActivity).load(data!!.prizeImg).error(
                        R.drawable.bg_rec_place80
                    ).into(
                        findViewById<View>(R.id.prize_info_iv_pic) as ImageView
                    )
                    (findViewById<View>(R.id.prize_info_tv_goods_name) as TextView).text =
                        data.prizeName
                    (findViewById<View>(R.id.prize_info_tv_price) as TextView).text =
                        "¥" + CommUtil.getCurrencyFormt(data.prizePrice.toString())
                    // Every state-dependent view is hidden first. Otherwise a change such as state
                    // 0 to 2 after a claim would leave the receive button or pick list showing.
                    findViewById<View>(R.id.prize_info_tv_time).visibility = View.GONE
                    findViewById<View>(R.id.prize_info_customview_logistic).visibility = View.GONE
                    findViewById<View>(R.id.prize_info_btn_receive).visibility = View.GONE
                    findViewById<View>(R.id.prize_info_rv_shop).visibility = View.GONE
                    findViewById<View>(R.id.prize_info_btn_create_code).visibility = View.GONE
                    findViewById<View>(R.id.prize_info_ll_qrcode).visibility = View.GONE
                    // A state outside "0" to "3" matches no branch and leaves only the image, name
                    // and price visible.
                    when (data.state) {
                        "0" -> initState0()
                        "1" -> initState1()
                        "2" -> initState2()
                        "3" -> initState3()
                    }
                }
            })
    }

    /**
     * 请求奖品信息
     */
    private fun requestPrizeInfo() {
        // Fetches the pick points for prizeId, with the query parameter type set to "0".
        OkGo.get<BaseResponse<PrizeInfoPlusEntity>>(FunctionApi.Win.prize_info_plus + "/" + prizeId)
            .tag(this)
            .params("type", "0")
            .execute(object : JsonCallBack<BaseResponse<PrizeInfoPlusEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<PrizeInfoPlusEntity>>) {}
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<PrizeInfoPlusEntity>) {
                    // A null or empty pickList returns early and keeps the previous list, so the
                    // list is not always replaced.
                    if (response.data.pickList.isNullOrEmpty()) {
                        return
                    }
                    itemPickList.clear()
                    itemPickList.addAll(response.data.pickList)
                    // Needed because the list was changed in place and not handed to the adapter
                    // as a new list.
                    winPrizeShopAdapter!!.notifyDataSetChanged()
                }
            })
    }

    /**
     * 领取奖品
     */
    private fun requestReceivePrize(receivePrizeVo: ReceivePrizeVo) {
        // The request object is sent as a JSON body. Fields left unset, such as the address in the
        // direct-receive path, stay unset.
        val gson = Gson()
        val strEntity = gson.toJson(receivePrizeVo)
        OkGo.post<BaseResponse<PrizeInfoPlusEntity>>(FunctionApi.Win.receive_prize)
            .tag(this)
            .upJson(strEntity)
            .execute(object : JsonCallBack<BaseResponse<PrizeInfoPlusEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<PrizeInfoPlusEntity>>) {}
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<PrizeInfoPlusEntity>) {
                    // The response body is not read; the order is fetched again and its new state
                    // decides what the page shows.
                    requestForOrderInfo()
                }
            })
    }

    /**
     * 展示核销码
     */
    @SuppressLint("SetTextI18n")
    private fun showQrCode() {
        // Fills the pickup block from the pickup address stored on the order, not from the
        // adapter's list.
        findViewById<LinearLayout>(R.id.prize_info_ll_qrcode).visibility = View.VISIBLE
        (findViewById<View>(R.id.prize_info_tv_shop_name) as TextView).text =
            entity?.addressName + "自提点"
        (findViewById<View>(R.id.prize_info_tv_name) as TextView).text =
            entity?.addressName + "(" + entity?.addressPhone + ")"
        // Null address parts become empty strings before they are joined. For example, province
        // "A", city null, area "B", info "C" gives "ABC".
        val addressProvince = if (entity?.addressProvince != null) (entity?.addressProvince)!! else ""
        val addressCity = if (entity?.addressCity != null) (entity?.addressCity)!! else ""
        val addressArea = if (entity?.addressArea != null) (entity?.addressArea)!! else ""
        val addressInfo = if (entity?.addressInfo != null) (entity?.addressInfo)!! else ""
        (findViewById<View>(R.id.prize_info_tv_address) as TextView).text =
            addressProvince + addressCity + addressArea + addressInfo
        (findViewById<View>(R.id.prize_info_tv_pick_time) as TextView).text =
            "请于" + entity?.expireDate + "取货\n过期奖品将失效"
        (findViewById<View>(R.id.prize_info_iv_qrcode) as ImageView).setImageBitmap(
            ConvertUtil.stringToBitmap(entity?.qrCode)
        )
    }

    /**
     * 领取弹窗
     */
    private fun showReceiveDialog() {
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        val inflater = LayoutInflater.from(this)
        val v: View = inflater.inflate(R.layout.dialog_win_prize_receive, null)
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog.setContentView(v)
        val dialogWindow = dialog.window
        // Bottom-anchored, full width and content height, so the dialog opens as a sheet at the
        // bottom.
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes //获取对话框当前的参值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp
        dialog.show()
        val dialog_tv1 = v.findViewById<View>(R.id.dialog_tv1) as TextView
        val dialog_tv2 = v.findViewById<View>(R.id.dialog_tv2) as TextView
        val dialog_tv_cancel = v.findViewById<View>(R.id.dialog_tv_cancel) as TextView
        // The first option is self-pickup and opens the pick-point list. The second opens the
        // shipping claim screen.
        dialog_tv1.setOnClickListener {
            dialog.dismiss()
            initPick()
        }
        dialog_tv2.setOnClickListener {
            dialog.dismiss()
            receivePrize()
        }
        dialog_tv_cancel.setOnClickListener { dialog.dismiss() }
    }

    /**
     * 提交
     */
    private fun submit() {
        // type "1" comes before expressType. For example, state "0", type "1", expressType "0"
        // posts a receive request with only prizeNo and skips the shipping screen.
        if (entity?.state == "0" && entity?.type == "1") {
            val receivePrizeVo = ReceivePrizeVo()
            receivePrizeVo.prizeNo = entity?.prizeNo
            requestReceivePrize(receivePrizeVo)
            return
        }
        // With type not "1": expressType "0" opens shipping, "1" opens the pick list, and "2"
        // offers both in a dialog. Any other state or expressType does nothing.
        if (entity?.state == "0") {
            when (entity?.expressType) {
                "0" -> {
                    receivePrize()
                }

                "1" -> {
                    initPick()
                }

                "2" -> {
                    showReceiveDialog()
                }
            }
        }
    }
}
