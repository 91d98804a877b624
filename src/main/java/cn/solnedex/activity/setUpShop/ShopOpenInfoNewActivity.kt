/*
 * Runs the open-shop screen: the user picks one of three shop identities on tabs, sees its price,
 * and walks through creating an open-shop order and paying for it. Each resume refetches the last
 * shop state and the open-shop info; the info fills itemList in tab order and, if already paid,
 * looks up which identity was paid. Submitting checks the agreement box, the paid identity and the
 * shop state, then either creates a free order directly or opens a pay dialog. The paid path goes
 * cloud account check, then optional SMS phone binding, then order create, then pay order create,
 * then a mini program, a QR deep link or PayMethodActivity. Presenters report back through the
 * getData overloads, and fields such as openShopOrderNo, amount, shopIdentity and payMethodEnum
 * carry state between these asynchronous steps.
 */
package cn.solnedex.activity.setUpShop

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.solnedex.R
import cn.solnedex.activity.PayMethodActivity
import cn.solnedex.activity.WebViewActivity
import cn.solnedex.adapter.FmPagerAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.cloud.CloudCreateVo
import cn.solnedex.entity.cloud.CloudSendCodeVo
import cn.solnedex.fragment.openshop.ShopOpenInfoFragment
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.cloud.CloudAccountInfoModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OpenShopType
import cn.solnedex.model.enumE.PayMethod
import cn.solnedex.model.enumE.ShopIdentity
import cn.solnedex.model.setUpShop.LastShopInfoModel
import cn.solnedex.entity.shop.open.OpenShopInfoEntity
import cn.solnedex.model.setUpShop.OpenShopInfoModel
import cn.solnedex.model.setUpShop.OpenShopOrderCreateModel
import cn.solnedex.model.setUpShop.OpenShopPayOrderCreateModel
import cn.solnedex.model.setUpShop.OpenShopPayOrderDetailsModel
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckImple
import cn.solnedex.presenter.cloud.verifycheck.CloudVerifyCheckListener
import cn.solnedex.presenter.setUpShop.lastShopInfo.LastShopInfoImple
import cn.solnedex.presenter.setUpShop.lastShopInfo.LastShopInfoListener
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoImple
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoListener
import cn.solnedex.presenter.setUpShop.openShopOrderCreate.OpenShopOrderCreateImple
import cn.solnedex.presenter.setUpShop.openShopOrderCreate.OpenShopOrderCreateListener
import cn.solnedex.presenter.setUpShop.openShopPayOrderCreate.OpenShopPayOrderCreateImple
import cn.solnedex.presenter.setUpShop.openShopPayOrderCreate.OpenShopPayOrderCreateListener
import cn.solnedex.presenter.setUpShop.openShopPayOrderDetails.OpenShopPayOrderDetailsImple
import cn.solnedex.presenter.setUpShop.openShopPayOrderDetails.OpenShopPayOrderDetailsListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.MiniProgramUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Each presenter is built with this activity as both context and listener, so its results come
 * back through the matching getData overload, with onRequestStart, onRequestFinish and showError
 * around them.
 */
