/*
 * Shows a static about-us screen that sets its title and closes when the back button, bound
 * through ButterKnife's @OnClick, is tapped.
 */
package cn.solnedex.activity

import android.os.Bundle
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick

import cn.solnedex.R

class ContactActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)
        // ButterKnife.bind must come after setContentView, because the view it binds must already
        // exist.
        ButterKnife.bind(this)

        var mtitle_include: TextView = findViewById(R.id.title_include) as TextView
        mtitle_include!!.setText("关于我们")
    }

    @OnClick(R.id.back_include)
    fun onViewClicked() {
        finish()
    }
}
