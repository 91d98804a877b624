/*
 * Shows a paged list of dynamic-info entries with pull-to-refresh and load-more. Both listeners
 * update pageNum and then call sendRequest, whose GET request carries pageNum and pageSize. The
 * result handler appends the returned page to dataList and notifies the adapter that displays that
 * list. initView must create the adapter before initRefresh runs, because the listeners
 * dereference it with !!.
 */
package cn.solnedex.fragment.discover

import android.view.View

import cn.solnedex.R
import cn.solnedex.adapter.DongTaiAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.other.DynamicInfoEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_dynamic.*

/**
 * 页面功能：动态Fragment模块
 */
class DynamicFragment : BaseFragment() {

    private var dongTaiAdapter: DongTaiAdapter? = null
    // Page number sent as pageNo, starting at 1. Refresh resets it to 1, and each load-more raises
    // it by one.
    private var pageNum = 1
    private val pageSize = 10

    private var dataList = mutableListOf<DynamicInfoEntity>()

    override fun getResourceId(): Int{
        return R.layout.fragment_dynamic
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initRefresh() {
        refresh_view.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // The list is emptied, and the adapter told, before the new page arrives.
                dataList.clear()
                dongTaiAdapter!!.notifyDataSetChanged()
                // Set back to 1 before sendRequest reads it, so the refresh fetches the first
                // page.
                pageNum = 1
                sendRequest()
                // Ends the refresh indicator after 10 ms instead of waiting for the response. The
                // loading view shown by sendRequest covers the wait.
                refresh_view.finishRefresh(10)
            }
        })
        refresh_view.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Raised before sendRequest, so the request asks for the page after the last one
                // fetched.
                pageNum++
                sendRequest()
                refresh_view.finishLoadMore(10)
            }
        })
    }

    /**
     * 动态信息
     */
    private fun sendRequest() {
        // The request is tagged with this fragment. The loading view is shown in onStart and
        // dismissed in onFinish.
        OkGo.get<BaseResponse<BasePageResponse<DynamicInfoEntity>>>(MainApi.Other.dynamic_info)
            .tag(this)
            .params("pageNo", pageNum)
            .params("pageSize", pageSize)
            .params("providerId", Constants.PROVIDER_ID)
            .params("appId", Constants.APP_ID)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<DynamicInfoEntity>>>() {

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<DynamicInfoEntity>>>) {
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                // Results are handled here, and onSuccess is left empty.
                override fun onResult(response: BaseResponse<BasePageResponse<DynamicInfoEntity>>) {

                    // An empty result set shows a toast and leaves the list unchanged.
                    if (response.data.total == 0){
                        this@DynamicFragment.showToast("暂无数据")
                        return
                    }

                    // A page number past the reported page count adds nothing. For example,
                    // currPage 4 with totalPage 3 returns here, while currPage 3 is appended.
                    if (response.data.currPage > response.data.totalPage) {
                        return
                    }
                    dataList.addAll(response.data.list)
                    dongTaiAdapter!!.notifyDataSetChanged()
                }
            })
    }

    override fun initView(view: View) {
        // dataList is passed to the adapter, and each later change to it is followed by
        // notifyDataSetChanged.
        dongTaiAdapter = DongTaiAdapter(activity, dataList)
        data_list_dongtai.adapter = dongTaiAdapter

        //初始化刷新监听
        initRefresh()
        //请求第一页数据
        sendRequest()
    }
}
