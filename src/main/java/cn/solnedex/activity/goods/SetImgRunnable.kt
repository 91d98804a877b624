/*
 * Loads the bitmap for imageUrl on whatever thread runs this, then posts it onto imageView through
 * the activity's imgHandler; a null bitmap is skipped.
 */
package cn.solnedex.activity.goods

import android.widget.ImageView
import cn.solnedex.util.ConvertUtil

class SetImgRunnable(
        private val activity: GoodsDetailsActivity,
        private val imageUrl: String,
        private val imageView: ImageView?
) : Runnable {
    override fun run() {
        val bitmap = ConvertUtil.getBitmap(activity, imageUrl)
        if (bitmap != null) {
            activity.imgHandler!!.post { imageView?.setImageBitmap(bitmap) }
        }
    }
}
