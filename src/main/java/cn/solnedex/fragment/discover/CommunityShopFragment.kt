/*
 * Shows a paged, pull-to-refresh list of shop circle posts from the shop endpoint and opens a shop
 * details screen with both the post id and its shopId. initView sets up the adapter, the listeners
 * and the refresh layout, then asks for page 1. Pulling down, the adapter's refresh callback and
 * the fragment being shown again all call refreshData, which empties itemList and restarts from
 * page 1. Load-more moves pageNo forward instead. onResult adds each returned page to itemList,
 * which the adapter was created with, and then notifies the adapter.
 */
package cn.solnedex.fragment.discover

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.function.community.CommunityDetailsShopActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.community.MarketingCircleShopAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.function.community.shop.MarketingCirclePageShopModel
import cn.solnedex.model.function.community.store.MarketingCirclePageVo
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CommunityShopFragment : BaseFragment() {

    private var marketingCircleAdapter: MarketingCircleShopAdapter? = null
    /**
     * Rows the adapter was created with; they are only cleared or appended in place, each time
     * followed by a notify call.
     */
    private var itemList: MutableList<MarketingCirclePageShopModel> = mutableListOf()
    /**
     * One-based page sent in the query; refreshData resets it to 1 and each load-more adds one.
     */
    private var pageNo = 1
    private var pageSize = 20
    /**
     * Row passed by the adapter's refresh callback; a reload from page 1 scrolls back to it.
     */
    private var currentPosition = 0

    private fun addListener() {
        marketingCircleAdapter!!.setOnItemClickListener(object :MarketingCircleShopAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                val id = itemList[position].id
                // Both values come from the same itemList row, so the position must match what the
                // adapter currently shows.
                val shopId = itemList[position].shopId
                val intent = Intent(activity, CommunityDetailsShopActivity::class.java)
                intent.putExtra("articleId", id)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
        marketingCircleAdapter!!.setOnRefreshListener(object :MarketingCircleShopAdapter.OnRefreshListener{
            override fun onRefresh(position: Int) {
                currentPosition = position
                refreshData()
            }
        })
    }

    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.community_refresh).setOnRefreshListener {
            refreshData()
            // Closes the header as soon as the request is sent, without waiting for the response.
            requireView().findViewById<SmartRefreshLayout>(R.id.community_refresh).finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.community_refresh).setOnLoadMoreListener {
            // Raised before the call so the request fetches the following page: from 2 to 3 means
            // rows 41 to 60 at pageSize 20.
            pageNo++
            requestForPage()
            requireView().findViewById<SmartRefreshLayout>(R.id.community_refresh).finishLoadMore()
        }
    }

    private fun refreshData() {
        pageNo = 1
        // Emptying first stops the fresh page 1 from being added after stale rows.
        itemList.clear()
        marketingCircleAdapter!!.notifyDataSetChanged()
        requestForPage()
    }

    private fun requestForPage() {
        val vo = MarketingCirclePageVo()
        vo.providerId = Constants.PROVIDER_ID
        // Constant filter value included in every page query.
        vo.state = "1"
        vo.pageNo = pageNo
        vo.pageSize = pageSize

        // Uses the shop endpoint with the same vo type as the store list; the query string comes
        // from the vo's fields.
        OkGo.get<BaseResponse<BasePageResponse<MarketingCirclePageShopModel>>>(
            FunctionApi.Marketing.shop_circle_page + HttpUtils.objectToQuery(vo)
        )
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<MarketingCirclePageShopModel>>>(){
                // Intentionally empty; the parsed body is consumed in onResult.
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<MarketingCirclePageShopModel>>>) {

                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<MarketingCirclePageShopModel>>) {
                    val data = response.data
                    // A total of zero redraws the list, which a reload has already cleared, and
                    // appends nothing.
                    if (data.total == 0) {
                        marketingCircleAdapter!!.notifyDataSetChanged()
                        return
                    }
                    // Past the last page: nothing more to append
                    if (data.currPage > data.totalPage) return

                    itemList.addAll(data.list)
                    // Only page 1 scrolls, to the position saved by the adapter's refresh
                    // callback, so appending later pages does not move the view.
                    if (pageNo == 1) requireView().findViewById<RecyclerView>(R.id.community_rv).scrollToPosition(currentPosition)
                    marketingCircleAdapter!!.notifyDataSetChanged()
                }
            })
    }

    override fun getResourceId(): Int {
        // Uses the same layout as the store list, so the view ids community_rv and
        // community_refresh are shared.
        return R.layout.fragment_community
    }
    override fun initView(view: View) {
        // The adapter exists only when an activity is attached; the listeners set up next assume
        // it does.
        marketingCircleAdapter = if (activity != null) {
            MarketingCircleShopAdapter(requireActivity(), itemList)
        } else {
            null
        }
        val hashMap = HashMap<String, Int>()
        // Named spacing value handed to the item decoration, which decides how to apply it.
        hashMap["bottom_decoration"] = 20
        requireView().findViewById<RecyclerView>(R.id.community_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(hashMap))
        requireView().findViewById<RecyclerView>(R.id.community_rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.community_rv).adapter = marketingCircleAdapter
        addListener()
        // The refresh and load-more handlers are attached before the first page is requested.
        initRefresh()
        requestForPage()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the fragment again reloads page 1 and restores the last position recorded by the
        // adapter.
        if (!hidden) {
            refreshData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
