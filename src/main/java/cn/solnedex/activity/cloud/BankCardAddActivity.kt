/*
 * Collects bank card details from the form, checks the required fields in order, and submits them
 * through CloudBankCardApplyImple as a card-binding request for the customer id read from spUtils.
 * The presenter reports back through the CloudBankCardApplyListener callbacks: getData on a reply,
 * showError on failure, and onRequestStart/onRequestFinish to show and dismiss the shared loading
 * view. A reply code of "0" posts a CLOUD_BANK_CARD_ADD_SUCC event on the default EventBus and
 * closes the page; any other code shows the server message and leaves the form as entered.
 */
package cn.solnedex.activity.cloud

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.cloud.CloudBankCardApplyModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.cloud.bankCardApply.CloudBankCardApplyImple
import cn.solnedex.presenter.cloud.bankCardApply.CloudBankCardApplyListener

import org.greenrobot.eventbus.EventBus

//添加银行卡页面
class BankCardAddActivity:BaseActivity(),View.OnClickListener,CloudBankCardApplyListener {

    private lateinit var cloudBankCardApplyImple:CloudBankCardApplyImple
    /**
     * Read once in initView and needed by next(), where the !! throws if no customerId is stored.
     */
    private var customerId:String? = null

    override fun getResourceId(): Int = R.layout.activity_bank_card_add

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "绑定银行卡"

        customerId = BasePrivacyActivity.spUtils.getString("customerId")

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener (this)
        findViewById<Button>(R.id.bank_card_add_btn_next).setOnClickListener (this)

        // next() reaches the presenter through requestForBankCardApply, so this lateinit field
        // must be set here before any submit is handled.
        cloudBankCardApplyImple = CloudBankCardApplyImple(this,this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.title_top_iv_back -> finish()
            R.id.bank_card_add_btn_next -> next()
        }
    }

    private fun next(){
        val bankCardNum = findViewById<EditText>(R.id.bank_card_add_et_bank_card_num).text.toString().trim()
        val cardholder = findViewById<EditText>(R.id.bank_card_add_et_cardholder).text.toString().trim()
        val idCardNum = findViewById<EditText>(R.id.bank_card_add_et_id_card_num).text.toString().trim()
        val phone = findViewById<EditText>(R.id.bank_card_add_et_phone).text.toString().trim()
        val paymentBankNum = findViewById<EditText>(R.id.bank_card_add_et_payment_bank_num).text.toString().trim()

        // Checks stop at the first empty field, so with both card number and phone blank only the
        // card number prompt appears; the payment bank number is never required.
        if(bankCardNum == ""){
            showToast("请输入银行卡号")
            return
        }
        if(cardholder == ""){
            showToast("请输入持卡人")
            return
        }
        if(idCardNum == ""){
            showToast("请输入身份证号")
            return
        }
        if(phone == ""){
            showToast("请输入手机号")
            return
        }

        val requestMap = HashMap<String,Any>()
        requestMap["relateId"] = customerId!!
        requestMap["cardNo"] = bankCardNum
        requestMap["identity"] = IdentityType.CUSTOMER.name
        requestMap["identityNo"] = idCardNum
        requestMap["phone"] = phone
        requestMap["name"] = cardholder
        // Fixed to false for every request built here.
        requestMap["isQuick"] = false
        // When the payment bank number field is blank, unionBank is left out of the map entirely
        // rather than sent empty.
        if(paymentBankNum != ""){
            requestMap["unionBank"] = paymentBankNum
        }
        requestForBankCardApply(requestMap)
    }

    private fun requestForBankCardApply(requestMap:HashMap<String,Any>){
        cloudBankCardApplyImple.cloudBankCardApply(requestMap)
    }

    override fun getData(cloudBankCardApplyModel: CloudBankCardApplyModel) {
        if("0" != cloudBankCardApplyModel.code){
            showToast(cloudBankCardApplyModel.msg)
            return
        }
        // The event carries the enum constant's name, so subscribers must compare against
        // ActivityType.CLOUD_BANK_CARD_ADD_SUCC.name.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.CLOUD_BANK_CARD_ADD_SUCC.name))
        finish()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }
}
