/*
 * Runs the pension payment screen, where the user picks Alipay, WeChat or balance ("ACCOUNT")
 * payment for an amount passed in by the launching Intent. For WeChat or Alipay, submit() sends a
 * recharge request straight away, or hands WeChat to the mini program when Constants.IS_MINI is
 * set. For balance, submit() first asks the server to text a code and shows the pc_pay_ll panel,
 * and confirmPay() then sends the recharge with that code. The presenters answer through the
 * getData overloads, which chain into each other: a BIND_PHONE reply requests a YST code, a
 * missing cloud account is created and the code requested again, the code dialog binds the phone,
 * and a successful bind calls submit() once more. payMethodEnum, phone, customerId and money are
 * shared by all these steps, so every retry uses the selection held at that moment.
 */
package cn.solnedex.activity.pension

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.PayMethodActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.cloud.CloudAccountCreateModel
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.manager.BindPhoneYSTModel
import cn.solnedex.model.manager.SmsCodeYSTModel
import cn.solnedex.model.pension.PensionRechargeModel
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateImple
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateListener
import cn.solnedex.presenter.implpresenter.manager.BindPhoneYSTImple
import cn.solnedex.presenter.implpresenter.manager.SmsCodeYSTImple
import cn.solnedex.presenter.implview.manager.BindPhoneYSTListener
import cn.solnedex.presenter.implview.manager.SmsCodeYSTListener
import cn.solnedex.presenter.pension.recharge.PensionRechargeImple
import cn.solnedex.presenter.pension.recharge.PensionRechargeListener
import cn.solnedex.util.Constants
import cn.solnedex.util.MiniProgramUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_pension_payment.*

import java.util.TreeMap

/**
 * 页面描述：养老支付中心
 */
class PensionPaymentActivity : BaseActivity(), View.OnClickListener, PensionRechargeListener, SmsCodeYSTListener, BindPhoneYSTListener, CloudAccountCreateListener {

    private lateinit var etCode: EditText
    private var dialog1: Dialog? = null
    /**
     * Starts as ACCOUNT, so submitting without tapping a payment row takes the SMS-code balance
     * route; setItem is the only place it changes.
     */
    private var payMethodEnum: String = "ACCOUNT"
    private var buyCardTypeEnum: String = "OPEN"

    private var etCodePay: EditText? = null
    private var dialog2: Dialog? = null

    private var typeId: Int? = null
    private var payType: Int? = null
    private var money: String? = null
    private var phone: String? = null
    private var customerId: String? = null
    private var uuid: String? = null

    /**
     * Sent as the source field of the cloud-account creation request.
     */
    private val MOBILE = 1
    /**
     * payType from the Intent is compared with this. Only 0 builds a recharge request, so the -1
     * default for a missing extra makes submit and confirmPay build none.
     */
    private var RECHARGE: Int = 0

    private val WECHAT = "WECHAT"
    private val ALIPAY = "ALIPAY"
    private val ACCOUNT = "ACCOUNT"

    private lateinit var smsCodeYSTImple: SmsCodeYSTImple
    private lateinit var bindPhoneYSTImple: BindPhoneYSTImple
    private lateinit var cloudAccountCreateImple: CloudAccountCreateImple
    private lateinit var pensionRechargeImple: PensionRechargeImple

    override fun getResourceId(): Int {
        return R.layout.activity_pension_payment
    }

