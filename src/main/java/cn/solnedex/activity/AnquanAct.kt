/*
 * Shows the account and security menu: init sets the title, caches realState from spUtils, and
 * routes the back button and three rows to onClick. The password row opens PwdMngActivity. The
 * real-name row uses the cached realState and the stored realAddress to choose between the
 * authentication dialog and a status toast.
 */
package cn.solnedex.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.ButterKnife

import cn.solnedex.R
import cn.solnedex.util.CommUtil

class AnquanAct : BaseActivity(), View.OnClickListener {

    /**
     * Read only once in init, so a state change made while this screen stays open is not seen
     * until the activity is created again.
     */
    var realState: String? = null

    private fun init() {
        var titleInclude: TextView = findViewById(R.id.title_include) as TextView
        titleInclude!!.setText("账户与安全")
        realState = spUtils!!.getString("realState")
        var backInclude: ImageView = findViewById(R.id.back_include) as ImageView
        backInclude!!.setOnClickListener(this)
        var layFxList: RelativeLayout = findViewById(R.id.lay_fx_list) as RelativeLayout
        layFxList!!.setOnClickListener(this)
        var layFxList2: RelativeLayout = findViewById(R.id.lay_fx_list2) as RelativeLayout
        layFxList2!!.setOnClickListener(this)
        var layFxList3: RelativeLayout = findViewById(R.id.lay_fx_list3) as RelativeLayout
        layFxList3!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_include -> {
                finish()
            }
            R.id.lay_fx_list -> {
                //修改登錄密碼 密碼管理界面
                startActivity(Intent(this, PwdMngActivity::class.java))
            }
            R.id.lay_fx_list2 -> {
                //實名認證
                var realName: String?
                when (realState) {
                    "F" -> {
                        CommUtil.showAuthDiag(this)
                    }
                    "H", "S" -> {
                        realName = spUtils!!.getString("realAddress")
                        if ("" == realName) {
                            CommUtil.showAuthDiag(this)
                        } else {
                            showToast("您已实名认证成功")
                        }
                    }
                    else -> {
                        showToast("您的实名正在审核中")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.anquan_act)
        ButterKnife.bind(this)
        init()
    }
}
