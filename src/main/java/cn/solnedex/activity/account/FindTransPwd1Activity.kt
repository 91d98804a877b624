/*
 * Runs the first step of resetting the trade password by collecting a phone number and an SMS
 * code. The send-code button checks the number with CommUtil.isMp, then sends a GET request with
 * type PHONE_CHECK. When that request returns a result, the 60-second TimeCount starts and locks
 * the button. The next button checks both fields again and passes them as "mobile" and "smsCode"
 * extras to FindTransPwd2Activity. initView creates the timer that onResult starts with time!!, so
 * initView has to have run before any result arrives.
 */
package cn.solnedex.activity.account

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class FindTransPwd1Activity : BaseActivity(), View.OnClickListener{

    /**
     * Stays null until initView creates it, is started in onResult, and is cancelled in onDestroy.
     */
    private var time: TimeCount? = null

    override fun getResourceId(): Int {
        return R.layout.activity_find_trans_pwd1

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.find_trans_pwd1_btn_getSmsCode -> getSmsCode()
            R.id.find_trans_pwd1_btn_next -> next() //跳转至第二布，输入新密码
        }
    }

    /**
     * A request goes out only when isMp accepts the trimmed number; otherwise a toast is shown and
     * nothing is sent.
     */
    private fun getSmsCode() {

        //去获取验证码
        val mobile = findViewById<EditText>(R.id.find_trans_pwd1_edit_mobile).text.toString().trim()

        if (!CommUtil.isMp(mobile)) {
            showToast("手机号错误!")
            return
        }
        //发送请求
        sendRequest(mobile)

    }


     /**
      * The phone number is read and checked again here rather than taken from getSmsCode, so an
      * edited number is what moves on. The code is only checked for being non-empty.
      */
     private fun next() {

        //跳转到第二步

        val mobile = findViewById<EditText>(R.id.find_trans_pwd1_edit_mobile).text.toString().trim()
        val smsCode = findViewById<EditText>(R.id.find_trans_pwd1_edit_smsCode).text.toString().trim()

        if (!CommUtil.isMp(mobile)) {
            showToast("手机号错误!")
            return
        }

        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入验证码!")
            return
        }

        val intent = Intent(this@FindTransPwd1Activity, FindTransPwd2Activity::class.java)
        //客户手机号
        intent.putExtra("mobile", mobile)
        //验证码
        intent.putExtra("smsCode", smsCode)
        startActivity(intent)
    }


    /**
     * 验证手机，发送验证码
     */
    private fun sendRequest(phone: String) {

        // The path is send_code/PROVIDER_ID/phone, with the enum name "PHONE_CHECK" as the type
        // parameter. Tagging the request with the activity groups it under that tag in OkGo.
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code  + "/" + Constants.PROVIDER_ID + "/" + phone)
            .tag(this@FindTransPwd1Activity)
            .params("type", MessageTemp.PHONE_CHECK.name)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {

                override fun onFinish() {
                    //取消显示等待框
                    loadingView.dismiss()
                }

                // Paired with onFinish, so the loading view is shown for exactly the span of the
                // request.
                override fun onStart() {
                    //显示等待框
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {

                }

                // The countdown starts only here, because onSuccess is empty.
                override fun onResult(response: BaseResponse<Any>) {
                     time!!.start()
                }
             })

    }


    /******
     * 初始化组件
     */
    override fun initView() {

        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "忘记交易密码"

        findViewById<View>(R.id.title_top_iv_back).setOnClickListener(this)
        //发送验证码
        findViewById<View>(R.id.find_trans_pwd1_btn_getSmsCode).setOnClickListener(this)
        findViewById<View>(R.id.find_trans_pwd1_btn_next).setOnClickListener(this)

        //实例化计时组件
        time = TimeCount(60000, 1000)

    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so no later tick touches this activity's
        // views.
        time?.cancel()
        super.onDestroy()
    }

    /**
     * Declared inner so its callbacks can call the activity's findViewById.
     */
    inner class TimeCount
    /**
     *
     * @param millisInFuture    总时长
     * @param countDownInterval 时间间隔
     */
        (millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {//计时完毕时触发
            findViewById<Button>(R.id.find_trans_pwd1_btn_getSmsCode).text = "获取验证码"
            findViewById<Button>(R.id.find_trans_pwd1_btn_getSmsCode).isClickable = true
        }

        // Each tick keeps the button unclickable and shows whole seconds by integer division; for
        // example, 42300 ms gives 42 and the label "42秒".
        override fun onTick(millisUntilFinished: Long) {//计时过程显示

            findViewById<Button>(R.id.find_trans_pwd1_btn_getSmsCode).isClickable = false
            findViewById<Button>(R.id.find_trans_pwd1_btn_getSmsCode).text = (millisUntilFinished / 1000).toString() + "秒"
        }
    }
}
