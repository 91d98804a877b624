/*
 * Final step of cancellation. It sends the reasons from step 2, with the stored customer id, to
 * CancelAccountImple and shows the shared loading view while the request runs. On a "0" result it
 * posts CHANGE_PHONE_SUCC, which closes the earlier steps and this page, and then moves to the
 * success page through OpenActManager.
 */
package cn.solnedex.activity.account.cancel

import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.member.CancelAccountModel
import cn.solnedex.model.account.member.CancelAccountVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.member.account.cancel.CancelAccountImple
import cn.solnedex.presenter.member.account.cancel.CancelAccountListener
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//注销账号3
class CancelAccount3Activity : BaseActivity(), CancelAccountListener {
    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }
    override fun getResourceId(): Int {
        return R.layout.activity_cancel_account3
    }

    override fun initView() {

        //EventBus
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "注销账号"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        // Html.fromHtml renders the font tag, so only 《重要提示》 is coloured.
        findViewById<TextView>(R.id.cancel_account3_tips).text = Html.fromHtml("申请注销即代表已阅读并同意<font color='#AF1A14'>《重要提示》</font>")
        findViewById<Button>(R.id.cancel_account3_btn_submit).setOnClickListener { //提交注销
            submit()
        }

        // Must be set here because requestForCancel dereferences it with !! on every submit.
        cancelAccountImple = CancelAccountImple(this, this)
    }

    private var cancelAccountImple: CancelAccountImple? = null
    private fun requestForCancel(cancelAccountVo: CancelAccountVo) {
        cancelAccountImple!!.cancelAccount(cancelAccountVo)
    }

    override fun getData(cancelAccountModel: CancelAccountModel) {
        if ("0" == cancelAccountModel.code) {
            // Posted before the navigation, so steps 1 and 2, still registered, finish themselves.
            EventBus.getDefault().post(MyEventBusEvent(ActivityType.CHANGE_PHONE_SUCC.name))
            OpenActManager.get().goActivityKill(this@CancelAccount3Activity, CancelAccountSuccActivity::class.java)
        } else {
            // Any other code shows the server message and keeps this page open for another try.
            showToast(cancelAccountModel.msg)
        }
    }

    //提交注销
    private fun submit() {
        // The key must match the one step 2 writes. Step 2 never sends an empty list.
        val reasonList = intent.getSerializableExtra("reasonList") as MutableList<String>
        val cancelAccountVo = CancelAccountVo()
        cancelAccountVo.appId = Constants.APP_ID
        // Read from spUtils under the "customerId" key each time the user submits.
        cancelAccountVo.identId = BasePrivacyActivity.spUtils.getString("customerId")
        // The reasons become one comma-separated string, so ["A", "B"] becomes "A,B".
        cancelAccountVo.applyReson = reasonList.joinToString(",")
        requestForCancel(cancelAccountVo)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        if (messageEvent.message.equals(ActivityType.CHANGE_PHONE_SUCC.name)) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
