/*
 * Shows the customer's payment balance and a paged transaction list filtered by tab, and checks
 * three things before a withdrawal can start. At start the activity registers on EventBus, wires
 * the list, tabs and pull-to-refresh, and asks two questions: does the customer hold a platform
 * VIP card, and is withdrawal allowed? The answers set haveCard and deposit. onResume and a
 * recharge-complete event reload the balance through CustomerInfoImple and restart the list at
 * page 1. Pressing withdraw runs submit, which fetches cloud account info only when both flags are
 * true, then opens the first unfinished step.
 */
package cn.solnedex.activity.cloud

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.MainActivity
import cn.solnedex.activity.vip.platform.CustomerVipCardListNewActivity
import cn.solnedex.adapter.BalanceAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.balance.TransLogModel
import cn.solnedex.model.account.cloud.CloudAccountInfoModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MainTab
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.model.platformVip.CustomerVipListVo
import cn.solnedex.model.platformVip.WithdrawalStateModel
import cn.solnedex.presenter.cloud.accountInfo.CloudAccountInfoImple
import cn.solnedex.presenter.cloud.accountInfo.CloudAccountInfoListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.presenter.platformVip.withdrawalstate.WithdrawalStateImple
import cn.solnedex.presenter.platformVip.withdrawalstate.WithdrawalStateListener
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils

