/*
 * Collects a recipient phone number and a 爱豆豆 count, validates them, and asks the server for the
 * recipient's receive info before opening AiDouDouPresent2Activity with that info. The activity
 * registers on the default EventBus in initView and unregisters in onDestroy. While registered, a
 * MyEventBusEvent whose message equals the name of PENSION_PRESENT_SUSS closes it, so it stays
 * beneath the next screen until that event arrives.
 */
package cn.solnedex.activity.doudou

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.pension.PensionReceiveInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * description 养老
 */
class AiDouDouPresent1Activity : BaseActivity() {
    /**
     * Balance read from preferences, with "0" as the fallback; used for the hint and copied into
     * the count field when add_present_tv_all is tapped.
     */
    private var num: String? = null
    override fun initView() {
        num = spUtils.getString("addNum", "0")
        val titleName = findViewById<TextView>(R.id.title_top_tv_name)
        titleName.text = "赠送爱豆豆"

        val numEt = findViewById<EditText>(R.id.add_present_et_num)
        numEt.setHint("可赠送爱豆豆" + num + "个")

        // Paired with the unregister in onDestroy; onEvent only receives events between the two.
        EventBus.getDefault().register(this)

        val backIv = findViewById<ImageView>(R.id.title_top_iv_back)
        backIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val addPresentTv = findViewById<TextView>(R.id.add_present_tv_all)
        addPresentTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.add_present_et_num).setText(num.toString())
            }
        })

        val confirmBtn = findViewById<Button>(R.id.add_present_btn_confirm)
        confirmBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
              confirm()
            }

        })

    }

    private fun confirm() {
        val et = findViewById<android.widget.EditText>(R.id.add_present_et_mobile)
        val phone = et.text.toString().trim()

        val etNum = findViewById<android.widget.EditText>(R.id.add_present_et_num)
        val pension = etNum.text.toString().trim()

        // Checks run in order: phone empty, phone format, count empty, count that reads as zero.
        // The count is sent as text.
        if (phone == "") {
            showToast("请输入对方手机号！")
            return
        } else if (!CommUtil.isMp(phone)) {
            showToast("手机号格式不正确")
            return
        } else if (pension == "") {
            showToast("请输入赠送个数")
            return
        } else if (pension.toLongOrNull() == 0L) {
            showToast("请输入有效个数")
            return
        } else {
            requestForReceiveInfo(phone, pension)
        }
    }
    /*---------------------------- 请求网络 ---------------------- */
    private fun requestForReceiveInfo(phone: String, pension: String) {
        // The phone becomes the last path segment after a slash, and the count goes as the pension
        // parameter.
        OkGo.get<BaseResponse<PensionReceiveInfoEntity>>(MainApi.User.pension_gift_receive_info +"/"+phone).tag(this)
            .params("pension", pension)
            .execute(object : JsonCallBack<BaseResponse<PensionReceiveInfoEntity>>() {
                override fun onFinish() {

                }

                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<PensionReceiveInfoEntity>>?) {
                }

                // Passes the phone and count as typed, together with the returned avatar, realName
                // and token, to the next screen; this activity is not finished here.
                override fun onResult(response: BaseResponse<PensionReceiveInfoEntity>) {
                    var data = response.data
                    val bundle = Bundle()
                    bundle.putString("phone", phone)
                    bundle.putString("avatar", data.avatar)
                    bundle.putString("realName", data.realName)
                    bundle.putString("token", data.token)
                    bundle.putString("pension", pension)

                    val intent = Intent(this@AiDouDouPresent1Activity, AiDouDouPresent2Activity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Compares the message text with the enum constant's name, so any other event message is
        // ignored.
        if (messageEvent.message == ActivityType.PENSION_PRESENT_SUSS.name) {
            finish()
        }
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_present1
    }

}
