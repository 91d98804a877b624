/*
 * Drives the "mine" tab. initView reads the stored customerId and username, points every clickable
 * entry at onClick, and builds the two presenters before asking for customer info. The reply comes
 * back through getData(CustomerInfoModel), which caches the figures and refreshes the name,
 * balance, doudou count and avatar. The open-shop entry sends an openShopInfo request instead, and
 * a successful reply opens SetUpShop3Activity. initView has to run before onClick, onEvent or
 * onHiddenChanged, because those use the presenters it creates through !!.
 */
package cn.solnedex.fragment

import android.view.View
import cn.solnedex.R
import cn.solnedex.activity.IntegralStoreActivity
import cn.solnedex.activity.SettingActivity
import cn.solnedex.activity.account.BalanceStoreActivity
import cn.solnedex.activity.aiDouDou.AiDouDouStoreActivity
import cn.solnedex.activity.order.OrderActivity
import cn.solnedex.activity.setUpShop.SetUpShop3Activity
import cn.solnedex.base.BaseFragment
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.model.setUpShop.OpenShopInfoModel
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoImple
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.TelPhoneUtils
import cn.solnedex.util.ToastUtils
import cn.solnedex.util.TouchEventManager
import com.dorrotix.repayment.activity.appraisal.AkkBankCardManageQuickActivity
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_main_t4.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * "Mine" page. It loads customer info on start, on an update event and each time it is shown
 * again, then caches the figures in spUtils.
 */
class MainT4Fragment : BaseFragment(), View.OnClickListener, CustomerInfoListener, OpenShopInfoListener {

    /**
     * This is assigned in initView and always dereferenced with !!, so any request made before
     * initView would throw.
     */
    private var customerInfoImple: CustomerInfoImple? = null

    private var openShopInfoImple: OpenShopInfoImple? = null

    private var realState: String? = null

    private var customerId: String? = null

    override fun getResourceId(): Int {
        return R.layout.fragment_main_t4
    }

    override fun initView(t4Layout: View) {
        // Registered here and unregistered in onDestroyView. The two calls must stay paired, or
        // EventBus keeps a reference to a destroyed fragment.
        EventBus.getDefault().register(this)
        realState = spUtils!!.getString("realState")
        // customerId must already be stored in spUtils. The requests below send it as is.
        customerId = spUtils!!.getString("customerId")
        val username = spUtils!!.getString("username")


        // The cached username is shown right away. getData later replaces it with the username
        // from the server.
        mine_tv_name!!.text = username

        // All of these views share one listener, and onClick tells them apart by view id.
        mine_iv_setting!!.setOnClickListener(this)
        mine_iv_service!!.setOnClickListener(this)
        mine_iv_bzj!!.setOnClickListener(this)
        mine_iv_bank!!.setOnClickListener(this)
        mine_iv_open_shop!!.setOnClickListener(this)
        mine_tv_name!!.setOnClickListener(this)
        mine_iv_edit!!.setOnClickListener(this)
        mine_iv_head!!.setOnClickListener(this)
        mine_rl_balance!!.setOnClickListener(this)
        mine_rl_doudou!!.setOnClickListener(this)
        mine_tv_integral!!.setOnClickListener(this)
        mine_tv_pension!!.setOnClickListener(this)
        mine_tv_ly!!.setOnClickListener(this)
        mine_tv_yh!!.setOnClickListener(this)
        mine_tv_order!!.setOnClickListener(this)
        mine_rl_welfare!!.setOnClickListener(this)
        mine_rl_share!!.setOnClickListener(this)
        mine_rl_dynamic!!.setOnClickListener(this)
        customerInfoImple = CustomerInfoImple(activity, this)
        openShopInfoImple = OpenShopInfoImple(activity, this)
        requestForInfo()
    }

    private fun requestForInfo() {
        customerInfoImple!!.customerInfo(customerId)
    }

    /**
     * The request carries the fixed PROVIDER_ID plus customerId. If no customerId was stored,
     * customerId!! throws, and the try block in onClick catches that because this is only called
     * from there.
     */
    private fun requestForOpenShopInfo() {
        val hashMap = HashMap<String, Any>()
        hashMap["providerId"] = Constants.PROVIDER_ID
        hashMap["customerId"] = customerId!!
        openShopInfoImple!!.openShopInfo(hashMap)
    }

    /**
     * An exception thrown by any branch is printed and swallowed, so a failed tap does nothing
     * visible. Ids that are not listed fall into the empty else.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
            /**设置*/
                R.id.mine_iv_setting -> OpenActManager.get().goActivity(activity, SettingActivity::class.java)
            /**保证金*/
                R.id.mine_iv_bzj -> TouchEventManager.setTouchEvent(activity, "保证金")
            /**银行卡*/
                R.id.mine_iv_bank -> OpenActManager.get().goActivity(activity, AkkBankCardManageQuickActivity::class.java)
            /**开店申请*/
                R.id.mine_iv_open_shop -> requestForOpenShopInfo()

