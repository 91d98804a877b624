package com.dorrotix.repayment.activity

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity

/**
 * 网页
 * Shows the page of the "url" extra; the title bar takes the page's title.
 */
class WebViewActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_web_view_akk
    }

    override fun initView() {
        findViewById<ImageView>(R.id.title_top_iv_back)!!.setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view_akk_wv)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open in this screen rather than in a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                findViewById<TextView>(R.id.title_top_tv_name)!!.text = title
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
