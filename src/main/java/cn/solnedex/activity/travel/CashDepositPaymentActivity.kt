/*
 * Shows the deposit due for one activity beside the customer's total deposit, loads an information
 * page in a WebView, and forwards to PaymentCenterActActivity on submit. initView reads
 * activityId, sharePhone and bail from the launching Intent, and reads the total from the spUtils
 * key bail, which CashDepositActivity writes. A single onClick handles both back and submit by
 * view id.
 */
package cn.solnedex.activity.travel

import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.LogTools
import cn.solnedex.util.CommUtil

class CashDepositPaymentActivity : BaseActivity(), View.OnClickListener {
    private var activityId: String? = null
    private var sharePhone: String? = null
    private var bail = 0.0

    public override fun getResourceId(): Int = R.layout.activity_cash_deposit_payment

    private fun loadView() {
        // The URL comes from spUtils under Travel_information_URL. This screen reads it but never
        // sets it.
        val url: String = BasePrivacyActivity.spUtils.getString("Travel_information_URL")
        LogTools.i("url", url)
        val webView: WebView = findViewById<WebView>(R.id.web_view)!!
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        // JavaScript and DOM storage are on, and the HTTP cache is bypassed, so each visit loads
        // the page fresh. Zoom is allowed, but the built-in controls are hidden.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.allowFileAccess = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = false
        webView.loadUrl(url)
    }

    private fun submit() {
        val intent: Intent = Intent(this, PaymentCenterActActivity::class.java)
        intent.putExtra("activityId", activityId)
        intent.putExtra("sharePhone", sharePhone)
        // bail is passed on as a Double under the key money, with activityId and sharePhone
        // unchanged.
        intent.putExtra("money", bail)
        startActivity(intent)
    }

    public override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name)!!.text = "保证金缴纳"
        activityId = getIntent().getStringExtra("activityId")
        sharePhone = getIntent().getStringExtra("sharePhone")
        // A missing bail extra becomes 0.0, so the screen then shows and forwards zero.
        bail = getIntent().getDoubleExtra("bail", 0.0)
        val total: String = BasePrivacyActivity.spUtils.getString("bail")
        findViewById<TextView>(R.id.cash_deposit_payment_tv_amount_total)!!.text = "¥$total"
        findViewById<TextView>(R.id.cash_deposit_payment_tv_amount)!!.text = "¥ " + CommUtil.getCurrencyFormt(bail.toString())
        findViewById<ImageView>(R.id.title_top_iv_back)!!.setOnClickListener(this)
        findViewById<Button>(R.id.cash_deposit_payment_btn_submit)!!.setOnClickListener(this)
        loadView()
    }

    public override fun onClick(view: View) {
        when (view.id) {
            R.id.title_top_iv_back -> finish()
            R.id.cash_deposit_payment_btn_submit -> submit()
        }
    }
}
