/*
 * Lists paged records in a RecyclerView with pull-to-refresh and load-more. initView builds the
 * adapter over itemList and a DoudouPageImple that reports back through this activity's
 * DoudouPageListener methods, then asks for page 1. Refresh clears the list and restarts at page
 * 1, while load-more advances pageNo. getData appends the returned page only when it matches
 * pageNo, and failures step pageNo back so the next load-more asks for the same page again. An
 * optional expiredType extra changes the title and is sent as a filter.
 */
package cn.solnedex.activity.doudou

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.DouDouRecordAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.model.pension.doudou.DoudouPageModel
import cn.solnedex.presenter.pension.doudou.page.DoudouPageImple
import cn.solnedex.presenter.pension.doudou.page.DoudouPageListener

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

class AiDouDouRecordActivity : BaseActivity(), DoudouPageListener {
    private var expiredType: String? = null
    private var doudouPageImple: DoudouPageImple? = null
    private var integralDetailAdapter: DouDouRecordAdapter? = null
    private var pageNo = 1
    private val pageSize = 20
    private var itemList: MutableList<DoudouPageModel> = ArrayList()
    /**
     * finishRefresh(1000) and finishLoadMore(1000) end the indicator after a fixed delay, not when
     * the reply arrives.
     */
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).setOnRefreshListener(OnRefreshListener { it: RefreshLayout ->
            itemList.clear()
            // Notifying right after the clear empties the list on screen before the new page 1
            // arrives.
            integralDetailAdapter?.notifyDataSetChanged()
            pageNo = 1
            requestForDetail()
            findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).finishRefresh(1000)
        })
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).setOnLoadMoreListener(OnLoadMoreListener { it: RefreshLayout ->
            pageNo++
            requestForDetail()
            findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).finishLoadMore(1000)
        })
    }

    private fun requestForDetail() {
        // The TreeMap keeps the parameters sorted by key. doudouPageImple must already exist,
        // which initView ensures before the first call.
        val map: MutableMap<String, Any> = TreeMap()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        val customerId = BasePrivacyActivity.spUtils.getString("customerId")
        map["customerId"] = customerId
        map["orderBy"] = "C"
        map["orderByType"] = "DESC"
        if (!TextUtils.isEmpty(expiredType)) {
            map["expiredType"] = expiredType!!
        }
        doudouPageImple!!.aiDouDouList(map)
    }

    override fun getData(doudouPageModel: BaseResponse<BasePageResponse<DoudouPageModel>>) {
        if ("0" != doudouPageModel.code) {
            showToast(doudouPageModel.msg)
            if (pageNo > 1) pageNo--
            return
        }
        val data = doudouPageModel.data
        // An empty result, a page past totalPage, or a reply for a page other than pageNo adds
        // nothing and leaves pageNo as it is.
        if (data.total == 0) {
            return
        }
        val currPage = data.currPage
        if (currPage > data.totalPage) {
            return
        }
        if (currPage != pageNo) {
            return
        }
        // Rows of the current page are appended. Only the refresh listener clears the list beforehand.
        itemList.addAll(data.list)
        integralDetailAdapter!!.notifyDataSetChanged()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        expiredType = intent.getStringExtra("expiredType")
        // With no expiredType the screen gets the general detail title; otherwise it gets the
        // expiring-soon detail title.
        findViewById<TextView>(R.id.title_top_tv_name).text = if (TextUtils.isEmpty(expiredType)) "豆豆明细" else "即将过期详情"

        integralDetailAdapter = DouDouRecordAdapter(this, itemList)
        doudouPageImple = DoudouPageImple(this, this)
        // Only the top_decoration spacing of 8 is given to the item decoration.
        val map: MutableMap<String, Int> = HashMap()
        map["top_decoration"] = 8
        findViewById<RecyclerView>(R.id.integral_record_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.integral_record_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.integral_record_rv).adapter = integralDetailAdapter
        initRefresh()
        requestForDetail()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_integral_record
    }

    override fun showError(error: String) {
        showToast(error)
        // Only pages above 1 step back, so a failed first page stays at 1.
        if (pageNo > 1) pageNo--
    }

    override fun onRequestStart() {}
    override fun onRequestFinish() {}
}
