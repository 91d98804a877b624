/*
 * Hosts the welfare category list and a bottom action sheet. initView adds WelfareFragment to the
 * frame layout, wires the back and right icons, and creates the one Dialog that showMenuDialog
 * reuses on each tap. showMenuDialog re-inflates the sheet layout every time, sizes the dialog
 * window, shows it, and binds its three text options. Each option first dismisses the dialog.
 */
package cn.solnedex.activity.vip.platform

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.fragment.discover.WelfareFragment
import cn.solnedex.util.OpenActManager

/**
 * 平台福利分类界面
 */
class WelfareActivity : BaseActivity() {

    /**
     * Created in initView and dereferenced with !! in showMenuDialog, so the menu must not open
     * before initView has run.
     */
    private var dialog1: Dialog? = null

    override fun getResourceId(): Int {
        return R.layout.activity_welfare
    }

    override fun initView() {
        findViewById<ImageView>(R.id.welfare_iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.welfare_iv_right).setOnClickListener { showMenuDialog() }

        //福利分类
        val manager = supportFragmentManager
        val transection = manager.beginTransaction()
        transection.add(R.id.welfare_framelayout, WelfareFragment()).commit()
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
    }

    /**
     * A fresh layout is inflated and set as content on each call, so the listeners below bind to
     * new views every time the menu opens.
     */
    private fun showMenuDialog() {
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        val inflater = LayoutInflater.from(this)
        val layout =
            inflater.inflate(R.layout.dialog_vip_card_select, null)

        //将布局设置给Dialog
        dialog1!!.setContentView(layout)
        //获取当前Activity所在的窗体
        val dialogWindow = dialog1!!.window
        //设置Dialog从窗体底部弹出
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        // A full-width sheet sized to its content, anchored at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        // Assigning the attributes back to the window applies the width, height and offset changes
        // made to lp.
        dialogWindow.attributes = lp
        dialog1!!.show()
        // The lookups go through the inflated layout, so they work whether or not the dialog is
        // showing yet.
        val tvWelfare = layout.findViewById<TextView>(R.id.dialog_tv1)
        val tvOpenRecord = layout.findViewById<TextView>(R.id.dialog_tv2)
        tvWelfare.text = "福利包"
        tvOpenRecord.text = "开通记录"
        val cancel = layout.findViewById<TextView>(R.id.dialog_tv_cancel)
        // Dismisses the sheet before navigating, so the dialog is not left open over the next
        // screen.
        tvWelfare.setOnClickListener {
            dialog1!!.dismiss()
            OpenActManager.get()
                .goActivity(this@WelfareActivity, CustomerVipCardListNewActivity::class.java)
        }
        tvOpenRecord.setOnClickListener {
            dialog1!!.dismiss()
            OpenActManager.get().goActivity(this@WelfareActivity, VipCardOpenRecordActivity::class.java)
        }
        // Cancel only closes the sheet and navigates nowhere.
        cancel.setOnClickListener { //取消
            dialog1!!.dismiss()
        }
    }

}
