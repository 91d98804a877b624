/*
 * Shows the member's growth value between the range ends passed in the starting Intent, as labels
 * and a half-circle progress bar, and lists growth records page by page below it. The header is
 * drawn once in initView from the Intent extras, and then the first page is requested.
 * GrowthRecordImple performs each request and reports back through the GrowthRecordListener
 * callbacks. getData appends the rows to itemList, a list that GrowthRecordAdapter holds too, and
 * then notifies the adapter. Pull-to-refresh and load-more only change pageNo and the list before
 * sending the same request again. showError steps the page back after a failed load.
 */
package cn.solnedex.activity.vip

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.vip.GrowthRecordAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.vip.GrowthRecordModel
import cn.solnedex.presenter.vip.growthRecord.GrowthRecordImple
import cn.solnedex.presenter.vip.growthRecord.GrowthRecordListener
import cn.solnedex.view.HalfCircleProgressView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.HashMap

/**
 * 爱享值
 */
class GrowthActivity : BaseActivity(), GrowthRecordListener{
    /**
     * Created in initView, before initRefresh and the first request, because both dereference it
     * with !!.
     */
    private var growthRecordImple: GrowthRecordImple? = null
    private var growthRecordAdapter:GrowthRecordAdapter? = null
    /**
     * This same list instance is passed to GrowthRecordAdapter, so the RecyclerView changes only
     * when this list is mutated and the adapter is notified.
     */
    private var itemList:MutableList<MutableMap<String,Any?>> = mutableListOf()
    private var dialog:Dialog? = null
    /**
     * Page numbers start at 1. A refresh resets this to 1, each load-more adds one, and showError
     * takes one back off.
     */
    private var pageNo = 1
    private val pageSize = 10

    override fun translucentStatusBar(): Boolean = true
    override fun getResourceId(): Int = R.layout.activity_growth

    private fun initRefresh() {
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.growth_refresh).setOnRefreshListener {
            // Rows are cleared before page 1 is requested again, because getData only appends.
            // Without this, a refresh would duplicate the records already shown.
            itemList.clear()
            growthRecordAdapter!!.notifyDataSetChanged()
            pageNo = 1
            requestForGrowthRecord()
            // The refresh animation ends 10 ms later, whatever state the request is in, so it does
            // not wait for the reply.
            findViewById<SmartRefreshLayout>(R.id.growth_refresh).finishRefresh(10)
        }
        //上拉加载
        findViewById<SmartRefreshLayout>(R.id.growth_refresh).setOnLoadMoreListener {
            // Advanced before the request so it asks for the next page. It is stepped back only
            // when the request fails, not when that page comes back empty.
            pageNo++
            requestForGrowthRecord()
            findViewById<SmartRefreshLayout>(R.id.growth_refresh).finishLoadMore(10)
        }
    }

    private fun requestForGrowthRecord() {
        // The request body holds the page, the page size and the customerId read from the shared
        // preferences helper.
        val map = HashMap<String, Any>()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        map["customerId"] = BasePrivacyActivity.spUtils.getString("customerId")
        val headerMap = HashMap<String,Any>()
        growthRecordImple!!.growthRecord(map)
    }

    /**
     * 规则窗口
     */
    @SuppressLint("InflateParams")
    private fun showRuleDialog(){
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_rule_growth, null)
        (inflate.findViewById<View>(R.id.dialog_btn_confirm) as Button).setOnClickListener {
            dialog!!.dismiss()
        }
        dialog!!.setContentView(inflate)
        val window: Window = dialog!!.window!!
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog!!.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun getData(growthRecordModel: GrowthRecordModel) {
        when(growthRecordModel.code){
            "0" -> {
                // A total of 0 means no records at all, so the list stays empty and no toast is
                // shown. An empty page with a non-zero total means paging has gone past the end,
                // and the toast is shown.
                if (growthRecordModel.data.total == 0) return
                if (growthRecordModel.data.size == 0) {
                    showToast("已无更多数据")
                    return
                }
                val list = growthRecordModel.data.list
                // Each record is flattened into a map keyed by its field names and appended after
                // the rows already loaded.
                list.forEach {
                    val map = mutableMapOf<String,Any?>()
                    map["growthValue"] = it.growthValue
                    map["recordType"] = it.recordType
                    map["createDate"] = it.createDate
                    map["remark"] = it.remark
                    itemList.add(map)
                }
                growthRecordAdapter!!.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    override fun showError(error: String) {
        // A failed load-more, for example one on page 3, drops pageNo back to 2 so the next pull
        // asks for page 3 again. Page 1 is never lowered below 1.
        if (pageNo > 1) pageNo--
    }

    override fun onRequestStart() {}

    override fun onRequestFinish() {}

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "爱享值"
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_top_tv_right).text = "规则"
        findViewById<TextView>(R.id.title_top_tv_right).visibility = View.VISIBLE
        val start = this.intent.getIntExtra("minGrowthValue",0)
        val end = this.intent.getIntExtra("maxGrowthValue",0)
        val current = this.intent.getIntExtra("currentGrowthValue",0)
        findViewById<TextView>(R.id.growth_tv_start).text = start.toString()
        findViewById<TextView>(R.id.growth_tv_end).text = end.toString()
        findViewById<TextView>(R.id.growth_tv_current).text = current.toString()
        findViewById<TextView>(R.id.growth_tv1).text = "距离${end}还需${end-current}爱享值"
        // The midpoint label uses integer division: with start 100 and end 301 it shows 100 +
        // 201/2 = 200.
        findViewById<TextView>(R.id.growth_tv_half).text = "${start + (end-start)/2}"
        val progressView = findViewById<HalfCircleProgressView>(R.id.growth_half_circle)
        // The fraction of the range already reached: with start 100, end 300 and current 150 it is
        // 50 / 200f = 0.25.
        progressView.setmProgressValue((current-start) / (end-start).toFloat())
        progressView.start()
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener {
            showRuleDialog()
        }
        // One Dialog is built here and reused. showRuleDialog inflates fresh content into it on
        // every tap.
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        growthRecordImple = GrowthRecordImple(this,this)
        growthRecordAdapter = GrowthRecordAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.growth_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.growth_rv).adapter = growthRecordAdapter
        initRefresh()
        requestForGrowthRecord()
    }
}
