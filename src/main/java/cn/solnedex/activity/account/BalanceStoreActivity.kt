/*
 * Shows a customer's store balance and points above a paged list of balance recharge records, and
 * opens the recharge screen from a button. initView builds both presenters and the adapter around
 * one shared rechargeList. onResume, a recharge-complete event and pull-to-refresh each clear that
 * list, reset paging and send requests. The two getData overloads receive the results and fill the
 * list or the balance views. pageNo is the page last requested and loadedPage the last page whose
 * records were added, so load-more resumes after the last page that succeeded.
 */
package cn.solnedex.activity.account

import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import cn.solnedex.R
import cn.solnedex.activity.AccountRechargeStoreActivity
import cn.solnedex.adapter.BalanceAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.account.balance.TransLogModel
import cn.solnedex.model.balance.BalanceRechargeRecordModel
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.presenter.balance.rechargeRecord.BalanceRechargeRecordImple
import cn.solnedex.presenter.balance.rechargeRecord.BalanceRechargeRecordListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.view.BaseRefreshListener

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_balance_store.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 门店余额
 */
class BalanceStoreActivity : BaseActivity(), View.OnClickListener,
        BalanceRechargeRecordListener, CustomerInfoListener {

    /**
     * Read from spUtils in initView and sent only with the customer info request; the record
     * request reads spUtils itself.
     */
    var customerId: String? = null   //会员ID
    /**
     * The same instance is given to BalanceAdapter in initView, so every reset clears it in place
     * and then calls notifyDataSetChanged.
     */
    private var rechargeList: MutableList<TransLogModel>? = null  //充值记录集合
    private var balanceRechargeRecordImple: BalanceRechargeRecordImple? = null
    private var customerInfoImple: CustomerInfoImple? = null
    private var balanceAdapter: BalanceAdapter? = null

    //分页请求条件
    private var pageNo: Int = 1
    /**
     * Zero means no page is shown yet; it changes only in getData after a page's rows are added,
     * or when paging is reset to 0.
     */
    private var loadedPage: Int = 0
    /**
     * Sent with every record request.
     */
    private val pageSize: Int = 10

    private fun initRefresh() {
        balance_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun loadMore() {
                // The request goes out after a 1000 ms delay, and finishLoadMore runs as soon as
                // it is sent, not when its data arrives.
                Handler().postDelayed({
                    // The page after the last one that loaded, so a failed page is asked for again.
                    pageNo = loadedPage + 1
                    requestForRechargeList()
                    balance_refresh.finishLoadMore()
                }, 1000)
            }

            override fun refresh() {
                Handler().postDelayed({
                    // Refresh performs the same reset as onResume but does not ask for customer
                    // info again.
                    rechargeList!!.clear()
                    balanceAdapter!!.notifyDataSetChanged()
                    pageNo = 1
                    loadedPage = 0
                    requestForRechargeList()
                    balance_refresh.finishRefresh()
                }, 1000)
            }
        })
    }

    fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun getResourceId(): Int {
        return R.layout.activity_balance_store
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so onEvent receives events for as long as the
        // activity exists.
        EventBus.getDefault().register(this)
        //初始化
        customerId = spUtils!!.getString("customerId")
        balanceRechargeRecordImple = BalanceRechargeRecordImple(this, this)
        customerInfoImple = CustomerInfoImple(this, this)
        rechargeList = ArrayList()
        balanceAdapter = BalanceAdapter(this, rechargeList)

        //找控件
        balance_tv_back.setOnClickListener(this)
        balance_btn_recharge.setOnClickListener(this)
        balance_rv.setLayoutManager(LinearLayoutManager(this))
        balance_rv.setAdapter(balanceAdapter)

        // Must run after initView's view setup, since the listener it installs is attached to
        // balance_refresh.
        initRefresh()
    }

    /**
     * 监听
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.balance_tv_back//返回
            -> finish()
            R.id.balance_btn_recharge //充值
            -> OpenActManager.get().goActivity(this@BalanceStoreActivity, AccountRechargeStoreActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the recharge-complete message does anything: it clears the list, resets paging and
     * reloads both the balance and the records.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == R.string.account_recharge_complete) {
            rechargeList!!.clear()
            balanceAdapter!!.notifyDataSetChanged()
            pageNo = 1
            loadedPage = 0
            requestForInfo()
            requestForRechargeList()
        }
    }

    /**
     * Runs each time the screen becomes visible again, including on return from the recharge
     * screen, so the list always restarts at page 1.
     */
    override fun onResume() {
        super.onResume()
        rechargeList!!.clear()
        balanceAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestForInfo()
        requestForRechargeList()
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    override fun showError(error: String) {

    }

    /**
     * 请求用户信息
     */
    private fun requestForInfo() {
        customerInfoImple!!.customerInfo(customerId)
    }

    /**
     * 充值列表
     */
    private fun requestForRechargeList() {
        // Paging values go in one map and filter values in another, and both are passed to the
        // presenter.
        val perMap = TreeMap<String, Any?>()
        perMap.put("pageNo", pageNo)
        perMap.put("pageSize", pageSize)

        val conditionMap = TreeMap<String, Any?>()
        conditionMap.put("rechargeTypeEnum", "BALANCE")
        // Reads the customer ID from spUtils again rather than using customerId.
        conditionMap.put("relateMan", spUtils!!.getString("customerId"))
        conditionMap.put("state", "0")

        balanceRechargeRecordImple!!.balanceRechargeRecord(perMap, conditionMap)
    }

    /**
     * 充值记录
     */
    override fun getData(balanceRechargeRecordModel: BalanceRechargeRecordModel) {
        try {
            // A non-"0" code is dropped without a message, and loadedPage keeps its value, so the
            // next load-more asks for the same page again.
            if ("0" != balanceRechargeRecordModel.code) return
            if (balanceRechargeRecordModel.data.total == 0) return
            // An empty page shows the no-more-records toast, and loadedPage keeps its value, so
            // load-more keeps asking for that page.
            if (balanceRechargeRecordModel.data.size == 0) {
                showToast("已无更多记录")
                return
            }
            // A first page replaces rechargeList; later pages are appended to it.
            if (pageNo == 1) rechargeList!!.clear()
            for (i in balanceRechargeRecordModel.data.list.indices) {
                // A recharge record has only amount and createDate; the log's other fields stay empty.
                rechargeList!!.add(TransLogModel("", "", "", balanceRechargeRecordModel.data.list[i].amount.toLong(), "", "", "",
                        balanceRechargeRecordModel.data.list[i].createDate, "", "", "", "", 0, "", "", ""))
            }
            // Example: pages 1 and 2 added gives loadedPage 2, so the next load-more sets pageNo
            // to 3.
            loadedPage = pageNo
            balanceAdapter!!.notifyDataSetChanged()
        } catch (e: Exception) {
            // An exception here leaves any rows added so far in the list and loadedPage at its old
            // value.
            e.printStackTrace()
        }
    }

    /**
     * 会员信息
     */
    override fun getData(customerInfoModel: CustomerInfoModel) {
        // Shows the server's message and leaves the balance and point views unchanged.
        if ("0" != customerInfoModel.code) {
            ToastUtils.showToast(this@BalanceStoreActivity, customerInfoModel.message)
            return
        }
        try {
            val data: Double = customerInfoModel.data.balance.toDouble()
            // The raw balance is divided by 100, so 12345 becomes 123.45, which is both stored and
            // displayed.
            val balance = data / 100
            val point: Int = customerInfoModel.data.point
            // The balance and points are saved to spUtils as strings before the views are set.
            spUtils!!.putString("balance", balance.toString())
            spUtils!!.putString("point", point.toString())

            //显示
            balance_tv_money.text = CommUtil.getCurrencyFormt(balance.toString())
            balance_tv_point.text = "贝点：$point"
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
