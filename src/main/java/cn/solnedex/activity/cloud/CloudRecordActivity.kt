/*
 * Shows the customer's withdrawal records as a paged list with pull-to-refresh and load-more.
 * pageNo is shared state: refresh resets it to 1 and clears itemList, load-more increments it
 * before requesting, and a failure or empty reply steps it back by one so the next load-more asks
 * for the same page again. DepositRecordImple returns each page to getData, which maps the records
 * into itemList, the same list the adapter was built on, and then notifies the adapter.
 */
package cn.solnedex.activity.cloud

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.CloudRecordAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.account.cloud.DepositRecordModel
import cn.solnedex.presenter.cloud.depositRecord.DepositRecordImple
import cn.solnedex.presenter.cloud.depositRecord.DepositRecordListener

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

//提现记录页面
class CloudRecordActivity : BaseActivity(),DepositRecordListener {

    private lateinit var cloudRecordAdapter:CloudRecordAdapter
    /**
     * Shared with CloudRecordAdapter by reference, so rows change only through this list plus a
     * notify call.
     */
    private var itemList = ArrayList<MutableMap<String,Any?>>()
    private var pageNo = 1
    private val pageSize = 10
    private lateinit var depositRecordImple:DepositRecordImple

    override fun getResourceId(): Int = R.layout.activity_cloud_record

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "提现记录"

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }

        cloudRecordAdapter = CloudRecordAdapter(this,itemList)
        depositRecordImple = DepositRecordImple(this,this)

        findViewById<RecyclerView>(R.id.cloud_record_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.cloud_record_rv).adapter = cloudRecordAdapter

        initRefresh()
        requestForDepositRecord()
    }

    private fun initRefresh(){
        findViewById<SmartRefreshLayout>(R.id.cloud_record_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The list is cleared and the adapter notified before the request, so old rows
                // disappear at once instead of mixing with page 1.
                itemList.clear()
                cloudRecordAdapter.notifyDataSetChanged()
                pageNo = 1
                requestForDepositRecord()
                // The indicator closes after a fixed 1000 ms delay, not when the reply arrives.
                findViewById<SmartRefreshLayout>(R.id.cloud_record_refresh).finishRefresh(1000)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.cloud_record_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request is built, so the request carries the new page;
                // getData or showError undo it if that page yields nothing.
                pageNo++
                requestForDepositRecord()
                findViewById<SmartRefreshLayout>(R.id.cloud_record_refresh).finishLoadMore(1000)
            }
        })
    }

    private fun requestForDepositRecord(){
        val requestMap = HashMap<String,Any>()
        requestMap["customerId"] = BasePrivacyActivity.spUtils.getString("customerId")!!
        requestMap["pageNo"] = pageNo
        requestMap["pageSize"] = pageSize
        depositRecordImple.depositRecord(requestMap)
    }

    override fun getData(depositRecordModel: DepositRecordModel) {
        if("0" != depositRecordModel.code){
            // Example: a failed reply for page 3 drops pageNo to 2, so the next load-more requests
            // page 3 again; page 1 is never decremented.
            if(pageNo > 1) pageNo--
            showToast(depositRecordModel.msg)
            return
        }
        // A total of 0 means there are no records at all, so this returns with no toast; a zero
        // size with a non-zero total shows the end-of-data toast below.
        if(depositRecordModel.data.total==0){
            if(pageNo > 1) pageNo--
            return
        }
        if(depositRecordModel.data.size == 0){
            if(pageNo > 1) pageNo--
            showToast("已无更多数据")
            return
        }
        for(x in depositRecordModel.data.list){
            val finalItem = HashMap<String,Any?>()
            finalItem["amount"] = x.amount
            finalItem["createDate"] = x.createDate
            // Rewrites the identity label 商铺 as 店铺 and passes any other label through unchanged.
            finalItem["identity"] = if("商铺" == x.identity){
                "店铺"
            }else{
                x.identity
            }
            // Null remarks become an empty string, so the adapter receives a non-null value for
            // this key.
            finalItem["remarks"] = if(x.remarks == null){
                ""
            }else{
                x.remarks
            }
            itemList.add(finalItem)
        }
        cloudRecordAdapter.notifyDataSetChanged()
    }

    override fun showError(error: String) {
        // A transport error also rolls back the page, matching the failed-reply path in getData.
        if(pageNo > 1) pageNo--
        showToast(error)
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }
}
