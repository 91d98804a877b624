/*
 * Lets the user exchange a number of 爱豆豆 and then moves to a success screen. initView reads the
 * available count from spUtils under "addNum", shows it in the input hint and creates
 * PensionExchangeImple with this activity as the listener, so initView must run before any submit.
 * submit validates the typed count and sends pension and customerId through that presenter. The
 * reply comes back through getData or showError.
 */
package cn.solnedex.activity.aiDouDou

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.pension.PensionExchangeModel
import cn.solnedex.presenter.pension.exchange.PensionExchangeImple
import cn.solnedex.presenter.pension.exchange.PensionExchangeListener
import cn.solnedex.util.OpenActManager

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_ai_dou_dou_exchange.*

class AiDouDouExchangeActivity : BaseActivity(), View.OnClickListener, PensionExchangeListener {

    // Available count read once in initView, with "0" as the default. It is used for the hint and
    // copied into the input by the fill-all control.
    var addNum: String? = null
    // Requests sent through this presenter report back to getData, showError, onRequestStart and
    // onRequestFinish on this same activity.
    var pensionExchangeImple: PensionExchangeImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_exchange
    }

    override fun initView() {

        addNum = spUtils.getString("addNum", "0")
        add_exchange_et.hint = "可兑换爱豆豆$addNum" + "个"

        title_top_iv_back.setOnClickListener(this)
        add_exchange_tv.setOnClickListener(this)
        add_exchange_btn_submit.setOnClickListener(this)

        pensionExchangeImple = PensionExchangeImple(this, this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.add_exchange_tv -> {
                // Fills the input with the whole stored count, so a submit right after it sends
                // all of it, for example "25" becomes pension 25.
                add_exchange_et.setText(addNum!!.toString())
            }
            R.id.add_exchange_btn_submit -> submit()
            else -> {
            }
        }
    }

    private fun submit() {
        // The input is trimmed before checking, so " 12 " is sent as 12.
        var num = add_exchange_et.text.toString()
        num = num.trim()
        // Only empty input and the exact string "0" are rejected here. Any other text goes on to
        // toLongOrNull(), and text that is not a whole number or is zero is rejected there.
        if (("" == num)) {
            showToast("请输入要兑换的个数")
            return
        }
        if ("0" == num) {
            showToast("请输入有效个数")
            return
        }

        // A TreeMap iterates its keys in sorted order, so customerId comes before pension.
        var requestMap = TreeMap<String, Any>()
        // Worked values: "12" gives 12L and goes on, "abc" or "1.5" gives null, and "00" gives 0L;
        // both of the last cases are stopped below.
        val pension = num.toLongOrNull()
        if (pension == null || pension == 0L) {
            showToast("请输入有效个数")
            return
        }
        requestMap["pension"] = pension
        var userId = spUtils.getString("customerId")
        requestMap["customerId"] = userId
        requestForExchange(requestMap)
    }

    private fun requestForExchange(requestMap: Map<String, Any>) {
        pensionExchangeImple!!.pensionExchange(requestMap)
    }

    // A code other than "0" shows the server's message. Code "0" with data true opens the success
    // screen and closes this form. Code "0" with data false changes nothing on screen.
    override fun getData(pensionExchangeModel: PensionExchangeModel) {
        if ("0" != pensionExchangeModel.code) {
            showToast(pensionExchangeModel.message)
            return
        }
        if (pensionExchangeModel.data) {
            OpenActManager.get().goActivity(this, AiDouDouExchangeSussStoreActivity::class.java)
            finish()
        }
    }

    override fun showError(error: String) {
        showToast(error)

    }

    // The request start and finish hooks do nothing here, so no progress indicator is shown.
    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

}
