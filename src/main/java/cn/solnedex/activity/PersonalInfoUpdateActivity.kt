/*
 * Shows one text field, prefilled from the "content" intent extra, under a nickname title, with
 * back and Save in the title bar. Back closes the screen. Save reads the field and, when the
 * trimmed text is empty, shows a toast and returns.
 */
package cn.solnedex.activity

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

/**
 * 个人信息-个人信息-更新个人信息
 *
 */
class PersonalInfoUpdateActivity : BaseActivity(), View.OnClickListener {

    override fun getResourceId(): Int {
        return R.layout.activity_personal_info_update
    }

    override fun initView() {
        val title_top_name = findViewById<TextView>(R.id.title_top_tv_name)
        title_top_name.text = "更改昵称"

        val title_top_left = findViewById<ImageView>(R.id.title_top_iv_back)
        title_top_left.setOnClickListener(this)

        val title_top_right = findViewById<TextView>(R.id.title_top_tv_right)
        title_top_right.visibility = View.VISIBLE
        title_top_right.setOnClickListener(this)
        title_top_right.text = "保存"

        // A missing extra falls back to an empty string, so the field starts blank rather than
        // throwing.
        val content = intent.getStringExtra("content") ?: ""
        findViewById<EditText>(R.id.personal_info_update_et_content).setText(content)

        // Resolves the theme's colorPrimary with reference resolution on, so typedValue.data holds
        // the final colour value used for the Save text.
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        findViewById<TextView>(R.id.title_top_tv_right).setTextColor(typedValue.data)
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.title_top_iv_back -> finish()
            R.id.title_top_tv_right -> save()
        }
    }

    private fun save() {
        val et = findViewById<EditText>(R.id.personal_info_update_et_content)
        val content = et.text.toString()
        // trim() drops leading and trailing whitespace, so input made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("请输入昵称")
            return
        }
    }
}
