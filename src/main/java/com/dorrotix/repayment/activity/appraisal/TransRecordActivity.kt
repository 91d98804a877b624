/*
 * Shows a paged list of the member's transaction records for one order type, with pull-to-refresh,
 * load-more and a status filter. initView builds the adapter, presenter and filter options, then
 * sends the first request. requestForRecord sends the current page, member, order type and
 * optional status to OrderRecordImple, which answers through getData or showError. getData appends
 * rows to itemList, the list the adapter also holds, so every reset (refresh or a new filter) must
 * clear itemList and set pageNo to 1 before requesting. Tapping a row hands its Bundle to
 * TransRecordDetailActivity.
 */
package com.dorrotix.repayment.activity.appraisal

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView

import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.TransRecordListAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.vip.OrderRecordModel
import com.dorrotix.repayment.presenter.quick.record.OrderRecordImple
import com.dorrotix.repayment.presenter.quick.record.OrderRecordListener
import com.dorrotix.repayment.util.CommUtil
import com.dorrotix.repayment.util.Constants
import com.dorrotix.repayment.view.refresh.AkkPullToRefreshLayout
import com.dorrotix.repayment.view.refresh.BaseRefreshListener

class TransRecordActivity : BaseActivity(),OrderRecordListener, View.OnClickListener {

    /**
     * Each map holds one record Bundle under "bundle". The same list object is given to the
     * adapter, so it is cleared and appended in place and never replaced.
     */
    private var itemList: MutableList<MutableMap<String, Any>>? = null
    /**
     * Filter options: "name" is the text shown in the dialog, and "state" is the value sent as
     * orderStatus.
     */
    private var orderStateList:MutableList<MutableMap<String,String>>?=null
    /**
     * Created once in initView and reused; showStateDialog replaces its content each time it
     * opens.
     */
    private var dialog1: Dialog? = null
    private var transRecordListAdapter: TransRecordListAdapter? = null
    private var orderRecordImple: OrderRecordImple? = null
    private var orderType:String?=null
    private var memberId:String?=null
    /**
     * The page number starts at 1. Load-more increments it, refresh and filter reset it to 1, and
     * showError steps it back after a failed load-more.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Null until a filter option is picked, so the first request carries no orderStatus.
     */
    private var orderState:String?=null

