/*
 * Shows the customer's deposit amount and a paged list of their activity records, keeping only
 * records whose state is "0". initView starts two separate requests, one for customer info and one
 * for page 1 of the records, and each presenter answers through its own getData overload. The info
 * reply formats the amount, shows it and stores it in spUtils under bail, where
 * CashDepositPaymentActivity reads it. Refresh, load-more and showError share pageNo in the same
 * way as on the activity list screen.
 */
package cn.solnedex.activity.travel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.adapter.CashDepositAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.activity.CustomerActivityListModel
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.presenter.activity.customerActivityList.CustomerActivityListImple
import cn.solnedex.presenter.activity.customerActivityList.CustomerActivityListListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.util.CommUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CashDepositActivity : BaseActivity(), CustomerActivityListListener, CustomerInfoListener {
    private var customerInfoImple: CustomerInfoImple? = null
    private var customerActivityListImple: CustomerActivityListImple? = null
    private var cashDepositAdapter: CashDepositAdapter? = null
    /**
     * Only records that pass the state filter in getData are kept, so a page can add fewer rows
     * than pageSize, or none at all.
     */
    private var itemList: MutableList<CustomerActivityListModel.Data.CustomerActivityRecord> = ArrayList()
    private var pageNo = 1
    private val pageSize = 20
    private var customerId: String? = null

    public override fun getResourceId(): Int = R.layout.activity_cash_deposit

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.cash_deposit_refresh)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                itemList!!.clear()
                cashDepositAdapter!!.notifyDataSetChanged()
                pageNo = 1
                requestForCustomerList()
                findViewById<SmartRefreshLayout>(R.id.cash_deposit_refresh)!!.finishRefresh()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.cash_deposit_refresh)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number advances before the request, whatever the previous page
                // returned, and steps back if the request fails.
                pageNo += 1
                requestForCustomerList()
                findViewById<SmartRefreshLayout>(R.id.cash_deposit_refresh)!!.finishLoadMore()
            }
        })
    }

    /**
     * Sends only paging and customerId. customerId must be read in initView first, or the !!
     * throws.
     */
    private fun requestForCustomerList() {
        val param1 = HashMap<String, Any>()
        param1["pageNo"] = pageNo
        param1["pageSize"] = pageSize

        val param2 = HashMap<String, Any>()
        param2["customerId"] = customerId!!
        customerActivityListImple!!.customerActivityList(param1, param2)
    }

    private fun requestForInfo() {
        customerInfoImple!!.customerInfo(customerId)
    }

    /**
     * Appends to itemList rather than replacing it. A non-zero code shows the message. A zero
     * total, or a currPage past totalPage, returns without repainting.
     */
    override fun getData(customerActivityListModel: CustomerActivityListModel) {
        if ("0" != customerActivityListModel.code) {
            showToast(customerActivityListModel.msg)
            return
        }
        if (0 == customerActivityListModel.data.total) {
            return
        }
        if (customerActivityListModel.data.currPage > customerActivityListModel.data.totalPage) {
            return
        }
        val list: List<CustomerActivityListModel.Data.CustomerActivityRecord> = customerActivityListModel.data.list
        // Records are filtered one at a time, e.g. with pageSize 20, a page holding 5 records in
        // state "0" adds 5 rows.
        for (item in list) {
            if (item.state == "0") itemList!!.add(item)
        }
        cashDepositAdapter!!.notifyDataSetChanged()
    }

    override fun getData(customerInfoModel: CustomerInfoModel) {
        if ("0" != customerInfoModel.code) {
            showToast(customerInfoModel.msg)
            return
        }
        // The raw bail is scaled by 0.01 before formatting, e.g. 5000 becomes 50.0. The formatted
        // string is the value that gets both shown and stored.
        val bail: String = CommUtil.getCurrencyFormt(
            (customerInfoModel.data.bail * 1.0 * 0.01)
                .toString()
        )
        // Written only when the info request succeeds, so the payment screen reads whatever was
        // stored last.
        BasePrivacyActivity.spUtils.putString("bail", bail)
        findViewById<TextView>(R.id.cash_deposit_tv_amount)!!.text = "¥ $bail"
    }

    public override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name)!!.text = "保证金"
        findViewById<ImageView>(R.id.title_top_iv_back)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Read before either request starts, because both requests use it.
        customerId = BasePrivacyActivity.spUtils.getString("customerId")

        cashDepositAdapter = CashDepositAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.cash_deposit_rv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cash_deposit_rv)!!.adapter = cashDepositAdapter
        // Both presenters must exist before initRefresh and the two requests below.
        customerActivityListImple = CustomerActivityListImple(this, this)
        customerInfoImple = CustomerInfoImple(this, this)
        initRefresh()
        requestForInfo()
        requestForCustomerList()
    }

    /**
     * Lowers pageNo after a failed request, never below 1, and shows no message.
     */
    public override fun showError(error: String) {
        if (pageNo > 1) pageNo--
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }
}
