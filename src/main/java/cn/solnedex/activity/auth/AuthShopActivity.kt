/*
 * Collects a name and ID number, checks them, then asks the server for an existing real-name
 * record for this provider and ID. If the server has no record, it submits a new application; if
 * it has one, it uses the returned name and ID. Both paths end in shopAuth, which opens
 * ShopAuthActivity with mName and mIdCard as extras. These two fields are shared state: submit
 * fills them, and the lookup may overwrite them before navigation. The activity listens on
 * EventBus from initView until onDestroy and closes when an AUTH_APPLY_SUCC event arrives.
 */
package cn.solnedex.activity.auth

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.setUpShop.ShopAuthActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.user.AuthInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthApplyVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AuthShopActivity : BaseActivity() {
    private var mName = ""
    private var mIdCard = ""

    /**
     * Sends the current mName and mIdCard as JSON with type "P1". It is called only from the
     * lookup when no record exists, so both fields already hold the validated input.
     */
    private fun requestAuth() {
        val authApplyVo = AuthApplyVo()
        authApplyVo.realName = mName
        authApplyVo.idCard = mIdCard
        authApplyVo.type = "P1"

        val json = Gson().toJson(authApplyVo)

        // tag(this) ties the request to this activity, so OkGo can cancel it by tag.
        OkGo.post<BaseResponse<Any>>(MainApi.User.real_auth_h).tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any>>(){
                // The shared static loadingView is shown in onStart and dismissed here, so the
                // spinner is cleared whether the call fails or succeeds.
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    // The name, ID and realState "S" are cached before navigating. If caching or
                    // navigation throws, the exception is only printed and the user stays on this
                    // screen.
                    try {
                        spUtils.putString("realName",authApplyVo.realName)
                        spUtils.putString("idCard",authApplyVo.idCard)
                        spUtils.putString("realState","S")
                        shopAuth()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }
            })
    }

    private fun requestAuthInfo(idCard: String) {
        // The URL path is built as real_auth_info/PROVIDER_ID/idCard, so the typed ID is sent
        // unencoded in the path.
        OkGo.get<BaseResponse<AuthInfoEntity>>(MainApi.User.real_auth_info + "/" + Constants.PROVIDER_ID + "/" + idCard).tag(this)
            .execute(object : JsonCallBack<BaseResponse<AuthInfoEntity>>() {
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onResult(response: BaseResponse<AuthInfoEntity>) {
                    // No existing record: submit a new real-name application
                    if (response.data==null){
                       requestAuth()
                    }else{
                        // The stored record replaces what the user typed, so ShopAuthActivity
                        // receives the server's name and ID.
                        mName = response.data.realName
                        mIdCard = response.data.idCard
                        shopAuth()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<AuthInfoEntity>>) {
                }
            })
    }

    private fun shopAuth() {
        val intent = Intent(this, ShopAuthActivity::class.java)
        intent.putExtra("name", mName)
        intent.putExtra("idCard", mIdCard)
        startActivity(intent)
    }

    private fun submit() {
        // Both inputs are trimmed, so a name made only of spaces becomes "" and is rejected below.
        mName = findViewById<EditText>(R.id.auth1_et_name).text.toString().trim()
        mIdCard = findViewById<EditText>(R.id.auth1_et_idcard).text.toString().trim()

        if (mName == "") {
            showToast("姓名不能为空")
            return
        }

        // CommUtil.getAge returning -1 is the only case treated as an invalid ID; any other value
        // passes.
        if (CommUtil.getAge(mIdCard) == -1) {
            showToast("请填写正确身份证号")
            return
        }

        // The lookup runs only after both checks pass, and every later network step follows from
        // it.
        requestAuthInfo(mIdCard)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_auth1
    }

    override fun initView() {
        // This registration must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "实名认证"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.auth1_btn_next).setOnClickListener {
            submit()
        }
        findViewById<Button>(R.id.auth1_btn_next).text = "下一步"
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Events are matched by comparing the message with the enum's name string, so any other
        // message is ignored.
        if (messageEvent.message == ActivityType.AUTH_APPLY_SUCC.name) {
            finish()
        }
    }


}
