/*
 * Second step: the user enters the new number, requests an SMS code for it, and then submits the
 * number and code through ChangePhoneImple, with the member id read from preferences. As in step
 * 1, a TimeCount locks the send button for 60 seconds once a send returns. On result code "0",
 * this screen posts CHANGE_PHONE_SUCC so that step 1 finishes, opens ChangePhoneSuccActivity with
 * the new number, and finishes itself. Buttons are wired with lambdas in initView.
 */
package cn.solnedex.activity.account.phone.change

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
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
import cn.solnedex.model.account.member.ChangePhoneModel
import cn.solnedex.model.account.member.ChangePhoneVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MessageTemp
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.presenter.member.phone.change.ChangePhoneImple
import cn.solnedex.presenter.member.phone.change.ChangePhoneListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus

//修改手机号第二步
class ChangePhone2Activity : BaseActivity(), View.OnClickListener, ChangePhoneListener {
    private var time: TimeCount? = null
    /**
     * Set in submit before the request is sent, so getData can pass on the number that was
     * actually submitted.
     */
    private var newPhone: String? = null//新号码
    private var changePhoneImple: ChangePhoneImple? = null//接口实现类

    //获取短信验证码
    private fun getSmsCode() {
        // Reads the new-number field, so the code goes to the number being switched to, not to the
        // bound one.
        val phone = findViewById<EditText>(R.id.change_phone2_et_phone).text.toString().trim()
        // Numbers rejected by CommUtil.isMp never reach the network.
        if (!CommUtil.isMp(phone)) {
            showToast("手机号错误!")
            return
        }
        // Uses the same endpoint and template as step 1; only the phone segment differs.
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
                        // Unlike step 1, no tips text is updated here; only the countdown starts.
                        time!!.start()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }
                })
    }

    /**
     * 提交修改
     */
    private fun requestForChangePhone(changePhoneVo: ChangePhoneVo) {
        changePhoneImple!!.changePhone(changePhoneVo)
    }

    private fun submit() {
        // The number is read again at submit time, so if the field is edited after the code is
        // requested, the edited number is what gets submitted.
        newPhone = findViewById<EditText>(R.id.change_phone2_et_phone).text.toString().trim()
        val code = findViewById<EditText>(R.id.change_phone2_et_code).text.toString().trim()
        // The phone is checked before the code, so when both are wrong only the phone error is
        // shown.
        if (!CommUtil.isMp(newPhone)) {
            showToast("手机号错误!")
            return
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码!")
            return
        }
        val vo = ChangePhoneVo()
        vo.appId = Constants.APP_ID
        // The member id comes from the "customerId" preference key.
        vo.memberId = BasePrivacyActivity.spUtils.getString("customerId")
        vo.newPhone = newPhone
        vo.code = code
        requestForChangePhone(vo)
    }

    override fun getData(changePhoneModel: ChangePhoneModel) {
        if ("0" == changePhoneModel.code) {
            // Posted before this screen finishes; the subscriber in ChangePhone1Activity closes
            // step 1.
            EventBus.getDefault().post(MyEventBusEvent(ActivityType.CHANGE_PHONE_SUCC.name))
            val intent = Intent(this@ChangePhone2Activity, ChangePhoneSuccActivity::class.java)
            // ChangePhoneSuccActivity reads the number under the extra key "newPhone".
            intent.putExtra("newPhone", newPhone)
            startActivity(intent)
            finish()
        } else showToast(changePhoneModel.msg)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_change_phone2
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "修改手机号"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.change_phone2_btn_smscode).setOnClickListener { getSmsCode() }
        findViewById<TextView>(R.id.change_phone2_tv_tips).setOnClickListener { OpenActManager.get().goActivity(this, ChangePhoneTipsActivity::class.java) }
        findViewById<Button>(R.id.change_phone2_btn_submit).setOnClickListener { submit() }
        changePhoneImple = ChangePhoneImple(this, this)
        time = TimeCount(60000, 1000)
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy, so no tick runs against views that are
        // being torn down.
        time?.cancel()
        super.onDestroy()
    }

    /**
     * Maps the same three view ids to the same actions as the lambdas set in initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_top_iv_back -> finish()
            R.id.change_phone2_btn_smscode -> getSmsCode()
            R.id.change_phone2_btn_submit -> submit()
        }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<Button>(R.id.change_phone2_btn_smscode).text = "发送验证码"
            findViewById<Button>(R.id.change_phone2_btn_smscode).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<Button>(R.id.change_phone2_btn_smscode).isClickable = false
            // With 59000 ms left, the button shows "59秒".
            findViewById<Button>(R.id.change_phone2_btn_smscode).text = (millisUntilFinished / 1000).toString() + "秒"
        }

    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    /**
     * Presenter errors are only shown as a toast; the form keeps its input so it can be submitted
     * again.
     */
    override fun showError(error: String) {
        showToast(error)
    }
}
