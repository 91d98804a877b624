/*
 * Shows a paged list of travel activities for the stored customer and opens a details screen when
 * a row is tapped. initView reads customerId, builds the presenter and adapter, wires row taps and
 * pull gestures, then fetches page 1. Every fetch goes through requestForList, and the presenter
 * answers through getData or showError. pageNo is the shared cursor: refresh resets it to 1 after
 * clearing itemList, load-more raises it, and showError lowers it. onRequestStart and
 * onRequestFinish show and hide the shared loading view around each request.
 */
package cn.solnedex.activity.travel

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.adapter.ActivityListAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.activity.ActivityListModel
import cn.solnedex.presenter.activity.list.ActivityListImple
import cn.solnedex.presenter.activity.list.ActivityListListener
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ActivityListActivity : BaseActivity(), ActivityListListener {
    private var activityListImple: ActivityListImple? = null
    private var activityListAdapter: ActivityListAdapter? = null
    /**
     * Holds the rows gathered across pages. It is handed to the adapter in initView, and every
     * change to it here is followed by notifyDataSetChanged.
     */
    private var itemList: MutableList<ActivityListModel.Data.X> = ArrayList()
    /**
     * One-based page cursor sent as pageNo. It only goes back down through refresh or showError.
     */
    private var pageNo = 1
    private val pageSize = 10
    private var customerId: String? = null

    public override fun getResourceId(): Int = R.layout.activity_list

    /**
     * Must run after initView creates the adapter, because it dereferences activityListAdapter
     * with !!. The tapped position indexes itemList directly, so the adapter's row order has to
     * match itemList.
     */
    private fun addListener() {
        activityListAdapter!!.setOnItemClickListener(object : ActivityListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val activityId: String = itemList!!.get(position).activityId
                val isSignUp: String = itemList!!.get(position).isSignUp
                val isSharePhone: String = itemList!!.get(position).isSharePhone
                // The three row fields are passed to ActivityDetailsActivity as string extras
                // under the keys activityId, isSignUp and isSharePhone.
                val intent: Intent = Intent(this@ActivityListActivity, ActivityDetailsActivity::class.java)
                intent.putExtra("activityId", activityId)
                intent.putExtra("isSignUp", isSignUp)
                intent.putExtra("isSharePhone", isSharePhone)
                startActivity(intent)
            }
        })
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.activity_list_refresh)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clearing and notifying before the request empties the screen at once, so page 1
                // is not appended after stale rows.
                itemList!!.clear()
                activityListAdapter!!.notifyDataSetChanged()
                pageNo = 1
                requestForList()
                findViewById<SmartRefreshLayout>(R.id.activity_list_refresh)!!.finishRefresh()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.activity_list_refresh)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number advances before the request, e.g. the first load-more after
                // initial load asks for page 2, and steps back if the request fails.
                pageNo += 1
                requestForList()
                findViewById<SmartRefreshLayout>(R.id.activity_list_refresh)!!.finishLoadMore()
            }
        })
    }

    /**
     * Paging goes in param1 and filters go in param2: the provider id from Constants, the fixed
     * identity PROVIDER, the customer and state 0. customerId must already be read in initView, or
     * the !! throws.
     */
    private fun requestForList() {
        val param1 = HashMap<String, Any>()
        param1["pageNo"] = pageNo
        param1["pageSize"] = pageSize

        val param2 = HashMap<String, Any>()
        param2["relateId"] = Constants.PROVIDER_ID
        param2["identity"] = "PROVIDER"
        param2["customerId"] = customerId!!
        param2["state"] = "0"
        activityListImple!!.activityList(param1, param2)
    }

    /**
     * Results are appended and never replaced, so refresh depends on its own clear. A non-zero
     * code shows the message and keeps the list. An empty total only repaints. A page past the
     * last one, e.g. currPage 4 with totalPage 3, adds nothing.
     */
    override fun getData(activityListModel: ActivityListModel) {
        if ("0" != activityListModel.code) {
            showToast(activityListModel.msg)
            return
        }
        if (0 == activityListModel.data.total) {
            activityListAdapter!!.notifyDataSetChanged()
            return
        }
        if (activityListModel.data.currPage > activityListModel.data.totalPage) {
            return
        }

        var list: List<ActivityListModel.Data.X> = activityListModel.data.list
        itemList!!.addAll(list)
        activityListAdapter!!.notifyDataSetChanged()
    }

    /**
     * Undoes the load-more step, e.g. a failed request for page 3 leaves pageNo at 2. Page 1 is
     * never lowered to 0, and no message is shown.
     */
    public override fun showError(error: String) {
        if (pageNo > 1) pageNo--
    }

    public override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name)!!.text = "旅游活动"
        findViewById<ImageView>(R.id.title_top_iv_back)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.title_top_tv_right)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right)!!.text = "保证金"
        findViewById<TextView>(R.id.title_top_tv_right)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OpenActManager.get().goActivity(
                    this@ActivityListActivity, CashDepositActivity::class.java
                )
            }
        })

        // Read before the first request, because requestForList asserts it is not null.
        customerId = BasePrivacyActivity.spUtils.getString("customerId")

        // The presenter and adapter must exist before addListener, initRefresh and requestForList,
        // which all dereference them with !!.
        activityListImple = ActivityListImple(this, this)
        activityListAdapter = ActivityListAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.activity_list_rv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.activity_list_rv)!!.adapter = activityListAdapter
        addListener()
        initRefresh()
        requestForList()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }
}
