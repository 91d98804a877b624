/*
 * Shows an auto-insure switch and keeps it in step with the server through two presenters, which
 * can also start an exchange. Toggling the switch sends customerId and the new flag through
 * CustomerUpdateImple. A successful reply posts a MessageEvent and saves the flag locally. When
 * the flag is on and the stored count addNum is at least 2000, it then sends that count to
 * PensionExchangeImple, and a successful exchange reply shows a toast and closes the screen. Both
 * values and both presenters are set up in initView, so the listener and request methods rely on
 * it having run.
 */
package cn.solnedex.activity.aiDouDou

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.account.CustomerUpdateModel
import cn.solnedex.model.pension.PensionExchangeModel
import cn.solnedex.presenter.account.update.CustomerUpdateImple
import cn.solnedex.presenter.account.update.CustomerUpdateListener
import cn.solnedex.presenter.pension.exchange.PensionExchangeImple
import cn.solnedex.presenter.pension.exchange.PensionExchangeListener
import org.greenrobot.eventbus.EventBus
import java.util.TreeMap

/**
 * 设置界面
 */
class AiDouDouSettingStoreActivity : BaseActivity(), View.OnClickListener,
    CustomerUpdateListener, PensionExchangeListener {

    private var autoInsure: String? = null // 是否自动投保 1 是
    /**
     * Read from spUtils as a string defaulting to "0", which stays below the 2000 threshold so no
     * exchange is started.
     */
    private var addNum: String? = null //充值个数
    private var pensionExchangeImple: PensionExchangeImple? = null
    private var customerUpdateImple: CustomerUpdateImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_setting
    }



    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).run { text = "设置" }


        autoInsure = spUtils.getString("autoInsure")
        addNum = spUtils.getString("addNum", "0")

        // The saved state is set before addListener attaches the listener, so restoring it sends
        // no update request.
        findViewById<Switch>(R.id.add_setting_switch_auto).run { isChecked = "1" == autoInsure }


        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)

        customerUpdateImple = CustomerUpdateImple(this, this)
        pensionExchangeImple = PensionExchangeImple(this, this)

        addListener()
    }

    private fun addListener() {

        findViewById<Switch>(R.id.add_setting_switch_auto).run {
            setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
                autoInsure = if (b) "1" else "0"
                val map = TreeMap<String, Any>()
                spUtils.getString("customerId").run {
                    map["customerId"] = this
                }
                // autoInsure was assigned just above, so the non-null assertion holds; the map
                // carries customerId and autoInsure to the update request.
                map["autoInsure"] = autoInsure!!
                requestForUpdate(map)
            }
        }
    }

    //用户信息修改接口
    private fun requestForUpdate(requestMap: Map<String, Any>) {
        customerUpdateImple!!.customerUpdate(requestMap)
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    /**
     * Handles customer-update replies: code "0" means success, and any other code shows the server
     * message.
     */
    override fun getData(customerUpdateModel: CustomerUpdateModel) {
        if ("0" != customerUpdateModel.code) {
            showToast(customerUpdateModel.message)
            return
        } else {
            //eventbus通知其他页面信息已经修改了
            EventBus.getDefault().post(MessageEvent(R.string.aidoudou_exchange_suss))
            //本地存储信息也要随之修改
            if (customerUpdateModel.data) {
                // The local flag is saved only when data is true, while the event above is posted
                // for every successful code.
                spUtils.putString("autoInsure", autoInsure)
                //如果自动投保是开并且充值个数不少于2000，直接执行兑换操作
                if (addNum!!.toLong() >= 2000 && this.autoInsure == "1") {
                    submit()
                }
            }
        }
    }

    //兑换
    private fun submit() {
        val map = TreeMap<String, Any>()
        addNum!!.run {
            // The stored count is sent as a Long under the pension key, e.g. "5000" becomes 5000.
            map["pension"] = this.toLong()
        }
        spUtils.getString("customerId").run { map["customerId"] = this }

        //发起兑换请求
        requestForExchange(map)
    }

    //养老币兑换时接口
    private fun requestForExchange(requestMap: Map<String, Any?>) {
        //presenter去处理
        pensionExchangeImple!!.pensionExchange(requestMap)
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * Handles exchange replies; a success with data false leaves the screen open without a
     * message.
     */
    override fun getData(pensionExchangeModel: PensionExchangeModel) {
        if ("0" != pensionExchangeModel.code) {
            showToast(pensionExchangeModel.message)
            return
        } else {
            //如果data=true,提示并关闭界面
            if (pensionExchangeModel.data) {
                showToast("已自动兑换")
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
        }
    }



}
