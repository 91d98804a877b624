/*
 * Shows the aggregated-payment entry screen. Its submit button depends on whether the user is a
 * merchant.
 */
package cn.solnedex.activity

import cn.solnedex.R
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager
import kotlinx.android.synthetic.main.activity_isv.*

/**
 * ISV接入界面
 */
class IsvActivity : BaseActivity() {

    public override fun initView() {
        //标题设置
        title_top_tv_name.text = "聚合收款"
        title_top_iv_back.setOnClickListener {
            finish()
        }

        // Merchants get a gray button with no click listener, so tapping it does nothing. Everyone
        // else gets a primary-colored button that opens ShopOpenInfoNewActivity.
        if(CommUtil.isMer()){
            isv_btn_submit.text = "爱卡卡开店宝APP申请"
            isv_btn_submit!!.setBackgroundResource(R.drawable.bg_solid_rec_grayd_3)
        }else{
            isv_btn_submit.text = "立即开店"
            isv_btn_submit!!.setBackgroundResource(R.drawable.bg_solid_rec_primary)
            isv_btn_submit.setOnClickListener {
                OpenActManager.get().goActivity(this@IsvActivity, ShopOpenInfoNewActivity::class.java)
            }
        }

    }

    override fun getResourceId() = R.layout.activity_isv

}
