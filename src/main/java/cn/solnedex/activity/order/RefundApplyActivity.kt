/*
 * Collects a refund application for one order whose number arrives in the intent extra "orderNo".
 * initView loads the order, then chains a request for any existing refund record, which prefills
 * the reason, remark, amount and up to three voucher images. Tapping voucher slot 1, 2 or 3 stores
 * index 0, 1 or 2 in flag and asks for camera and storage permissions. The photo is then
 * compressed and uploaded, and the upload callback uses flag to put the returned URL in that slot
 * and reveal the next one. Submit sends the fields filled by the order request, so that request
 * should finish first; a result code of "0" posts an order-update event and opens the success
 * screen.
 */
package cn.solnedex.activity.order

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.SimpleAdapter
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.adapter.RefundApplyGoodsAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.order.OrderInfoEntity
import cn.solnedex.entity.order.RefundListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.manager.RefundApplyModel
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implpresenter.manager.RefundApplyImple
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.presenter.implview.manager.RefundApplyListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.pictuureselector.ImageFileCompressEngine
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus

/**
 * One class is the click listener for its own views and the listener for both presenters, so
 * getData is overloaded: one version takes the refund-apply result and the other the image-upload
 * result.
 */
class RefundApplyActivity : BaseActivity(), View.OnClickListener, ImageUploadListener, RefundApplyListener {
    /**
     * Built in initView over the same orderGoodsList instance, so rows appended to that list
     * appear only after notifyDataSetChanged.
     */
    private var refundApplyAdapter: RefundApplyGoodsAdapter? = null

    /**
     * 申请退款商品信息集合
     * Key   goodsName:商品名称
     * Key   goodsImg:商品图片地址
     */
    private var orderGoodsList: MutableList<Map<String?, Any?>>? = null

    /**
     * 图片上传接口实现类
     */
    private var imageUploadImple: ImageUploadImple? = null

    /**
     * 退款图片一
     */
    private var voucher1Url: String? = null

    /**
     * 退款图片二
     */
    private var voucher2Url: String? = null

    /**
     * 退款图片三
     */
    private var voucher3Url: String? = null

    /**
     * 退款图片标志位
     */
    private var flag = 0

    /**
     * 退款原因
     */
    private var tvReason: TextView? = null

    /**
     * 退款金额文本View
     */
    private var tvAmountDesc: TextView? = null

    /**
     * 退款备注说明控件
     */
    private var etExplain: EditText? = null

    /**
     * 上传凭证Popup Window
     */
    private var popWindow: PopupWindow? = null

    /**
     * 上传凭证Popup Window view
     */
    private var popView: View? = null

    /**
     * 退款申请网络请求
     */
    private var refundApplyImple: RefundApplyImple? = null

    /**
     * 订单编号
     */
    private var orderNo: String? = null

    /**
     * 金额
     */
    private var amount: Double? = null

    /**
     * 订单状态
     */
    private var state: String? = null

    /**
     * 店铺ID
     */
    private var shopId: String? = null

    /**
     * 会员ID
     */
    private var customerId: String? = null

    /**
     * 退款记录
     */
    private var refundInfo: RefundListEntity? = null

    /**
     * 拍照原图
     */
    private var mFile: File? = null

    /**
     * 打开设备照相机
     */
    private fun camera() {
        // The camera result arrives asynchronously; it is compressed by ImageFileCompressEngine
        // and handed to onResult as LocalMedia entries.
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // mFile keeps the latest compressed file so that getData(ImageUploadModel) can
                    // delete it once the upload succeeds; each entry is uploaded into the slot
                    // currently held in flag.
                    result.forEach { media ->
                        mFile = File(media.compressPath)
                        uploadImg(File(media.compressPath))
                    }
                }

