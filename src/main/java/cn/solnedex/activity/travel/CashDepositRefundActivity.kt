/*
 * Confirms a deposit refund for one activity order and routes the user based on the result.
 * initView reads bail and activityOrderNo from the launching Intent and builds the presenter.
 * submit sends the refund request, and the reply arrives in getData. A Boolean data field shows a
 * toast and returns to MainActivity on MINE_TAB, while any other successful data opens
 * CashDepositRefundSuccActivity with the same bail string.
 */
package cn.solnedex.activity.travel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.activity.ActivityRefundModel
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.presenter.activity.refund.ActivityRefundImple
import cn.solnedex.presenter.activity.refund.ActivityRefundListener

class CashDepositRefundActivity : BaseActivity(), View.OnClickListener, ActivityRefundListener {
    private var activityRefundImple: ActivityRefundImple? = null
    private var activityOrderNo: String? = null
    private var bail: String? = null

    public override fun getResourceId(): Int = R.layout.activity_cash_deposit_refund

    private fun requestForRefund() {
        activityRefundImple!!.activityRefund(activityOrderNo)
    }

    private fun submit() {
        requestForRefund()
    }

    /**
     * The tab is stored as a Parcelable inside a nested Bundle under the extra bundle, so
     * MainActivity has to unpack it from that extra.
     */
    private fun toMain() {
        val intent: Intent = Intent(this, MainActivity::class.java)

        val bundle: Bundle = Bundle()
        bundle.putParcelable("tab", MainTab.MINE_TAB)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    override fun getData(activityRefundModel: ActivityRefundModel) {
        if ("0" != activityRefundModel.code) {
            showToast(activityRefundModel.msg)
            return
        }
        // A non-zero code shows the server message and stays on this screen. Only after that check
        // does the type of data choose between the two success routes.
        if (activityRefundModel.data is Boolean) {
            showToast("退款成功")
            toMain()
            return
        }
        // bail is forwarded unchanged, as the same string shown on this screen.
        val intent: Intent = Intent(this, CashDepositRefundSuccActivity::class.java)
        intent.putExtra("bail", bail)
        startActivity(intent)
    }

    /**
     * Errors are shown to the user as a toast, and there is no paging state to roll back here.
     */
    public override fun showError(error: String) {
        showToast(error)
    }

    public override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name)!!.text = "保证金退还"
        bail = getIntent().getStringExtra("bail")
        activityOrderNo = getIntent().getStringExtra("activityOrderNo")
        // bail is shown exactly as received from the Intent, without any formatting.
        findViewById<TextView>(R.id.cash_deposit_refund_tv_amount)!!.text = "¥ $bail"
        findViewById<ImageView>(R.id.title_top_iv_back)!!.setOnClickListener(this)
        findViewById<Button>(R.id.cash_deposit_refund_btn_submit)!!.setOnClickListener(this)
        findViewById<Button>(R.id.cash_deposit_refund_btn_cancel)!!.setOnClickListener(this)

        activityRefundImple = ActivityRefundImple(this, this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Cancel and back both close the screen without sending a request.
            R.id.cash_deposit_refund_btn_cancel, R.id.title_top_iv_back -> finish()
            R.id.cash_deposit_refund_btn_submit -> submit()
        }
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }
}