import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BalanceActivity : BaseActivity(), View.OnClickListener, CustomerInfoListener,
    CloudAccountInfoListener, WithdrawalStateListener {
    /**
     * After initView this is the same list the adapter holds. Refresh clears it and each page
     * result appends to it.
     */
    private var itemList: MutableList<TransLogModel> = mutableListOf()
    /**
     * Page to ask for next. Refresh sets it to 1 and load-more sets it to loadedPage + 1.
     */
    private var pageNo = 1
    /**
     * Last page whose rows were appended; 0 means none yet. For example, after pages 1 and 2 have
     * loaded it is 2, so the next load-more asks for page 3.
     */
    private var loadedPage = 0
    private val pageSize = 20
    /**
     * Read from spUtils in initView. requestForCloudAccountInfo uses !! on it, so a null here
     * throws there.
     */
    private var customerId: String? = null
    private lateinit var balanceAdapter: BalanceAdapter
    private lateinit var customerInfoImple: CustomerInfoImple
    private lateinit var cloudAccountInfoImple: CloudAccountInfoImple
    private lateinit var withdrawalStateImple: WithdrawalStateImple
    private var pay = "pay"
    private var income = "income"
    /**
     * Filter sent with the record request. Null or empty leaves the parameter out, which lists
     * both kinds.
     */
    private var payOrIncome:String? = null

    /**
     * Only requestForVipInfo sets this, and only when the answer's data has at least one key.
     * Nothing in this class sets it back to false.
     */
    private var haveCard: Boolean = false//是否开通平台会员卡
    /**
     * Set to true only by a CAN_WITHDRAWAL code in getData(WithdrawalStateModel), and never reset
     * here.
     */
    private var deposit: Boolean = false //可提现

    /**
     * Values compared with the withdrawal-state response's code.
     */
    private var CAN_WITHDRAWAL = "CAN_WITHDRAWAL"
    private var CAN_NOT_WITHDRAWAL = "CAN_NOT_WITHDRAWAL"

    //try开通云账户
    private var isPhoneChecked: String? = null
    /**
     * These three flags are filled from cloud account info on each withdraw attempt. Null is
     * stored as an empty string, so any value other than "Y" counts as not done.
     */
    private var isIdentityChecked: String? = null
    private var isSignContract: String? = null


    override fun getResourceId(): Int =
            R.layout.activity_balance


    /**
     * The three presenters must be built here before any request method or onResume uses them. The
     * adapter is given the same list that itemList then points to.
     */
    override fun initView() {
        // Paired with the unregister in onDestroy, so onEvent only receives events while this
        // activity exists.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "我的贝币"
        customerId= spUtils.getString("customerId")
        customerInfoImple = CustomerInfoImple(this, this)
        cloudAccountInfoImple = CloudAccountInfoImple(this, this)
        withdrawalStateImple = WithdrawalStateImple(this, this)
        val list = ArrayList<TransLogModel>()
        itemList = list
        balanceAdapter = BalanceAdapter(this, list)

        findViewById<RecyclerView>(R.id.balance_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.balance_rv).adapter = balanceAdapter

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.balance_tv_recharge).setOnClickListener(this)
        findViewById<TextView>(R.id.balance_btn_deposit).setOnClickListener(this)

        addListener()
        // Card and withdrawal state are fetched only here, so submit sees the state as it was when
        // the screen opened.
        requestForVipInfo()
        requestForWithdrawal()

    }



    override fun onClick(v: View) {
        when (v.id) {
            R.id.balance_tv_recharge ->//充值
                OpenActManager.get().goActivity(this, BalanceRechargeActivity::class.java)

            R.id.title_top_iv_back ->
                finish()

            R.id.balance_btn_deposit ->
                submit()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only a recharge-complete event acts: it reloads the records from page 1 and the balance. Any
     * other message is ignored.
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        if (messageEvent.message == ActivityType.ACCOUNT_RECHARGE_COMPLETE.name) {
            refreshRecordData()
            requestForInfo()
        }
    }

    /**
     * Runs on every return to this screen, so the list always restarts at page 1 and the balance
     * is refetched.
     */
    override fun onResume() {
        super.onResume()
        requestForInfo()
        refreshRecordData()
    }

    private fun addListener() {
        findViewById<TabLayout>(R.id.balance_table).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Position 1 maps to income, position 2 to pay, and 0 or any other position to an
            // empty string, which drops the filter. Each change reloads from page 1; reselecting a
            // tab does nothing.
            override fun onTabSelected(tab: TabLayout.Tab) {
                payOrIncome = when (tab.position) {
                    1 -> income
                    2 -> pay
                    else -> ""
                }
                refreshRecordData()
            }

        })
        // finishRefresh is called at once, so the spinner stops before the page arrives.
        findViewById<SmartRefreshLayout>(R.id.balance_refresh).setOnRefreshListener {
            refreshRecordData()
            findViewById<SmartRefreshLayout>(R.id.balance_refresh).finishRefresh()
        }
        // finishLoadMore runs at once, not when the page arrives. The page after the last one that
        // loaded is asked for, so a failed page is asked for again.
        findViewById<SmartRefreshLayout>(R.id.balance_refresh).setOnLoadMoreListener {
            pageNo = loadedPage + 1
            requestForTransLogList()
            findViewById<SmartRefreshLayout>(R.id.balance_refresh).finishLoadMore()
        }
    }

    /**
     * Resets paging so the next answer is treated as page 1. The rows are cleared now, but the
     * adapter is only told when the result comes in.
     */
    private fun refreshRecordData() {
        pageNo = 1
        loadedPage = 0
        itemList.clear()
        requestForTransLogList()
    }

    /**
     * The answer arrives in getData(CloudAccountInfoModel), which decides the next screen.
     */
    private fun requestForCloudAccountInfo() {
        val params: MutableMap<String, Any> = HashMap()
        params["identity"] = IdentityType.CUSTOMER.name
        params["relateId"] = customerId!!
        cloudAccountInfoImple.cloudAccountInfo(params)
    }

    /**
     * The answer arrives in getData(CustomerInfoModel), which shows and stores the balance.
     */
    private fun requestForInfo() {
        customerInfoImple.customerInfo(customerId)
    }

    private fun requestForTransLogList() {
        // A TreeMap iterates its keys in sorted order, so the parameters always come out in the
        // same order.
        val params: MutableMap<String, Any> = TreeMap()
        // Captured now so the callback knows which page this answer belongs to, even if pageNo
        // changes before it returns.
        val requestPage = pageNo
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        // The customer id is read from spUtils again here, not from the customerId field.
        params["customerId"] = spUtils.getString("customerId")
        if (!TextUtils.isEmpty(payOrIncome))params["payOrIncome"] = payOrIncome!!
        // The account type is always PAYMENT, so only payment-account records are listed.
        params["accountType"] = "PAYMENT"

        OkGo.get<BaseResponse<BasePageResponse<TransLogModel>>>(
                HttpUtils.getUrlParams(
                        MainApi.User.trans_record,
                        params
                )
        )
                .tag(this)
                .execute(object :
                        JsonCallBack<BaseResponse<BasePageResponse<TransLogModel>>>() {
                    // Rows are handled in onResult; this override does nothing.
                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<TransLogModel>>>) {
                    }

                    // Each record request shows the loading view, and onFinish hides it.
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<BasePageResponse<TransLogModel>>) {
                        val data = response.data
                        // With no records the list, already cleared by refresh, is redrawn empty.
                        // loadedPage stays as it was.
                        if (data.total == 0) {
                            balanceAdapter.notifyDataSetChanged()
                            return
                        }
                        // A load-more past the last page adds nothing, and the next one asks for
                        // that page again.
                        if (data.currPage > data.totalPage) {
                            return
                        }
                        // itemList is the same list the adapter holds, so appending here is what
                        // the adapter shows. A first-page answer replaces the rows.
                        if (requestPage == 1) itemList.clear()
                        itemList.addAll(data.list)
                        // Set only after rows are added, so a page that fails to arrive is asked
                        // for again on the next load-more.
                        loadedPage = requestPage
                        balanceAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Asks for the customer's provider-side VIP cards with state "0" for Constants.PROVIDER_ID.
     * The only effect is possibly setting haveCard.
     */
    private fun requestForVipInfo() {
        val vo = CustomerVipListVo()
        vo.customerId = customerId
        vo.vipIdentity = IdentityType.PROVIDER.name
        vo.relateId= Constants.PROVIDER_ID
        vo.states = "0"
        OkGo.get<BaseResponse<Any>>(FunctionApi.PlatformVip.vip_page_customer + HttpUtils.objectToQuery(vo))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {

                    }

                    // Unlike the record request, this call shows no loading view.
                    override fun onStart() {
                    }

                    override fun onResult(response: BaseResponse<Any>) {

                        // The untyped data is written back to JSON and parsed as an object. An
                        // object with no keys means no card, and haveCard stays false.
                        val keys = JSON.parseObject(JSON.toJSONString(response.data)).keys
                        if (keys.isEmpty()) return
                        haveCard = true
                    }
                })
    }


    /**
     * The answer arrives in getData(WithdrawalStateModel), which may set deposit.
     */
    private fun requestForWithdrawal() {
        withdrawalStateImple.withdrawalState(customerId, Constants.PROVIDER_ID)
    }

    /**
     * The negative button opens CloudCreateActivity; the positive button only closes the dialog.
     */
    private fun showCloudDialog() {
        CustomDialog.Builder(this)
                .setTitle("开通云账户")
                .setMessage("使用此功能，请先开通云账户！")
                .setNegativeButton("确认", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        val intent = Intent(this@BalanceActivity, CloudCreateActivity::class.java)
                        startActivity(intent)
                    }

                })
                .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                    }

                }).create().show()
    }

    /**
     * Shown when no VIP card was found. The negative button opens MainActivity with a bundle under
     * "bundle" that holds DISCOVER_TAB under "tab".
     */
    private fun showPlatformVipCardCreateDialog() {
        CustomDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("请先开通平台会员卡")
                .setNegativeButton("立即购买", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        val intent = Intent(this@BalanceActivity, MainActivity::class.java)
                        var bundle= Bundle()
                        bundle.putParcelable("tab", MainTab.DISCOVER_TAB)
                        intent.putExtra("bundle",bundle)
                        startActivity(intent)
                    }

                })
                .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                    }

                })
                .create()
                .show()
    }

    /**
     * Shown when a card exists but withdrawal is not allowed. The negative button opens
     * CustomerVipCardListNewActivity.
     */
    private fun showPlatformVipCardDialog() {
        CustomDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("所购平台会员卡无提现功能")
                .setNegativeButton("查看", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                        val intent = Intent(this@BalanceActivity, CustomerVipCardListNewActivity::class.java)
                        startActivity(intent)
                    }

                })
                .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        di.dismiss()
                    }

                })
                .create()
                .show()
    }

    /**
     * The checks run in a fixed order: card first, then withdrawal state, then cloud account. For
     * example, haveCard true with deposit false shows the card dialog and sends no request.
     */
    private fun submit() {
        if (!haveCard) {
            showPlatformVipCardCreateDialog()
            return
        }
        if (!deposit) {
            showPlatformVipCardDialog()
            return
        }
        requestForCloudAccountInfo()
    }


    /**
     * Shared by all three presenters, so the loading view shows during any of their requests.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    /**
     * Errors passed here by the presenters are not shown to the user.
     */
    override fun showError(error: String) {

    }

    /**
     * Only code "0" counts as success; any other code shows msg as a toast and leaves the views
     * unchanged.
     */
    override fun getData(customerInfoModel: CustomerInfoModel) {
        if ("0" != customerInfoModel.code) {
            ToastUtils.showToast(this, customerInfoModel.msg)
            return

        }
        try {
            // paymentAssets is scaled by 100 and added to paymentPoint; the total is then split at
            // 10000. With whole numbers, paymentAssets 150 and paymentPoint 20 give 15020, which
            // shows as balance 1 with 5020 points.
            val pointTotal =
                customerInfoModel.data.paymentAssets * 100 + customerInfoModel.data.paymentPoint
            val yuanBalance = pointTotal / 10000
            val pointRemainder = pointTotal % 10000
            // The same two numbers are saved to spUtils under "balance" and "point".
            spUtils.putString("balance",yuanBalance.toString())
            spUtils.putString("point",pointRemainder.toString())
            findViewById<TextView>(R.id.balance_tv_money).text = yuanBalance.toString()
            findViewById<TextView>(R.id.balance_tv_point).text ="贝点："+ pointRemainder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getData(cloudAccountInfoModel: CloudAccountInfoModel) {

        if ("0" != cloudAccountInfoModel.code) {
            showToast(cloudAccountInfoModel.msg)
            return
        }
        // No data means no cloud account exists yet, so the user is offered the dialog to create
        // one.
        if (cloudAccountInfoModel.data == null) {
            showCloudDialog()
            return
        }
        isIdentityChecked = if (cloudAccountInfoModel.data.isIdentityChecked == null) ""
        else cloudAccountInfoModel.data.isIdentityChecked

        isPhoneChecked = if (cloudAccountInfoModel.data.isPhoneChecked == null) ""
        else cloudAccountInfoModel.data.isPhoneChecked

        isSignContract = if (cloudAccountInfoModel.data.isSignContract == null) ""
        else cloudAccountInfoModel.data.isSignContract

        // The steps are checked in order: phone, then identity, then contract. The first one not
        // marked "Y" opens its screen and stops, and only when all three are "Y" does
        // CloudActivity open.
        if ("Y" != isPhoneChecked) {
            OpenActManager.get().goActivity(
                this, PhoneVerificationActivity::class.java
            )
            return
        }
        if ("Y" != isIdentityChecked) {
            OpenActManager.get().goActivity(this, CloudAuthActivity::class.java)
            return
        }
        if ("Y" != isSignContract) {
            OpenActManager.get().goActivity(
                this, SignAgreementActivity::class.java
            )

            return
        }
        OpenActManager.get().goActivity(this, CloudActivity::class.java)

    }

    override fun getData(withdrawalStateModel: WithdrawalStateModel) {
        // The state comes in the code field itself. CAN_NOT_WITHDRAWAL leaves deposit as it was,
        // and CAN_WITHDRAWAL sets it.
        when(withdrawalStateModel.code){
            CAN_NOT_WITHDRAWAL -> return
            CAN_WITHDRAWAL -> {
                deposit = true
                return
            }
        }
        // Any other code except "0" shows msg as a toast, and "0" changes nothing.
        if ("0" != withdrawalStateModel.code) {
            showToast(withdrawalStateModel.msg)
            return
        }
    }
}
