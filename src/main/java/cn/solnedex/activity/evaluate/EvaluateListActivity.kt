/*
 * Shows a paged list of evaluations for the goods number passed in the intent as "goodsNo",
 * filtered by one of four tabs. setItem maps the tabs 0 to 3 to a state of null, 0, 1 or 2,
 * highlights the chosen tab and calls refreshData. refreshData empties the list and requests page
 * 1. Load-more asks for the page after the last one whose response arrived. Each request sends an
 * EvaluatePageVo as the query, and each response appends its items to itemList and notifies the
 * adapter. initView ends with setItem(0), so the first load is unfiltered.
 */
package cn.solnedex.activity.evaluate

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.goods.evaluate.EvaluateListAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.goods.evaluate.EvaluatePageEntity
import cn.solnedex.entity.goods.evaluate.EvaluatePageVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.HttpUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_evaluate_list.*

/***
 * 评价列表
 **/

class EvaluateListActivity : BaseActivity() {
    private var itemList: MutableList<EvaluatePageEntity>? = arrayListOf()
    private var evaluateListAdapter: EvaluateListAdapter? = null

    private var pageNo: Int = 1
    // Holds the last page whose response arrived, with 0 meaning none yet. Load-more derives the
    // next page from it, not from pageNo. If page 2 was requested but never answered, loadedPage
    // stays 1, and the next load-more asks for page 2 again.
    private var loadedPage: Int = 0
    private var pageSize: Int = 10
    private var goodsNo: String? = null
    // A null value sends no state filter and corresponds to the first tab.
    private var state: Int? = null

    // All four tabs return to gray here, before setState highlights the chosen one.
    private fun clearState() {
        evaluate_t1_text.setTextColor(resources.getColor(R.color.text_black_2))
        evaluate_t2_text.setTextColor(resources.getColor(R.color.text_black_2))
        evaluate_t3_text.setTextColor(resources.getColor(R.color.text_black_2))
        evaluate_t4_text.setTextColor(resources.getColor(R.color.text_black_2))
        evaluate_t1_text.setBackgroundResource(R.drawable.bg_solid_rect_gray_30)
        evaluate_t2_text.setBackgroundResource(R.drawable.bg_solid_rect_gray_30)
        evaluate_t3_text.setBackgroundResource(R.drawable.bg_solid_rect_gray_30)
        evaluate_t4_text.setBackgroundResource(R.drawable.bg_solid_rect_gray_30)
    }

    private fun initRefresh() {
        evaluate_list_refresh.setOnRefreshListener { //这里是刷新
            refreshData()
            evaluate_list_refresh.finishRefresh(10)
        }

        evaluate_list_refresh.setOnLoadMoreListener {
            //这里是加载更多
            pageNo = loadedPage + 1
            requestEvaluatePage()
            evaluate_list_refresh.finishLoadMore(10)
        }
    }

    private fun refreshData() {
        // The adapter is not notified here. The view updates when the response for page 1 arrives.
        itemList!!.clear()
        pageNo = 1
        loadedPage = 0
        requestEvaluatePage()
    }

    private fun requestEvaluatePage() {
        var vo = EvaluatePageVo()
        // The page is captured when the request is made, so the callback records the page it
        // actually asked for even if pageNo changes before the response.
        val requestedPage = pageNo
        vo.pageNo = pageNo
        vo.pageSize = pageSize
        vo.goodsNo = goodsNo
        vo.state = state

        // The string returned by HttpUtils.objectToQuery(vo) is appended directly to the
        // evaluate_page URL.
        OkGo.get<BaseResponse<BasePageResponse<EvaluatePageEntity>>>(MainApi.Goods.evaluate_page + HttpUtils.objectToQuery(vo)).tag(this)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<EvaluatePageEntity>>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluatePageEntity>>>) {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<EvaluatePageEntity>>) {
                    var result = response.data
                    loadedPage = requestedPage
                    // total describes the whole result, so the empty view shows only when the
                    // filter matches nothing. A later page with no items leaves it hidden.
                    if (result.total == 0) {
                        ll_empty.visibility = View.VISIBLE
                        evaluateListAdapter!!.notifyDataSetChanged()
                    } else {
                        ll_empty.visibility = View.GONE
                        itemList!!.addAll(result.list)
                        evaluateListAdapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    /*状态*/

    private fun setItem(item: Int) {
        clearState()
        when (item) {
            0 -> {
                var textView = evaluate_t1_text
                state = null
                setState(textView)
            }
            1 -> {
                var textView = evaluate_t2_text
                state = 0
                setState(textView)
            }
            2 -> {
                var textView = evaluate_t3_text
                state = 1
                setState(textView)
            }
            3 -> {
                var textView = evaluate_t4_text
                state = 2
                setState(textView)
            }
        }
        // Every tab tap reloads from page 1, including a tap on the tab already selected.
        refreshData()
    }

    private fun setState(textView: TextView) {
        textView.setTextColor(resources.getColor(R.color.colorPrimary))
        textView.setBackgroundResource(R.drawable.bg_border_rec_primary1_30)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_evaluate_list
    }

    override fun initView() {
        title_top_tv_name.text = "评价"
        title_top_iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        evaluate_t1_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setItem(0)
            }
        })
        evaluate_t2_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setItem(1)
            }
        })
        evaluate_t3_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setItem(2)
            }
        })
        evaluate_t4_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setItem(3)
            }
        })

        goodsNo = intent.getStringExtra("goodsNo")

        evaluateListAdapter = EvaluateListAdapter(this, itemList)
        // Stable ids let the RecyclerView match items across notifyDataSetChanged.
        evaluateListAdapter!!.setHasStableIds(true)
        //解决刷新闪屏问题
        var mItemAnimator: RecyclerView.ItemAnimator = evaluate_list_rv.itemAnimator!!
        //去掉条目变化时的动画
        mItemAnimator.changeDuration = 0
        evaluate_list_rv.layoutManager = LinearLayoutManager(this)
        evaluate_list_rv.adapter = evaluateListAdapter!!

        initRefresh()
        // Performs the initial load. It must come after goodsNo is read and the adapter is
        // attached, because the request uses goodsNo and the response notifies the adapter.
        setItem(0)
    }
}
