/*
 * First step of giving 爱豆豆 to another user. confirm checks the recipient's mobile number and the
 * count, then sends phone, pension and providerId through PensionReceiveInfoImple. When that reply
 * succeeds, the token it carries is sent with customerId through PensionPresentImple. The two
 * listener callbacks, both named getData, are told apart by their argument type. The activity is
 * registered with EventBus from initView until onDestroy, so the pension_present_suss event can
 * close it.
 */
package cn.solnedex.activity.aiDouDou

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.info.PensionReceiveInfoModel
import cn.solnedex.model.pension.PensionPresentModel
import cn.solnedex.presenter.implpresenter.info.PensionReceiveInfoImple
import cn.solnedex.presenter.implview.info.PensionReceiveInfoListener
import cn.solnedex.presenter.pension.present.PensionPresentImple
import cn.solnedex.presenter.pension.present.PensionPresentListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_ai_dou_dou_present1.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AiDouDouPresent1StoreActivity : BaseActivity(), View.OnClickListener,
    PensionReceiveInfoListener, PensionPresentListener {

    /**
     * Stored available count, used for the hint and the fill-all control. The local num inside
     * confirm is a separate variable.
     */
    var num: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_present1
    }

    var pensionReceiveInfoImple: PensionReceiveInfoImple? = null
    var pensionPresentImple: PensionPresentImple? = null

    override fun initView() {
        num = spUtils.getString("addNum", "0")
        title_top_tv_back.text = "赠送爱豆豆"
        add_present_et_num.hint = "可赠送爱豆豆" + num + "个"

        // Registration is needed for onEvent to receive anything. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this)

        title_top_tv_back.setOnClickListener(this)
        add_present_tv_all.setOnClickListener(this)
        add_present_btn_confirm.setOnClickListener(this)

        pensionReceiveInfoImple = PensionReceiveInfoImple(this, this)
        pensionPresentImple = PensionPresentImple(this, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_tv_back -> finish()
            R.id.add_present_tv_all -> {
                add_present_et_num.setText(num.toString())
            }
            R.id.add_present_btn_confirm -> confirm()
            else -> {
            }
        }
    }

    fun d(): Boolean {
        return true
    }

    private fun confirm() {
        var moblie = add_present_et_mobile.text.toString().trim()
        var num = add_present_et_num.text.toString().trim()
        if ("" == moblie) {
            showToast("请输入对方手机号！")
            return
        }
        // The format rule is left to CommUtil.isMp. A number that fails it stops here, before any
        // request is made.
        if (!CommUtil.isMp(moblie)) {
            showToast("手机号格式不正确")
            return
        }
        if ("" == num) {
            showToast("请输入赠送个数")
            return
        }
        // Text that is not a valid long, or that is zero, is rejected before the request.
        val count = num.toLongOrNull()
        // For example "0" and "x" are rejected, while "08" parses to 8 and is sent.
        if (count == null || count == 0L) {
            showToast("请输入有效个数")
            return
        }
        // Sorted keys give the order pension, phone, providerId.
        var requestMap = TreeMap<String, Any>()
        requestMap["phone"] = moblie
        requestMap["pension"] = count
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestForReceiveInfo(requestMap)
    }

    private fun requestForReceiveInfo(requestMap: Map<String, Any>) {
        pensionReceiveInfoImple!!.pensionReceiveInfo(requestMap)
    }

    /**
     * Reply to the recipient lookup. A code other than "0" shows the server's message. Otherwise
     * the token from data starts the present request. Any exception thrown while doing so is
     * caught and shown as a generic toast. For example, a null token fails the non-null assertion
     * in requestForPresent and lands in the catch below.
     */
    override fun getData(pensionReceiveInfoModel: PensionReceiveInfoModel) {
        if ("0" != pensionReceiveInfoModel.code) {
            showToast(pensionReceiveInfoModel.message)
            return
        }
        try {
            requestForPresent(pensionReceiveInfoModel.data.token)
        } catch (e: Exception) {
            e.printStackTrace()
            showToast("数据异常")
        }
    }

    //赠送
    private fun requestForPresent(token: String?) {
        // This second request carries only the token from the first reply and this user's
        // customerId. The phone and count are not sent again.
        var requestMap = TreeMap<String, Any>()
        requestMap["token"] = token!!
        var userId = spUtils.getString("customerId")
        requestMap["customerId"] = userId
        pensionPresentImple!!.pensionPresent(requestMap)
    }

    /**
     * On code "0" with data true, this screen opens the success screen and finishes itself. Any
     * other code shows the server's message.
     */
    override fun getData(pensionPresentModel: PensionPresentModel) {
        if ("0" != pensionPresentModel.code) {
            showToast(pensionPresentModel.message)
            return
        }
        if (pensionPresentModel.data) {
            OpenActManager.get().goActivity(this, AiDouDouPresentSussStoreActivity::class.java)
            finish()
        }
    }

    override fun showError(error: String) {
        showToast(error)

    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here keeps EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * AiDouDouPresent2StoreActivity posts this event after a successful present. This form then
     * closes as well. The comparison is between integer resource ids.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.pension_present_suss) {
            finish()
        }
    }

}
