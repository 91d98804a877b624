/*
 * Second step of cancellation. It collects the ticked reasons, plus free text when the fourth box
 * is checked, and passes them as a list to step 3. Like the other steps, it closes itself when the
 * CHANGE_PHONE_SUCC event arrives.
 */
package cn.solnedex.activity.account.cancel

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//注销账号2
class CancelAccount2Activity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_cancel_account2
    }

    override fun initView() {

        //EventBus
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "注销账号"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.cancel_account2_btn_submit).setOnClickListener {
            submit()
        }
        addListener()
    }

    private fun addListener() {
        // The text field shows only while the fourth box is checked. Hiding it keeps its text, but
        // submit reads that text only when the box is checked.
        findViewById<CheckBox>(R.id.cancel_account2_checkbox4).setOnCheckedChangeListener { _, isChecked -> findViewById<EditText>(R.id.cancel_account2_et_content).visibility = if (isChecked) View.VISIBLE else View.GONE }
    }

    //下一步
    private fun submit() {
        val one = findViewById<CheckBox>(R.id.cancel_account2_checkbox1).isChecked
        val two = findViewById<CheckBox>(R.id.cancel_account2_checkbox2).isChecked
        val three = findViewById<CheckBox>(R.id.cancel_account2_checkbox3).isChecked
        val four = findViewById<CheckBox>(R.id.cancel_account2_checkbox4).isChecked
        // Reasons keep checkbox order. With boxes 1 and 4 ticked and "x" typed, the list is [box
        // 1's label, "x"], since box 4 adds the typed text and not its label.
        val reasonList: MutableList<String> = mutableListOf<String>()
        if (one) {
            reasonList.add(findViewById<CheckBox>(R.id.cancel_account2_checkbox1).text.toString())
        }
        if (two) {
            reasonList.add(findViewById<CheckBox>(R.id.cancel_account2_checkbox2).text.toString())
        }
        if (three) {
            reasonList.add(findViewById<CheckBox>(R.id.cancel_account2_checkbox3).text.toString())
        }
        if (four) {
            val content =
                findViewById<EditText>(R.id.cancel_account2_et_content).text.toString().trim()
            // A checked fourth box with blank text blocks the submit even when other boxes are
            // ticked.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入你的原因")
                return
            }
            reasonList.add(content)
        }
        if (reasonList.isEmpty()) {
            showToast("请至少选择一种原因")
            return
        }
        val intent = Intent(this, CancelAccount3Activity::class.java)
        // mutableListOf gives an ArrayList on the JVM, which is Serializable. Step 3 reads the
        // list back under the same "reasonList" key.
        intent.putExtra("reasonList", reasonList as Serializable)
        startActivity(intent)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        if (messageEvent.message.equals(ActivityType.CHANGE_PHONE_SUCC.name)) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
