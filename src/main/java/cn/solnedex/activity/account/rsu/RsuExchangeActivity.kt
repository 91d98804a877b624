/*
 * Lets the user exchange a typed number of 爱豆豆. initView reads the available balance from the
 * launching intent and wires the back and submit buttons. submit checks the typed amount against
 * that balance and against the exchangeBase extra, then requestExchange sends a GET with the
 * provider id, customer id and amount. While the request runs it shows the shared loading view,
 * and its onResult posts an event and closes the screen.
 */
package cn.solnedex.activity.account.rsu

import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus

/**
 * 爱豆豆兑换
 */
class RsuExchangeActivity : BaseActivity() {

    /**
     * Balance taken from the doudouNum extra in initView; when the extra is absent it stays 0, so
     * every positive amount is above it.
     */
    private var doudouNum: Int = 0

    /**
     * 兑换爱豆豆
     */
    private fun requestExchange(pension: Long) {
        // The request is tagged with this activity, and the customer id is read from the shared
        // preferences held by BasePrivacyActivity.
        OkGo.get<BaseResponse<Any>>(MainApi.User.rsu_exchange).tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .params("customerId", BasePrivacyActivity.spUtils.getString("customerId"))
            .params("pension", pension)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onResult(response: BaseResponse<Any>) {
                    EventBus.getDefault().post(MyEventBusEvent(ActivityType.PENSION_PRESENT_SUSS.name))
                    finish()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                // The loading view belongs to BasePrivacyActivity, so every screen that calls show
                // here and dismiss in onFinish shares it.
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }

            })
    }

    private fun submit() {
        val etNum = findViewById<EditText>(R.id.rsu_exchange_et_num)
        val pension = etNum.text.toString().trim()
        if (TextUtils.isEmpty(pension)) {
            showToast("请输入兑换爱豆豆数量")
            return
        }
        // Text that is not a whole number in Long range counts as 0.
        val pensionLong = pension.toLongOrNull() ?: 0L
        if (pensionLong <= 0) {
            showToast("请输入兑换爱豆豆数量")
            return
        }

        // With the extra missing the minimum is 0, so only the positive check applies; with 100,
        // typing 50 shows "100起兑换" and sends nothing.
        val exchangeBase = intent.getIntExtra("exchangeBase", 0)
        if (pensionLong < exchangeBase) {
            showToast("${exchangeBase}起兑换")
            return
        }

        // An amount above the balance sends no request and shows no message.
        if (pensionLong > doudouNum) return

        requestExchange(pensionLong)
    }

    override fun initView() {
        val topTitle: TextView = findViewById(R.id.title_top_tv_name)
        topTitle.text = "兑换"

        doudouNum = intent.getIntExtra("doudouNum", 0)
        val tvDoudouNum = findViewById<TextView>(R.id.rsu_exchange_tv_doudou_num)
        tvDoudouNum.text = "可用爱豆豆数：${doudouNum}"

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.rsu_exchange_btn_submit).setOnClickListener {
            submit()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_rsu_exchange
    }

}
