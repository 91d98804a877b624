/*
 * Shows two lists of evaluation entries fetched from the same endpoint. The first list is
 * requested once with type 0 and up to 99 items. The second is requested with type 1 and paged by
 * pageNo and pageSize. initView attaches an adapter to each list and starts both requests. A
 * pull-to-refresh and an EventBus EVALUATE_ADD_SUSS message both go through refreshData, which
 * empties both lists and reloads them from page 1. Load-more only pages the second list, and only
 * while the "more" text has expanded it. Both requests show and dismiss the same loadingView.
 */
package cn.solnedex.activity.evaluate

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.goods.evaluate.EvaluateCenterAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.goods.evaluate.EvaluateCenterEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_evaluate_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/***
 * 评价中心
 **/

class EvaluateCenterActivity : BaseActivity() {
    /**
     * Each list is handed to its adapter at construction and afterwards only cleared or appended
     * to, never reassigned, so notifyDataSetChanged on the adapter reflects its changes.
     */
    private var itemList1: MutableList<EvaluateCenterEntity>? = arrayListOf()
    private var itemList2: MutableList<EvaluateCenterEntity>? = arrayListOf()
    private var evaluateList1Adapter: EvaluateCenterAdapter? = null
    private var evaluateList2Adapter: EvaluateCenterAdapter? = null
    private var customerId: String? = null

    /**
     * Used only by requestEvaluate2. refreshData resets it to 1, and each load-more while expanded
     * adds 1.
     */
    private var pageNo: Int = 1
    private var pageSize: Int = 10
    /**
     * True while evaluate_center_rv2 is visible. It gates load-more, so a collapsed second list
     * never requests further pages.
     */
    private var isShowMore: Boolean = false

    private fun initRefresh() {
        evaluate_center_refresh.setOnRefreshListener { //这里是刷新
            refreshData()
            // Called right after the requests start, without waiting for their results.
            evaluate_center_refresh.finishRefresh(10)
        }

        evaluate_center_refresh.setOnLoadMoreListener {
            //这里是加载更多
            if (isShowMore) {
                // After a refresh pageNo is 1, so the first load-more while expanded requests page
                // 2. While collapsed, pageNo stays unchanged.
                pageNo += 1
                requestEvaluate2()
            }
            evaluate_center_refresh.finishLoadMore(10)
        }
    }

    /*还有更多评价*/

    private fun isShowMore() {
        // The flag is flipped first so the branches below act on the new state: false becomes
        // true, which shows rv2 with the up arrow.
        isShowMore = !isShowMore
        var drawable: Drawable? = null
        if (isShowMore) {
            evaluate_center_rv2.visibility = View.VISIBLE
            drawable = resources.getDrawable(R.drawable.arrow_up_gray)
        } else {
            evaluate_center_rv2.visibility = View.GONE
            drawable = resources.getDrawable(R.drawable.arrow_drop_white)
        }
        //延迟滚动到第二个列表处
        Handler().postDelayed({
            // The scroll is delayed 100 ms so the layout reflects the visibility change. It runs
            // on both expand and collapse and moves nested to just below rv1 plus the "more" text.
            nested.scrollY = (evaluate_center_rv1.height + evaluate_center_tv_more.height)
        }, 100)
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic minimum size first.
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        //箭头显示在文本右边
        evaluate_center_tv_more.setCompoundDrawables(null, null, drawable, null)
    }

    private fun refreshData() {
        // Both lists are emptied and notified before the requests start, so the views clear at
        // once and results append onto empty lists.
        itemList1!!.clear()
        evaluateList1Adapter!!.notifyDataSetChanged()
        requestEvaluate1()

        itemList2!!.clear()
        evaluateList2Adapter!!.notifyDataSetChanged()
        pageNo = 1
        requestEvaluate2()
    }

    private fun requestEvaluate1() {
        // Page 1 with size 99 is fixed here, so this list is never paged, and entries beyond the
        // first 99 are not shown.
        OkGo.get<BaseResponse<BasePageResponse<EvaluateCenterEntity>>>(MainApi.Goods.evaluate_center).tag(this).params("type", 0).params("pageNo", 1).params("pageSize", 99)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<EvaluateCenterEntity>>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluateCenterEntity>>>) {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<EvaluateCenterEntity>>) {
                    var result = response.data
                    // The tips view is visible only when the first list has entries. A zero total
                    // still notifies the adapter.
                    if (result.total == 0) {
                        evaluate_center_tips.visibility = View.GONE
                        evaluateList1Adapter!!.notifyDataSetChanged()
                    } else {
                        evaluate_center_tips.visibility = View.VISIBLE
                        itemList1!!.addAll(result.list)
                        evaluateList1Adapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    private fun requestEvaluate2() {
        OkGo.get<BaseResponse<BasePageResponse<EvaluateCenterEntity>>>(MainApi.Goods.evaluate_center).tag(this).params("type", 1).params("pageNo", pageNo).params("pageSize", pageSize)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<EvaluateCenterEntity>>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<EvaluateCenterEntity>>>) {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<EvaluateCenterEntity>>) {
                    var result = response.data
                    // Results are appended, not replaced, so pages accumulate: page 1 followed by
                    // page 2 holds up to 20 entries.
                    if (result.total == 0) {
                        evaluateList2Adapter!!.notifyDataSetChanged()
                    } else {
                        itemList2!!.addAll(result.list)
                        evaluateList2Adapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_evaluate_center
    }

    override fun initView() {
        // Registration is needed for onEvent to receive messages and is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        title_top_tv_name.text = "评价"
        title_top_iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        evaluate_center_tv_more.setOnClickListener {
            isShowMore()
        }

        customerId = spUtils.getString("customerId")

        evaluateList1Adapter = EvaluateCenterAdapter(this, itemList1)
        evaluate_center_rv1.setHasFixedSize(true)
        // Nested scrolling is disabled so both lists move with the enclosing nested view instead
        // of scrolling on their own.
        evaluate_center_rv1.isNestedScrollingEnabled = false
        evaluate_center_rv1.layoutManager = LinearLayoutManager(this)
        evaluate_center_rv1.adapter = evaluateList1Adapter!!
        evaluateList2Adapter = EvaluateCenterAdapter(this, itemList2)
        evaluate_center_rv2.setHasFixedSize(true)
        evaluate_center_rv2.isNestedScrollingEnabled = false
        evaluate_center_rv2.layoutManager = LinearLayoutManager(this)
        evaluate_center_rv2.adapter = evaluateList2Adapter!!

        initRefresh()
        requestEvaluate1()
        requestEvaluate2()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only EVALUATE_ADD_SUSS triggers a reload. Any other message is ignored.
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        when (messageEvent.message) {
            ActivityType.EVALUATE_ADD_SUSS.name -> {
                refreshData()
            }
        }
    }

}
