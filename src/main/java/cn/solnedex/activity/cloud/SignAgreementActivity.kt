/*
 * Lets the user start cloud-account signing. A tap on the sign button sends the customer id, a
 * jump URL and a source value through CloudSignImple. When the reply code is "0", the returned
 * data string opens as a URL in WebViewActivity and this screen closes. Other codes and request
 * errors show as toasts, while the loading view is shown and hidden around each request.
 */
package cn.solnedex.activity.cloud

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.WebViewActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.cloud.CloudSignModel
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.presenter.cloud.sign.CloudSignImple
import cn.solnedex.presenter.cloud.sign.CloudSignListener
import cn.solnedex.util.Constants

/*
    签约协议
 */
class SignAgreementActivity : BaseActivity(), View.OnClickListener, CloudSignListener {
    private var cloudSignImple: CloudSignImple? = null

    /**
     * Sent as the "source" field of the sign request.
     */
    private val MOBILE = 1

    /*
        签约
     */
    private fun requestForSign() {
        val map : MutableMap<String,Any> = HashMap()
        map["identity"] = IdentityType.CUSTOMER.name
        val customerId : String? = BasePrivacyActivity.spUtils.getString("customerId")
        // Throws if no customerId is stored, before any request is sent.
        map["relateId"] = customerId!!
        // Formed by plain string concatenation of Constants.base_url and a fixed path, with no
        // separator added.
        map["jumpUrl"] = Constants.base_url + "small-store/yst-app-jump"
        map["source"] = MOBILE
        cloudSignImple!!.cloudSign(map!!)
    }

    override fun getData(cloudSignModel: CloudSignModel) {
        if (cloudSignModel.code == "0") {
            // data may be null. It is passed unchanged as the "url" extra, so WebViewActivity
            // receives whatever the server returned.
            val data : String? = cloudSignModel.data
            val intent = Intent(this,WebViewActivity::class.java)
            intent.putExtra("url",data)
            startActivity(intent)
            // Finishing right after starting the web view removes this screen from the back stack,
            // so backing out of the web view does not return here.
            finish()
        } else {
            showToast(cloudSignModel.getMsg())
        }
    }

    override fun initView() {
        val tvTitle: TextView = findViewById(R.id.title_top_tv_name)
        tvTitle.text = "签约会员协议"

        val ivBack: ImageView = findViewById(R.id.title_top_iv_back)
        ivBack.setOnClickListener(this)

        val btnSign: Button = findViewById(R.id.sign_agreement_btn_sign)
        btnSign.setOnClickListener(this)

        cloudSignImple = CloudSignImple(this, this)

    }

    override fun getResourceId(): Int {
        return R.layout.activity_sign_agreement
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sign_agreement_btn_sign -> requestForSign()
            R.id.title_top_iv_back -> finish()
        }
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    override fun showError(error: String) {
        showToast(error)
    }


}
