/*
 * Takes a phone number, checks it with CommUtil.isMp and requests an SMS code for it. When the
 * request returns a result, it opens LoginWechatSmsActivity, passing on the incoming extras with
 * the trimmed phone added. It registers on EventBus in initView, unregisters in onDestroy, and
 * finishes itself when a LOGIN_SUCC event arrives.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginWechatActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_login_wechat
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        findViewById<ImageView>(R.id.login_wechat_iv_back).setOnClickListener{
            finish()
        }
        findViewById<Button>(R.id.login_wechat_btn_next).setOnClickListener {
            getSmsCode()
        }

    }

    private fun getSmsCode(){
        val phone = findViewById<EditText>(R.id.login_wechat_et_phone).text.toString()
        // Trims every character at or below a space from both ends, so " 12345 " becomes "12345".
        val phoneTemp = phone.trim { it <= ' ' }

        if (!CommUtil.isMp(phoneTemp)){
            showToast("请输入有效手机号！")
            return
        }

        requestSendCode(phoneTemp)
    }


    //去获取验证码
    private fun requestSendCode(phone: String){
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone).tag(this)
            .params("type", MessageTemp.PHONE_CHECK.name).execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<Any>) {

                    // Reuses the launching intent's extras, so this screen needs a non-null extras
                    // bundle or the !! below throws; from the next line on, intent is the new
                    // local one.
                    val bu = intent.extras
                    val intent = Intent(this@LoginWechatActivity, LoginWechatSmsActivity::class.java)
                    bu!!.putString("phone", phone)
                    intent.putExtras(bu)
                    startActivity(intent)
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
            })



    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * LoginSmsActivity.getData posts this event after a successful login.
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        if (messageEvent.message == ActivityType.LOGIN_SUCC.name) {
            finish()
        }
    }

}
