/*
 * Collects a bank card number, name, ID number and phone, checks them, and posts them as a P3
 * AuthApplyVo to the real_auth_h endpoint. When the reply reaches onResult, it saves realType,
 * realName and idCard in spUtils for later steps such as AuthAlipayActivity, then moves on to
 * AuthSuccessActivity.
 */
package cn.solnedex.activity.auth

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthApplyVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class AuthElement4Activity : BaseActivity() {
    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.title_top_tv_name)
        tvTitle.text = "添加银行卡"
        ( findViewById(R.id.title_top_iv_back) as ImageView).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.auth_element4_btn_next).setOnClickListener {
            submit()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_auth_element4
    }

    private fun requestForAuthFourElements(authApplyVo: AuthApplyVo) {
        val json = Gson().toJson(authApplyVo)
        OkGo.post<BaseResponse<Any>>(MainApi.User.real_auth_h).tag(this).upJson(json).execute(object : JsonCallBack<BaseResponse<Any>>(){
            override fun onStart() {
                loadingView?.show()
            }

            override fun onFinish() {
                loadingView?.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }

            // The values saved here come from the submitted vo, not from the reply body.
            override fun onResult(t: BaseResponse<Any>) {
                spUtils?.putString("realType", "P3")
                spUtils?.putString("realName",authApplyVo.realName)
                spUtils?.putString("idCard",authApplyVo.idCard)
                OpenActManager.get().goActivityKill(this@AuthElement4Activity, AuthSuccessActivity::class.java)
            }

        })
    }

    private fun submit() {
        // All four inputs are trimmed, so text made only of spaces counts as empty.
        val cardNum = findViewById<EditText>(R.id.auth_element4_et_card_num).text.toString().trim()
        val name = findViewById<EditText>(R.id.auth_element4_et_name).text.toString().trim()
        val idCard = findViewById<EditText>(R.id.auth_element4_et_idcard).text.toString().trim()
        val phone = findViewById<EditText>(R.id.auth_element4_et_phone).text.toString().trim()


        if (cardNum == "") {
            showToast("银行卡号不能为空")
            return
        }
        if (name == "") {
            showToast("姓名不能为空")
            return
        }
        if (idCard == "") {
            showToast("身份证号不能为空")
            return
        }
        // Only the phone gets a format check, through CommUtil.isMp; the other three fields only
        // need to be non-empty.
        if (!CommUtil.isMp(phone)) {
            showToast("请输入有效手机号")
            return
        }

        val vo = AuthApplyVo()
        // Inner spaces are stripped from the card number, so "6222 0000 1234" becomes
        // "622200001234"; the other fields are sent as trimmed.
        vo.bankCardNo = cardNum.replace(" ", "")
        vo.phone = phone
        vo.realName = name
        vo.idCard = idCard
        vo.type = "P3"
        requestForAuthFourElements(vo)
    }
}
