/*
 * Lists the user's feedback records page by page and opens one record's details on tap. initView
 * builds the adapter over the shared itemList, registers the refresh, load-more and item-click
 * listeners, and then requests the first page. pageNo and itemList are the shared state. A refresh
 * clears the list and resets pageNo to 1, a load-more increments pageNo, and each non-empty
 * response appends its records to itemList. initRefresh and addListener dereference
 * feedbackListAdapter with !!, so they must run after the adapter is created.
 */
package cn.solnedex.activity.feedback

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.FeedbackListAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.feedback.FeedbackPageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FeedbackListActivity : BaseActivity() {

    private var feedbackListAdapter: FeedbackListAdapter? = null
    /**
     * This is the same list the adapter holds, so changing it and calling notifyDataSetChanged
     * updates the rows.
     */
    private var itemList = ArrayList<FeedbackPageEntity>()
    /**
     * 1-based page index sent to the server, reset to 1 by pull-to-refresh.
     */
    private var pageNo = 1
    private var pageSize = 10
    private var state: Int? = null
    private var goodsNo: String? = null


    override fun getResourceId(): Int {
        return R.layout.activity_feedback_list
    }

    private fun addListener() {
        feedbackListAdapter!!.setOnItemClickListener(object :
            FeedbackListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val extras = Bundle()
                // The position indexes itemList directly, which works because that list backs the
                // adapter.
                extras.putLong("id", itemList[position].id)
                val intent = Intent(this@FeedbackListActivity, FeedbackDetailsActivity::class.java)
                intent.putExtras(extras)
                startActivity(intent)
            }
        })
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.feedback_refresh).setOnRefreshListener {
            //下拉刷新,获取列表数据
            itemList.clear()
            // The rows are emptied on screen right away, before the new first page arrives.
            feedbackListAdapter!!.notifyDataSetChanged()
            pageNo = 1
            requestFeedbackPage()
            // The refresh animation is ended 10 ms later, without waiting for the request. The
            // loading view covers the actual wait.
            findViewById<SmartRefreshLayout>(R.id.feedback_refresh).finishRefresh(10)
        }

        findViewById<SmartRefreshLayout>(R.id.feedback_refresh).setOnLoadMoreListener {
            //上拉获取更多,更多的列表数据
            pageNo++
            requestFeedbackPage()
            findViewById<SmartRefreshLayout>(R.id.feedback_refresh).finishLoadMore(10)
        }
    }

    private fun requestFeedbackPage() {

        // The member id comes from the "customerId" value stored in spUtils.
        OkGo.get<BaseResponse<BasePageResponse<FeedbackPageEntity>>>(MainApi.Other.feedback_page)
            .tag(this)
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .params("providerId", Constants.PROVIDER_ID)
            .params("taskMemberId", spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<FeedbackPageEntity>>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<FeedbackPageEntity>>>?) {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<FeedbackPageEntity>>) {
                    val data = response.data
                    // A total of 0 shows the empty view and returns without touching itemList.
                    if (data.total == 0) {
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                        return
                    }
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                    // Pages accumulate: two loads of pageSize 10 leave 20 rows.
                    itemList.addAll(data.list)
                    feedbackListAdapter!!.notifyDataSetChanged()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "反馈记录"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        goodsNo = intent.getStringExtra("goodsNo")
        feedbackListAdapter = FeedbackListAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.feedback_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.feedback_rv).adapter = feedbackListAdapter
        initRefresh()
        addListener()
        requestFeedbackPage()
    }

}
