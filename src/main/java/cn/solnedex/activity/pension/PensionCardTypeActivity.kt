/*
 * Shows the customer's pension card and sends taps to the open-card, card-store or activity-list
 * screens. initView registers for EventBus events, builds three presenters and loads the card
 * info. Each card-info reply updates the card type and number, saves them to preferences and picks
 * the card image. The same info is loaded again after a card-purchase event. A positive
 * has-incentive reply sends a request to claim the reward, and a successful claim shows a
 * congratulation dialog.
 */
package cn.solnedex.activity.pension

import android.content.Intent
import android.view.View

import cn.solnedex.R
import cn.solnedex.activity.travel.ActivityListActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.enumE.IncentiveType
import cn.solnedex.model.incentive.GetIncentiveByProviderModel
import cn.solnedex.model.incentive.HasIncentiveByProviderModel
import cn.solnedex.model.info.PensionCardInfoModel
import cn.solnedex.presenter.implpresenter.info.PensionCardInfoImple
import cn.solnedex.presenter.implview.info.PensionCardInfoListener
import cn.solnedex.presenter.incentive.getIncentiveByProvider.GetIncentiveByProviderImple
import cn.solnedex.presenter.incentive.getIncentiveByProvider.GetIncentiveByProviderListener
import cn.solnedex.presenter.incentive.hasIncentiveByProvider.HasIncentiveByProviderImple
import cn.solnedex.presenter.incentive.hasIncentiveByProvider.HasIncentiveByProviderListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import kotlinx.android.synthetic.main.activity_pension_card_type.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//养老卡类型

class PensionCardTypeActivity : BaseActivity(), View.OnClickListener, PensionCardInfoListener, HasIncentiveByProviderListener, GetIncentiveByProviderListener {

    override fun getResourceId(): Int {
        return R.layout.activity_pension_card_type
    }

    /**
     * Read from preferences in initView; sent with the card-info request and, via !!, with the
     * incentive claim.
     */
    private var customerId: String? = null
    /**
     * -1 means no card is known; it is set only by the card-info reply and decides which screen
     * next() opens.
     */
    private var typeId = -1
    /**
     * Holds the card number already spaced by CommUtil, so the store screen gets the same text
     * that is displayed.
     */
    private var virtualCardNo:String?= null

    private var pensionCardInfoImple: PensionCardInfoImple? = null
    private var hasIncentiveByProviderImple: HasIncentiveByProviderImple? = null
    private var getIncentiveByProviderImple: GetIncentiveByProviderImple? = null

    override fun initView() {
        title_top_tv_name.text = "养老卡"
        // Registered here and unregistered in onDestroy, so purchase events reload the card only
        // while this screen exists.
        EventBus.getDefault().register(this)

        customerId = spUtils.getString("customerId")
        //养老卡信息
        pensionCardInfoImple = PensionCardInfoImple(this, this)
        //是否针对该服务商能领取开卡奖励
        hasIncentiveByProviderImple = HasIncentiveByProviderImple(this, this)
        //领取开卡奖励
        getIncentiveByProviderImple = GetIncentiveByProviderImple(this, this)

        title_top_iv_back.setOnClickListener(this)
        mw_iv_ylk.setOnClickListener(this)
        mw_iv_cyk.setOnClickListener(this)

        // First load; until the reply arrives typeId stays -1, so a tap on the card opens the
        // open-card screen.
        requestForCardInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()

            R.id.mw_iv_ylk -> next()//兑换卡

            R.id.mw_iv_cyk -> OpenActManager.get().goActivity(this, ActivityListActivity::class.java)
        }

    }

    private fun next() {
        // -1 covers both "not loaded yet" and "server returned no card data".
        if (typeId == -1) {//还未开过卡
            OpenActManager.get().goActivity(this, PensionOpenCardActivity::class.java)
        } else {
            var intent = Intent(this, PensionCardStoreActivity::class.java)
            intent.putExtra("typeId", typeId)
            intent.putExtra("virtualCardNo", virtualCardNo)
            startActivity(intent)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        //购买养老卡回调
        if (messageEvent.message == R.string.pension_card_buy_suss) {
            // Reloading after a purchase updates typeId, the image and the number, so the next tap
            // goes to the store instead of the open-card screen.
            requestForCardInfo()
        }
    }

    //养老卡信息
    private fun requestForCardInfo() {
        // The !! depends on initView having built the presenter, and initView does so before the
        // first call and before registering for events.
        pensionCardInfoImple!!.pensionCardInfo(customerId)
    }

    override fun getData(pensionCardInfoModel: PensionCardInfoModel) {
        // Any code other than "0" is shown as a toast, and typeId, the image and the number keep
        // their old values.
        if (pensionCardInfoModel.code != "0") {
            showToast(pensionCardInfoModel.message)
            return
        }

        //无卡包
        if (pensionCardInfoModel.data == null) {
            // Resets typeId so next() opens the open-card screen; the pensionTypeName preference
            // is not changed here.
            typeId = -1

            spUtils.putInt("pensionTypeId", typeId)
            return
        }


        typeId = pensionCardInfoModel.data.typeId
        var typeName = pensionCardInfoModel.data.typeName
        spUtils.putInt("pensionTypeId", typeId)
        spUtils.putString("pensionTypeName", typeName)

        // Type 1 and type 2 each get their own image, and every other type id gets the default
        // image.
        when (typeId) {
            1 -> mw_iv_ylk.setImageResource(R.drawable.ylk_tyk) //通用卡
            2 -> mw_iv_ylk.setImageResource(R.drawable.ylk_wkt)
            else -> mw_iv_ylk.setImageResource(R.drawable.ylk_dd)
        }
        this.virtualCardNo = CommUtil.addSpaceToBankCardNo(pensionCardInfoModel.data.virtualCardNo)
        mw_tv_card_no.text = this.virtualCardNo

    }

    //判断是否在服务商内领取开卡奖励
    private fun requestForHasIncentiveByProvider(requestMap: Map<String, Any>) {
        hasIncentiveByProviderImple!!.hasIncentiveByProvider(requestMap)
    }

    override fun getData(hasIncentiveByProviderModel: HasIncentiveByProviderModel) {
        if (hasIncentiveByProviderModel.code != "0") {
            return
        }
        // data is a boolean flag; a claim is sent only when it is true.
        if (hasIncentiveByProviderModel.data) {
            val docParams = HashMap<String, String>()
            // The !! throws if no customerId was found in preferences.
            docParams["customerId"] = customerId!!
            docParams["providerId"] = Constants.PROVIDER_ID
            docParams["shareTypeEnum"] = IncentiveType.PENSION_CARD.name

            //领取开卡奖励
            requestForGetIncentiveByProvider(docParams)
        }
    }

    /**
     * Shared by all three presenters, so any network error is shown only as a toast.
     */
    override fun showError(error: String) {
        showToast(error)
    }

    //领取开卡奖励
    private fun requestForGetIncentiveByProvider(requestMap: Map<String, Any>) {
        getIncentiveByProviderImple!!.getIncentiveByProvider(requestMap)
    }

    override fun getData(getIncentiveByProviderModel: GetIncentiveByProviderModel) {
        // A failed claim is dropped without a message; the dialog appears only on code "0".
        if (getIncentiveByProviderModel.code != "0") {
            return
        }
        val inviteFriendDialog = CustomDialog.Builder(this@PensionCardTypeActivity)
                .setTitle("提示")
                .setMessage("恭喜获得开卡奖励，请在【我的】查看！")
                .setPositiveButton("确认") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        inviteFriendDialog.show()
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {
    }

}
