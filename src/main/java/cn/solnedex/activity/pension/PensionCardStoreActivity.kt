/*
 * Displays the pension card. initView loads the cached type, type name and card number from
 * spUtils, registers for EventBus events, wires the tap targets and requests card info for the
 * stored customerId. getData writes the returned type back to spUtils and fills in the total,
 * insured and uninsured amounts. A recharge-success event refreshes the card info, and a
 * card-purchase event closes the screen.
 */
package cn.solnedex.activity.pension

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import cn.solnedex.R
import cn.solnedex.activity.WebViewActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.info.PensionCardInfoModel
import cn.solnedex.presenter.implpresenter.info.PensionCardInfoImple
import cn.solnedex.presenter.implview.info.PensionCardInfoListener
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import kotlinx.android.synthetic.main.activity_pension_card.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PensionCardStoreActivity : BaseActivity(), View.OnClickListener, PensionCardInfoListener {

    private var pensionCardInfoImple: PensionCardInfoImple? = null
    private var typeName: String? = null
    /**
     * typeId is read once, in initView. getData stores a new type in spUtils but not in this
     * field, so the label and the upgrade check keep the value from when the screen opened. -1
     * means nothing was stored.
     */
    private var typeId = -1

    override fun getResourceId(): Int {
        return R.layout.activity_pension_card
    }

    override fun initView() {
        title_top_tv_name!!.text = "养老卡"
        typeId = spUtils.getInt("pensionTypeId", -1)
        typeName = spUtils.getString("pensionTypeName", "")
        val virtualCardNo = spUtils.getString("virtualCardNo", "")
        pension_tv_card_num.text = virtualCardNo
        EventBus.getDefault().register(this)
        pensionCardInfoImple = PensionCardInfoImple(this, this)
        // Only type 1 gets the first label; 2, -1 and any other value get the second.
        pcard_tv_tyk_label.text = if (typeId == 1) "标准卡" else "体验卡"
        title_top_iv_back.setOnClickListener(this)
        pcard_ll_recharge.setOnClickListener(this)
        pcard_ll_detail.setOnClickListener(this)
        pcard_ll_upgrade.setOnClickListener(this)
        pcard_ll_near.setOnClickListener(this)
        pcard_ll_compute.setOnClickListener(this)
        requestForCardInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.pcard_ll_recharge -> OpenActManager.get().goActivity(this, PensionRechargeStoreActivity::class.java)
            R.id.pcard_ll_detail -> OpenActManager.get().goActivity(this, PensionDetailStoreActivity::class.java)
            R.id.pcard_ll_upgrade -> {
                // Type 2 blocks upgrading with a toast. Any other value, including -1, opens the
                // open-card screen with that typeId as an extra.
                if (typeId == 2) {
                    showToast("您已经是" + typeName + "，无需再升级！")
                    return
                }
                val intent = Intent(this, PensionOpenCardActivity::class.java)
                intent.putExtra("typeId", typeId)
                startActivity(intent)
            }
            R.id.pcard_ll_near -> {
                val intent1 = Intent(this, WebViewActivity::class.java)
                intent1.putExtra("url", "http://www.aeonlife.com.cn/")
                intent1.putExtra("title", "养老金查询")
                startActivity(intent1)
            }
            R.id.pcard_ll_compute -> {
                val intent2 = Intent(this, WebViewActivity::class.java)
                // The calculator page URL is the server host constant plus a fixed path.
                intent2.putExtra("url", Constants.server_ms_host + "small-store/ka-calc")
                intent2.putExtra("title", "养老金计算")
                startActivity(intent2)
            }
            else -> {
            }
        }
    }

    private fun requestForCardInfo() {
        pensionCardInfoImple!!.pensionCardInfo(spUtils.getString("customerId"))
    }

    @SuppressLint("SetTextI18n")
    override fun getData(pensionCardInfoModel: PensionCardInfoModel) {
        if ("0" != pensionCardInfoModel.code) {
            showToast(pensionCardInfoModel.message)
            return
        }
        try {
            // data!! throws when data is null. The catch prints the exception and leaves the
            // amount views unchanged.
            spUtils.putInt("pensionTypeId", pensionCardInfoModel.data!!.typeId)
            pcard_tv_total.text = "￥" + pensionCardInfoModel.data.amount
            pcard_tv_insure.text = "已投保  ￥" + pensionCardInfoModel.data.insuredAmount
            pcard_tv_noninsurance.text = "未投保  ￥" + pensionCardInfoModel.data.uninsuredAmount
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the subscription made in initView, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // message holds a string resource id that is matched against two ids, and other events are
        // ignored. With @Subscribe's default thread mode, this handler runs on the thread that
        // posted the event.
        when (messageEvent.message) {
            R.string.pension_recharge_suss -> requestForCardInfo()
            R.string.pension_card_buy_suss -> finish()
            else -> {
            }
        }
    }

    override fun onRequestStart() {}
    override fun onRequestFinish() {}
}
