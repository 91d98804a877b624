/*
 * Runs a real-name authentication form: the next button triggers submitByYST, which checks the
 * three fields and sends them with the stored customerId through AuthApplyByYSTImple. The reply
 * comes back in getData. On success it writes the new real-name state to spUtils and shows a
 * dialog whose confirm button closes the screen. initView must create the presenter before any
 * submit, since the request reaches it through !!.
 */
package cn.solnedex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.manager.AuthApplyByYSTModel
import cn.solnedex.presenter.implpresenter.manager.AuthApplyByYSTImple
import cn.solnedex.presenter.implview.manager.AuthApplyByYSTListener

import java.util.TreeMap

class Auth1StoreActivity : BaseActivity(), View.OnClickListener, AuthApplyByYSTListener {

    private var authApplyByYSTImple: AuthApplyByYSTImple? = null

    /**
     * 请求实名认证
     */
    private fun requestForAuthApplyByYST(requestMap: MutableMap<String, Any>) {
        authApplyByYSTImple!!.authApplyByYST(requestMap)
    }

    /**
     * 提交实名认证数据
     */
    private fun submitByYST() {
        // The fields are trimmed first, so input made only of spaces counts as empty.
        val name: String = findViewById<EditText>(R.id.auth1_et_name).text.toString().trim()
        val idCard: String = findViewById<EditText>(R.id.auth1_et_idcard).text.toString().trim()
        val address: String = findViewById<EditText>(R.id.auth1_et_address).text.toString().trim()

        // The checks run in the order name, ID card, address; only the first empty field is
        // reported, and nothing is sent.
        if ("" == name) {
            showToast("姓名不能为空")
            return
        }

        if ("" == idCard) {
            showToast("身份证号不能为空")
            return
        }

        if ("" == address) {
            showToast("地址不能为空")
            return
        }

        // TreeMap orders the parameters by key, not by the order in which they are put.
        val mapForSubmitByAliPay: MutableMap<String, Any> = TreeMap()
        mapForSubmitByAliPay.put("customerId", spUtils!!.getString("customerId"))
        mapForSubmitByAliPay.put("realName", name)
        mapForSubmitByAliPay.put("idCard", idCard)
        mapForSubmitByAliPay.put("realAddress", address)
        requestForAuthApplyByYST(mapForSubmitByAliPay)
    }

    override fun getData(authApplyByYSTModel: AuthApplyByYSTModel) {
        if ("0" == authApplyByYSTModel.code) {
            try {
                // Only code "0" with data true counts as success; data false gives no message and
                // leaves the screen open.
                if (authApplyByYSTModel.data) {
                    //保存实名状态
                    spUtils!!.putString("realState", "S")
                    spUtils!!.putString("realAddress", "S")
                    spUtils!!.putString("sex", "S")
                    //成功提示框
                    val authDialog: AlertDialog.Builder = AlertDialog.Builder(this@Auth1StoreActivity)
                    authDialog.setTitle("提示")
                    authDialog.setMessage("实名认证成功!")
                    authDialog.setPositiveButton("确认") { dialog, which ->
                        finish()
                    }
                    authDialog.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showToast(authApplyByYSTModel.message)
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).setText("实名认证")
        authApplyByYSTImple = AuthApplyByYSTImple(this@Auth1StoreActivity, this@Auth1StoreActivity)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this@Auth1StoreActivity)
        findViewById<Button>(R.id.auth1_btn_next).setOnClickListener(this@Auth1StoreActivity)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.auth1_btn_next -> {
                submitByYST()
            }
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_auth1_store
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

}
