/*
 * Fills a read-only account details screen from two locally stored key-value sources: the member
 * name and mobile come from spUtils, and every other field comes from preferences. onCreate adds
 * the activity to allActivity, inflates the layout, and binds ButterKnife so the back button's
 * @OnClick handler is wired. Only then does it run init, because each findViewById in init needs
 * the inflated layout.
 */
package cn.solnedex.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import cn.solnedex.R
import cn.solnedex.util.CommUtil

class AcctInfoActivity : BaseActivity() {

    private fun init() {
        var titleInclude: TextView = findViewById(R.id.title_include) as TextView
        titleInclude!!.setText("我的信息")
        var acctInfoText1: TextView = findViewById(R.id.acct_info_text1) as TextView
        acctInfoText1!!.setText(spUtils!!.getString("memberName"))

        var acctInfoText2: TextView = findViewById(R.id.acct_info_text2) as TextView
        acctInfoText2!!.setText(spUtils!!.getString("mobile"))

        var merId: String? = preferences.getString("merId", "")
        var acctInfoText3: TextView = findViewById(R.id.acct_info_text3) as TextView
        acctInfoText3!!.setText(merId)

        // Each date field is written only when the stored value is non-blank after trimming;
        // otherwise the view keeps whatever text the layout gives it.
        var openDate: String = preferences.getString("openDate", "")
        if ("" != openDate.trim()) {
            var acctInfoText4: TextView = findViewById(R.id.acct_info_text4) as TextView
            acctInfoText4!!.setText(CommUtil.addBarToDateString(openDate.trim()))
        }

        var lastLoginDate: String = preferences.getString("lastLoginDate", "")
        if ("" != lastLoginDate.trim()) {
            var acctInfoText5: TextView = findViewById(R.id.acct_info_text5) as TextView
            acctInfoText5!!.setText(CommUtil.addBarAndColonToDateString(lastLoginDate.trim()))

        }

        var certId: String = preferences.getString("certId", "")
        if ("" != certId) {
            var acctInfoText6: TextView = findViewById(R.id.acct_info_text6) as TextView
            // Keeps the first six characters and everything from index 14 on, with eight asterisks
            // in between, so an 18-character value such as abcdefghijklmnopqr becomes
            // abcdef********opqr and keeps its length.
            certId = certId!!.substring(0, 6) + "********" + certId!!.substring(14)
            acctInfoText6!!.setText(certId)
        }

        var isAuthentication: String? = preferences.getString("isAuthentication", "")
        // The raw authentication flag is turned into display text by CommUtil.getAuthStatStr
        // before it is shown.
        var isAuthenticationStr: String? = CommUtil.getAuthStatStr(isAuthentication)
        var acctInfoText7: TextView = findViewById(R.id.acct_info_text7) as TextView
        acctInfoText7!!.setText(isAuthenticationStr)

        // Each rate or per-transaction fee is shown as the stored string plus a unit suffix, so a
        // missing key shows only "%" or "元/笔".
        var tv_credit: TextView = findViewById(R.id.tv_credit) as TextView
        tv_credit!!.setText(preferences.getString("debitFeeRateT0", "")!! + "%")

        var tv_savings_card: TextView = findViewById(R.id.tv_savings_card) as TextView
        tv_savings_card!!.setText(preferences.getString("debitFeeRateT1", "")!! + "%")

        var acct_info_text11: TextView = findViewById(R.id.acct_info_text11) as TextView
        acct_info_text11!!.setText(preferences.getString("feeRateLiq1", "")!! + "元/笔")

        var acct_info_text8: TextView = findViewById(R.id.acct_info_text8) as TextView
        acct_info_text8!!.setText(preferences.getString("feeRateLiq2", "")!! + "元/笔")
    }

    @OnClick(R.id.back_include)
    fun onClick(v: View) {
        when (v!!.id) {
            R.id.back_include -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        allActivity.add(this)
        setContentView(R.layout.activity_acct_info)
        ButterKnife.bind(this)
        init()
    }
}