class ShopOpenInfoNewActivity:BaseActivity(), LastShopInfoListener,
    OpenShopInfoListener, CloudVerifyCheckListener, OpenShopOrderCreateListener,
    OpenShopPayOrderDetailsListener, OpenShopPayOrderCreateListener {


    /**
     * One Dialog instance serves both the pay dialog and the bind-phone dialog; setContentView
     * swaps its content each time, so only one of them can be on screen.
     */
    private var dialog1: Dialog? = null

    /**
     * All presenters are assigned in initView; calling any request method before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastShopInfoImple: LastShopInfoImple
    private lateinit var openShopInfoImple: OpenShopInfoImple
    private lateinit var cloudVerifyCheckImple: CloudVerifyCheckImple
    private lateinit var openShopOrderCreateImple: OpenShopOrderCreateImple
    private lateinit var openShopPayOrderDetailsImple: OpenShopPayOrderDetailsImple
    private lateinit var openShopPayOrderCreateImple: OpenShopPayOrderCreateImple


    /**
     * Read from spUtils in initView; the request builders dereference it with !!, so it must be
     * non-null by the time any request runs.
     */
    private var customerId: String? = null
    /**
     * Set either by the open-shop info response or by order creation, and mirrored into spUtils
     * under the same key; createPayOrder requires it non-null.
     */
    private var openShopOrderNo: String? = null
    private var openShopType: String = OpenShopType.OPEN.name //锁死

    /**
     * Holds one entry per identity returned by the server, sorted so index i matches tab i;
     * refreshData clears it before each reload.
     */
    private var itemList: MutableList<OpenShopInfoEntity.OpenShop> = mutableListOf()

    /**
     * -10 marks "not loaded yet"; submit acts only on -1 and 1, so the default and any other value
     * fall through to the payment logic.
     */
    private var state = -10
    /**
     * Server flag, "Y" or "N"; while still null, submit takes the non-"N" branch.
     */
    private var isPay: String? = null
    /**
     * Identity of the already-paid order; when non-empty, submit refuses any other selected
     * identity.
     */
    private var shopIdentityPay: String? = null
    /**
     * Follows the selected tab through setData and is sent with the open-shop info and order
     * create requests.
     */
    private var shopIdentity: String = ShopIdentity.PERSONAL.name
    /**
     * Price in the server unit times 0.01, so 19900 becomes 199.0; forced to 0.0 for free
     * identities, and createPayOrder uses a nonzero value to choose the mini-program path.
     */
    private var amount: Double = 0.0

    /**
     * Passed by the dialog rows to changePayMethod as the value stored in payMethodEnum.
     */
    private var WECHAT = PayMethod.WECHAT.name
    private var ALIPAY = PayMethod.ALIPAY.name
    /**
     * Starts as WECHAT and changes only when a payment row in the pay dialog is tapped.
     */
    private var payMethodEnum = PayMethod.WECHAT.name

    /**
     * Last selected tab, remembered so a later open-shop info response can price the tab currently
     * shown.
     */
    private var mPosition: Int = 0

    /**
     * Sent as the source field when a cloud account is created.
     */
    private var MOBILE = 1

    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * The order here fixes tab indices 0, 1, 2, which setData and the sort in getData map to
     * PERSONAL, VIRTUAL and ENTITY.
     */
    private val titles = arrayOf("创业宝", "网商宝", "实业宝")

    /**
     * On a non-"0" code only the message is shown and state keeps its previous value; an exception
     * while reading data is printed and swallowed, also leaving state as it was.
     */
    override fun getData(lastShopInfoModel: LastShopInfoModel) {
        if ("0" != lastShopInfoModel.code) {
            showToast(lastShopInfoModel.msg)
            return
        }
        try {
            lastShopInfoModel.data.state
            state = lastShopInfoModel.data.state //状态(1:已开店)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A failure code closes the screen. On success it stores the order number, records isPay,
     * fetches the paid-order details when isPay is "Y", then appends the identities to itemList.
     */
    override fun getData(openShopInfoModel: OpenShopInfoModel) {
        if ("0" != openShopInfoModel.code) {
            finish()
            showToast(openShopInfoModel.msg)
            return
        }
        try {
            openShopOrderNo = openShopInfoModel.data.openShopOrderNo
            spUtils.putString("openShopOrderNo", openShopOrderNo)
            isPay = openShopInfoModel.data.isPay
            if (isPay == "Y")
                requestForOpenShopPayOrderDetails(openShopOrderNo!!)
            for (openShop in openShopInfoModel.data.openShopList) {
                itemList.add(openShop)
            }
            // PERSONAL, VIRTUAL and ENTITY get positions 0, 1 and 2; an item with any other
            // identity keeps whatever position it already had. Sorting by this aligns itemList[i]
            // with tab i when all three are returned.
            for (item in itemList ){
                if (item.shopIdentity == ShopIdentity.PERSONAL.name) item.position = 0
                if (item.shopIdentity == ShopIdentity.VIRTUAL.name) item.position = 1
                if (item.shopIdentity == ShopIdentity.ENTITY.name) item.position = 2
            }
            itemList.also { if (it.size>1)it.sortBy { it.position } }
            // Re-prices the currently visible tab, since the list was just reloaded.
            setData(mPosition)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while processing the response is reported to Bugly and shown as a
            // generic data error toast.
            CrashReport.postCatchedException(e)
            showToast("数据异常")
        }

    }

    override fun getData(openShopPayOrderDetailsModel: OpenShopPayOrderDetailsModel) {
        if ("0" != openShopPayOrderDetailsModel.code) {
            showToast(openShopPayOrderDetailsModel.msg)
            return
        }
        // Only the paid identity is recorded; submit uses it to restrict which tab may be
        // submitted.
        shopIdentityPay = openShopPayOrderDetailsModel.data.shopIdentity
    }

    override fun getData(openShopOrderCreateModel: OpenShopOrderCreateModel) {
        if ("0" != openShopOrderCreateModel.code) {
            showToast(openShopOrderCreateModel.msg)
            return
        }
        // The response data is the new order number; createPayOrder runs immediately, so it uses
        // the amount and payMethodEnum in effect at this moment.
        openShopOrderNo = openShopOrderCreateModel.data
        spUtils.putString("openShopOrderNo", openShopOrderNo)
        createPayOrder()
    }

    override fun getData(openShopPayOrderCreateModel: OpenShopPayOrderCreateModel) {
        // BIND_PHONE is not shown as an error; it triggers sending an SMS code instead.
        if (openShopPayOrderCreateModel.code == "BIND_PHONE") {
            requestForYSTCode()
            return
        }
        if ("0" != openShopPayOrderCreateModel.code) {
            showToast(openShopPayOrderCreateModel.msg)
            return
        }
        try {
            // An empty payment payload counts as done: the success screen opens and this activity
            // finishes.
            if (TextUtils.isEmpty(openShopPayOrderCreateModel.data.data)) {
                startActivity(Intent(this, ShopOpenSussActivity::class.java))
                finish()
                return
            }
            // For ALIPAY the payload is decoded into a bitmap, its QR text is read and opened as a
            // deep link; for any other method the raw payload and method go to PayMethodActivity.
            if (payMethodEnum == PayMethod.ALIPAY.name) {
                val qrImage: Bitmap = ConvertUtil.stringToBitmap(openShopPayOrderCreateModel.data.data)
                val url: String = ConvertUtil.getQrText(qrImage)
                openUri(url)
            } else {
                val intent1 = Intent(this, PayMethodActivity::class.java)
                intent1.putExtra("data", openShopPayOrderCreateModel.data.data)
                intent1.putExtra("payMethodEnum", payMethodEnum)
                startActivity(intent1)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            showToast("数据异常")
        }
    }

    /**
     * Needs a "0" code and non-null data; a null isPhoneChecked counts as not checked and opens
     * the bind-phone dialog, while "Y" goes straight to order creation.
     */
    override fun getData(cloudAccountInfoModel: CloudAccountInfoModel) {
        if ("0" != cloudAccountInfoModel.code) {
            showToast(cloudAccountInfoModel.msg)
            return
        }
        if (null==cloudAccountInfoModel.data) {
            showToast("未开通云账户")
            return
        }
        if ((cloudAccountInfoModel.data.isPhoneChecked?:"") != "Y"){
            showBindPhoneWechatDialog()
        }else{
            requestForOrderCreate()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_shop_open_info_new
    }

    override fun initView() {
        // Registers for EventBus so onEvent can close the screen; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        customerId = spUtils.getString("customerId")
        findViewById<TextView>(R.id.title_top_tv_name).text = "我要开店"
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.open_shop_tv_agree).setOnClickListener { webview() }
        findViewById<Button>(R.id.open_shop_tv_next).setOnClickListener { submit() }

        // Created once here; showPayDialog and showBindPhoneWechatDialog dereference it with !!,
        // so they rely on initView having run.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        lastShopInfoImple = LastShopInfoImple(this, this)
        openShopInfoImple = OpenShopInfoImple(this, this)
        cloudVerifyCheckImple = CloudVerifyCheckImple(this, this)
        openShopOrderCreateImple = OpenShopOrderCreateImple(this, this)
        openShopPayOrderDetailsImple = OpenShopPayOrderDetailsImple(this, this)
        openShopPayOrderCreateImple = OpenShopPayOrderCreateImple(this, this)

        init()
    }

    //eventbus接收信息
    @Subscribe
    fun onEvent(event: MyEventBusEvent) {
        // Any other event message is ignored.
        if (event.message == ActivityType.PAY_ORDER_CREATE_SUSS.name) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestFinish() {
        // Paired with onRequestStart to hide the shared loading view after each presenter request.
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after leaving for a payment page, so
        // prices, state and paid status are refetched.
        refreshData()
    }

    override fun showError(error: String) {
        ToastUtils.showToast(this, error)
    }

    /**
     * Adds the three tabs and ShopOpenInfoFragment(i) in the same order, so tab index, page index
     * and itemList index all match.
     */
    private fun init() {
        val tablayout = findViewById<TabLayout>(R.id.open_shop_tablayout)
        val viewpager = findViewById<ViewPager>(R.id.open_shop_viewpager)
        for (i in titles.indices) {
            tablayout.addTab(tablayout.newTab().setText(titles[i]))
            fragments.add(ShopOpenInfoFragment(i))
        }
        tablayout.getTabAt(0)!!.select()
        //创建FragmentPagerAdapter适配器
        val adapter = FmPagerAdapter(supportFragmentManager, fragments)
        viewpager.adapter = adapter
        //TabLayout指示器添加点击事件
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //要把TabLayout中被选中的tab的position赋给ViewPager
                viewpager.setCurrentItem(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        //ViewPager添加滑动页改变事件
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the tab indicator smoothly while the page is being dragged.
                tablayout.setScrollPosition(position, positionOffset, true, true)
            }

            override fun onPageSelected(position: Int) {
                //选中被选中page对应的tab并刷新数据
                tablayout.getTabAt(position)!!.select()
                setData(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    /**
     * The price is updated only once itemList is loaded, but shopIdentity is set regardless; for
     * example, position 1 with amount 9900 shows ￥ plus the formatted 99.0. A position outside
     * 0..2 leaves shopIdentity unchanged.
     */
    fun setData(position: Int) {
        mPosition = position
        if (itemList.isNotEmpty()) {
            amount = ( itemList[position].amount ) * 0.01
            findViewById<TextView>(R.id.open_shop_tv_money_total).text = "￥" + CommUtil.getCurrencyFormt(amount.toString())
        }
        when (position) {
            0 -> shopIdentity = ShopIdentity.PERSONAL.name
            1 -> shopIdentity = ShopIdentity.VIRTUAL.name

            2 -> shopIdentity = ShopIdentity.ENTITY.name
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Clearing first matters because getData appends; the two requests run independently and
        // may return in either order.
        itemList.clear()
        requestForShopInfo()
        requestForOpenShopInfo()
    }

    private fun submit() {

        // Checks run in order: agreement box, paid identity match, shop state, then the payment
        // branch.
        if (!findViewById<CheckBox>(R.id.open_shop_checkbox_agree).isChecked) {
            showToast("请同意协议")
            return
        }

        if (!TextUtils.isEmpty(shopIdentityPay)){
            if (shopIdentityPay != shopIdentity) {
                showToast("请选择已缴费商家身份")
                return
            }
        }

        // State -1 jumps to the success screen and state 1 only shows the "already opened" toast;
        // both stop the submit.
        when (state) {
            -1 -> {
                OpenActManager.get().goActivity(this, ShopOpenSussActivity::class.java)
                return
            }
            1 -> {
                showToast("你已开店成功，请登录")
                return
            }
        }

        // The chosen identity is saved to spUtils before any order is created.
        spUtils.putString("shopIdentity", shopIdentity)
        // When unpaid, free identities get amount 0.0 and create the order directly, skipping the
        // pay dialog and the cloud check. Otherwise the pay dialog opens. When isPay is not "N",
        // the success screen opens, because openShopType keeps its OPEN value.
        if (isPay == "N"){
            if (isFree(shopIdentity)){
                amount = 0.0
                requestForOrderCreate()
            }else{
               showPayDialog()
            }
        }else{
            if (openShopType == OpenShopType.OPEN.name) OpenActManager.get().goActivity(this, ShopOpenSussActivity::class.java)
        }
    }

    /**
     * 是否免费
     * */
    private fun isFree(shopIdentity: String):Boolean{
        // If several items share the identity, the last one decides; with no match the result is
        // false.
        var isFree = false
        for (item in itemList ){
            if (item.shopIdentity == shopIdentity) {
                isFree = item.isFree == "Y"
            }
        }
        return isFree
    }

    /**
     * 创建支付订单
     * */
    private fun createPayOrder() {
        // TreeMap keeps the request keys in sorted order.
        val requestMap: MutableMap<String, Any> = TreeMap()
        requestMap["openShopOrderNo"] = openShopOrderNo!!
        requestMap["amount"] = amount
        requestMap["payMethodEnum"] = payMethodEnum
        requestMap["paySourceEnum"] = Constants.PAYSOURCE
        requestMap["platform"] = Constants.PLATFORM
        requestMap["appId"] = Constants.APP_ID
        requestMap["shopAppId"] = Constants.APP_ID
        requestMap["phone"] = spUtils.getString("phone")

        // WECHAT with a nonzero amount goes to the mini program; WECHAT with 0.0 and every other
        // method go to the server's pay-order create.
        if (payMethodEnum == PayMethod.WECHAT.name) {
            if (amount != 0.0) {
                payByMini(requestMap)
                return
            }
        }
        requestForPayOrderCreate(requestMap)
    }

    private fun showPayDialog() {
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_shop_create_payment, null)

        val tvAmount = view.findViewById<TextView>(R.id.dialog_shop_create_payment_tv_amount)
        val rlWx = view.findViewById<RelativeLayout>(R.id.dialog_shop_create_payment_rl_wx)
        val rlZfb = view.findViewById<RelativeLayout>(R.id.dialog_shop_create_payment_rl_zfb)
        val ivWechat = view.findViewById<ImageView>(R.id.dialog_shop_create_payment_wx_check)
        val ivAlipay = view.findViewById<ImageView>(R.id.dialog_shop_create_payment_zfb_check)
        val checkBox = view.findViewById<CheckBox>(R.id.dialog_shop_create_payment_checkbox_agree)
        val button = view.findViewById<Button>(R.id.dialog_shop_create_payment_btn_next)

        // Shows the amount computed by setData for the selected tab.
        tvAmount.text = CommUtil.getCurrencyFormt(amount.toString())
        rlWx.setOnClickListener {
            changePayMethod(WECHAT, ivWechat, ivAlipay)
        }
        rlZfb.setOnClickListener {
            changePayMethod(ALIPAY, ivAlipay, ivWechat)
        }
        // Confirming requires the refund-rule checkbox; the dialog is then dismissed before the
        // cloud account check starts.
        button.setOnClickListener {
            if (!checkBox.isChecked) {
                showToast("请同意支付规则，一经支付，不退款。")
            } else {
                dialog1!!.dismiss()
                isBindPhone()
            }
        }

        // Both dialogs use the same window setup: centered, full width, wrapped height, no offset.
        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * 是否绑定手机号
     * */
    private fun isBindPhone(){
        // Only WECHAT and ALIPAY go through the cloud account and phone check; any other value
        // creates the order directly.
        if (payMethodEnum == PayMethod.WECHAT.name || payMethodEnum == PayMethod.ALIPAY.name) requestForCloudCheck() else requestForOrderCreate()
    }

    /**
     *  切换支付方式
     *
     * @param payMethod
     * @param select
     * @param unSelect
     */
    private fun changePayMethod(
        payMethod: String, select: ImageView,
        unSelect: ImageView
    ) {
        // Stores the method and swaps the two check icons, so exactly one row appears selected.
        payMethodEnum = payMethod
        select.setImageResource(R.drawable.check_blue)
        unSelect.setImageResource(R.drawable.checkbox)
    }


    /**
     * 小程序支付
     *
     * @param requestMap
     */
    private fun payByMini(requestMap: Map<String, Any>) {
        // Hands the prepared request map to the mini program instead of calling the server's
        // pay-order create.
        MiniProgramUtils.toMiniPay(
            this,
            MiniProgramUtils.PayTypePattern.OPENSHOP, requestMap
        )
        // The dialog may still be showing on this path, so it is dismissed only if visible.
        if (dialog1!!.isShowing) dialog1!!.dismiss()
    }

    private fun webview() {
        val title = spUtils.getString("RENEW")
        val customUrl = spUtils.getString("RENEW_URL")
        // Nothing opens unless a RENEW_URL has been stored in spUtils.
        if (TextUtils.isEmpty(customUrl)) return
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", customUrl)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    private fun openUri(url: String) {
        // If no installed app handles the deep link, startActivity throws, and the catch shows an
        // install or upgrade toast.
        try {
            val urls =
                "alipayqr://platformapi/startapp?appId=20000067&url=$url"
            startActivity(Intent("android.intent.action.VIEW", Uri.parse(urls)))
        } catch (e: Exception) {
            showToast("支付宝版本过低或未安装支付宝，请下载安装最新版支付宝！")
        }
    }

    /**
     * 请求查询联机云账户
     */
    private fun requestForCloudCheck() {
        val requestMap: MutableMap<String, Any> = TreeMap()
        requestMap["storeIdentityEnum"] = IdentityType.CUSTOMER.name
        // Queries the cloud account of this customer under the CUSTOMER identity.
        requestMap["relateId"] = this.customerId!!
        cloudVerifyCheckImple.cloudVerifyCheck(requestMap)
    }

    /**
     * 创建联机云账户
     */
    private fun requestForCloudAccountCreate() {
        // Creates a personal cloud account for the customer; whatever the outcome reported by
        // onResult, it then retries sending the SMS code.
        val vo = CloudCreateVo()
        vo.identity = IdentityType.CUSTOMER.name
        vo.memberType = "PERSONAL"
        vo.relateId = customerId
        vo.source = MOBILE
        val json = Gson().toJson(vo)

        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_create)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                // Completes the cycle: sending a code reports CLOUD-ACCOUNT-NOT-FOUND, an account
                // is created, and the code is requested again.
                override fun onResult(response: BaseResponse<Any>) {
                    requestForYSTCode()
                }
            })
    }

    /**
     * 云账户绑定短信验证
     */
    private fun requestForYSTCode() {
        // Sends a binding SMS code to the phone stored in spUtils; it is reached from the bind
        // dialog, the BIND_PHONE pay response, and after account creation.
        val vo = CloudSendCodeVo()
        vo.identity = IdentityType.CUSTOMER.name
        vo.phone = spUtils.getString("phone")
        vo.relateId = customerId
        vo.unbind = false
        val json = Gson().toJson(vo)

        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_send_code)
            .tag(this)
            .upJson(json)
            .execute(object : ApiJsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                    // A missing account is created first instead of showing an error.
                    if ("CLOUD-ACCOUNT-NOT-FOUND" == response.body().code) {
                        requestForCloudAccountCreate()
                        return
                    }
                    if ("0" != response.body().code) {
                        showToast(response.body().msg)
                        return
                    }
                    showToast("短信发送成功")
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    /**
     * 手机绑定请求
     * @param phone
     * @param code
     */
    private fun requestForBindPhone(phone: String, code: String) {
        // Sends the phone and entered code to bind them to the customer's cloud account.
        val vo = CloudSendCodeVo()
        vo.identity = IdentityType.CUSTOMER.name
        vo.phone = phone
        vo.relateId = customerId
        vo.code = code
        val json = Gson().toJson(vo)
        OkGo.post<BaseResponse<Any>>(MainApi.Cloud.cloud_bind_phone)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                // Continues the payment flow by creating the order once binding returns; the bind
                // dialog itself is not dismissed here.
                override fun onResult(response: BaseResponse<Any>) {
                    requestForOrderCreate()
                }
            })
    }

    /**
     * 商家信息
     */
    private fun requestForShopInfo() {
        // The response updates state, which decides whether submit may proceed.
        lastShopInfoImple.lastShopInfo(Constants.PROVIDER_ID, customerId)
    }

    /**
     * 商家开店信息
     */
    private fun requestForOpenShopInfo() {
        // Same fields as requestForOrderCreate, so the info matches the order that would be
        // created for the current tab.
        val requestMap: MutableMap<String, Any> = HashMap()
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["customerId"] = customerId!!
        requestMap["openShopType"] = openShopType
        requestMap["shopIdentity"] = shopIdentity
        openShopInfoImple.openShopInfo(requestMap)
    }

    /**
     * 商家开店信息订单详情(判断开店是否已支付)
     * @param openShopOrderNo
     */
    private fun requestForOpenShopPayOrderDetails(openShopOrderNo: String) {
        // The response only fills shopIdentityPay.
        openShopPayOrderDetailsImple.openShopPayOrderDetails(openShopOrderNo)
    }

    /**
     * 创建开店订单
     */
    private fun requestForOrderCreate() {
        val requestMap: MutableMap<String, Any> = HashMap()
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["customerId"] = customerId!!
        requestMap["openShopType"] = openShopType
        requestMap["shopIdentity"] = shopIdentity
        // Its response stores the order number and chains into createPayOrder.
        openShopOrderCreateImple.openShopOrderCreate(requestMap)
    }

    /**
     * 商家开店信息订单支付
     *
     * @param requestMap
     */
    private fun requestForPayOrderCreate(requestMap: Map<String, Any>) {
        // The response is handled by the OpenShopPayOrderCreateModel overload of getData.
        openShopPayOrderCreateImple.openShopPayOrderCreate(requestMap)
    }


    /**
     * 绑定手机弹框
     */
    private fun showBindPhoneWechatDialog() {
        // The first tap on the submit text requests an SMS code and turns it into a confirm
        // button. Later taps require a trimmed six-character code before binding. isGetCode is
        // local, so each time the dialog is opened it starts again at the "get code" step.
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_payment_input_code_wechat, null)
        val etCode = view.findViewById<EditText>(R.id.dialog_et_code)
        val tvSubmit = view.findViewById<TextView>(R.id.dialog_tv_submit)
        val ivCancel = view.findViewById<ImageView>(R.id.dialog_iv_cancel)

        var isGetCode = true
        tvSubmit.setOnClickListener {
            if (isGetCode) {
                isGetCode = false
                tvSubmit.text = "确认"
                tvSubmit.setTextColor(resources.getColor(R.color.whilte))
                tvSubmit.setBackgroundResource(R.drawable.bg_solid_rec_primary_30)
                requestForYSTCode()
                return@setOnClickListener
            }
            val codeStr = etCode.text.toString().trim()
            if (codeStr.length != 6) {
                showToast("请输入正确的验证码")
                return@setOnClickListener
            }
            requestForBindPhone(spUtils.getString("phone"), codeStr)

        }
        // Cancelling only closes the dialog; no order is created.
        ivCancel.setOnClickListener { dialog1!!.dismiss() }

        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }
}
