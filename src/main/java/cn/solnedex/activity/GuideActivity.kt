/*
 * Shows the agreement screen before any third-party SDK starts. Two links open the stored user
 * agreement or privacy statement in WebViewActivity, but only when a URL is stored in spUtils.
 * Tapping agree initializes the Mob, JPush and JAnalytics SDKs and then routes the user. The
 * refund button closes the screen without initializing anything.
 */
package cn.solnedex.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager
import cn.jiguang.analytics.android.api.JAnalyticsInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.mob.MobSDK

/**
 * 应用引导页
 */
class GuideActivity : BasePrivacyActivity(), View.OnClickListener {

    /**
     * 协议信息
     */
    private fun agreement() {
        // Both the title and the URL come from spUtils, and nothing opens when the URL is empty or
        // missing.
        val user = spUtils.getString("USER")
        val userurl = spUtils.getString("USER_URL")
        if (!TextUtils.isEmpty(userurl)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", userurl)
            intent.putExtra("title", user)
            startActivity(intent)
        }
    }

    /**
     * 初始化第三方
     */
    private fun initThirdSdkPrivacy() {
        // This runs only after the agree button is tapped, so the SDKs are granted consent and
        // initialized only once the user agrees. Debug logging follows the app's debug state.
        MobSDK.submitPolicyGrantResult(true)
        JCollectionAuth.setAuth(this, true)
        JPushInterface.setDebugMode(CommUtil.isAppDebug()) // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this)
        JAnalyticsInterface.setDebugMode(CommUtil.isAppDebug())
        JAnalyticsInterface.init(this)
        // Any stored value other than "N", including a missing one, counts as the first launch.
        // That case marks the flag and shows GuideFirstActivity, and every later launch goes
        // straight to Login1Activity.
        if ("N" != spUtils.getString("_first")) {
            spUtils.putString("_first", "N")
            startActivity(Intent(this, GuideFirstActivity::class.java))
            finish()
        } else {
            OpenActManager.get().goActivityKill(this, Login1Activity::class.java)
        }
    }

    /**
     * 隐私声明
     */
    private fun privacy() {
        val storePrivacy = spUtils.getString("STORE_PRIVACY")
        val storeprivacyurl = spUtils.getString("STORE_PRIVACY_URL")
        if (!TextUtils.isEmpty(storeprivacyurl)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", storeprivacyurl)
            intent.putExtra("title", storePrivacy)
            startActivity(intent)
        }

    }

    /**
     * 适配mob分享
     */
    private fun submitMobPolicy() {
        MobSDK.submitPolicyGrantResult(true)
    }

    public override fun initView() {
        findViewById<TextView>(R.id.guide_tv_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.guide_tv_privacy).setOnClickListener(this)
        findViewById<TextView>(R.id.guide_tv_agree).setOnClickListener(this)
        findViewById<TextView>(R.id.guide_tv_refund).setOnClickListener(this)
    }

    fun next() {
        initThirdSdkPrivacy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.guide_tv_agreement -> this.agreement()
            R.id.guide_tv_privacy -> this.privacy()
            R.id.guide_tv_agree -> this.next()
            R.id.guide_tv_refund -> this.finish()
        }
    }

    public override fun getResourceId() = R.layout.activity_guide

}
