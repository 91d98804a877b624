/*
 * First step of changing the bound phone number: it sends an SMS code to the number stored under
 * "phone" in shared preferences, then hands the typed code to VerificationCodeImple for checking.
 * initView loads that number, wires the buttons and creates the presenter and the 60-second timer,
 * so getSmsCode and submit depend on it having run. When the presenter reports code "0",
 * ChangePhone2Activity is opened but this screen stays open. It closes only when a
 * CHANGE_PHONE_SUCC event arrives over EventBus.
 */
package cn.solnedex.activity.account.phone.change

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.app.code.VerificationCodeModel
import cn.solnedex.model.app.code.VerificationCodeVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.app.code.verification.VerificationCodeImple
import cn.solnedex.presenter.app.code.verification.VerificationCodeListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//修改手机号第一步
class ChangePhone1Activity : BaseActivity(), VerificationCodeListener {
    /**
     * Created in initView with 60000 ms in total and 1000 ms ticks. It is started only after a
     * send returns a result and is cancelled in onDestroy.
     */
    private var time: TimeCount? = null
    /**
     * The same stored number is used both to send and to verify the code, so the user never types
     * a number on this screen.
     */
    private var phone: String? = null
    private var verificationCodeImple: VerificationCodeImple? = null

    //获取短信验证码
    private fun getSmsCode() {
        // The number is the last path segment after PROVIDER_ID, and the type parameter selects
        // the PHONE_CHECK message template.
        OkGo.get<BaseResponse<Any>>(MainApi.User.send_code + "/" + Constants.PROVIDER_ID + "/" + phone)
                .tag(this)
                .params("type", MessageTemp.PHONE_CHECK.name)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>?) {

                    }

                    override fun onResult(t: BaseResponse<Any>) {
                        // The tips text is filled in only once the server answers, and the number
                        // is passed through CommUtil.addBarToMobile before it is shown.
                        findViewById<TextView>(R.id.change_phone1_tv_tips).text = "已发送短信至该账号绑定的手机号" + CommUtil.addBarToMobile(phone)
                        // The countdown starts here rather than on the tap, so the button stays
                        // clickable until a send returns a result.
                        time!!.start()
                    }

                    override fun onFinish() {
                        // Hides the loading view that onStart showed.
                        BasePrivacyActivity.loadingView.dismiss()
                    }
                })
    }

    /**
     * 验证验证码
     */
    private fun requestForVerificationCode(verificationCodeVo: VerificationCodeVo) {
        verificationCodeImple!!.verificationCode(verificationCodeVo)
    }

    private fun submit() {
        val code = findViewById<EditText>(R.id.change_phone1_et_code).text.toString().trim()
        // The code is trimmed first, so input made only of spaces counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码!")
            return
        }
        val vo = VerificationCodeVo()
        vo.providerId = Constants.PROVIDER_ID
        vo.appId = Constants.APP_ID
        vo.phone = phone
        vo.code = code

        requestForVerificationCode(vo)
    }

    override fun getData(verificationCodeModel: VerificationCodeModel) {
        // Only the exact string "0" counts as success; any other code shows the server message.
        // This activity is not finished here, so pressing back on step 2 returns to it.
        if ("0" == verificationCodeModel.code)
            startActivity(Intent(this@ChangePhone1Activity, ChangePhone2Activity::class.java))
        else showToast(verificationCodeModel.msg)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_change_phone1
    }

    override fun initView() {
        // Pairs with the unregister in onDestroy; without it, onEvent would never receive the
        // success event that step 2 posts.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "修改手机号"
        phone = BasePrivacyActivity.spUtils.getString("phone")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.change_phone1_btn_smscode).setOnClickListener { getSmsCode() }
        findViewById<TextView>(R.id.change_phone1_tv_tips2).setOnClickListener { OpenActManager.get().goActivity(this, ChangePhoneTipsActivity::class.java) }
        findViewById<Button>(R.id.change_phone1_btn_submit).setOnClickListener { submit() }
        // The presenter reports back to this activity through getData and showError.
        verificationCodeImple = VerificationCodeImple(this, this)
        time = TimeCount(60000, 1000)
    }

    /**
     * An inner class, so its callbacks can call findViewById on the enclosing activity.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<Button>(R.id.change_phone1_btn_smscode).text = "发送验证码"
            findViewById<Button>(R.id.change_phone1_btn_smscode).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.change_phone1_btn_smscode).isClickable = false
            // With 45300 ms left, integer division gives 45, and the button shows "45秒".
            findViewById<Button>(R.id.change_phone1_btn_smscode).text = (millisUntilFinished / 1000).toString() + "秒"
        }

    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String) {
        showToast(error)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // ChangePhone2Activity posts this after a successful change, which closes step 1 so it
        // does not remain in the back stack.
        if (messageEvent.message == ActivityType.CHANGE_PHONE_SUCC.name)
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from touching the views of a destroyed activity.
        time?.cancel()
        EventBus.getDefault().unregister(this)
    }
}
