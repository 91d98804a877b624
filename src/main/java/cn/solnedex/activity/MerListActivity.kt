/*
 * Shows a paged list of shared-member records, with two buttons that switch between all records
 * and only those with realState "S". Each request sends providerId, memberId and, when filtered,
 * realState to MemberShareListImple, together with the page number and page size. Results come
 * back through getData, which appends rows to shareList, the list backing MerListAdapter. The next
 * request depends on pageNum and isReal together: refresh and a filter change reset pageNum to 1
 * and clear the list, loadMore increments it, and any failure steps it back. A loading view is
 * shown in onRequestStart and dismissed in onRequestFinish.
 */
package cn.solnedex.activity

import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.adapter.MerListAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.newApi.info.MemberShareListModel
import cn.solnedex.presenter.implpresenter.info.MemberShareListImple
import cn.solnedex.presenter.implview.info.MemberShareListListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

class MerListActivity : BaseActivity(), View.OnClickListener, MemberShareListListener {

    /**
     * This page index is 1-based. It is reset to 1 on refresh and when the filter changes, and
     * incremented by loadMore, which steps it back if the request fails.
     */
    private var pageNum = 1
    private val pageSize = 10
    private lateinit var memberShareListImple: MemberShareListImple
    private lateinit var merListAdapter: MerListAdapter
    /**
     * The same list object is given to MerListAdapter, so it is cleared and filled in place rather
     * than replaced.
     */
    private var shareList: MutableList<MutableMap<String, Any>> = ArrayList()
    /**
     * This is filled once in initView with the theme's colorPrimary. onClick uses its data as the
     * colour of the selected filter, so it must be resolved before any button can be pressed.
     */
    private val typedValue = TypedValue()
    /**
     * false requests every record; true adds realState "S" to the request parameters.
     */
    private var isReal = false


    override fun getResourceId(): Int {
        return R.layout.activity_mer_list
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_include).text = "分享记录"



        //初始化网络请求
        memberShareListImple = MemberShareListImple(this, this)
        //RecyclerView初始化
        merListAdapter = MerListAdapter(this, shareList)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mer_list_rv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mer_list_rv).adapter = merListAdapter
        findViewById<ImageView>(R.id.back_include).setOnClickListener(this)
        findViewById<Button>(R.id.btn_all_merchants).setOnClickListener(this)
        findViewById<Button>(R.id.btn_realname_merchants).setOnClickListener(this)
        // With resolveRefs set to true, a colour reference is followed, so typedValue.data holds
        // the final colour value used by setTextColor and setBackgroundColor.
        this.theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        initRefresh()
        requestForShareList()
    }

    private fun initRefresh() {
        findViewById<PullToRefreshLayout>(R.id.mer_list_refresh).setRefreshListener(object : BaseRefreshListener() {
            override fun loadMore() {
                Handler().postDelayed(Runnable {
                    // The page moves forward before the request is sent. showError and getData
                    // move it back if the request fails.
                    pageNum++
                    requestForShareList()
                    val pullToRefreshLayout = findViewById<PullToRefreshLayout>(R.id.mer_list_refresh)
                    pullToRefreshLayout.finishLoadMore()
                }, 1000)
            }

            override fun refresh() {
                Handler().postDelayed(Runnable {
                    // The list is cleared here without notifying the adapter. The
                    // notifyDataSetChanged at the top of getData then shows the removal once the
                    // response arrives.
                    shareList.clear()
                    pageNum = 1
                    requestForShareList()
                    val pullToRefreshLayout = findViewById<PullToRefreshLayout>(R.id.mer_list_refresh)
                    // The refresh indicator closes as soon as the request is sent, before any
                    // response arrives.
                    pullToRefreshLayout.finishRefresh()
                }, 1000)
            }
        })
    }

    private fun requestForShareList() {
        // Keys in a TreeMap iterate in sorted order, so the parameters go out as memberId,
        // providerId and, when present, realState.
        val map = TreeMap<String, Any>()
        map.put("providerId", Constants.PROVIDER_ID)
        val memberId: String = spUtils.getString("memberId")
        map.put("memberId", memberId)
        // realState is added only in the filtered mode. When isReal is false the key is left out
        // entirely, rather than being sent with an empty value.
        if (isReal) {
            map.put("realState", "S")
        }

        // The page number and page size are passed as separate arguments, not as map entries.
        memberShareListImple.memberShareList(pageNum, pageSize, map)
    }

    override fun getData(memberShareListModel: MemberShareListModel) {
        // The adapter is notified before the response is checked, so rows removed by a clear
        // disappear even when the response carries an error code.
        merListAdapter.notifyDataSetChanged()
        if ("0" != memberShareListModel.code) {
            // Any code other than "0" rolls the page back. For example, a failed loadMore from
            // page 2 back to 1 means the next loadMore asks for page 2 again.
            if (pageNum > 1) pageNum--
            showToast(memberShareListModel.message)
            return
        }
        if (memberShareListModel.data.total == 0) {
            showToast("暂无数据")
            return
        }
        // An empty page with a nonzero total marks the end of the data. pageNum is not rolled
        // back, so the next loadMore asks for the page after it.
        if (memberShareListModel.data.size == 0) {
            showToast("已无更多记录")
            return
        }
        // Each record is copied into a map with five keys and appended after the rows already
        // loaded.
        for (i in 0 until memberShareListModel.data.list.size) {
            val itemMap = HashMap<String, Any>()
            itemMap.put("shareMember", memberShareListModel.data.list.get(i).shareMember)
            itemMap.put("createDate", memberShareListModel.data.list.get(i).createDate)
            itemMap.put("realState", memberShareListModel.data.list.get(i).realState)
            itemMap.put("firstPay", memberShareListModel.data.list.get(i).firstPay)
            itemMap.put("shareMemberPhone", memberShareListModel.data.list.get(i).shareMemberPhone)
            shareList.add(itemMap)
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        // This is the request-failure path. It rolls the page back the same way as an error code
        // and shows the error text.
        if (pageNum > 1) pageNum--
        showToast(error)
    }


    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.back_include -> {
                finish()
            }
            R.id.btn_all_merchants -> {
                // Switching filter starts over at page 1 with an empty list. The chosen button's
                // text and underline take the primary colour, and the other button goes gray.
                pageNum = 1
                shareList.clear()
                findViewById<Button>(R.id.btn_all_merchants).setTextColor(typedValue.data)
                findViewById<Button>(R.id.btn_realname_merchants).setTextColor(resources.getColor(R.color.text_gray))
                findViewById<View>(R.id.all_merchants_underline).setBackgroundColor(typedValue.data)
                findViewById<View>(R.id.realname_merchants_underline).setBackgroundResource(R.color.under_line)
                // isReal must be set before requestForShareList, because that method reads it to
                // decide whether realState is sent.
                isReal = false
                requestForShareList()
            }
            R.id.btn_realname_merchants -> {
                pageNum = 1
                shareList.clear()
                findViewById<Button>(R.id.btn_all_merchants).setTextColor(resources.getColor(R.color.text_gray))
                findViewById<Button>(R.id.btn_realname_merchants).setTextColor(typedValue.data)
                findViewById<View>(R.id.all_merchants_underline).setBackgroundResource(R.color.under_line)
                findViewById<View>(R.id.realname_merchants_underline).setBackgroundColor(typedValue.data)
                // From here on, refresh and loadMore keep the realState filter until the "all"
                // button is pressed.
                isReal = true
                requestForShareList()
            }
        }
    }


}
