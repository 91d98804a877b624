/*
 * Opens a cloud account with a fixed request of memberType PERSONAL and source 1 when the submit
 * button is tapped, taking no input from the page. CloudAccountCreateImple reports back through
 * getData, showError and the loading callbacks. A reply code of "0" moves on to
 * PhoneVerificationActivity through OpenActManager.goActivityKill; any other code shows the server
 * message and stays on the page.
 */
package cn.solnedex.activity.cloud

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.cloud.CloudAccountCreateModel
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateImple
import cn.solnedex.presenter.cloud.accountCreate.CloudAccountCreateListener
import cn.solnedex.util.OpenActManager

//开通云账户页面
class CloudCreateActivity : BaseActivity(), View.OnClickListener, CloudAccountCreateListener {

    private lateinit var cloudAccountCreateImple:CloudAccountCreateImple

    override fun getResourceId(): Int = R.layout.activity_cloud_create

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "提现"

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener (this)
        findViewById<Button>(R.id.cloud_create_btn_submit).setOnClickListener (this)

        cloudAccountCreateImple = CloudAccountCreateImple(this,this)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.title_top_iv_back -> finish()
            R.id.cloud_create_btn_submit -> cloudAccountCreate()
        }
    }

    /**
     * Every tap sends an identical map, so repeated taps send repeated creation requests.
     */
    private fun cloudAccountCreate(){
        val requestMap = HashMap<String,Any>()
        requestMap["memberType"] = "PERSONAL"
        requestMap["source"] = 1
        requestForCloudAccountCreate(requestMap)
    }

    private fun requestForCloudAccountCreate(requestMap:HashMap<String,Any>){
        cloudAccountCreateImple.cloudAccountCreate(requestMap)
    }

    override fun getData(cloudAccountCreateModel: CloudAccountCreateModel) {
        // Any code other than the string "0", including null, is treated as failure.
        if("0" != cloudAccountCreateModel.code){
            showToast(cloudAccountCreateModel.msg)
            return
        }
        OpenActManager.get().goActivityKill(this,PhoneVerificationActivity::class.java)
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
