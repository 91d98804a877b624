/*
 * Shows a paged list of wallet transactions for a date window ending at the current time. initView
 * sets up the list, computes the window and asks the presenter for page 1. The presenter answers
 * through getData or showError, and onRequestStart and onRequestFinish drive the loading view. All
 * pages share walletRecordList, which the adapter displays by reference, so each change to it is
 * followed by notifyDataSetChanged. pageNo advances on load-more and steps back on any failure, so
 * the next load-more asks for the same page again.
 */
package cn.solnedex.activity

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import butterknife.OnClick

import cn.solnedex.R
import cn.solnedex.adapter.support.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.WalletRecordAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.newApi.info.WalletRecordModel
import cn.solnedex.presenter.implpresenter.info.WalletRecordImple
import cn.solnedex.presenter.implview.info.WalletRecordListener
import cn.solnedex.util.CommUtil
import cn.solnedex.view.view.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_wallet_record.*

import java.util.TreeMap

class WalletRecordActivity : BaseActivity(),WalletRecordListener{

    var walletRecordAdapter: WalletRecordAdapter? = null
    var walletRecordImple : WalletRecordImple? = null
    /**
     * Backing list given to the adapter; each row is a map with the keys amount, createDate,
     * content and orderNo.
     */
    var walletRecordList = mutableListOf<Map<String, Any?>>()
    /**
     * One-based page index sent with every request; refresh resets it to 1.
     */
    var pageNo:Int = 1
    var pageSize:Int = 10
    var startDate : String? = null
    var endDate : String? = null

   override fun getResourceId(): Int {
        return R.layout.activity_wallet_record
    }

    override fun initView() {
        title_include.text = "钱包记录"
        walletRecordImple = WalletRecordImple(this,this)
        walletRecordAdapter = WalletRecordAdapter(this ,walletRecordList)
        val layoutManager = LinearLayoutManager(this)
        wallet_record_rv!!.addItemDecoration(RecyclerViewSpacesItemDecoration(hashMapOf<String, Int>().apply {
            put("top_decoration",50)
        }))
        wallet_record_rv.layoutManager = layoutManager
        wallet_record_rv.adapter = walletRecordAdapter

        var date = CommUtil.getDat()
        var time = CommUtil.getTim()
        // endDate joins CommUtil's current date and time strings; startDate pairs the date shifted
        // by -90 with the same time, so both bounds share a time of day.
        endDate = "$date $time"
        startDate = "${CommUtil.getNexDate(date,-90)} $time"

        // The first page is requested here, before the refresh listener is attached.
        requestForRecord()

        //刷新加载设置
        initRefresh()

    }

    private fun initRefresh(){
        wallet_record_refresh.setRefreshListener(object : BaseRefreshListener(){
            override fun refresh() {
                Handler().postDelayed(object : Runnable{
                    override fun run() {
                        // Rows are cleared and pageNo reset before the request, so the new first
                        // page is not appended after the old rows.
                        walletRecordList.clear()
                        walletRecordAdapter!!.notifyDataSetChanged()
                        pageNo = 1
                        requestForRecord()
                        // finishRefresh runs as soon as the request is issued, not when getData
                        // arrives; the loading view covers the wait.
                        wallet_record_refresh.finishRefresh()
                    }
                },1000)
            }

            override fun loadMore() {
                Handler().postDelayed(object : Runnable{
                    override fun run() {
                        // The next page's rows are appended by getData after the current ones. The
                        // page steps back if the request fails.
                        pageNo ++
                        requestForRecord()
                        wallet_record_refresh.finishLoadMore()
                    }
                },1000)
            }
        })
    }

    /**
     * 钱包交易记录
     */
    private fun requestForRecord(){
        // TreeMap keeps the request parameters ordered by key.
        var map = TreeMap<String,Any>()
        map["memberId"] = spUtils.getString("memberId")
        // Both dates are set in initView before any request runs, so these non-null assertions
        // hold.
        map["startDate"] = startDate!!
        map["endDate"] = endDate!!


        walletRecordImple!!.walletRecord(pageNo,pageSize,map)
    }

    override fun getData(walletRecordModel: WalletRecordModel) {
        // Any code other than "0" shows the server message, steps the page back and leaves the
        // list untouched.
        if ("0" != walletRecordModel.code){
            if (pageNo > 1) pageNo--
            showToast(walletRecordModel.message)
            return
        }
        try {
            // total is checked first, so an empty window shows "暂无记录" rather than "已无更多记录";
            // data.size == 0 means the requested page came back empty.
            if (walletRecordModel.data.total == 0 ){
                showToast("暂无记录")
                return
            }else if (walletRecordModel.data.size == 0){
                showToast("已无更多记录")
                return
            }
            for (i in 0 until walletRecordModel.data.list.size){
                // A null content or orderNo becomes an empty string, while amount and createDate
                // pass through unchanged.
                val walletRecord = hashMapOf<String,Any?>(
                    "amount" to walletRecordModel.data.list[i].amount,
                    "createDate" to walletRecordModel.data.list[i].createDate,
                    "content" to (walletRecordModel.data.list[i].content?:""),
                    "orderNo" to (walletRecordModel.data.list[i].orderNo?:"")//款项来源--订单号
                )
                walletRecordList.add(walletRecord)
            }

            walletRecordAdapter!!.notifyDataSetChanged()
        }catch (e:Exception){
            // If reading the model throws, rows added before the failure stay in the list, but the
            // adapter is not notified.
            e.printStackTrace()
        }
    }

    override fun showError(error: String) {
        // Transport errors follow the same rule as a non-"0" code, and the guard keeps pageNo from
        // dropping below 1.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.hide()
    }

    /**
     * Handles clicks on the view id given in the annotation, and its only action is to close the
     * activity.
     */
    @OnClick(2131230923)
    fun onViewClicked(view: View) {
        when(view.id){
            2131230923 ->{
                finish()
            }
        }
    }
}
