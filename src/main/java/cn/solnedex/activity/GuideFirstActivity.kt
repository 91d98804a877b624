/*
 * Steps through three guide images on taps of either the image or the next button, and leads to
 * Login1Activity once the images run out or skip is tapped.
 */
package cn.solnedex.activity

import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.base.BaseActivity
import cn.solnedex.util.OpenActManager
import kotlinx.android.synthetic.main.activity_guide_first.*

class GuideFirstActivity : BaseActivity() {

    public override fun getResourceId() = R.layout.activity_guide_first

    override fun translucentStatusBar() = true

    private var count = 0
    private var images= intArrayOf(R.drawable.guide_first_1, R.drawable.guide_first_2, R.drawable.guide_first_3);

    private fun guide() {
        try {
        // The index is incremented before it is read, so taps show indexes 1 and 2. The third tap
        // reads index 3, which is out of bounds, and the caught exception leads to toMain.
        val image=images[++count]
        guide_first_iv.setImageResource(image)
    }catch (e:Exception){
        toMain()
    }
    }

    private fun toMain(){
        OpenActManager.get().goActivityKill(this, Login1Activity::class.java);
    }

    public override fun initView() {
        guide_first_tv_pass.setOnClickListener{toMain()}
        guide_first_iv.setOnClickListener { guide() }
        guide_first_tv_next.setOnClickListener { guide() }
    }

}