            /**编辑*/
                R.id.mine_iv_edit, R.id.mine_iv_head, R.id.mine_tv_name -> TouchEventManager.setTouchEvent(activity, "个人信息")
            /**余额*/
                R.id.mine_rl_balance -> OpenActManager.get().goActivity(activity, BalanceStoreActivity::class.java)
            /**爱豆豆*/
                R.id.mine_rl_doudou -> OpenActManager.get().goActivity(activity, AiDouDouStoreActivity::class.java)
            /**优惠券*/
                R.id.mine_tv_yh -> TouchEventManager.setTouchEvent(activity, "我的优惠券")
            /**分享赚钱*/
                R.id.mine_rl_share -> TouchEventManager.setTouchEvent(activity, "分享赚钱")
            /**动态*/
                R.id.mine_rl_dynamic -> TouchEventManager.setTouchEvent(activity, "动态")
            /**福利社*/
                R.id.mine_rl_welfare -> TouchEventManager.setTouchEvent(activity, "福利社")
            /**积分商城*/
                R.id.mine_tv_integral -> OpenActManager.get().goActivity(activity, IntegralStoreActivity::class.java)
            /**养老卡*/
                R.id.mine_tv_pension -> TouchEventManager.setTouchEvent(activity, "养老卡")
            /**旅游*/
                R.id.mine_tv_ly -> TouchEventManager.setTouchEvent(activity, "旅游")
            /**订单*/
                R.id.mine_tv_order -> OpenActManager.get().goActivity(activity, OrderActivity::class.java)
            /**客服*/
                R.id.mine_iv_service -> TelPhoneUtils.telPhone(activity, spUtils.getString("tel"))
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initView registers again when the view is created anew.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only customer_info_update is acted on, and other message values are ignored. Events are
     * received only between initView and onDestroyView, while the fragment is registered.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        when (messageEvent.message) {
            R.string.customer_info_update -> {
                requestForInfo()
            }
        }
    }

    /**
     * A refetch happens only when hidden becomes false, for example when the user switches back to
     * this tab. Hiding the fragment triggers no request.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requestForInfo()
        }
    }

    /**
     * An error reported here is not shown to the user and leaves spUtils and the views unchanged.
     */
    override fun showError(error: String) {

    }

    override fun getData(customerInfoModel: CustomerInfoModel) {
        // "0" means success. On any other code the message is shown, and spUtils and the views keep
        // their previous values.
        if ("0" != customerInfoModel.code) {
            ToastUtils.showToast(activity, customerInfoModel.message)
            return
        }


        // These defaults are never stored. Either the try block overwrites them or the method
        // returns early.
        var balance: Double = 0.0
        var point: Int = 0
        var pension: String = ""
        var integral: String = ""
        var bail: Double = 0.0

        try {
            // The server value is in hundredths, e.g. 12345 becomes 123.45. bail is scaled by 0.01
            // and only stored and shown formatted to two places.
            balance = customerInfoModel.data.balance / 100.0
            point = customerInfoModel.data.point
            // pension is cached under the key "addNum" and is also the value shown as the doudou
            // count.
            pension = customerInfoModel.data.pension.toString()
            integral = customerInfoModel.data.integral.toString()
            bail = 0.01 * (customerInfoModel.data.bail)

        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // bail is turned into text before formatting. For example, a server value of 500 gives
            // 5.0, then "5.0", and the formatted result is what gets cached.
            val f = CommUtil.getCurrencyFormt("" + bail)
            spUtils!!.putString("bail", f)
            // balance and point are cached as raw text, for example "123.45" and "7". Only the
            // balance view shows the currency-formatted balance.
            spUtils!!.putString("balance", "" + balance)
            spUtils!!.putString("point", "" + point)
            spUtils!!.putString("addNum", pension)
            spUtils!!.putString("integral", integral)
            spUtils!!.putString("autoInsure", customerInfoModel.data.autoInsure)
            mine_tv_balance!!.text = CommUtil.getCurrencyFormt("" + balance)
            mine_tv_doudou!!.text = pension

            mine_tv_name!!.text = customerInfoModel.data.username
            // Glide.with(this) ties the load to this fragment's lifecycle, and if the avatar fails
            // to load, mine_head is shown instead.
            Glide.with(this)
                    .load(customerInfoModel.data.avatar)
                    .error(R.drawable.mine_head)
                    .into(mine_iv_head!!)
        } catch (e: Exception) {
            // A failure here stops the remaining writes, but the puts already made stay in spUtils.
            e.printStackTrace()
        }

    }

    /**
     * Only code "0" opens the shop setup screen. Any other code shows the message and stays on
     * this page.
     */
    override fun getData(openShopInfoModel: OpenShopInfoModel) {
        if ("0" != openShopInfoModel.code) {
            showToast(openShopInfoModel.message)
            return
        }
        OpenActManager.get().goActivity(activity, SetUpShop3Activity::class.java)

    }

    /**
     * This hook and onRequestStart are both empty, so neither request shows a loading indicator.
     */
    override fun onRequestFinish() {

    }

    override fun onRequestStart() {
    }

}
