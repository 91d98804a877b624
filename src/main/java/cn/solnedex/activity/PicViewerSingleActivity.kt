/*
 * Full-screen viewer for one image URL taken from the "imageUrl" extra. Glide loads the image into
 * a zoomable PhotoView with a cross-fade. Tapping the image or pressing back both close the screen
 * through back(), which uses a fade exit.
 */
package cn.solnedex.activity

import android.view.KeyEvent
import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.github.chrisbanes.photoview.PhotoView

/**
 * 单图片查看器
 */

class PicViewerSingleActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.main_activity_pic_viewer_single
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    private var imageUrl: String? = null

    private fun back() {
        finish()
        // Called after finish so the alpha fade pair replaces the default exit animation.
        overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt)
    }

    override fun initView() {
        //组装参数
        imageUrl = intent.getStringExtra("imageUrl")
        // With cross-fading on, the old drawable fades out while the loaded image fades in.
        val build = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        Glide.with(this)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.with(build))
                .apply(RequestOptions())
                .into(findViewById<PhotoView>(R.id.iv_main_pic))
        findViewById<PhotoView>(R.id.iv_main_pic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                back()
            }
        })

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes with the same fade as tapping the image.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
        }
        return false
    }


}
