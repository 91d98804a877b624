/*
 * Runs the Alipay face-verification step: it reads a certify URL and bizNo from the launching
 * intent, hands them to the Alipay verify SDK when the first button is tapped, and then asks the
 * app server for the outcome. The server query starts from one of two paths: onResume after the
 * SDK callback has set waitForResult, or onNewIntent when the new intent's data URI carries
 * queryResult=true. A passing server check opens AuthSuccessActivity and finishes this screen,
 * while any other response opens AuthFailedActivity and this screen stays. The second button
 * leaves for AuthHActivity instead.
 */
package cn.solnedex.activity.auth

import android.content.Intent
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.LogTools
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.OpenActManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.android.verify.sdk.ServiceFactory
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus

/**
 * 支付宝人脸识别
 */
class AuthAlipay2Activity:BaseActivity() {
    private var certifyUrl: String? = null
    private var bizNo: String? = null
    /**
     * Set only when the SDK reports resultStatus 9001, and cleared before each server query so
     * that a later onResume does not query again.
     */
    private var waitForResult : Boolean = false

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.title_top_tv_name)
        tvTitle.text = "手机人脸识别认证"
        ( findViewById(R.id.title_top_iv_back) as ImageView).setOnClickListener {
            finish()
        }


        findViewById<Button>(R.id.auth_alipay2_btn1).setOnClickListener {
            startAuth()
        }

        // Read here rather than in startAuth; if either extra is missing, startAuth shows a toast
        // instead of starting the SDK.
        certifyUrl = intent.getStringExtra("certifyUrl")
        bizNo = intent.getStringExtra("bizNo")

        findViewById<Button>(R.id.auth_alipay2_btn2).setOnClickListener {
            OpenActManager.get().goActivityKill(this,AuthHActivity::class.java)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 回调处理结果
        queryCertifyResult(intent)
    }


    override fun onResume() {
        super.onResume()
        // The flag makes the query run once per armed SDK launch; onResume on first display, or
        // after any other pause, finds it false and does nothing.
        if (waitForResult) {
            waitForResult = false
            LogTools.d("alipay", "业务查询认证结果, certifyId : $bizNo");
            // 业务侧服务端查询认证结果
            requestForAuthResult();
        }
    }

    /**
     * 业务查询认证结果
     */
    fun queryCertifyResult(intent: Intent?) {
        if (intent == null) {
            return
        }
        // With no data URI, or a queryResult other than "true", the new intent is ignored.
        val uri = intent.data
        if (uri != null) {
            var queryResult = uri.getQueryParameter("queryResult")
            if ("true" == queryResult) {
                // Clearing the flag here stops the onResume that follows onNewIntent from sending
                // a second query for the same bizNo.
                waitForResult = false
                LogTools.d("alipay", "业务查询认证结果, certifyId : $bizNo");
                requestForAuthResult();
            }
        }
    }

    private fun requestForAuthResult(){
        // The request path is real_verify_ali followed by a slash and the bizNo.
        OkGo.get<BaseResponse<Any>>(MainApi.User.real_verify_ali + "/" + bizNo).tag(this).execute(object:ApiJsonCallBack<BaseResponse<Any>>(){
            override fun onStart() {

            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {
                try {
                    val baseResponse = response.body()
                    // Both branches post AUTH_APPLY_SUCC, so subscribers such as
                    // AuthAlipayActivity finish whether the check passed or not; only the success
                    // branch passes isPic=true and finishes this screen.
                    if (baseResponse.isOk()) {
                        EventBus.getDefault().post(MyEventBusEvent(ActivityType.AUTH_APPLY_SUCC.name))
                        val intent = Intent(this@AuthAlipay2Activity,AuthSuccessActivity::class.java)
                        intent.putExtra("isPic",true)
                        startActivity(intent)
                        finish()
                    }else{
                        EventBus.getDefault().post(MyEventBusEvent(ActivityType.AUTH_APPLY_SUCC.name))
                        val intent = Intent(this@AuthAlipay2Activity,AuthFailedActivity::class.java)
                        startActivity(intent)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    LogTools.e("auth",e.message)
                }
            }
        })
    }

    private fun startAuth(){
        // Both the certify URL and bizNo must be non-empty; the JSON given to the SDK carries them
        // as url and certifyId, together with the bizCode the SDK itself supplies.
        if (!TextUtils.isEmpty(certifyUrl) && !TextUtils.isEmpty(bizNo)) {
            var bizCode = ServiceFactory.build().getBizCode(this)
            val bizUrl = JSONObject();
            bizUrl.put("url", certifyUrl);
            bizUrl.put("certifyId", bizNo);
            bizUrl.put("bizCode", bizCode);
            com.alipay.mobile.android.verify.sdk.ServiceFactory.build()
                .startService(this, bizUrl, object : ICallback {
                    override fun onResponse(map: MutableMap<String, String>?) {
                        // Only status 9001 arms the result check. Other statuses are only logged,
                        // and no query follows from onResume.
                        if ("9001" == map?.get("resultStatus")) {
                            // 唤起认证页面成功
                            waitForResult = true
                        }
                        LogTools.d("alipay", JSON.toJSONString(map))
                    }
                })
        } else {
            showToast("数据异常，请重新认证")
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_auth_alipay2
    }
}
