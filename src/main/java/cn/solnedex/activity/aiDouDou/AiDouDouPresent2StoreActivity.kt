/*
 * Confirmation screen for a gift. The recipient's mobile number, avatar, real name and token
 * arrive as intent extras under the exact keys "moblie", "avatar", "realName" and "token".
 * Confirming sends the token with customerId through PensionPresentImple. On success the screen
 * posts a MessageEvent so that a subscribed AiDouDouPresent1StoreActivity finishes, then it opens
 * the success screen and closes itself.
 */
package cn.solnedex.activity.aiDouDou

import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.pension.PensionPresentModel
import cn.solnedex.presenter.pension.present.PensionPresentImple
import cn.solnedex.presenter.pension.present.PensionPresentListener
import cn.solnedex.util.OpenActManager

import com.bumptech.glide.Glide

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_ai_dou_dou_present2.*

import org.greenrobot.eventbus.EventBus

class AiDouDouPresent2StoreActivity : BaseActivity(), View.OnClickListener, PensionPresentListener {

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_present2
    }

    var pensionPresentImple: PensionPresentImple? = null
    /**
     * Read from the intent in initView. requestForPresent asserts that it is non-null, so the
     * starter must supply the "token" extra.
     */
    var token: String? = null

    override fun initView() {
        title_top_tv_name.text = "赠送爱豆豆"
        pensionPresentImple = PensionPresentImple(this, this)

        val moblie = intent.getStringExtra("moblie")
        val avatar = intent.getStringExtra("avatar")
        val realName = intent.getStringExtra("realName")
        token = intent.getStringExtra("token")

        add_present_tv_mobile.text = moblie
        add_present_tv_name.text = realName
        // Glide loads the avatar into the head image. If loading fails, the mine_head drawable is
        // shown instead.
        Glide.with(this).load(avatar).error(R.drawable.mine_head).into(add_present_iv_head)

        title_top_iv_back.setOnClickListener(this)
        add_present_btn_confirm2.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.add_present_btn_confirm2 -> confirm()
            else -> {
            }
        }
    }

    private fun confirm() {
        requestForPresent()
    }

    private fun requestForPresent() {
        var requestMap = TreeMap<String, Any>()
        // The gift is identified only by this token and the user's customerId, which is read from
        // spUtils.
        requestMap["token"] = token!!
        var userId = spUtils.getString("customerId")
        requestMap["customerId"] = userId
        pensionPresentImple!!.pensionPresent(requestMap)
    }

    override fun getData(pensionPresentModel: PensionPresentModel) {
        if ("0" != pensionPresentModel.code) {
            showToast(pensionPresentModel.message)
            return
        }
        if (pensionPresentModel.data) {
            // The event is posted before this screen opens the next one and finishes. As a result,
            // the earlier form is told to close within the same success handling.
            EventBus.getDefault().post(MessageEvent(R.string.pension_present_suss))
            OpenActManager.get().goActivity(this, AiDouDouPresentSussStoreActivity::class.java)
            finish()
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }
}
