/*
 * Takes a recharge amount and opens PensionPaymentStoreActivity with it as the "money" string. The
 * activity is registered on EventBus from initView to onDestroy and finishes when an
 * account_pay_complete message arrives.
 */
package cn.solnedex.activity.pension

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 养老卡充值：输入充值金额，交给 PensionPaymentStoreActivity（payType 0 为充值）支付。充值成功后关闭。
 */
class PensionRechargeStoreActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_pension_recharge_store
    }

    override fun initView() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "养老卡充值"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.pension_recharge_btn_submit).setOnClickListener { recharge() }
    }

    private fun recharge() {
        val money = findViewById<EditText>(R.id.pension_recharge_et_money).text.toString().trim()
        // Rejects text that is not a number, and zero or negative values: "abc", "0" and "-5"
        // fail, while "10.5" passes.
        if (money.toDoubleOrNull() == null || money.toDouble() <= 0) {
            showToast("请输入充值金额")
            return
        }
        val intent = Intent(this, PensionPaymentStoreActivity::class.java)
        // The trimmed text itself is passed, not the parsed number, so "010" goes on as "010".
        intent.putExtra("money", money)
        // The payment screen treats payType 0 as a recharge.
        intent.putExtra("payType", 0)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.account_pay_complete) {
            finish()
        }
    }
}
