/*
 * Shows a paged list of dynamic info entries fetched from the dynamic_info endpoint, driven by
 * pull-to-refresh and load-more. Each gesture sets the page to ask for and calls sendRequest. Its
 * callback appends the results to dataList, which is the same list the adapter displays, and then
 * notifies the adapter. pageNum holds the page being asked for, and loadedPage holds the last page
 * whose rows were appended. The adapter is created in initView, and onResult dereferences it with
 * !!, so requests rely on initView having run first.
 */
package cn.solnedex.activity

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import cn.solnedex.R
import cn.solnedex.adapter.DongTaiAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.other.DynamicInfoEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.Constants
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_dynamic.*

class DynamicActivity : BaseActivity() {


    private var dongTaiAdapter: DongTaiAdapter? = null
    // Mutated in place and never replaced, because the adapter holds this same list instance.
    private var dataList: MutableList<DynamicInfoEntity> = mutableListOf()
    // Page number sent as pageNo. It is reset to 1 on refresh, and each load more asks for the
    // page after the last one that loaded.
    private var pageNum = 1
    // Last page whose results were appended, with 0 meaning none yet. Because load-more derives
    // the next page from this, a failed request is retried for the same page: after pages 1 and 2,
    // a failing request for page 3 leaves this at 2, so the next load-more asks for 3 again.
    private var loadedPage = 0
    private val pageSize = 10

    private fun initRefresh() {
        refresh_view.setOnRefreshListener {
            // Clearing before the request makes page 1 replace the old rows instead of being
            // appended after them.
            dataList.clear()
            dongTaiAdapter?.notifyDataSetChanged()
            pageNum = 1
            loadedPage = 0
            sendRequest()
            // The indicator is closed after a fixed 1000 ms delay, whether or not the request has
            // finished.
            refresh_view.finishRefresh(1000)
        }
        refresh_view.setOnLoadMoreListener {
            pageNum = loadedPage + 1
            sendRequest()
            refresh_view.finishLoadMore(1000)
        }
    }

    private fun sendRequest() {
        // tag(this) ties the request to this activity so it can be looked up or cancelled by tag.
        OkGo.get<BaseResponse<BasePageResponse<DynamicInfoEntity>>>(MainApi.Other.dynamic_info)
                .tag(this)
                .params("pageNo", pageNum)
                .params("pageSize", pageSize)
                .params("providerId", Constants.PROVIDER_ID)
                .params("appId", Constants.APP_ID)
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<DynamicInfoEntity>>>() {
                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<DynamicInfoEntity>>>) {
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<BasePageResponse<DynamicInfoEntity>>) {
                        // An empty result only shows a toast and leaves the list and loadedPage
                        // unchanged.
                        if (response.data.total == 0) {
                            showToast("暂无数据")
                        } else {
                            val currPage = response.data.currPage
                            // Rows are appended only while the reported page is in range; for
                            // example, currPage 3 with totalPage 2 appends nothing.
                            if (currPage <= response.data.totalPage) {
                                dataList.addAll(response.data.list)
                                // This records the page number as it stands when the response
                                // arrives.
                                loadedPage = pageNum
                                dongTaiAdapter!!.notifyDataSetChanged()
                            }
                        }
                    }

                })
    }

    override fun initView() {
        //标题设置
        title_top_tv_name.text = "动态"
        title_top_iv_back.setOnClickListener {
            finish()
        }

        // Fade-in and fade-out animations lasting 300 ms, with a listener whose callbacks do
        // nothing.
        `in`.duration = 300
        out.duration = 300
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })

        dongTaiAdapter = DongTaiAdapter(this, dataList)
        data_list_dongtai.adapter = dongTaiAdapter
        refresh_view.autoRefresh()

        initRefresh()


    }

    internal var `in` = AlphaAnimation(0f, 1f)
    internal var out = AlphaAnimation(1f, 0f)

    override fun getResourceId() = R.layout.activity_dynamic


}
