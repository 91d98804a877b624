/*
 * Shows a paged list of shared member records, with tabs for all members and for real-name members
 * only. initView wires the presenter and adapter and then asks for page 1. Pull-to-refresh,
 * load-more and the two tab buttons all end in requestForShareList, which sends pageNum, the fixed
 * pageSize of 10 and, when isReal is set, a realState filter. The presenter reports back through
 * onRequestStart and onRequestFinish, then getData or showError. shareList, pageNum and isReal are
 * shared by every one of these paths, so each path resets or advances them before it sends a
 * request.
 */
package cn.solnedex.activity.share

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.MerListAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.newApi.info.MemberShareListModel
import cn.solnedex.presenter.implpresenter.info.MemberShareListImple
import cn.solnedex.presenter.implview.info.MemberShareListListener
import cn.solnedex.util.Constants

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.TreeMap

/**
 * 分享记录
 */
class ShareRecordActivity : BaseActivity(), View.OnClickListener, MemberShareListListener {

    /**
     * Created in initView, so every path that uses it with !! must run after initView.
     */
    private var memberShareListImple: MemberShareListImple? = null

    /**
     * Grows one page at a time. It is emptied on refresh and on any tab tap before page 1 is
     * requested again.
     */
    private var shareList: MutableList<Map<String, Any?>> = arrayListOf()
    private var merListAdapter: MerListAdapter? = null
    /**
     * Selects the tab. When true, each request carries realState "S"; when false, the key is left
     * out.
     */
    private var isReal = false
    private var pageNum = 1
    private val pageSize = 10

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "分享记录"

        memberShareListImple = MemberShareListImple(this@ShareRecordActivity, this)
        merListAdapter = MerListAdapter(this@ShareRecordActivity, shareList)
        val linearLayoutManager = LinearLayoutManager(this@ShareRecordActivity)
        findViewById<RecyclerView>(R.id.mer_list_rv).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mer_list_rv).adapter = merListAdapter

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_all_merchants).setOnClickListener(this)
        findViewById<Button>(R.id.btn_realname_merchants).setOnClickListener(this)

        initRefresh()
        requestForShareList()
    }

    private fun initRefresh() {
        // Clearing the list and resetting pageNum before the request keeps old rows from mixing
        // with the fresh page 1.
        findViewById<SmartRefreshLayout>(R.id.mer_list_refresh).setOnRefreshListener {
            shareList.clear()
            merListAdapter!!.notifyDataSetChanged()
            pageNum = 1
            requestForShareList()
            // The spinner closes after a fixed 1000 ms, whether or not the response has come back
            // by then.
            findViewById<SmartRefreshLayout>(R.id.mer_list_refresh).finishRefresh(1000)
        }

        findViewById<SmartRefreshLayout>(R.id.mer_list_refresh).setOnLoadMoreListener {
            // Advanced before the request and stepped back if it fails; if the next page comes
            // back empty, only a toast is shown.
            pageNum += 1
            requestForShareList()
            findViewById<SmartRefreshLayout>(R.id.mer_list_refresh).finishLoadMore(1000)
        }
    }

    /**
     * 请求分享商户数据
     */
    private fun requestForShareList() {
        // A TreeMap keeps the parameters ordered by key, so the map is always built in the same
        // order.
        val hashMap: MutableMap<String, Any?> = TreeMap()
        hashMap["providerId"] = Constants.PROVIDER_ID
        // Reads the stored member id, which can be null if none was saved.
        hashMap["memberId"] = spUtils.getString("memberId")
        if (isReal) {
            hashMap["realState"] = "S"
        }
        memberShareListImple!!.memberShareList(pageNum, pageSize, hashMap)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_share_record
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }

            // 全部商户
            R.id.btn_all_merchants -> {
                // Resetting the page and emptying the list before the request means page 1 of the
                // other filter never mixes with rows already loaded.
                pageNum = 1
                shareList.clear()
                merListAdapter!!.notifyDataSetChanged()
                findViewById<Button>(R.id.btn_all_merchants)
                    .setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<Button>(R.id.btn_realname_merchants)
                    .setTextColor(resources.getColor(R.color.text_gray))
                findViewById<View>(R.id.all_merchants_underline)
                    .setBackgroundColor(resources.getColor(R.color.colorPrimary))
                findViewById<View>(R.id.realname_merchants_underline)
                    .setBackgroundResource(R.color.under_line)
                // isReal must be set before requestForShareList, because the request reads it to
                // decide whether to add the realState filter.
                isReal = false
                requestForShareList()
            }

            // 已实名商户
            R.id.btn_realname_merchants -> {
                pageNum = 1
                shareList.clear()
                merListAdapter!!.notifyDataSetChanged()
                findViewById<Button>(R.id.btn_all_merchants)
                    .setTextColor(resources.getColor(R.color.text_gray))
                findViewById<Button>(R.id.btn_realname_merchants)
                    .setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<View>(R.id.all_merchants_underline)
                    .setBackgroundResource(R.color.under_line)
                findViewById<View>(R.id.realname_merchants_underline)
                    .setBackgroundColor(resources.getColor(R.color.colorPrimary))
                isReal = true
                requestForShareList()
            }
        }
    }

    override fun getData(memberShareListModel: MemberShareListModel) {
        // The adapter is notified on every response, including the error and empty cases below.
        merListAdapter!!.notifyDataSetChanged()
        // Any code other than "0" shows the server message and appends nothing.
        if ("0" != memberShareListModel.code) {
            showToast(memberShareListModel.msg)
            return
        }
        // total == 0 means the filter has no records at all. A zero data.size on a later page
        // means loading went past the last page.
        if (memberShareListModel.data.total == 0) {
            showToast("暂无数据")
            return
        }
        if (memberShareListModel.data.size == 0) {
            showToast("已无更多记录")
            return
        }
        // Each record is flattened into a map with five keys and appended to shareList, the list
        // handed to MerListAdapter at creation.
        for (i in 0 until memberShareListModel.data.list.size) {
            val hashMap = HashMap<String, Any?>()
            hashMap["shareMember"] = memberShareListModel.data.list[i].shareMember
            hashMap["createDate"] = memberShareListModel.data.list[i].createDate
            hashMap["realState"] = memberShareListModel.data.list[i].realState
            hashMap["firstPay"] = memberShareListModel.data.list[i].firstPay
            hashMap["shareMemberPhone"] = memberShareListModel.data.list[i].shareMemberPhone
            shareList.add(hashMap)
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        // For example, a failed load of page 3 leaves pageNum at 2, so the next load-more asks for
        // page 3 again. A failure on page 1 leaves it at 1.
        if (pageNum > 1) pageNum--
        showToast(error)
    }
}
