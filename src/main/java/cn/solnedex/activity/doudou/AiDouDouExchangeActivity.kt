/*
 * Lets the customer trade a count of 爱豆豆 for pension. The entered count is checked, packed with
 * the stored customerId into a sorted map and handed to PensionExchangeImple, which reports back
 * through the PensionExchangeListener callbacks on this activity. getData opens the success screen
 * and closes this one only when the reply has code "0" and data true.
 */
package cn.solnedex.activity.doudou

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.pension.PensionExchangeModel
import cn.solnedex.presenter.pension.exchange.PensionExchangeImple
import cn.solnedex.presenter.pension.exchange.PensionExchangeListener
import cn.solnedex.util.OpenActManager
import java.util.TreeMap

/**
 *  * description  兑换
 */
class AiDouDouExchangeActivity : BaseActivity(),View.OnClickListener,PensionExchangeListener {
    /**
     * Balance read from stored preferences in initView, with "0" as the fallback; shown in the
     * hint and copied into the field when add_exchange_tv is tapped.
     */
    private  var addNum: String? = null
    override fun initView() {
        val titleName = findViewById<TextView>(R.id.title_top_tv_name)
        titleName.text = "兑换养老金"

        addNum = spUtils.getString("addNum","0")
        val etNum = findViewById<EditText>(R.id.add_exchange_et)
        etNum.hint = "可使用爱豆豆" +addNum +"个"

        val backTv = findViewById<ImageView>(R.id.title_top_iv_back)
        backTv.setOnClickListener(this)

        val addNumTv = findViewById<TextView>(R.id.add_exchange_tv)
        addNumTv.setOnClickListener(this)

        val btnSub = findViewById<Button>(R.id.add_exchange_btn_submit)
        btnSub.setOnClickListener(this)

        // Must be set here before any submit, since requestForExchange dereferences it with !!.
        pensionExchangeImple = PensionExchangeImple(this,this)
    }
    private fun submit(){
        var et = findViewById<EditText>(R.id.add_exchange_et)
        var num = et.text.toString().trim()
        // Only empty input and the exact text "0" are rejected here; everything else goes on to
        // toLongOrNull.
        if(num == ""){
            showToast("请输入要兑换的个数")
            return
        } else if(num == "0"){
            showToast("请输入有效个数")
            return
        }

        // toLongOrNull gives null for text that is not a whole number in Long range.
        val pension = num.toLongOrNull()
        if(pension == null){
            showToast("请输入有效个数")
            return
        }
        val rule = TreeMap<String, Any>()
        rule.put("pension", pension)
        val customerId = spUtils.getString("customerId")
        rule.put("customerId", customerId)
        requestForExchange(rule)

    }
    /**
     * 请求兑换
     */
    private var pensionExchangeImple: PensionExchangeImple? = null
    private fun requestForExchange(requestMap: Map<String, Any>){
        pensionExchangeImple!!.pensionExchange(requestMap)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_exchange
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }R.id.add_exchange_tv -> {
            findViewById<EditText>(R.id.add_exchange_et).setText(addNum!!.toString())
        }R.id.add_exchange_btn_submit -> {
            submit()
        }
        }
    }

    override fun getData(pensionExchangeModel: PensionExchangeModel) {
        // Any code other than "0" only shows the message. With code "0" and data false nothing
        // happens and the screen stays open.
        if("0" != pensionExchangeModel.code){
            showToast(pensionExchangeModel.msg)
            return
        }
        if(pensionExchangeModel.data){
            OpenActManager.get().goActivity(this@AiDouDouExchangeActivity,AiDouDouExchangeSussActivity::class.java)
            finish()
        }
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String?) {
        showToast(error)
    }
}
