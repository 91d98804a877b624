/*
 * Lets the user claim a won prize by choosing a delivery address and paying the shipping fee.
 * initView fills the screen from the launching Intent and starts a request for saved addresses,
 * which prefills the default address. Tapping the address row opens the address picker, and its
 * result overwrites the same address fields. Submit packs those fields with the prize number into
 * a request, and any result opens the payment center for the fee. The activity registers with
 * EventBus in initView, unregisters in onDestroy, and closes itself when the receive-success event
 * arrives.
 */
package cn.solnedex.activity.function.win

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View

import cn.solnedex.R
import cn.solnedex.activity.PaymentCenterActivity
import cn.solnedex.activity.address.AddressActivity
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.user.address.AddressPageEntity
import cn.solnedex.entity.win.ReceivePrizeVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.AddressModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.DateUtil

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport

import kotlinx.android.synthetic.main.activity_receive_prize_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 领取奖品
 */
class ReceivePrizeNewActivity : BaseActivity() {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the address picker's reply.
     */
    private val ADDRESS_CODE = 0x1

    /**
     * Customer id read from stored preferences in initView; submit sends it as addressId.
     */
    private var customerId: String? = null

    /**
     * Prize id from the launching Intent, or -1 when the extra is missing.
     */
    private var id_2 = -1

    private var dialog1: Dialog? = null

    /**
     * Shipping fee from the Intent; it is shown as both fee and total, and passed as the amount to
     * the payment center.
     */
    private var shippingFee = 0.0

    /**
     * 收货人
     */
    private var contact = ""

    /**
     * 收货人手机号
     */
    private var cellphone = ""

    /**
     * 省
     */
    private var province: String? = null

    /**
     * 市
     */
    private var city: String? = null

    /**
     * 区
     */
    private var area: String? = null

    /**
     * 地址
     */
    private var address: String? = null

    private var mode0 = 0

    override fun getResourceId(): Int {
        return R.layout.activity_receive_prize_new
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        title_top_tv_name.text = "领取奖品"
        customerId = BasePrivacyActivity.spUtils.getString("customerId")
        id_2 = intent.getIntExtra("id", -1)
        shippingFee = intent.getDoubleExtra("shippingFee", 0.0)
        // Fee and total show the same value. For example, a fee of 10.0 is formatted from "10.0"
        // by CommUtil and prefixed with "¥" in both views.
        receive_prize_customview_fee.setDesc("¥" + CommUtil.getCurrencyFormt(shippingFee.toString()))
        receive_prize_tv_price_total.text = "¥" + CommUtil.getCurrencyFormt(shippingFee.toString())

        val prizeName = intent.getStringExtra("prizeName") ?: ""
        val prizeImg = intent.getStringExtra("prizeImg") ?: ""
        val prizePrice = intent.getDoubleExtra("prizePrice", 0.0)

        // Shows the placeholder drawable when the prize image cannot be loaded.
        Glide.with(this).load(prizeImg).error(R.drawable.bg_rec_place80).into(receive_prize_iv_pic)
        receive_prize_tv_goods_name.text = prizeName
        receive_prize_tv_price.text = "¥" + CommUtil.getCurrencyFormt(prizePrice.toString())

        // The layout is fixed here: the merchant row is hidden, and the customer address row is
        // shown and opens the picker.
        receive_prize_customview_fee.visibility = View.VISIBLE
        receive_prize_rl_mer.visibility = View.GONE
        receive_prize_rl_customer.visibility = View.VISIBLE
        receive_prize_btn_submit.text = "提交订单"
        title_top_tv_back.setOnClickListener {
            finish()
        }
        receive_prize_rl_customer.setOnClickListener {
            address()
        }
        receive_prize_btn_submit.setOnClickListener {
            submit()
        }

        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // Loads the saved addresses to prefill the default one; the reply arrives asynchronously
        // after initView returns.
        requestForAddressList()
    }

    /**
     * 选择地址
     */
    private fun address() {
        val intent = Intent(this, AddressActivity::class.java)
        intent.putExtra("from", "0")
        // The chosen address comes back through onActivityResult under ADDRESS_CODE.
        startActivityForResult(intent, ADDRESS_CODE)
    }

    /**
     * 接收地址返回数据
     *
     * @param data
     */
    private fun receiveAddressData(data: Intent) {
        // The cast throws if the extra is missing or is not an AddressModel; onActivityResult
        // catches this and shows a toast.
        val addressModel = data.getSerializableExtra("addressModel") as AddressModel
        contact = addressModel.contact
        cellphone = addressModel.cellphone
        province = addressModel.province
        city = addressModel.city
        area = addressModel.area
        address = addressModel.address
        receive_prize_tv_mobile.text = cellphone
        receive_prize_tv_name.text = contact
        receive_prize_tv_address.text = province + city + area + address
    }

