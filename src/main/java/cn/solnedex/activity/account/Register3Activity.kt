/*
 * Last step of a password-reset flow. The user enters a new password twice. The screen validates
 * it, MD5-hashes it and sends it as a JSON PUT together with the SMS code and phone received as
 * Intent extras. On a result it posts PWD_MODIFY_SUCC over EventBus, wipes the saved login values
 * and opens Login1Activity. It stays registered on EventBus from initView to onDestroy and closes
 * itself when REGISTER_SUCC arrives.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.ResetPasswordVo
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.Constants
import cn.solnedex.util.MD5
import cn.solnedex.util.StringUtil

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_register3.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Register3Activity : BaseActivity(), View.OnClickListener {

    ///是否显示了密码
    private var showPwd = false
    //是否显示了再次输入的密码
    private var showPwdAgain = false

    //清除数据
    private fun clearData() {
        // Blanks every stored credential, token and identity value so no session survives the
        // change. Values are overwritten with "" rather than removed.
        spUtils.putString("loginPwdEncrypt", "")
        spUtils.putString("loginPwd", "")
        spUtils.putString("realState", "")
        spUtils.putString("realName", "")
        spUtils.putString("idCard", "")
        spUtils.putString("loginToken", "")
        spUtils.putString("refreshToken", "")

        // The login screen is started before this one finishes, so the user lands on login rather
        // than the previous step.
        startActivity(Intent(this, Login1Activity::class.java))
        finish()
    }

    /**
     * PasswordTransformationMethod masks the text again. show does the reverse, using the
     * plain-text method and the open-eye image.
     */
    private fun hide(img: ImageView, et: EditText) {
        img.setImageResource(R.drawable.eye_hide)
        et.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private fun hideOrShowPwd() {
        // The flag flips before the branch, so from its initial false the first tap shows the
        // password and the second hides it.
        showPwd = !showPwd
        if (showPwd) {
            show(register3_iv_eye_pwd, register3_et_pwd)
        } else {
            hide(register3_iv_eye_pwd, register3_et_pwd)
        }
    }

    private fun hideOrShowPwdAgain() {
        showPwdAgain = !showPwdAgain
        if (showPwdAgain) {
            show(register3_iv_eye_pwd_again, register3_et_pwd_again)
        } else {
            hide(register3_iv_eye_pwd_again, register3_et_pwd_again)
        }
    }

    private fun next() {
        // The trim predicate drops each leading and trailing char up to the space code, so "
        // ab12\t" becomes "ab12".
        val newPassword = register3_et_pwd.text.toString().trim { it <= ' ' }
        val newPasswordConfirm = register3_et_pwd_again.text.toString().trim { it <= ' ' }
        // Each failed check writes its message to the tip view and returns before any request. A
        // passing run clears the tip.
        if (!StringUtil.pwdChecked(newPassword)) {
            register3_tv_tips.text = "请输入6到18位数字加字母密码"
            return
        }
        if (newPassword != newPasswordConfirm) {
            register3_tv_tips.text = "两次密码输入不一致"
            return
        }
        register3_tv_tips.text = ""
        //短信验证码
        val code = intent.getStringExtra("code")
        //手机号
        val phone = intent.getStringExtra("phone")
        // getStringExtra gives null for an absent extra, and such nulls go into the request as
        // they are.
        val vo = ResetPasswordVo()
        vo.providerId = Constants.PROVIDER_ID
        vo.phone = phone
        vo.authCode = code
        vo.newPassword = MD5.encrypt(newPassword)
        // Both fields get the hash of newPassword. The equality check above guarantees it matches
        // the confirmation.
        vo.repeatPassword = MD5.encrypt(newPassword)
        requestResetPwd(vo)
    }

    private fun requestResetPwd(resetPasswordVo: ResetPasswordVo) {
        val gson = Gson()
        val json = gson.toJson(resetPasswordVo)
        // The request is tagged with this Activity. The loading view is shown in onStart and
        // dismissed in onFinish. The outcome is handled in onResult, not in the empty onSuccess.
        OkGo.put<BaseResponse<Any>>(MainApi.User.reset_password).tag(this)
            .upJson(json)
            .execute(object :
                JsonCallBack<BaseResponse<Any>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                override fun onResult(response: BaseResponse<Any>) {
                    // Posted before clearData, so other subscribers learn of the change while this
                    // screen is still registered.
                    EventBus.getDefault().post(
                        MyEventBusEvent(ActivityType.PWD_MODIFY_SUCC.name)
                    )
                    clearData()
                }
            })
    }

    private fun show(img: ImageView, et: EditText) {
        img.setImageResource(R.drawable.eye_show)
        et.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    /**
     * This registration pairs with the unregister in onDestroy. All four clickable views share
     * onClick, which dispatches by id.
     */
    override fun initView() {
        //初始化EventBus
        EventBus.getDefault().register(this)
        register3_iv_back.setOnClickListener(this)
        register3_iv_eye_pwd.setOnClickListener(this)
        register3_btn_next.setOnClickListener(this)
        register3_iv_eye_pwd_again.setOnClickListener(this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_register3
    }

    override fun onClick(v: View) {
        when (v.id) {
            //返回
            R.id.register3_iv_back -> {
                finish()
            }
            //密码的小眼睛
            R.id.register3_iv_eye_pwd -> {
                hideOrShowPwd()
            }
            //确认密码的小眼睛
            R.id.register3_iv_eye_pwd_again -> {
                hideOrShowPwdAgain()
            }
            //下一步
            R.id.register3_btn_next -> {
                next()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁EventBus
        EventBus.getDefault().unregister(this)
    }


    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Only REGISTER_SUCC closes this screen; any other message is ignored.
        if (messageEvent.message == ActivityType.REGISTER_SUCC.name) {
            finish()
        }
    }
}
