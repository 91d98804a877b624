/*
 * Shows a paged, sortable list of group-buy goods loaded from the server. initView sets up the
 * title, four sort tabs, a single-column list over itemList and pull-to-refresh and load-more,
 * then asks for page 1. Each request sends the current pageNo and sort fields as JSON, and
 * onResult appends the returned page to the shared itemList and redraws the adapter. Sort taps and
 * refresh clear the list and paging first. A sort tap also bumps requestGen, so responses from
 * earlier requests are ignored.
 */
package cn.solnedex.activity.group

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.group.GroupListAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.Constants
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.PostRequest
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class GroupActivity : BaseActivity(), View.OnClickListener {

    private var groupListAdapter: GroupListAdapter? =  null
    private var itemList: MutableList<GoodsPageEntity> = arrayListOf()
    /**
     * Page number sent with the next request. It is reset to 1 whenever the list is rebuilt.
     */
    private var pageNo = 1
    /**
     * Last page whose items were appended, with 0 meaning none yet. Load-more works out the next
     * page from this value.
     */
    private var loadedPage = 0
    private val pageSize = 20
    /**
     * These field and order strings are joined as "field_order", for example "saleNum_desc", in
     * requestForGoodsList.
     */
    private var SALE_NUM = "saleNum"
    private var GOODS_DISCOUNT = "discount"
    private var SHELF_UP_DATE = "date"
    private var ASC = "asc"
    private var DESC = "desc"
    private var sortType:String? = null // 排列字段名称（人气：saleNum,折扣：discount,时间:date)
    private var orderType:String? = null // 排列顺序（asc升序，desc降序)
    /**
     * It holds the order the next tap on the same toggle tab will send. The first tap sends desc
     * and sets true, the second sends asc and sets false, and the third sends desc again. The
     * arrow icon follows this flag.
     */
    private var isAsc = false // 升序：true，降序：false
    private var shopId:String? = null
    /**
     * Bumped on every sort change; responses from requests sent before the latest bump are dropped.
     */
    private var requestGen = 0

    override fun translucentStatusBar(): Boolean {
        return true
    }

    override fun getResourceId(): Int {
        return R.layout.activity_group
    }

    override fun initView() {
        val top_name: TextView = findViewById<TextView>(R.id.title_top_tv_name)
        top_name.setText("超值拼团")
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<RelativeLayout>(R.id.group_rl1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.group_rl2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.group_rl3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.group_rl4).setOnClickListener(this)

        // Every later change to itemList is followed by notifyDataSetChanged on this adapter.
        groupListAdapter = GroupListAdapter(this, itemList)
        // Top and side item spacing, passed to the decoration by key.
        var map:MutableMap<String, Int> = mutableMapOf<String,Int>()
        map.put("top_decoration", 20)
        map.put("left_decoration", 30)
        map.put("right_decoration", 30)
        findViewById<RecyclerView>(R.id.group_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        // A span count of 1 makes the grid a single column.
        findViewById<RecyclerView>(R.id.group_rv).layoutManager = GridLayoutManager(this, 1)
        findViewById<RecyclerView>(R.id.group_rv).adapter = groupListAdapter

        // addListener dereferences groupListAdapter with !!, so it must run after the adapter is
        // created above.
        addListener()
        initRefresh()
        requestForGoodsList()
    }

    private fun addListener() {
        groupListAdapter!!.setOnItemClickListener(object : GroupListAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, pos: Int, goodsId: String?, goodsNo: String?) {
                // Only goodsNo is forwarded to GroupGoodsActivity; pos and goodsId are not used.
                var intent = Intent(this@GroupActivity,GroupGoodsActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
        })
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.group_refresh).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Paging and the list are reset before the request, so page 1 replaces the old
                // contents rather than adding to them.
                pageNo = 1
                loadedPage = 0
                itemList.clear()
                groupListAdapter!!.notifyDataSetChanged()
                requestForGoodsList()
                // Ends the refresh animation after 10 ms instead of waiting for the response.
                findViewById<SmartRefreshLayout>(R.id.group_refresh).finishRefresh(10)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.group_refresh).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // The page after the last one that loaded, so a failed page is asked for again;
                // once past the last page, onResult drops the response.
                pageNo = loadedPage + 1
                requestForGoodsList()
                findViewById<SmartRefreshLayout>(R.id.group_refresh).finishLoadMore(10)
            }
        })
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            // Empty sort values make requestForGoodsList leave out the sort parameter. This
            // restores the server's default order.
            R.id.group_rl1 ->{
                sortType = ""
                orderType = ""
                setItem(0)
                goodsInfo()
            }

            // Tapping the same tab again flips the order. Coming from another tab always starts
            // with desc; see isAsc.
            R.id.group_rl2 ->{
                setItem(1)
                if(SALE_NUM.equals(sortType)){
                    orderType = if(isAsc) ASC else DESC
                    isAsc = !isAsc
                }else{
                    orderType = DESC
                    isAsc = true
                }
                sortType = SALE_NUM
                if(isAsc){
                    setAscState(findViewById<TextView>(R.id.group_tv2))
                }else{
                    setDescState(findViewById<TextView>(R.id.group_tv2))
                }
                goodsInfo()
            }

            R.id.group_rl3 ->{
                setItem(2)
                if(GOODS_DISCOUNT.equals(sortType)){
                    orderType = if(isAsc) ASC else DESC
                    isAsc = !isAsc
                }else{
                    orderType = DESC
                    isAsc = true
                }
                sortType = GOODS_DISCOUNT
                if(isAsc){
                    setAscState(findViewById<TextView>(R.id.group_tv3))
                }else{
                    setDescState(findViewById<TextView>(R.id.group_tv3))
                }
                goodsInfo()
            }

            // The date tab has no toggle and always asks for newest first.
            R.id.group_rl4 ->{
                sortType = SHELF_UP_DATE
                orderType = DESC
                setItem(3)
                goodsInfo()
            }
        }
    }

    /**
     * Clears the list, resets paging and bumps requestGen before sending. This way only the
     * response to this new request is accepted.
     */
    private fun goodsInfo() {
        itemList.clear()
        groupListAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestGen++
        requestForGoodsList()
    }

    private fun setAscState(tv: TextView){
        tv.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            this@GroupActivity.getResources().getDrawable(R.drawable.search_asc_white),
            null)
    }

    private fun setDescState(tv: TextView){
        tv.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            this@GroupActivity.getResources().getDrawable(R.drawable.search_desc_white),
            null)
    }

    /**
     * Values 0 to 3 pick the tab to highlight; any other value changes nothing.
     */
    private fun setItem(type:Int){
        when(type){
            0 -> {
                setState(findViewById<TextView>(R.id.group_tv1))
            }
            1 -> {
                setState(findViewById<TextView>(R.id.group_tv2))
            }
            2 -> {
                setState(findViewById<TextView>(R.id.group_tv3))
            }
            3 -> {
                setState(findViewById<TextView>(R.id.group_tv4))
            }
        }

    }

    /**
     * The chosen tab is drawn at 15sp, and clearState sets the rest back to 13sp.
     */
    private fun setState(tv :TextView ){
        clearState()
        tv.textSize = 15F
    }

    /**
     * Only tabs 2 and 3 carry order arrows. Both are reset to the neutral icon here, before the
     * tapped tab sets its own arrow.
     */
    private fun clearState() {
        clearState(findViewById<TextView>(R.id.group_tv1))
        clearState(findViewById<TextView>(R.id.group_tv2))
        clearState(findViewById<TextView>(R.id.group_tv3))
        clearState(findViewById<TextView>(R.id.group_tv4))

        findViewById<TextView>(R.id.group_tv2).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            this@GroupActivity.getResources().getDrawable(R.drawable.search_xl_white),
            null)

        findViewById<TextView>(R.id.group_tv3).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            this@GroupActivity.getResources().getDrawable(R.drawable.search_xl_white),
            null)
    }

    private fun clearState(tv :TextView){
        tv.textSize = 13F
    }

    private fun requestForGoodsList() {
        val vo = GoodsPageVo()
        vo.providerId = Constants.PROVIDER_ID
        vo.pageNo = pageNo
        vo.pageSize = pageSize
        vo.goodsPlatform = "Y"
        vo.group = "Y"
        vo.goodsKind = GoodsKind.NORMAL.name
        // The sort is sent only when both parts are non-empty, so tab 1's empty strings send no
        // sort.
        sortType?.let { it ->
            if (!TextUtils.isEmpty(sortType) && !TextUtils.isEmpty(orderType)) {
                vo.sort =  sortType + "_" + orderType
            }
        }
        vo.dis = "N"
        vo.stock = "N"

        val jsonObject = Gson().toJson(vo)
        // Captures the generation at send time, so onResult can compare it with the latest value.
        val gen = requestGen
        var request: PostRequest<BaseResponse<BasePageResponse<GoodsPageEntity>>?> =
            OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>?>(MainApi.Goods.goods_page)
                .tag(this@GroupActivity)
        request.upJson(jsonObject).execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>?>(){
            override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>?>?) {

            }

            override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>?){
                // A sort change happened after this request was sent, so its items belong to the
                // old ordering.
                if (gen != requestGen) return
                // No goods at all: nothing is appended and the list is only redrawn.
                if (response!!.data?.total == 0) {
                    groupListAdapter!!.notifyDataSetChanged()
                    return
                } else {
                    // A page past the end is dropped. For example, with totalPage 3 and loadedPage
                    // 3, load-more asks for page 4; currPage 4 is greater than 3, so loadedPage
                    // stays 3.
                    if (response.data!!.currPage > response.data!!.totalPage) return
                    itemList.addAll(response.data!!.list)
                    // This records pageNo as it stands when the response arrives.
                    loadedPage = pageNo
                    groupListAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onStart() {
            }

            override fun onFinish() {
            }
        })
    }
}
