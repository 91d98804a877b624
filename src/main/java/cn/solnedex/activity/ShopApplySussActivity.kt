/*
 * Shows a fixed screen titled 审核中 whose back icon closes it and whose second link opens
 * MainActivity with a "tab" extra of "1".
 */
package cn.solnedex.activity

import android.content.Intent
import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

import kotlinx.android.synthetic.main.activity_shop_apply_suss.*

class ShopApplySussActivity : BaseActivity(), View.OnClickListener {

  /**
   * 跳转首页
   */
  private fun toMain() {
    // This screen is not finished here, so it stays on the back stack under MainActivity.
    val intent = Intent(this, MainActivity::class.java)
    intent.putExtra("tab", "1")
    startActivity(intent)

  }

  override fun initView() {
    title_top_tv_name.text = "审核中"
    title_top_iv_back.setOnClickListener(this)
    tv_click_main.setOnClickListener(this)
  }


  override fun onClick(v: View) {
    when (v.id) {
      R.id.title_top_iv_back -> finish()
      R.id.tv_click_main ->{
        toMain()
      }
    }
  }

  override fun getResourceId(): Int {
    return R.layout.activity_shop_apply_suss
  }

}
