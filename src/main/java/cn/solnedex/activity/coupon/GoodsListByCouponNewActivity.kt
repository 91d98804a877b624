/*
 * Shows a paged list of goods for the coupon type given in the intent, with a name search, and
 * calls the server directly through OkGo. initView fills the tip text from couponTypeName, wires
 * back, search and the list, and then requests page 1. refreshData is the one reset path:
 * pull-to-refresh and search both use it to empty itemList, set pageNo to 1 and request again,
 * while load-more only bumps pageNo. The OkGo callback appends each page to itemList, which is
 * shared with the adapter, and toggles the empty view. Once search sets goodsName, it filters
 * every later request, including load-more and refresh.
 */
package cn.solnedex.activity.coupon

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.coupon.GoodsByCouponNewAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.coupon.GoodsPageByCouponModel
import cn.solnedex.util.HttpUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 功能说明:优惠商品列表
 */
class GoodsListByCouponNewActivity : BaseActivity() {
    private var goodsByCouponAdapter: GoodsByCouponNewAdapter? = null
    /**
     * Null until the first search; after that it holds trimmed input, and an empty value means no
     * filter.
     */
    private var goodsName: String? = null
    private var pageNo = 1
    private  val  pageSize = 20
    /**
     * The adapter receives this same list object, so the callback appends to it and then calls
     * notifyDataSetChanged.
     */
    private var itemList: MutableList<GoodsPageByCouponModel> = ArrayList()
    private var couponTypeId  = -1


    private fun addListener(){
        goodsByCouponAdapter!!.setOnItemClickListener(object : GoodsByCouponNewAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // Only goodsNo is passed to the details screen here, not shopId.
                val goodsNo = itemList[position].goodsNo
                val  intent = Intent(this@GoodsListByCouponNewActivity,GoodsDetailsActivity::class.java)
                intent.putExtra("goodsNo",goodsNo)
                startActivity(intent)
            }
        })

        findViewById<EditText>(R.id.goods_list_by_coupon_et_input).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's search key triggers the same search as the search button;
                // returning false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                }
                return false
            }
        })
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).setOnRefreshListener {
           refreshData()
            // Called right after the request is sent, so the header closes without waiting for the
            // response.
            findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).setOnLoadMoreListener {
            // Incremented before the request, so the current goodsName and couponTypeId carry over
            // to the next page.
            pageNo ++
            requestForGoodsList()
            findViewById<SmartRefreshLayout>(R.id.goods_list_by_coupon_refresh).finishLoadMore()
        }
    }

    /**
     * Pull-to-refresh and search share this method, so a new query never mixes with items from the
     * previous one.
     */
    private fun refreshData() {
        itemList.clear()
        pageNo = 1
        requestForGoodsList()
    }

    private fun requestForGoodsList(){
        val map = HashMap<String, Any>()
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        map["couponTypeId"] = couponTypeId
        // TextUtils.isEmpty covers both null and "", so goodsName is sent only after a search that
        // leaves some text behind.
        if(!TextUtils.isEmpty(goodsName)){
            map["goodsName"] = goodsName!!
        }
        // HttpUtils.getUrlParams turns the map into the GET URL, and tag(this) tags the request
        // with this activity instance.
        OkGo.get<BaseResponse<BasePageResponse<GoodsPageByCouponModel>>>(HttpUtils.getUrlParams(FunctionApi.Coupon.goods_page_coupon,map))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageByCouponModel>>>() {
                // The parsed body is handled in onResult; onStart and onSuccess are left empty.
                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageByCouponModel>>) {
                    val data = response.data
                    // When total is 0 the empty view shows and the list is redrawn as it is.
                    // Otherwise the view is hidden and the page is appended.
                    if (data.total == 0) {
                        findViewById<TextView>(R.id.goods_list_by_coupon_tv_empty).visibility = View.VISIBLE
                        goodsByCouponAdapter!!.notifyDataSetChanged()
                    }else{
                        findViewById<TextView>(R.id.goods_list_by_coupon_tv_empty).visibility = View.GONE
                        itemList.addAll(response.data.list)
                        goodsByCouponAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageByCouponModel>>>) {
                }

            })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_goods_list_by_coupon_new
    }

    override fun initView() {
        // A missing extra becomes an empty string, so the tip line still renders, just without a
        // coupon name.
        val couponTypeName = intent.getStringExtra("couponTypeName") ?:""
        findViewById<TextView>(R.id.goods_list_by_coupon_tv_tips).text = "限时促销: 以下商品可使用${couponTypeName}优惠券"
        // Stays -1 when the extra is absent, and is sent as it is.
        couponTypeId =  intent.getIntExtra("couponTypeId",-1)

        findViewById<ImageView>(R.id.goods_list_by_coupon_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.goods_list_by_coupon_tv_search).setOnClickListener { search() }
        goodsByCouponAdapter = GoodsByCouponNewAdapter(this,itemList)
        val args = HashMap<String, Int>()
        args["top_decoration"] = 20
        findViewById<RecyclerView>(R.id.goods_list_by_coupon_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(args))
        findViewById<RecyclerView>(R.id.goods_list_by_coupon_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.goods_list_by_coupon_rv).adapter = goodsByCouponAdapter
        addListener()
        initRefresh()
        // Runs last, after the adapter and listeners exist, to load page 1 without a name filter.
        requestForGoodsList()
    }

    private fun search(){
        goodsName = findViewById<EditText>(R.id.goods_list_by_coupon_et_input).text.toString()
        // Trimming turns whitespace-only input, e.g. "  ", into "", which requestForGoodsList then
        // leaves out, so the filter is cleared.
        goodsName = goodsName!!.trim()
        refreshData()
    }
}
