/*
 * Shared stateless click handler that only dismisses whichever dialog was clicked; a null dialog
 * makes the !! throw.
 */
package cn.solnedex.activity.vip.platform

import android.content.DialogInterface

object ExistDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        di!!.dismiss()
    }
}