    override fun getResourceId(): Int {
        return R.layout.activity_trans_record
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name)!!.text = "交易记录"
        findViewById<TextView>(R.id.title_top_tv_right)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right)!!.text = "筛选"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener(this)
        itemList = ArrayList()
        orderStateList=ArrayList()
        dialog1 = Dialog(this@TransRecordActivity, R.style.ActionSheetDialogStyle)
        transRecordListAdapter = TransRecordListAdapter(this, itemList)
        orderRecordImple = OrderRecordImple(this, this)
        // The two arrays are paired by index, so trans_record_state needs at least as many entries
        // as trans_record_name.
        val states = resources.getStringArray(R.array.trans_record_name)
        val values = resources.getStringArray(R.array.trans_record_state)
        for(i in 0 until states.size){
            val map=HashMap<String,String>()
            map["name"]=states[i]
            map["state"]=values[i]
            orderStateList!!.add(map)
        }
        findViewById<RecyclerView>(R.id.trans_record_rv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.trans_record_rv)!!.adapter = transRecordListAdapter
        // Read before requestForRecord, which forces orderType with !!, so the activity must be
        // started with an "orderType" extra.
        orderType=intent.getStringExtra("orderType")
        //获取memberId
        memberId=spUtils.getString("memberId","")
        initRefresh()
        addListener()
        requestForRecord()
    }

    override fun onRequestStart() {
    }


    override fun onRequestFinish() {
    }

    override fun getData(orderRecordModel: OrderRecordModel) {
        // Any code other than "0" shows the server message and leaves the list unchanged.
        if ("0"!=orderRecordModel.code){
            showToast(orderRecordModel.message)
            return
        }
        // An empty result shows the no-data text, and the notify redraws the rows already cleared
        // by refresh or filter.
        if (orderRecordModel.data.total==0){
            findViewById<TextView>(R.id.trans_record_tv_no)!!.visibility=View.VISIBLE
            transRecordListAdapter!!.notifyDataSetChanged()
            return
        }
        findViewById<TextView>(R.id.trans_record_tv_no)!!.visibility=View.GONE
        for(i in 0 until orderRecordModel.data.list.size){

            val bundle=Bundle()
            bundle.putString("orderName",orderRecordModel.data.list[i].orderName)
            bundle.putString("orderDate",orderRecordModel.data.list[i].orderDate)
            bundle.putString("finishDate",orderRecordModel.data.list[i].finishDate)
            bundle.putString("orderStatus",orderRecordModel.data.list[i].orderStatus)
            // Amounts are scaled by 0.01 before they are stored; for example, 12345 becomes
            // 123.45. The detail screen formats these scaled values.
            bundle.putDouble("orderAmount",orderRecordModel.data.list[i].orderAmount*0.01)
            bundle.putDouble("realAmount",orderRecordModel.data.list[i].realAmount*0.01)
            bundle.putDouble("cost",orderRecordModel.data.list[i].cost*0.01)
            bundle.putString("orderNum",orderRecordModel.data.list[i].orderNum)
            bundle.putString("payCard",orderRecordModel.data.list[i].payCard)
            bundle.putString("payBank",orderRecordModel.data.list[i].payBank)
            bundle.putString("remake",orderRecordModel.data.list[i].remake)

            val map= HashMap<String,Any>()
            map["bundle"]=bundle
            itemList!!.add(map)
        }

        transRecordListAdapter!!.notifyDataSetChanged()
    }

    override fun showError(error: String) {
        // Undoes the increment from loadMore so the next scroll asks for the same page again. Page
        // 1 is never decremented.
        if (pageNo > 1) pageNo--
    }


    private fun initRefresh(){

        findViewById<AkkPullToRefreshLayout>(R.id.trans_record_refresh).setRefreshListener(object :BaseRefreshListener(){
            override fun loadMore() {
                // The request is sent after a 1 s delay. The spinner is stopped right after the
                // request is sent, not when the response arrives. The page steps back if the
                // request fails.
                Handler().postDelayed({
                    pageNo++
                    requestForRecord()
                    findViewById<AkkPullToRefreshLayout>(R.id.trans_record_refresh).finishLoadMore()
                },1000)
            }

            override fun refresh() {
                Handler().postDelayed({
                    // Clearing before the request stops the old rows from showing twice when page
                    // 1 is appended again.
                    itemList!!.clear()
                    transRecordListAdapter!!.notifyDataSetChanged()
                    pageNo=1
                    requestForRecord()
                    findViewById<AkkPullToRefreshLayout>(R.id.trans_record_refresh).finishRefresh()
                },1000)
            }

        })
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.title_top_iv_back->{
                finish()
            }
            R.id.title_top_tv_right->{

                showStateDialog()
            }
        }

    }
    private fun addListener(){
        transRecordListAdapter!!.setOnItemClickListener(object : TransRecordListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bundle: Bundle?) {
                val intent=Intent(this@TransRecordActivity,TransRecordDetailActivity::class.java)
                // The detail screen reads every field from this Bundle under the "bundle" key.
                intent.putExtra("bundle",bundle)
                startActivity(intent)
            }
        })
    }

    //交易记录
    private fun requestForRecord(){
        val pageParams= HashMap<String,Any>()
        pageParams["pageNo"]=pageNo
        pageParams["pageSize"]=pageSize
        val bodyParams=HashMap<String,Any>()
        bodyParams["providerId"]=Constants.PROVIDER_ID
        bodyParams["playerId"]=memberId!!
        bodyParams["orderType"]=orderType!!
        // The status is added only once a filter has been chosen; otherwise the request has no
        // orderStatus key.
        if(!CommUtil.isEmpty(orderState)){
            bodyParams["orderStatus"]=orderState!!
        }
        orderRecordImple!!.orderRecord(pageParams,bodyParams)
    }

    //筛选状态
    private fun showStateDialog(){
        val frame=(getWindowManager().getDefaultDisplay().getWidth())
        val height=(getWindowManager().getDefaultDisplay().getHeight())
        val inflater=LayoutInflater.from(this)
        val view=inflater.inflate(R.layout.dialog_channels_state,null)
        dialog1!!.setContentView(view)
        val dialogWindow=dialog1!!.getWindow()!!
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        val lp=dialogWindow.getAttributes()
        lp.width=WindowManager.LayoutParams.MATCH_PARENT
        // Half the display height plus 100 px; for example, a height of 1920 gives 1060.
        lp.height=height/2+100
        lp.x=0
        lp.y=0
        dialogWindow.setAttributes(lp)
        dialog1!!.show()
        val stateList=view.findViewById<View>(R.id.list_data)as ListView
        //要用带状态的列表
        stateList.adapter=SimpleAdapter(this,orderStateList,R.layout.list_item_text, arrayOf("name"), intArrayOf(R.id.tv))
        stateList.itemsCanFocus=false
        stateList.choiceMode=ListView.CHOICE_MODE_MULTIPLE
        //选择监听事件
        stateList.onItemClickListener=object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val listView=parent as ListView
                // Items are the maps from orderStateList, so "state" holds the value that will be
                // sent as orderStatus.
                val map=listView.getItemAtPosition(position)as HashMap<String,Any>
                // Same reset as refresh but with no delay: the dialog closes, rows are cleared,
                // paging restarts at 1, the new status is stored, and then the request is sent.
                dialog1!!.dismiss()
                itemList!!.clear()
                transRecordListAdapter!!.notifyDataSetChanged()
                pageNo=1
                orderState= map["state"] as String
                requestForRecord()
            }

        }
    }
}
