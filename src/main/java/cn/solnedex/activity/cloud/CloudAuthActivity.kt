/*
 * Verifies the customer's real name and ID number through CloudAuthImple and, on success, opens
 * SignAgreementActivity and closes itself. When the auth reply code is CLOUD-ACCOUNT-NOT-OPEN, the
 * page instead creates a WECHAT pay order through CloudAccountPayOrderCreateImple. If that order
 * reply has code "0" and null inner data, the same auth request is sent again with the name and ID
 * kept from submit. Both presenters report to this activity, told apart by the parameter types of
 * the overloaded getData, and share the same showError and loading callbacks.
 */
package cn.solnedex.activity.cloud

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.cloud.CloudAccountPayOrderCreateModel
import cn.solnedex.model.account.cloud.CloudAuthModel
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.presenter.cloud.accountPayOrderCreate.CloudAccountPayOrderCreateImple
import cn.solnedex.presenter.cloud.accountPayOrderCreate.CloudAccountPayOrderCreateListener
import cn.solnedex.presenter.cloud.auth.CloudAuthImple
import cn.solnedex.presenter.cloud.auth.CloudAuthListener
import cn.solnedex.util.Constants

//身份认证界面
class CloudAuthActivity : BaseActivity(), View.OnClickListener, CloudAuthListener,CloudAccountPayOrderCreateListener {

    private lateinit var cloudAuthImple: CloudAuthImple
    private lateinit var cloudAccountPayOrderCreateImple:CloudAccountPayOrderCreateImple
    private var customerId: String? = null
    /**
     * Kept as fields rather than locals so the pay-order reply can rebuild the auth request; pay()
     * is only reached from an auth reply, which follows submit, so both are set by then.
     */
    private lateinit var name: String
    private lateinit var idCard: String

    override fun getResourceId(): Int = R.layout.activity_cloud_auth

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "身份验证"

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener (this)
        findViewById<Button>(R.id.cloud_auth_btn_next).setOnClickListener (this)

        customerId = BasePrivacyActivity.spUtils.getString("customerId")

        cloudAccountPayOrderCreateImple = CloudAccountPayOrderCreateImple(this,this)
        cloudAuthImple = CloudAuthImple(this, this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.cloud_auth_btn_next -> submit()
            R.id.title_top_iv_back -> finish()
        }
    }

    private fun submit() {
        name = findViewById<EditText>(R.id.cloud_auth_et_name).text.toString().trim()
        idCard = findViewById<EditText>(R.id.cloud_auth_et_id_card).text.toString().trim()
        if (name == "") {
            showToast("请输入真实姓名")
            return
        }
        if (idCard == "") {
            showToast("请输入身份证号")
            return
        }
        val requestMap = HashMap<String,Any>()
        // The !! throws if no customerId was stored when initView ran.
        requestMap["relateId"] = customerId!!
        requestMap["realName"] = name
        requestMap["idCard"] = idCard
        requestMap["identity"] = IdentityType.CUSTOMER.name
        requestForAuth(requestMap)
    }

    private fun requestForAuth(requestMap:HashMap<String,Any>){
        cloudAuthImple.cloudAuth(requestMap)
    }

    override fun getData(cloudAuthModel: CloudAuthModel) {
        // This code is tested before the generic "0" check, so it starts a payment instead of
        // showing a toast.
        if("CLOUD-ACCOUNT-NOT-OPEN" == cloudAuthModel.code){
            //云账户未开通，需先支付
            pay()
            return
        }
        if("0" != cloudAuthModel.code){
            showToast(cloudAuthModel.msg)
            return
        }
        startActivity(Intent(this,SignAgreementActivity::class.java))
        finish()
    }

    private fun pay(){
        val requestMap = HashMap<String,Any>()
        // The phone comes from spUtils, not from the form.
        requestMap["phone"] = BasePrivacyActivity.spUtils.getString("phone")
        requestMap["payMethodEnum"] = "WECHAT"
        requestMap["paySourceEnum"] = Constants.PAYSOURCE
        requestMap["platform"] = Constants.PLATFORM
        requestMap["appId"] = Constants.APP_ID
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["relateMan"] = customerId!!
        requestMap["shopAppId"] = Constants.APP_ID
        requestMap["storeIdentityEnum"] = IdentityType.CUSTOMER.name
        requestForPayOrderCreate(requestMap)
    }

    private fun requestForPayOrderCreate(requestMap:HashMap<String,Any>){
        cloudAccountPayOrderCreateImple.cloudAccountPayOrderCreate(requestMap)
    }

    /**
     * Handles the reply to the order created in pay(); a non-"0" code shows the server message and
     * stops the flow there.
     */
    override fun getData(cloudAccountPayOrderCreateModel: CloudAccountPayOrderCreateModel) {
        if("0" != cloudAccountPayOrderCreateModel.code){
            showToast(cloudAccountPayOrderCreateModel.msg)
            return
        }
        // Only null inner data triggers the repeated auth request; with code "0" and non-null data
        // this method takes no further step.
        if(cloudAccountPayOrderCreateModel.data.data == null) {
            val requestMap = HashMap<String, Any>()
            requestMap["relateId"] = customerId!!
            requestMap["realName"] = name
            requestMap["idCard"] = idCard
            requestMap["identity"] = IdentityType.CUSTOMER.name
            requestForAuth(requestMap)
        }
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
