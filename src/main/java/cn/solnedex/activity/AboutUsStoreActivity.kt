/*
 * Shows the app's version name and, once the pension card lookup for the stored customerId
 * answers, decides which bundled agreement page the agreement entry opens. initView wires the
 * clicks, fills the version label and sends the card request. The presenter answers through
 * getData or showError, and getData is the only place that sets typeId. Until a successful answer
 * with data arrives, typeId stays -1 and tapping the agreement entry only shows a toast.
 */
package cn.solnedex.activity

import android.content.Intent
import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.info.PensionCardInfoModel
import cn.solnedex.presenter.implpresenter.info.PensionCardInfoImple
import cn.solnedex.presenter.implview.info.PensionCardInfoListener
import kotlinx.android.synthetic.main.activity_about_us_store.*

/**
 * 关于我们
 */
class AboutUsStoreActivity : BaseActivity(), View.OnClickListener, PensionCardInfoListener {
    // -1 means no card is known; 1 opens the B agreement page and 2 opens the A page in next().
    var typeId = -1

    var pensionCardInfoImple: PensionCardInfoImple? = null

    override fun initView() {
        title_include.text = "关于我们"
        // The presenter must exist before requestForCardInfo runs, because that call dereferences
        // it with !!.
        pensionCardInfoImple = PensionCardInfoImple(this, this)
        back_include.setOnClickListener(this)
        au_tv_version.setOnClickListener(this)
        au_gnjs.setOnClickListener(this)
        au_syxy.setOnClickListener(this)
        showVision()
        requestForCardInfo()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_include -> finish()
            R.id.au_gnjs -> {
            }
            R.id.au_syxy -> next()
        }
    }

    // Reads typeId at tap time, so a tap before the card response arrives falls into the toast
    // branch.
    private fun next() {
        if (typeId == 1) {
            // Both branches send the same extras to WebViewActivity: a local asset URL, a title
            // and isProgressBar "N". Only the file and the title differ.
            intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(
                "url",
                "file:///android_asset/insurance_agreement_b.html"
            )
            intent.putExtra("title", "投保协议（B类）")
            intent.putExtra("isProgressBar", "N")
            startActivity(intent)
        } else if (typeId == 2) {
            intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(
                "url",
                "file:///android_asset/insurance_agreement_a.html"
            )
            intent.putExtra("title", "投保协议（A类）")
            intent.putExtra("isProgressBar", "N")
            startActivity(intent)
        } else {
            showToast("暂未申请养老卡")
        }
    }


    override fun getResourceId(): Int {
        return R.layout.activity_about_us_store
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    /**
     * 获取版本信息
     */
    private fun showVision() {
        // getPackageInfo can throw. Any exception is printed and the label keeps its layout text.
        try {
            val pm = packageManager
            val pi = pm.getPackageInfo(application.packageName, 0)
            val version = pi.versionName
            au_tv_version.text = "当前版本：$version"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestForCardInfo() {
        // customerId comes from shared preferences, and the answer arrives in getData or
        // showError.
        pensionCardInfoImple!!.pensionCardInfo(spUtils.getString("customerId"))
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(pensionCardInfoModel: PensionCardInfoModel) {
        // Any code other than "0" shows the server message and leaves typeId unchanged.
        if ("0" != pensionCardInfoModel.code) {
            showToast(pensionCardInfoModel.message)
        } else {
            if (pensionCardInfoModel.data == null) {
                // A successful answer without data resets typeId to -1, so next() shows the
                // no-card toast.
                typeId = -1
            } else {
                typeId = pensionCardInfoModel.data!!.typeId
                // Stored under pensionTypeId. A null-data answer does not write this key, so an
                // earlier stored value stays.
                spUtils.putInt("pensionTypeId", typeId)
            }
        }
    }

}
