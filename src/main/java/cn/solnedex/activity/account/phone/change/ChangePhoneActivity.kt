/*
 * Verifies a new number by collecting the phone, name and ID card number, checking them locally,
 * and then sending them as a JSON PUT to MainApi.User.change_phone. When a result comes back, it
 * shows a toast and finishes. It also finishes on an AUTH_APPLY_SUCC event; the EventBus
 * registration in initView is paired with the unregister in onDestroy.
 */
package cn.solnedex.activity.account.phone.change

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.account.ChangePhoneVo
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//新号码认证
class ChangePhoneActivity : BaseActivity() {

    private fun requestChangePhone(changePhoneVo: ChangePhoneVo) {
        // Gson serializes the whole vo, but submitByYST sets only phone, phoneCard and phoneName.
        val str = Gson().toJson(changePhoneVo)
        OkGo.put<BaseResponse<Any>>(MainApi.User.change_phone)
                .tag(this)
                .upJson(str)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any>>?) {

                    }

                    // Nothing is read from the response body; reaching onResult is enough to
                    // report success and close.
                    override fun onResult(t: BaseResponse<Any>) {
                        showToast("新号码认证成功")
                        finish()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }
                })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_change_phone
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "新号码认证"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        // The name field has also been trimmed by this point, so a name made only of spaces fails
        // the empty check.
        findViewById<Button>(R.id.change_phone_btn_next).setOnClickListener { submitByYST() }
    }

    private fun submitByYST() {
        val phone = findViewById<EditText>(R.id.change_phone_et_phone).text.toString().trim()
        val name = findViewById<EditText>(R.id.change_phone_et_name).text.toString().trim()
        val idCard = findViewById<EditText>(R.id.change_phone_et_idcard).text.toString().trim()
        if (!CommUtil.isMp(phone)) {
            showToast("请输入正确手机号")
            return
        }
        // Compares against the empty string after trimming, so whitespace alone is rejected.
        if (name == "") {
            showToast("姓名不能为空")
            return
        }
        // A result of -1 from CommUtil.getAge rejects the ID number; any other value passes.
        if (CommUtil.getAge(idCard) == -1) {
            showToast("请填写正确身份证号")
            return
        }
        val vo = ChangePhoneVo()
        vo.phone = phone
        // phoneCard carries the ID card number and phoneName carries the name.
        vo.phoneCard = idCard
        vo.phoneName = name
        requestChangePhone(vo)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // This screen closes on AUTH_APPLY_SUCC, not on the CHANGE_PHONE_SUCC event used by the
        // two-step flow.
        if (messageEvent.message == ActivityType.AUTH_APPLY_SUCC.name)
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
