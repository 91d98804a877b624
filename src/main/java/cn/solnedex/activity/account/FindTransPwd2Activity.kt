/*
 * Runs the second step, where the new trade password is entered twice, checked and sent through
 * UpdateTransPwdImple. findPwd builds a sorted parameter map and calls sendRequest, which forwards
 * it to the presenter. The presenter replies through the UpdateTransPwdListener methods below:
 * onRequestStart and onRequestFinish show and hide the loading view, showError shows a toast, and
 * getData handles the response. The smsCode extra from the first step becomes validCode. initView
 * creates the presenter, so it must run before any submit.
 */
package cn.solnedex.activity.account

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import butterknife.ButterKnife

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.account.member.UpdateTransPwdModel
import cn.solnedex.presenter.member.updateTransPwd.UpdateTransPwdImple
import cn.solnedex.presenter.member.updateTransPwd.UpdateTransPwdListener
import cn.solnedex.util.Constants
import cn.solnedex.util.MD5

import java.util.TreeMap

class FindTransPwd2Activity : BaseActivity(), UpdateTransPwdListener {

    /**
     * Built in initView with this activity as both context and listener; sendRequest dereferences
     * it with !!.
     */
    private var updateTransPwdImple: UpdateTransPwdImple? = null

    @JvmField
    var back: ImageView? = null
    @JvmField
    var title: TextView? = null
    @JvmField
    var findTransPwd2BtnSubmit: Button? = null


    /**
     * Checks run in order: empty, then length, then match; the first failure shows a toast and
     * stops. For example, "12345" fails the length check, and "123456" against "123465" fails the
     * match check.
     */
    private fun findPwd() {
        //获取新密码
        val newPwd = findViewById<EditText>(R.id.find_trans_pwd2_edit_new_pwd).text.toString().trim()

        if ("" == newPwd) {
            Toast.makeText(this@FindTransPwd2Activity, "新密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }

        // Rejects values under 6 characters; longer values pass this check.
        if (newPwd.length < 6) {
            Toast.makeText(this@FindTransPwd2Activity, "交易密码的长度必须为6位", Toast.LENGTH_SHORT).show()
            return
        }

        //获取重复密码
        val reNewPwd = findViewById<EditText>(R.id.find_trans_pwd2_edit_new_pwd_again).text.toString().trim()

        if (newPwd != reNewPwd) {
            Toast.makeText(this@FindTransPwd2Activity, "两次密码输入不一致", Toast.LENGTH_SHORT).show()
            return
        }

        //获取验证码
        val smsCode = intent.getStringExtra("smsCode")

        //构建参数集合
        val requestMap = TreeMap<String, String>()
        //会员id
        requestMap["memberId"] = spUtils!!.getString("memberId")!!
        //新密码
        requestMap["transPwd"] = MD5.encrypt(newPwd)
        //验证码
        requestMap["validCode"] = smsCode!!
        //appId
        requestMap["appId"] = Constants.APP_ID.toString()

        // reNewPwd equals newPwd by this point, so pwdRepeat gets the same MD5.encrypt input as
        // transPwd.
        requestMap["pwdRepeat"] = MD5.encrypt(reNewPwd)
        //发送请求
        sendRequest(requestMap)

    }

    /**
     *
     *
     * 发送请求，修改交易密码
     *
     * @param requestMap 请求参数
     */
    private fun sendRequest(requestMap: Map<String, Any>) {

        //向服务器发送请求，修改交易密码
        updateTransPwdImple!!.updateTransPwd(requestMap)
    }

    /******
     * 获取更新交易密码数据
     *
     * @param updateTransPwdModel 更新交易密码的model
     */
    override fun getData(updateTransPwdModel: UpdateTransPwdModel) {


        // Any code other than "0" shows the response's msg and skips the success dialog.
        if ("0" != updateTransPwdModel.code) {
            showToast(updateTransPwdModel.msg)
            return
        }


        // The dialog cannot be cancelled, so only its confirm button leaves it, and that button
        // starts MainActivity. Any exception while building or showing the dialog is printed and
        // swallowed.
        try {
            //定义构建器
            val builder = CustomDialog.Builder(this@FindTransPwd2Activity)
            //设置点击旁边是否可以让对话框消失
            builder.setCancelable(false)
            //设置标题
            builder.setTitle("成功")
            builder.setMessage("密码更新成功！")
            //定义选择对话框确定按钮
            builder.setPositiveButton("确认"
                    , DialogInterface.OnClickListener { dialog, which ->
                //跳转到主页
                val intent = Intent(this@FindTransPwd2Activity, MainActivity::class.java)
                startActivity(intent)
            })


            builder.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun getResourceId(): Int {
        return R.layout.activity_find_trans_pwd2
    }


    /******
     * 初始化组件
     */
    override fun initView() {
        // ButterKnife binding runs first; the listeners below are still set by hand through
        // findViewById.
        ButterKnife.bind(this)

        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "找回密码 -- 输入新密码"
        val back = findViewById<ImageView>(R.id.title_top_iv_back)
        back.setOnClickListener {
            finish()
        }

        //获取组件
        val findPwdButton = findViewById<Button>(R.id.find_trans_pwd2_btn_submit)
        findPwdButton.setOnClickListener { findPwd() }

        updateTransPwdImple = UpdateTransPwdImple(this@FindTransPwd2Activity, this@FindTransPwd2Activity)
    }

    /**
     * Routes R.id.back and the submit id. initView registers its own listeners on
     * title_top_iv_back and the submit button.
     */
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.find_trans_pwd2_btn_submit -> findPwd()
        }
    }


    /******
     * 请求结束
     */
    override fun onRequestFinish() {
        //取消显示等待框
        loadingView.dismiss()
    }

    /******
     * 请求开始
     */
    override fun onRequestStart() {
        //显示等待框
        loadingView.show()
    }

    /******
     * 返回错误信息
     *
     * @param error 错误信息
     */
    override fun showError(error: String) {

        // Errors reported by the presenter are shown as a plain toast.
        showToast(error)
    }


}