    /**
     * 请求地址列表数据
     */
    private fun requestForAddressList() {
        val url = MainApi.User.address_page
        // Fetches only the first page, at most 20 addresses, for the stored customer.
        OkGo.get<BaseResponse<BasePageResponse<AddressPageEntity>>>(url)
            .tag(this)
            .params("pageNo", 1)
            .params("pageSize", 20)
            .params("customerId", BasePrivacyActivity.spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<AddressPageEntity>>>() {
                override fun onStart() {
                    // The shared loading view is shown for the whole request and dismissed in
                    // onFinish, whether the request succeeds or fails.
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                // Left empty; the parsed body is handled in onResult.
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<AddressPageEntity>>>) {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<AddressPageEntity>>) {
                    // With no saved addresses, the user is prompted to add one, and the address
                    // fields keep their current values.
                    if (response.data.total == 0) {
                        receive_prize_tv_address.text = "先填写地址，再确认订单信息"
                        return
                    }
                    val addressModelList = response.data.list
                    // Each entry whose state is "1" is copied into the fields, so if several
                    // match, the last one wins.
                    for (address in addressModelList) {
                        if (address.state == "1") {
                            contact = address.contact
                            cellphone = address.cellphone
                            province = address.province
                            city = address.city
                            area = address.area
                            // Qualified because the loop variable shadows the activity's address
                            // field.
                            this@ReceivePrizeNewActivity.address = address.address
                        }
                    }
                    // The prompt is shown only when nothing has filled the fields yet, neither a
                    // state "1" entry nor an earlier picker choice. For example, a list with no
                    // state "1" entry and no prior choice shows the prompt.
                    if (contact.isEmpty() && cellphone.isEmpty() && this@ReceivePrizeNewActivity.address == null) {
                        receive_prize_tv_address.text = "先填写地址，再确认订单信息"
                        return
                    }
                    receive_prize_tv_mobile.text = cellphone
                    receive_prize_tv_name.text = contact
                    receive_prize_tv_address.text = province + city + area + this@ReceivePrizeNewActivity.address
                }

            })
    }

    /**
     * 请求
     */
    private fun requestReceivePrize(receivePrizeVo: ReceivePrizeVo) {
        // The value object is serialized with Gson and sent as the JSON body.
        val json = Gson().toJson(receivePrizeVo)
        OkGo.post<BaseResponse<Any>>(FunctionApi.Win.receive_prize)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                // This code does not inspect the response; reaching onResult opens the payment
                // center. The shipping fee is the amount, the prize number is the order number and
                // the current time is the order date.
                override fun onResult(response: BaseResponse<Any>) {
                    // This reads the activity's intent, because the local intent is declared on
                    // the next line.
                    val prizeNo = intent.getStringExtra("prizeNo") ?: ""
                    val intent = Intent(this@ReceivePrizeNewActivity, PaymentCenterActivity::class.java)
                    intent.putExtra("money", shippingFee)
                    intent.putExtra("type", OrderType.FULLNAME_FEE.value)
                    intent.putExtra("source", Constants.PAYSOURCE)
                    intent.putExtra("orderNo", prizeNo)
                    intent.putExtra("orderDate", DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME))
                    startActivity(intent)
                }
            })
    }

    /**
     * 提交
     */
    private fun submit() {
        // Sends whatever address fields are currently held, whether from the prefill or the
        // picker.
        val prizeNo = intent.getStringExtra("prizeNo") ?: ""
        val receivePrizeVo = ReceivePrizeVo()
        receivePrizeVo.prizeNo = prizeNo
        receivePrizeVo.addressProvince = province
        receivePrizeVo.addressCity = city
        receivePrizeVo.addressArea = area
        receivePrizeVo.addressId = customerId
        receivePrizeVo.addressInfo = address
        receivePrizeVo.addressPhone = cellphone
        receivePrizeVo.addressName = contact
        // The express type is always sent as "0".
        receivePrizeVo.expressType = "0"
        requestReceivePrize(receivePrizeVo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results leave the current address unchanged.
        if (data == null) {
            return
        }
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        // Any exception while reading the address is printed, reported through Bugly and shown as
        // a toast.
        try {
            //查询地址返回
            if (requestCode == ADDRESS_CODE) {
                receiveAddressData(data)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
            showToast("数据异常")
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Finishes only for a MyEventBusEvent whose message equals the WIN_PRIZE_RECEIVE_SUSS name;
     * all other messages are ignored.
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        if (messageEvent.message == ActivityType.WIN_PRIZE_RECEIVE_SUSS.name) {
            finish()
        }
    }
}