                // Cancelling leaves flag as it was and uploads nothing.
                override fun onCancel() {
                }
            })
    }

    /**
     * 初始化上传凭证Popup Window
     */
    private fun initPw() {
        // Inflated with a null parent, so the popup's own constructor arguments set its size.
        popView = layoutInflater.inflate(R.layout.dialog_upload_voucher, null)
        // 拍照
        voucherPhotoGraph = popView!!.findViewById(R.id.voucher_pw_photograph)
        voucherPhotoGraph!!.setOnClickListener(this)
        // 打开相册
        voucherPhoto = popView!!.findViewById(R.id.voucher_pw_photo)
        voucherPhoto!!.setOnClickListener(this)
        // 退出
        voucherExit = popView!!.findViewById(R.id.voucher_pw_exit)
        voucherExit!!.setOnClickListener(this)
        // Full width, height wrapping its content, and the last argument false makes the popup not
        // focusable.
        popWindow = PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)

        // 动画效果
        popWindow!!.animationStyle = R.style.voucherPopupAnimation
    }

    /**
     * The subscription's disposable is not kept, so the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        // RxPermissions asks for all three permissions at once and emits a single boolean that is
        // true only when every one is granted.
        RxPermissions(this)
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe(object : Consumer<Boolean> {
                override fun accept(b: Boolean) {
                    if (b) {
                        camera()
                    } else {
                        // On denial, shows a dialog telling the user to enable camera and storage
                        // permissions in the system settings for this app, using the app name from
                        // resources.
                        CommUtil.showPermissionsTipsDialog(this@RefundApplyActivity, "在设置-应用-" + this@RefundApplyActivity.resources.getString(R.string.app_name) + "-权限中开启相机与读写手机存储权限，以正常使用相关功能")
                    }
                }
            })

    }

    /**
     * 图片上传
     */
    private fun requestForImageUpload(
        requestMap: Map<String, String>,
        attachMap: Map<String, File>
    ) {
        // imageUploadImple is created in initView, so this must not run before initView or the !!
        // throws.
        imageUploadImple!!.uploadImage(requestMap, attachMap)
    }

    /**
     * 获取订单信息
     */
    private fun requestForOrderInfo() {
        // GET of the order by number; tagging with the activity lets OkGo requests be grouped by
        // this screen, and the loading view is shown in onStart and dismissed in onFinish.
        OkGo.get<BaseResponse<OrderInfoEntity>>(MainApi.Order.order_info + "/" + orderNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<OrderInfoEntity>>() {
                // Left empty; the parsed body is handled in onResult instead.
                override fun onSuccess(response: Response<BaseResponse<OrderInfoEntity>>) {}

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<OrderInfoEntity>) {
                    val data = response.data

                    // The order's discount becomes the amount that submit sends as the refund
                    // amount.
                    amount = data.discount
                    state = data.state
                    shopId = data.shopId
                    customerId = data.customerId

                    val count = data.orderGoodsList.size

                    val tvRaTvAmount: TextView = findViewById<View>(R.id.ra_tv_amount) as TextView

                    // Example: 2 goods with amount 59.5 give "2件商品，共¥59.5", with the price in red
                    // through the font tag rendered by Html.fromHtml.
                    val text =
                        "" + count + "件商品，共" + "<font color='#EF4B49'>" + "¥" + amount.toString() + "</font>"
                    tvRaTvAmount.text = Html.fromHtml(text)

                    tvAmountDesc!!.text = "退款金额包含邮费¥" + data.shippingFee

                    // Each order item becomes a map with keys goodsName and goodsImg, appended to
                    // the list the adapter reads; this request runs once, from initView.
                    for (i in 0 until data.orderGoodsList.size) {
                        val tempMap: MutableMap<String?, Any> = HashMap()
                        tempMap["goodsName"] = data.orderGoodsList[i].goodsName
                        tempMap["goodsImg"] = data.orderGoodsList[i].goodsImage
                        orderGoodsList!!.add(tempMap)
                    }
                    refundApplyAdapter!!.notifyDataSetChanged()
                    // Chained here so the refund record is read only after the order data has been
                    // applied, and its values then overwrite the amount label and the form fields.
                    requestForRefundList()
                }
            })
    }

    /**
     * 发起退款申请
     */
    private fun requestForRefundApply(requestMap: Map<String, Any?>) {
        // The cast is unchecked, so null entries, such as amount before the order info has loaded,
        // pass through unchanged.
        refundApplyImple!!.refundApply(requestMap as Map<String, Any>)
    }

    /**
     * 获取退款列表
     */
    private fun requestForRefundList() {
        // GET of the refund record for the same order number, with the same loading-view handling
        // as the order request.
        OkGo.get<BaseResponse<RefundListEntity>>(MainApi.Order.order_refund_page + "/" + orderNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<RefundListEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<RefundListEntity>>) {}

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<RefundListEntity>) {
                    // No data means there is no earlier refund, and the form keeps its current
                    // values.
                    if (response.data == null) return
                    refundInfo = response.data
                    refundInfo!!.refuseContent
                    // A null remark becomes an empty string so the explanation box is cleared
                    // rather than showing "null".
                    val remark: String? = if (refundInfo!!.remark == null) "" else refundInfo!!.remark
                    findViewById<EditText>(R.id.ra_et_explain).setText(remark)
                    findViewById<TextView>(R.id.ra_tv_reason).text = refundInfo!!.reason
                    // Replaces the goods-count text set by requestForOrderInfo with the formatted
                    // refund amount.
                    findViewById<TextView>(R.id.ra_tv_amount).text =
                        CommUtil.getCurrencyFormt(refundInfo!!.amount.toString())
                    voucher1Url = refundInfo!!.image1
                    voucher2Url = refundInfo!!.image2
                    voucher3Url = refundInfo!!.image3
                    // Showing image n makes slot n+1 visible, the same chaining rule the upload
                    // callback follows, so a slot appears only after the one before it holds an
                    // image.
                    if (!TextUtils.isEmpty(voucher1Url)) {
                        Glide.with(this@RefundApplyActivity).load(voucher1Url).into(findViewById<ImageView>(R.id.ra_iv_voucher1))
                        findViewById<ImageView>(R.id.ra_iv_voucher2).visibility = View.VISIBLE
                    }

                    if (!TextUtils.isEmpty(voucher2Url)) {
                        Glide.with(this@RefundApplyActivity).load(voucher2Url).into(findViewById<ImageView>(R.id.ra_iv_voucher2))
                        findViewById<ImageView>(R.id.ra_iv_voucher3).visibility = View.VISIBLE
                    }

                    if (!TextUtils.isEmpty(voucher3Url))
                        Glide.with(this@RefundApplyActivity).load(voucher3Url).into(findViewById<ImageView>(R.id.ra_iv_voucher3))
                }
            })
    }

    /**
     * 点击上传凭证图片ImageView事件
     *
     * @param flag 标识符，用于判断是哪一张
     */
    private fun setFlag(flag: Int) {
        // Stores the slot index, 0 to 2, that the upload callback reads once the photo has been
        // taken and uploaded.
        this.flag = flag
        requestCameraPermissions()
    }

    /**
     * These popup buttons are assigned in initPw.
     */
    private var voucherPhotoGraph: Button? = null
    private var voucherPhoto: Button? = null
    private var voucherExit: Button? = null

    /**
     * 选择退款理由
     */
    private fun showReasonDialog() {
        val wm = windowManager
        wm.defaultDisplay.width
        // Only the screen height is used; it sizes the dialog below.
        val height = wm.defaultDisplay.height
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_refund_apply, null)
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog.setContentView(dialogView)

        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp = window.attributes
        //宽度全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        //高度设置为屏幕的一半再加100
        lp.height = height / 2 + 100
        // With gravity bottom-left and zero offsets, the dialog sits flush against the bottom
        // edge; for example, a 1920 px screen gives a height of 1060 px.
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog.show()
        val btnClose = dialogView.findViewById<Button>(R.id.dialog_ra_btn_close)
        val listView = dialogView.findViewById<ListView>(R.id.dialog_ra_lv)
        btnClose.setOnClickListener {
            dialog.dismiss()
        }
        // Each entry of the string array refund_reason is wrapped in a map under the key "reason",
        // the form SimpleAdapter needs.
        val data = ArrayList<Map<String?, Any?>>()
        for (i in 0 until resources.getStringArray(R.array.refund_reason).size) {
            val map: MutableMap<String?, Any> = HashMap()
            map["reason"] = resources.getStringArray(R.array.refund_reason)[i]
            data.add(map)
        }

        // Binds the "reason" value of each map to item_dialog_ra_tv in every row.
        val adapter = SimpleAdapter(this@RefundApplyActivity, data,
            R.layout.item_dialog_refund_apply, arrayOf("reason"),
            intArrayOf(R.id.item_dialog_ra_tv)
        )

        listView.adapter = adapter
        // 解决 若我们设置了ListView 子项为可点击,则 ListView 的item的点击事件 失效
        listView.itemsCanFocus = false
        //设置ListView多选
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE

        //设置ListView的点击事件
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val listView = parent as ListView
                // SimpleAdapter returns the map built above, a HashMap, so the cast holds; a tap
                // copies its reason into tvReason and closes the dialog.
                val listItem = listView.getItemAtPosition(position) as HashMap<*, *>
                tvReason!!.text = listItem["reason"].toString()
                dialog.dismiss()
            }
        }
    }

    /**
     * 提交按钮
     */
    private fun submit() {
        // Trims every character up to and including a space at both ends.
        val reason = tvReason!!.text.toString().trim { it <= ' ' }
        val explain = etExplain!!.text.toString().trim { it <= ' ' }
        val requestMap = TreeMap<String, Any?>()
        // A reason equal to "请选择" counts as no choice, so submit stops with a toast and sends
        // nothing.
        if ("请选择" == reason) {
            showToast("请选择退款原因")
            return
        }

        // Only non-empty voucher URLs are sent, so unused slots are left out; TreeMap keeps the
        // keys in sorted order.
        if (voucher1Url != null && "" != voucher1Url) {
            requestMap["image1"] = voucher1Url
        }
        if (voucher2Url != null && "" != voucher2Url) {
            requestMap["image2"] = voucher2Url
        }
        if (voucher3Url != null && "" != voucher3Url) {
            requestMap["image3"] = voucher3Url
        }
        // An empty explanation leaves remark out of the request entirely.
        if ("" != explain) {
            requestMap["remark"] = explain
        }
        // amount, customerId and shopId are filled only by requestForOrderInfo; until it has
        // returned they are null.
        requestMap["amount"] = amount
        requestMap["customerId"] = customerId
        requestMap["shopId"] = shopId
        requestMap["orderNo"] = orderNo
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["reason"] = reason
        requestForRefundApply(requestMap)
    }

    /**
     * 拍照完成后上传图片
     *
     * @param voucherFile 需要上传的照片
     */
    private fun uploadImg(voucherFile: File) {
        // The file goes under the attachment key picFile, with picType NORMAL and catalog store as
        // plain form fields.
        val requestMap = TreeMap<String, String>()
        val attachMap: MutableMap<String, File> = HashMap()
        attachMap["picFile"] = voucherFile
        requestMap["picType"] = "NORMAL"
        requestMap["catalog"] = "store"
        requestForImageUpload(requestMap, attachMap)
    }

    /**
     * Refund-apply result: any code other than "0" shows the server message and keeps the form
     * open for another try.
     */
    override fun getData(refundApplyModel: RefundApplyModel) {
        if ("0" != refundApplyModel.code) {
            showToast(refundApplyModel.msg)
            return
        }

        // 发送 商品订单更新 广播
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.ORDER_INFO_UPDATE.name))

        // orderNo and state are passed on, and finish removes this screen, so going back does not
        // return to a form that has already been sent.
        val intent = Intent(this@RefundApplyActivity, RefundApplySuccActivity::class.java)
        intent.putExtra("orderNo", orderNo)
        intent.putExtra("state", state)
        startActivity(intent)
        finish()
    }

    /**
     * The order of steps matters: orderGoodsList must exist before the adapter is built, the
     * presenters and views must be set before the order request starts, and its callback writes to
     * tvAmountDesc and the adapter.
     */
    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "申请退款"
        orderNo = intent.getStringExtra("orderNo")
        orderGoodsList = ArrayList<Map<String?, Any?>>()
        refundApplyAdapter = RefundApplyGoodsAdapter(this@RefundApplyActivity, orderGoodsList!!)
        imageUploadImple = ImageUploadImple(this, this)
        refundApplyImple = RefundApplyImple(this, this)
        tvReason =  findViewById<TextView>(R.id.ra_tv_reason)
        tvAmountDesc = findViewById(R.id.ra_tv_amount_desc)
        etExplain = findViewById<EditText>(R.id.ra_et_explain)

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.ra_rl_reason).setOnClickListener(this)
        findViewById<ImageView>(R.id.ra_iv_voucher1).setOnClickListener(this)
        findViewById<ImageView>(R.id.ra_iv_voucher2).setOnClickListener(this)
        findViewById<ImageView>(R.id.ra_iv_voucher3).setOnClickListener(this)
        findViewById<Button>(R.id.ra_btn_submit).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.ra_rv_commodity).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.ra_rv_commodity).adapter = refundApplyAdapter
        // Builds the voucher popup, wiring its buttons to this listener.
        initPw()
        // Starts the order request; the refund-record request follows from its callback.
        requestForOrderInfo()
    }

    /**
     * Any exception thrown by a handler, such as a !! on a null field, is caught and printed
     * instead of crashing the screen; the three voucher views map to flags 0, 1 and 2.
     */
    override fun onClick(v: View) {
        try {
            if (v.id == R.id.title_top_iv_back) finish()
            else if (v.id == R.id.ra_rl_reason) showReasonDialog()
            else if (v.id == R.id.ra_iv_voucher1) setFlag(0)
            else if (v.id == R.id.ra_iv_voucher2) setFlag(1)
            else if (v.id == R.id.ra_iv_voucher3) setFlag(2)
            else if (v.id == R.id.ra_btn_submit) submit()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Hides the same loadingView that the OkGo callbacks use.
     */
    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * Image-upload result: on failure a toast is shown, and flag and mFile are left unchanged; for
     * example, with flag 1, voucher2Url is set, slot 2 shows the image, and slot 3 becomes
     * visible.
     */
    override fun getData(imageUploadModel: ImageUploadModel) {
        if ("0" != imageUploadModel.code) {
            showToast("图片上传失败")
            return
        }
        if (flag == 0) {
            voucher1Url = imageUploadModel.data
            Glide.with(this).load(voucher1Url).into(findViewById<ImageView>(R.id.ra_iv_voucher1))
            findViewById<ImageView>(R.id.ra_iv_voucher2).visibility = View.VISIBLE
        } else if (flag == 1) {
            voucher2Url = imageUploadModel.data
            Glide.with(this).load(voucher2Url).into(findViewById<ImageView>(R.id.ra_iv_voucher2))
            findViewById<ImageView>(R.id.ra_iv_voucher3).visibility = View.VISIBLE
        } else if (flag == 2) {
            voucher3Url = imageUploadModel.data
            Glide.with(this).load(voucher3Url).into(findViewById<ImageView>(R.id.ra_iv_voucher3))
        }
        // Removes the compressed camera file only after a successful upload; the early return
        // above keeps it on failure.
        if (mFile != null && mFile!!.exists()) {
            mFile!!.delete()
            mFile = null
        }
    }

    /**
     * BaseActivity uses this layout for the screen, and initView looks up every view by ID within
     * it.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_refund_apply
    }
}