    override fun initView() {
        title_top_tv_name!!.text = "支付中心"

        customerId = spUtils.getString("customerId")
        phone = spUtils.getString("phone")

        money = intent.getStringExtra("money")
        payType = intent.getIntExtra("payType", -1)
        // A missing buyCardTypeEnum extra falls back to OPEN; for UPGRADE the type id is read from
        // stored preferences instead of the Intent.
        buyCardTypeEnum = if (intent.getStringExtra("buyCardTypeEnum") != null) intent.getStringExtra("buyCardTypeEnum")!! else "OPEN"
        typeId = if (buyCardTypeEnum == "UPGRADE") spUtils.getInt("pensionTypeId") else intent.getIntExtra("typeId", -1)

        // Each presenter reports back to this activity through onRequestStart, onRequestFinish,
        // showError and the matching getData overload.
        cloudAccountCreateImple = CloudAccountCreateImple(this, this)
        smsCodeYSTImple = SmsCodeYSTImple(this, this)
        bindPhoneYSTImple = BindPhoneYSTImple(this, this)
        pensionRechargeImple = PensionRechargeImple(this, this)

        pc_tv_money.text = money

        title_top_iv_back.setOnClickListener(this)
        pc_rl_zfb.setOnClickListener(this)
        pc_rl_wxzf.setOnClickListener(this)
        pc_rl_bbzf.setOnClickListener(this)
        pc_bt_submit.setOnClickListener(this)
        pc_btn_confirm.setOnClickListener(this)
        pc_btn_cancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.pc_rl_zfb -> {
                setItem(pc_iv_zfb_check, ALIPAY)
            }
            R.id.pc_rl_wxzf -> {
                setItem(pc_iv_wxzf_check, WECHAT)
            }
            R.id.pc_rl_bbzf -> {
                setItem(pc_iv_bbzf_check, ACCOUNT)
            }
            R.id.pc_bt_submit -> {
                submit()
            }
            R.id.pc_btn_cancel -> {
                pc_pay_ll.visibility = View.GONE
            }
            R.id.pc_btn_confirm -> {
                confirmPay()
            }
            // These two ids belong to the bind dialog's buttons, which showBindPhoneDialog
            // registers with this same listener.
            R.id.sms_code_confirm -> {
                bindPhone()
            }
            R.id.sms_code_cancel -> {
                dialog1!!.dismiss()
            }
        }
    }

    private fun clearState() {
        pc_iv_zfb_check.setImageResource(R.drawable.checkbox)
        pc_iv_wxzf_check.setImageResource(R.drawable.checkbox)
        pc_iv_bbzf_check.setImageResource(R.drawable.checkbox)
    }

    /**
     * Works like a radio group: all three check images are reset, then the tapped row's image is
     * marked and its method is stored for submit and confirmPay.
     */
    private fun setItem(imageView: ImageView, payMethod: String) {
        clearState()
        imageView.setImageResource(R.drawable.checkbox_s)
        payMethodEnum = payMethod
    }

    private fun confirmPay() {
        val smscode = pc_et_input.text.toString()
        // Only a six-character code is accepted; anything else shows a toast and sends nothing.
        if ("" == smscode || smscode.length != 6) {
            showToast("请输入正确的验证码！")
        } else {
            if (payType == RECHARGE) {
                // Holds the same fields as the WeChat/Alipay request in submit, plus phone and the
                // SMS code. A TreeMap keeps the keys in sorted order.
                val map = TreeMap<String, Any>()
                map["amount"] = money!!.toDouble()
                map["relateMan"] = customerId!!
                map["storeIdentityEnum"] = "CUSTOMER"
                map["payMethodEnum"] = payMethodEnum
                map["paySourceEnum"] = Constants.PAYSOURCE
                map["providerId"] = Constants.PROVIDER_ID
                map["platform"] = Constants.PLATFORM
                map["appId"] = Constants.APP_ID
                map["phone"] = phone!!
                map["code"] = smscode
                requestForRecharge(map)
            }
        }
    }

    private fun requestForRecharge(requestMap: Map<String, Any>) {
        pensionRechargeImple.pensionRecharge(requestMap)
    }

    /**
     * Balance payments start here: a GET to the send-code endpoint with the provider id and phone
     * in the path and type PHONE_CHECK, with the loading view shown for the duration.
     */
    private fun getSmsCode() {
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone)
                .tag(this)
                .params("type", MessageTemp.PHONE_CHECK.name)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>) {

                    }

                    // Reveals the code entry panel, whose confirm button calls confirmPay.
                    override fun onResult(response: BaseResponse<Any>) {
                        pc_pay_ll.visibility = View.VISIBLE
                    }
                })
    }

    /**
     * The reply arrives in getData(SmsCodeYSTModel), which may create a cloud account first and
     * then call this again.
     */
    private fun requestForYSTCode() {
        smsCodeYSTImple.getSmsCodeYST(phone, false)
    }

    private fun requestForBindPhone(phone: String, code: String) {
        bindPhoneYSTImple.bindPhoneYST(phone, code)
    }

    /**
     * The reply arrives in getData(CloudAccountCreateModel), which on code "0" requests the YST
     * code again, closing the loop started by CLOUD-ACCOUNT-NOT-FOUND.
     */
    private fun requestForCloudAccountCreate() {
        val requestMap = HashMap<String, Any>()
        requestMap["memberType"] = "PERSONAL" //总账户类型：个体用户
        requestMap["source"] = MOBILE
        cloudAccountCreateImple.cloudAccountCreate(requestMap)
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

    /**
     * Any code other than "0" stops the chain and shows the server message.
     */
    override fun getData(cloudAccountCreateModel: CloudAccountCreateModel) {
        if ("0" != cloudAccountCreateModel.code) {
            showToast(cloudAccountCreateModel.msg)
            return
        }

        requestForYSTCode()
    }

    override fun getData(bindPhoneYSTModel: BindPhoneYSTModel) {
        if ("0" != bindPhoneYSTModel.code) {
            showToast(bindPhoneYSTModel.msg)
            return
        }

        // Only a bind reported as true resubmits the payment, using the selection and amount still
        // held in the fields; a false result ends without a message.
        if (bindPhoneYSTModel.data) {
            submit()
        }
    }

    override fun getData(smsCodeYSTModel: SmsCodeYSTModel) {
        // This is checked before the generic error branch, so a missing cloud account is created
        // rather than shown as an error.
        if ("CLOUD-ACCOUNT-NOT-FOUND" == smsCodeYSTModel.code) {
            requestForCloudAccountCreate()
            return
        }

        if ("0" != smsCodeYSTModel.code) {
            showToast(smsCodeYSTModel.msg)
            return
        }

        // Code "0" means the code was sent; the dialog collects it for bindPhone.
        showBindPhoneDialog()
    }

    override fun getData(pensionRechargeModel: PensionRechargeModel) {
        // The code panel is hidden on every reply, success or not.
        pc_pay_ll.visibility = View.GONE
        // The recharge was refused for an unbound phone, so the YST code flow starts here; a
        // successful bind there calls submit again.
        if (pensionRechargeModel.code == "BIND_PHONE") {
            requestForYSTCode()
            return
        }
        if ("0" != pensionRechargeModel.code) {
            showToast(pensionRechargeModel.msg)
            return
        }
        // Exceptions thrown while building the dialog or the intent are caught and printed,
        // leaving the screen as it is.
        try {
            pc_et_input.setText("")
            // Balance payments finish here. Other methods still have to pay through
            // PayMethodActivity, using the returned data and the chosen method.
            if (payMethodEnum == "ACCOUNT") {
                CustomDialog.Builder(this)
                        .setCancelable(false) // 设置点击外面不可取消
                        .setTitle("提示")
                        .setMessage("支付成功")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                // MainActivity gets MINE_TAB as the tab entry of a nested Bundle
                                // stored under the key bundle.
                                val intent = Intent(this@PensionPaymentActivity, MainActivity::class.java)
                                val bundle = Bundle()
                                bundle.putParcelable("tab", MainTab.MINE_TAB)
                                intent.putExtra("bundle", bundle)
                                startActivity(intent)
                            }
                        })
                        .create().show()
            } else {
                val intent = Intent(this, PayMethodActivity::class.java)
                intent.putExtra("data", pensionRechargeModel.data.data)
                intent.putExtra("payMethodEnum", payMethodEnum)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 小程序支付方法
     */
    private fun payByMini(requestMap: Map<String, Any>) {
        MiniProgramUtils.toMiniPay(this, MiniProgramUtils.PayTypePattern.PENSION, requestMap)
    }

    /**
     * Called by the submit button and again after a successful phone bind; it reads payMethodEnum
     * at call time.
     */
    private fun submit() {
        try {
            if (payMethodEnum == ACCOUNT) {
                getSmsCode()
            } else {
                if (payType == RECHARGE) {
                    val map = HashMap<String, Any>()
                    // A money extra that is null or not a number throws here; the catch below
                    // prints it and no request is sent.
                    map["amount"] = money!!.toDouble()
                    map["relateMan"] = customerId!!
                    map["storeIdentityEnum"] = "CUSTOMER"
                    map["payMethodEnum"] = payMethodEnum
                    map["paySourceEnum"] = Constants.PAYSOURCE
                    map["providerId"] = Constants.PROVIDER_ID
                    map["appId"] = Constants.APP_ID
                    map["platform"] = Constants.PLATFORM
                    //小程序支付
                    if (payMethodEnum == WECHAT && Constants.IS_MINI) {
                        payByMini(map)
                        return
                    }
                    requestForRecharge(map)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds a non-cancelable, full-width, centred dialog. etCode and dialog1 are reassigned on
     * each call, and bindPhone and onClick read them.
     */
    private fun showBindPhoneDialog() {
        // 自定义布局
        val rootView = LayoutInflater.from(this).inflate(
                R.layout.dialog_payment_input_code, null)
        etCode = rootView.findViewById(R.id.et_sms_code_input)
        val confirm = rootView.findViewById<Button>(R.id.sms_code_confirm)
        val cancel = rootView.findViewById<Button>(R.id.sms_code_cancel)
        confirm.setOnClickListener(this)
        cancel.setOnClickListener(this)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog1!!.setCancelable(false)
        dialog1!!.setContentView(rootView)
        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes  //获取对话框当前的参数值
        // 设置宽度的方法
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }


    /**
     * Requires six characters after trimming. On a wrong length the dialog stays open so the user
     * can retype.
     */
    private fun bindPhone() {
        val bindCode = etCode.text.toString().trim()
        if (bindCode.length != 6) {
            showToast("请输入正确的验证码")
            return
        }
        requestForBindPhone(phone!!, bindCode)
        // The dialog is dismissed right after sending; the outcome arrives in
        // getData(BindPhoneYSTModel).
        dialog1!!.dismiss()
    }

}
