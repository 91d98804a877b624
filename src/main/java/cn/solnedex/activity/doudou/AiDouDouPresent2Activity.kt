/*
 * Shows the recipient passed in the launching intent and, on confirm, sends a GET request that
 * gifts the pension amount to that recipient. initView wires the back and confirm buttons, then
 * fills the recipient views from the extras. A successful reply shows a toast, posts a
 * PENSION_PRESENT_SUSS event on the default EventBus for other screens to react to, and closes
 * this screen.
 */
package cn.solnedex.activity.doudou

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.view.CircularImage

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus

class AiDouDouPresent2Activity : BaseActivity() {
    private fun initData() {
        val extras = intent.extras
        if (extras != null) {
            val phone = extras.getString("phone")
            val avatar = extras.getString("avatar")
            val realName = extras.getString("realName")
            findViewById<TextView>(R.id.add_present_tv_mobile).text = phone
            findViewById<TextView>(R.id.add_present_tv_name).text = realName
            // If the avatar URL is null or fails to load, Glide shows the mine_head drawable
            // instead.
            Glide.with(this).load(avatar)
                .error(R.drawable.mine_head)
                .into(findViewById<CircularImage>(R.id.add_present_iv_head))
        }
    }

    private fun requestForPresent() {
        val extras = intent.extras
        if (extras != null) {
            val pension = extras.getString("pension")
            val token = extras.getString("token")

            // The token extra is appended as a path segment, and pension goes as a query
            // parameter. Tagging with the activity lets OkGo requests be cancelled by that tag.
            OkGo.get<BaseResponse<Any>>(MainApi.User.pension_gift_confirm+"/"+token)
                .tag(this)
                .params("pension", pension)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    // Does nothing here; the toast, the event and finish() all happen in onResult.
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {

                    }

                    override fun onResult(response: BaseResponse<Any>) {
                        showToast("赠送成功")
                        EventBus.getDefault().post(MyEventBusEvent(ActivityType.PENSION_PRESENT_SUSS.name))
                        finish()

                    }

                    override fun onStart() {}

                    override fun onFinish() {}
                })
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "赠送爱豆豆"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<Button>(R.id.add_present_btn_confirm2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                requestForPresent()
            }
        })
        // Runs after the listeners are set. With no extras, the recipient views keep their layout
        // text.
        initData()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_present2
    }
}
