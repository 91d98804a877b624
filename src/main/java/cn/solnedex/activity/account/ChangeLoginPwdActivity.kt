/*
 * Lets a signed-in user change the login password. initView wires the back and submit buttons and
 * creates the UpdateLoginPwdImple presenter, passing this activity as its listener. submit checks
 * the three fields and hands a parameter map to the presenter, which reports back through the
 * listener methods. onRequestStart and onRequestFinish show and hide the loading view. An error or
 * a non-"0" code shows a toast. A "0" code opens a confirm dialog that blanks the stored
 * credentials and opens Login1Activity.
 */
package cn.solnedex.activity.account

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.account.member.UpdateLoginPwdModel
import cn.solnedex.presenter.member.updateLoginPwd.UpdateLoginPwdImple
import cn.solnedex.presenter.member.updateLoginPwd.UpdateLoginPwdListener
import cn.solnedex.util.MD5
import cn.solnedex.util.OpenActManager

import java.util.TreeMap

/**
 * 更改登录密码
 */
class ChangeLoginPwdActivity : BaseActivity(), View.OnClickListener, UpdateLoginPwdListener {
    /**
     * Created in initView and used with !!. submit is reachable only through the click listener
     * set in initView, so the presenter exists by then.
     */
    private var updateLoginPwdImple: UpdateLoginPwdImple? = null

    override fun getResourceId(): Int {

        return R.layout.activity_change_login_pwd
    }

    public override fun initView() {
        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "更改登录密码"
        val iv_back = findViewById<ImageView>(R.id.title_top_iv_back)
        iv_back.setOnClickListener(this)
        findViewById<Button>(R.id.modify_login_pwd_btn_submit).setOnClickListener(this)

        updateLoginPwdImple = UpdateLoginPwdImple(this, this)
    }

    /**
     * 请求修改登录密码
     *
     * @param requestMap 参数集合
     */
    private fun requestForUpdateLoginPwd(requestMap: Map<String, Any>) {
        updateLoginPwdImple!!.updateLoginPwd(requestMap)
    }


    /**
     * 提交数据
     */
    private fun submit() {
        val et_old_login_pwd = findViewById<EditText>(R.id.modify_login_pwd_now_pwd)
        // The trim drops leading and trailing characters up to the space code. For example, "
        // abc\t" becomes "abc", and all-blank input counts as empty.
        val oldLoginPwd = et_old_login_pwd.text.toString().trim { it <= ' ' }
        val et_new_login_pwd = findViewById<EditText>(R.id.modify_login_pwd_new_pwd)
        val newLoginPwd = et_new_login_pwd.text.toString().trim { it <= ' ' }
        val et_confirm_login_pwd = findViewById<EditText>(R.id.modify_login_pwd_again_pwd)
        val confirmLoginPwd = et_confirm_login_pwd.text.toString().trim { it <= ' ' }

        // The checks run in order and only the first failure is shown. For example, a new password
        // of "12345" fails the length rule before the match check. A new "123456" with confirm
        // "123457" fails on the mismatch.
        if ("" == oldLoginPwd) {
            showToast("原密码不能为空")
        } else if ("" == newLoginPwd) {
            showToast("新密码不能为空")
        } else if (newLoginPwd.length < 6) {
            showToast("新密码长度不能小于6位")
        } else if (newLoginPwd != confirmLoginPwd) {
            showToast("两次密码输入不一致")
        } else {
            // A TreeMap keeps the keys in sorted order. The three passwords go into the map only
            // after passing through MD5.encrypt, alongside the stored memberId.
            val requestMap = TreeMap<String, Any>()
            val authId = spUtils!!.getString("memberId")
            requestMap["memberId"] = authId
            requestMap["oldPassword"] = MD5.encrypt(oldLoginPwd)
            requestMap["newPassword"] = MD5.encrypt(newLoginPwd)
            requestMap["repeatPassword"] = MD5.encrypt(confirmLoginPwd)
            requestForUpdateLoginPwd(requestMap)
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(updateLoginPwdModel: UpdateLoginPwdModel) {
        if ("0" == updateLoginPwdModel.code) {
            try {
                // Any exception while building or showing the dialog is printed and swallowed. The
                // user then stays on this screen with no message.
                CustomDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("成功")
                        .setMessage("登录密码更改成功！")
                        .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                //退出后重新登录
                                BasePrivacyActivity.spUtils!!.putString("loginPwdEncrypt", "")
                                BasePrivacyActivity.spUtils!!.putString("loginToken", "")
                                OpenActManager.get().goActivity(this@ChangeLoginPwdActivity, Login1Activity::class.java)
                            }
                        }).create().show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            showToast(updateLoginPwdModel.msg)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.modify_login_pwd_btn_submit -> submit()
        }
    }

    override fun onRequestStart() {
        loadingView!!.show()
    }

    override fun onRequestFinish() {
        loadingView!!.dismiss()
    }
}
