/*
 * Changes the transaction password. The three inputs are checked locally, hashed with MD5 and sent
 * through UpdateTransPwdImple, which reports back through the UpdateTransPwdListener callbacks
 * implemented here. The request callbacks show and hide the loading view. A code other than "0"
 * shows the server message, and success shows a non-cancelable dialog whose button closes the
 * screen.
 */
package cn.solnedex.activity.account

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.account.member.UpdateTransPwdModel
import cn.solnedex.presenter.member.updateTransPwd.UpdateTransPwdImple
import cn.solnedex.presenter.member.updateTransPwd.UpdateTransPwdListener
import cn.solnedex.util.Constants
import cn.solnedex.util.MD5

import java.util.TreeMap

/**
 * 修改交易密码：原交易密码、新密码（6位）与确认密码，提交到 updateTransPwd
 */
class ModifyTransPwdActivity : BaseActivity(), UpdateTransPwdListener {

    /**
     * Created in initView; submit depends on that having run.
     */
    private var updateTransPwdImple: UpdateTransPwdImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_modify_trans_pwd
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "修改交易密码"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.modify_trans_pwd_btn_submit).setOnClickListener { submit() }
        updateTransPwdImple = UpdateTransPwdImple(this, this)
    }

    private fun submit() {
        val oldPwd = findViewById<EditText>(R.id.modify_trans_pwd_et_old).text.toString().trim()
        val newPwd = findViewById<EditText>(R.id.modify_trans_pwd_et_new).text.toString().trim()
        val againPwd = findViewById<EditText>(R.id.modify_trans_pwd_et_again).text.toString().trim()
        // The checks run in order and stop at the first failure. For example, an empty old
        // password is reported even if the new entries also differ.
        if ("" == oldPwd) {
            showToast("原交易密码不能为空")
            return
        }
        if ("" == newPwd) {
            showToast("新密码不能为空")
            return
        }
        // Rejects new passwords shorter than 6 characters, such as "12345".
        if (newPwd.length < 6) {
            showToast("交易密码的长度必须为6位")
            return
        }
        // againPwd is compared only with newPwd. An empty confirmation needs no separate check,
        // because it cannot equal the non-empty newPwd.
        if (newPwd != againPwd) {
            showToast("两次密码输入不一致")
            return
        }

        // A TreeMap keeps the keys in sorted order. memberId comes from stored preferences, and
        // each of the three password fields is sent as its MD5 string.
        val requestMap = TreeMap<String, Any>()
        requestMap["memberId"] = spUtils.getString("memberId")
        requestMap["oldTransPwd"] = MD5.encrypt(oldPwd)
        requestMap["transPwd"] = MD5.encrypt(newPwd)
        requestMap["pwdRepeat"] = MD5.encrypt(againPwd)
        requestMap["appId"] = Constants.APP_ID
        updateTransPwdImple!!.updateTransPwd(requestMap)
    }

    override fun getData(updateTransPwdModel: UpdateTransPwdModel) {
        if ("0" != updateTransPwdModel.code) {
            showToast(updateTransPwdModel.msg)
            return
        }
        // setCancelable(false) keeps back presses and outside taps from closing the dialog. The
        // confirm button dismisses it and finishes the activity.
        CustomDialog.Builder(this)
            .setCancelable(false)
            .setTitle("成功")
            .setMessage("交易密码更改成功！")
            .setPositiveButton("确认", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                finish()
            })
            .create().show()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }
}
