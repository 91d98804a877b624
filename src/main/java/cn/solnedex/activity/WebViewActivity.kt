/*
 * Opens the page from the "url" extra in an embedded WebView, under a title taken from the "title"
 * extra. A progress bar follows the chrome client's load progress. A missing title or url extra
 * falls back to an empty string.
 */
package cn.solnedex.activity

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

/**
 * 网页：加载 "url"，标题为 "title"（协议、隐私、广告、关于我们等）。"isProgressBar" 为 "N" 时不显示加载进度。
 */
class WebViewActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_web_view
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = intent.getStringExtra("title") ?: ""
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }

        val progressBar = findViewById<ProgressBar>(R.id.web_view_progress)
        // Only the exact string "N" hides the bar. Any other value, or a missing extra, keeps it
        // shown until loading reaches 100.
        if ("N" == intent.getStringExtra("isProgressBar")) {
            progressBar.visibility = View.GONE
        }

        val webView = findViewById<WebView>(R.id.web_view_wv)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        // Links open inside this page instead of handing off to a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // At 100 the bar is hidden, and no line here shows it again.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
