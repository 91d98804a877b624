/*
 * Loads the provider's pension card types through PensionCardTypeListImple and shows one tappable
 * row per type, with its name and formatted price. Tapping a row opens PensionPaymentStoreActivity
 * with the amount, the chosen type id and whether this is an open or an upgrade. The activity
 * listens on EventBus from initView to onDestroy and finishes on the pension_card_buy_suss
 * message, so it closes once the payment step reports a purchase.
 */
package cn.solnedex.activity.pension

import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.info.PensionCardTypeListModel
import cn.solnedex.presenter.implpresenter.info.PensionCardTypeListImple
import cn.solnedex.presenter.implview.info.PensionCardTypeListListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 开通/升级养老卡：列出服务商的养老卡类型，选一种后交给 PensionPaymentStoreActivity（payType 1 为购卡）支付。
 * 带 "typeId"（当前卡类型）打开时为升级（UPGRADE），否则为开卡（OPEN）。购卡成功后关闭。
 */
class PensionOpenCardActivity : BaseActivity(), PensionCardTypeListListener {

    private var pensionCardTypeListImple: PensionCardTypeListImple? = null
    /**
     * Sent to the payment screen as buyCardTypeEnum. It stays "OPEN" unless a typeId extra is
     * present.
     */
    private var buyCardTypeEnum = "OPEN"

    override fun getResourceId(): Int {
        return R.layout.activity_pension_open_card
    }

    override fun initView() {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        // -1 is the default when the extra is absent, so any passed typeId, including 0, switches
        // to UPGRADE. A caller that passes -1 itself gets OPEN.
        if (intent.getIntExtra("typeId", -1) != -1) {
            buyCardTypeEnum = "UPGRADE"
        }
        findViewById<TextView>(R.id.title_top_tv_name).text = if (buyCardTypeEnum == "UPGRADE") "升级养老卡" else "开通养老卡"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        pensionCardTypeListImple = PensionCardTypeListImple(this, this)
        pensionCardTypeListImple!!.pensionCardTypeList(Constants.PROVIDER_ID)
    }

    override fun getData(pensionCardTypeListModel: PensionCardTypeListModel) {
        if ("0" != pensionCardTypeListModel.code) {
            showToast(pensionCardTypeListModel.message)
            return
        }
        val layout = findViewById<LinearLayout>(R.id.pension_open_card_ll_types)
        // Clearing first keeps rows from doubling if getData runs more than once.
        layout.removeAllViews()
        for (type in pensionCardTypeListModel.data) {
            // Inflated without attaching, so addView below attaches the row at full width and
            // wrapped height.
            val row = layoutInflater.inflate(R.layout.item_pension_card_type, layout, false)
            row.findViewById<TextView>(R.id.item_pension_card_type_tv_name).text = type.typeName
            row.findViewById<TextView>(R.id.item_pension_card_type_tv_amount).text =
                "￥" + CommUtil.getCurrencyFormt(type.amount.toString())
            row.setOnClickListener { buy(type.typeId, type.amount) }
            layout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun buy(typeId: Int, amount: Double) {
        val intent = Intent(this, PensionPaymentStoreActivity::class.java)
        // money is sent as a string, so 99.0 arrives as "99.0".
        intent.putExtra("money", amount.toString())
        // The payment screen treats payType 1 as a card purchase.
        intent.putExtra("payType", 1)
        // This is the chosen type's id, not the id of the current card that came in the extra.
        intent.putExtra("typeId", typeId)
        intent.putExtra("buyCardTypeEnum", buyCardTypeEnum)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.pension_card_buy_suss) {
            finish()
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }
}
