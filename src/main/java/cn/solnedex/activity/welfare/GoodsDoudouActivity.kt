/*
 * Shows a paged, filterable two-column list of goods of one kind, chosen by the "goodsKind" intent
 * extra, with an image banner above it and, for the PENSION kind, a horizontal row of category
 * chips. initView wires the views and then sends three independent requests: banners, categories
 * and the first goods page. Every filter change (search text, price chip, category,
 * pull-to-refresh) goes through refreshData, which bumps requestSeq, empties allGoodsList and asks
 * for page 1 again, while load-more advances pageNo and appends. Goods callbacks compare the
 * sequence number they captured with requestSeq, so a reply to a replaced query is dropped.
 * requestForGoodsList reads the filter fields at the bottom each time it builds a request.
 */
package cn.solnedex.activity.welfare

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.doudou.AiDouDouActivity
import cn.solnedex.activity.integral.IntegralActivity
import cn.solnedex.adapter.DoudouGoodsListAdapter
import cn.solnedex.adapter.GoodsTypeAdapter
import cn.solnedex.adapter.ImageAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.goods.GoodsPlatformTypeListEntity
import cn.solnedex.entity.other.BannerPicEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.BannerTag
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.BannerImageLoader
import cn.solnedex.util.ColorInfo
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_goods_doudou.*

class GoodsDoudouActivity : BaseActivity() {
    override fun getResourceId(): Int {
        return R.layout.activity_goods_doudou
    }

    // Banner filter sent by requestBanner; initView sets it from the goods kind before
    // requestBanner is called, so that order must be kept.
    private var bannerTag: String? = null
    override fun initView() {
        // A missing extra falls back to PENSION, so the category row and bean banner are the
        // default.
        goodsKind = intent.getStringExtra("goodsKind") ?: GoodsKind.PENSION.name
        title_top_iv_back.setOnClickListener { finish() }
        home_iv_search.setOnClickListener { search() }
        collapsingToolbarLayout.title = ""
        // Only the exact PENSION name takes the first branch; any other string, including an
        // unknown one, gets the points title, the IntegralActivity link and a hidden category row,
        // though categories are still requested.
        if (goodsKind == GoodsKind.PENSION.name) {
            title_top_tv_name.text = "豆豆专区"
            goods_doudou_kind.text = "豆豆"
            goods_doudou_kind.setOnClickListener {
                OpenActManager.get().goActivity(
                    this,
                    AiDouDouActivity::class.java
                )
            }
            goods_doudou_kind.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.goods_doudou),
                null,
                null
            )

            bannerTag = BannerTag.BEAN.value
            goods_doudou_rv_type.visibility = View.VISIBLE
        } else {
            title_top_tv_name.text = "积分专区"
            goods_doudou_kind.text = "积分"
            goods_doudou_kind.setOnClickListener {
                OpenActManager.get().goActivity(
                    this,
                    IntegralActivity::class.java
                )
            }
            goods_doudou_kind.setCompoundDrawablesWithIntrinsicBounds(
                null,
                resources.getDrawable(R.drawable.goods_integral),
                null,
                null
            )
            bannerTag = BannerTag.SCORE.value
            goods_doudou_rv_type.visibility = View.GONE
        }
        // The four price chips pass their index to setItem, which sets the matching range and
        // refreshes the list.
        goods_doudou_ll_num1.setOnClickListener { v -> setItem(0) }
        goods_doudou_ll_num2.setOnClickListener { v -> setItem(1) }
        goods_doudou_ll_num3.setOnClickListener { v -> setItem(2) }
        goods_doudou_ll_num4.setOnClickListener { v -> setItem(3) }
        // typeList and allGoodsList are never reassigned in this class; they are only filled or
        // cleared, and each change is followed by notifyDataSetChanged on the adapter built from
        // them.
        goodsTypeAdapter = GoodsTypeAdapter(this, typeList)
        goods_doudou_rv_type.adapter = goodsTypeAdapter
        goods_doudou_rv_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        doudouGoodsListAdapter = DoudouGoodsListAdapter(this, allGoodsList)
        // Gap sizes keyed by side; no bottom entry is given.
        val spacingInPx: MutableMap<String, Int> = HashMap()
        spacingInPx["top_decoration"] = 20
        spacingInPx["left_decoration"] = 6
        spacingInPx["right_decoration"] = 6
        goods_doudou_all_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(spacingInPx))
        // Two vertical columns, so items of different heights are packed in staggered columns.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        goods_doudou_all_rv.layoutManager = manager
        goods_doudou_all_rv.adapter = doudouGoodsListAdapter


        collapsingToolbarLayout.title = ""

        // addListener uses both lateinit adapters, so it must run after they are created above or
        // it throws.
        initRefresh()
        addListener()
        requestBanner()
        requestForPlatformTypeList()
        requestForGoodsList()

    }

    private fun addListener() {
        search_et_input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                }
                return false
            }
        })

        doudouGoodsListAdapter.setOnItemClickListener(object : DoudouGoodsListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position indexes straight into allGoodsList, the list the adapter was built
                // from, so both stay aligned while every change is followed by
                // notifyDataSetChanged.
                goodsDetails(allGoodsList[position].shopId, allGoodsList[position].goodsNo)
            }
        })

        goodsTypeAdapter.setOnItemClickListener(object : GoodsTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Tapping the prepended "全部" entry gives id -1, which requestForGoodsList treats
                // as no category filter; price and search text are kept.
                platformGoodsTypeId = typeList?.get(position)?.id
                refreshData()
            }

        })
    }

    // Clears only the price range; the category stays, and the search text is read again when page
    // 1 is built.
    private fun search() {
        amountStart = ""
        amountEnd = ""
        refreshData()
    }

    // Parent category id sent when listing categories, whatever the goods kind.
    private val PENSION_TYPE_ID = 1319

    /**
     * 请求商品数据
     */
    private fun requestForGoodsList() {
        // Captures the sequence number at send time; callbacks compare it with requestSeq to tell
        // whether a newer query has started since.
        val seq = requestSeq
        val goodsPageVo = GoodsPageVo()
        goodsPageVo.goodsKind = goodsKind
        goodsPageVo.pageNo = pageNo
        goodsPageVo.pageSize = pageSize
        goodsPageVo.providerId = Constants.PROVIDER_ID
        goodsPageVo.goodsPlatform = "Y"
        goodsPageVo.dis = "N"//是否活动
        // Either bound may be empty: the fourth chip sends "5001_" with no upper bound, and after
        // search() both are empty so no range is sent.
        if (!TextUtils.isEmpty(amountStart) || !TextUtils.isEmpty(amountEnd)) {
            goodsPageVo.priceRange = amountStart + "_" + amountEnd
        }
        // Read when page 1 is requested, so load-more keeps the text of the query it extends.
        if (pageNo == 1) {
            goodsName = search_et_input.text.toString()
        }
        if (!TextUtils.isEmpty(goodsName)) {
            goodsPageVo.goodsName = goodsName
        }
        // A real category id is copied in; -1, the id of the "全部" item, is skipped so no category
        // filter comes from this line.
        if (platformGoodsTypeId == null || platformGoodsTypeId != -1L) {
            goodsPageVo.platformGoodsTypeId = platformGoodsTypeId
        }

        // A non-empty orderBy gives e.g. "saleNum_desc"; otherwise results are newest first by
        // createDate.
        if (!TextUtils.isEmpty(orderBy)) {
            goodsPageVo.sort = "saleNum_" + orderBy
        } else {
            goodsPageVo.sort = "createDate_desc"
        }

        val json = Gson().toJson(goodsPageVo)

        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onStart() {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    // A reply to a query that refreshData has since replaced is ignored, so
                    // results of an old filter never mix into the current list.
                    if (seq != requestSeq) {
                        return
                    }
                    // Both views are hidden first, then exactly one is shown: the empty text when
                    // total is 0, otherwise the list.
                    goods_doudou_all_rv.visibility = View.GONE
                    goods_doudou_tv_empty.visibility = View.GONE
                    if (response.data?.total == 0) {
                        goods_doudou_tv_empty.visibility = View.VISIBLE
                        doudouGoodsListAdapter.notifyDataSetChanged()
                        return
                    }
                    goods_doudou_all_rv.visibility = View.VISIBLE
                    // When the reported current page is past the last page, nothing is appended
                    // but the list stays visible with its earlier rows.
                    if (response.data?.currPage!! > response.data?.totalPage!!) {
                        return
                    }
                    allGoodsList.addAll(response.data?.list!!)
                    doudouGoodsListAdapter.notifyDataSetChanged()
                }

                override fun onError(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {
                    super.onError(response)
                    // Only the current query rolls back, so a failed load-more of page 3 returns
                    // pageNo to 2 and the next load-more asks for page 3 again; page 1 is never
                    // lowered.
                    if (seq == requestSeq && pageNo > 1) pageNo -= 1
                }

                override fun onFinish() {
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {
                }
            })
    }

    /**
     * 获取商品类型 （分类）
     */
    private fun requestForPlatformTypeList() {

        OkGo.get<BaseResponse<GoodsPlatformTypeListEntity>>(MainApi.Goods.goods_platform_type_list + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("parentId", PENSION_TYPE_ID)
            .params("isShow", "1")
            .execute(object : JsonCallBack<BaseResponse<GoodsPlatformTypeListEntity>>() {
                override fun onStart() {
                    // The shared loading view is shown only around this category request; the
                    // goods and banner requests do not use it.
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<GoodsPlatformTypeListEntity>) {
                    // A synthetic "全部" entry with id -1 goes first, and position 0 is selected so
                    // the chip row starts on "all".
                    var allType = GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem()
                    allType.id = -1
                    allType.goodsTypeName = "全部"
                    typeList.add(allType)
                    typeList.addAll(response.data!!)
                    goodsTypeAdapter.setPositionSelect(0)
                    goodsTypeAdapter.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsPlatformTypeListEntity>>) {

                }
            })
    }

    private fun refreshData() {
        // Incrementing first invalidates every goods request still in flight before the list is
        // cleared and page 1 is sent.
        requestSeq++
        allGoodsList.clear()
        pageNo = 1
        requestForGoodsList()
    }

    private fun clearState() {
        // Resets all four chips to their plain drawables so only the one chosen in setItem stays
        // highlighted.
        goods_doudou_ll_num1.setBackgroundResource(R.drawable.doudou_num1)
        goods_doudou_ll_num2.setBackgroundResource(R.drawable.doudou_num2)
        goods_doudou_ll_num3.setBackgroundResource(R.drawable.doudou_num3)
        goods_doudou_ll_num4.setBackgroundResource(R.drawable.doudou_num4)
    }

    // Price bounds per chip: 0 gives "0_499", 1 gives "500_1000", 2 gives "1000_5000", 3 gives
    // "5001_" with no upper bound; any other value only clears highlights and refreshes with the
    // previous bounds.
    private fun setItem(state: Int) {
        clearState()
        when (state) {
            0 -> {
                goods_doudou_ll_num1.setBackgroundResource(R.drawable.doudou_num1_s)
                amountStart = "0"
                amountEnd = "499"
            }
            1 -> {
                goods_doudou_ll_num2.setBackgroundResource(R.drawable.doudou_num2_s)
                amountStart = "500"
                amountEnd = "1000"
            }
            2 -> {
                goods_doudou_ll_num3.setBackgroundResource(R.drawable.doudou_num3_s)
                amountStart = "1000"
                amountEnd = "5000"
            }
            3 -> {
                goods_doudou_ll_num4.setBackgroundResource(R.drawable.doudou_num4_s)
                amountStart = "5001"
                amountEnd = ""
            }
        }
        refreshData()
    }


    /**
     * 下拉刷新
     */
    private fun initRefresh() {
        goods_doudou_refresh.setOnRefreshListener {
            refreshData()
            // The header is closed after a 10 ms delay, independent of when the request returns;
            // new rows arrive later through the callback.
            goods_doudou_refresh.finishRefresh(10)
        }
        goods_doudou_refresh.setOnLoadMoreListener {
            // Advance the page before requesting it, and step back if the request fails. Results
            // are appended to allGoodsList.
            pageNo += 1
            requestForGoodsList()
            // Like refresh, the footer closes on a short timer rather than when the page arrives.
            goods_doudou_refresh.finishLoadMore(10)
        }
    }

    // Opens the detail screen with the clicked item's goodsNo and shopId; either may be null.
    private fun goodsDetails(shopId: String?, goodsNo: String?) {
        val intent = Intent(this, GoodsDetailsIntegralActivity::class.java)
        intent.putExtra("goodsNo", goodsNo)
        intent.putExtra("shopId", shopId)
        startActivity(intent)
    }

    /**
     * 广告
     */
    private fun requestBanner() {
        OkGo.get<BaseResponse<BannerPicEntity>>(MainApi.Other.banner + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params(
                "appId",
                Constants.APP_ID
            )
            .params(
                "bannerTag",
                bannerTag
            )
            .execute(object : JsonCallBack<BaseResponse<BannerPicEntity>>() {
                override fun onStart() {
                }

                override fun onResult(response: BaseResponse<BannerPicEntity>) {
                    // Each banner adds its image to the adapter and mImageUrl, and its title and
                    // link to their lists with null mapped to "", so all three lists stay
                    // index-aligned; a null data throws at the !!, the catch swallows it and the
                    // banner is never started.
                    try {
                        bannerCount = response.data!!.size
                        for (b in 0 until bannerCount) {
                            adapter.addData(response.data?.get(b)?.bannerImg)
                            mImageTitle?.add(response.data?.get(b)?.bannerTitle?:"")
                            mImageUrl?.add(response.data?.get(b)?.bannerImg?:"")
                            bannerUrl?.add(response.data?.get(b)?.bannerUrl?:"")
                        }
                        initBanner()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSuccess(response: Response<BaseResponse<BannerPicEntity>>) {
                }

            })
    }

    private fun initBanner() {
        // With no banners the banner widget is never configured or started.
        if (bannerCount == 0) {
            return
        }
        // Builds bannerCount + 1 ColorInfo entries, index 0 taking the last image and index i
        // taking image i-1; with 3 banners the images are 2, 0, 1, 2.
        var i = 0
        while (i <= bannerCount) {
            val colorInfo = ColorInfo()
            if (i == 0) {
                colorInfo.imgUrl = mImageUrl[bannerCount - 1]
            } else if (i == bannerCount + 1) {
                colorInfo.imgUrl = mImageUrl[0]
            } else {
                colorInfo.imgUrl = mImageUrl[i - 1]
            }
            colorList.add(colorInfo)
            i++
        }

        // The loader gets colorList, while setImages gets the plain list of bannerCount URLs.
        imageLoader = BannerImageLoader(colorList)
        //设置banner样式
        goods_doudou_banner.setBannerStyle(1)
        //设置指示器位置（当banner模式中有指示器时）
        goods_doudou_banner.setIndicatorGravity(7)
        //设置自动轮播，默认为true
        goods_doudou_banner.isAutoPlay(true)
        //设置图片加载器
        goods_doudou_banner.setImageLoader(imageLoader)
        goods_doudou_banner.setImages(mImageUrl)
        goods_doudou_banner.setBannerTitles(mImageTitle)
        // Slides change every 4000 ms.
        goods_doudou_banner.setDelayTime(4000)
        //banner设置方法全部调用完毕时最后调用
        goods_doudou_banner.start()
    }

    // Name of a GoodsKind constant; compared in initView and sent with every goods request.
    private var goodsKind: String = GoodsKind.PENSION.name//商品类型

    // 1-based goods page; refreshData sets it to 1, load-more raises it and a failed current
    // request lowers it again.
    private var pageNo = 1
    // Raised by each refreshData; goods replies carrying an older value are discarded.
    private var requestSeq = 0
    private val pageSize = 20
    // Sort direction appended to "saleNum_"; empty means sort by createDate descending.
    private var orderBy: String = ""

    // Price bounds as strings, empty meaning unbounded on that side; joined as "start_end".
    private var amountStart: String = ""
    private var amountEnd: String = ""
    // Search text as of the last page-1 request, reused by load-more.
    private var goodsName: String? = null

    // Selected category id; null until a chip is tapped, -1 for "全部".
    private var platformGoodsTypeId: Long? = null
    private lateinit var doudouGoodsListAdapter: DoudouGoodsListAdapter
    private var allGoodsList: MutableList<GoodsPageEntity> = ArrayList()
    private lateinit var goodsTypeAdapter: GoodsTypeAdapter  //类型
    private var typeList: MutableList<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> = ArrayList()
    private var colorList: MutableList<ColorInfo> = ArrayList()

    // Filled per banner in the same order as mImageTitle and bannerUrl, so index i refers to the
    // same banner in each.
    private var mImageUrl: ArrayList<String> = ArrayList()

    private var mImageTitle: ArrayList<String> = ArrayList()

    private var bannerUrl: ArrayList<String> = ArrayList()

    // Number of banners in the last reply; 0 makes initBanner return at once.
    private var bannerCount: Int = 0

    private var adapter = ImageAdapter()

    private lateinit var imageLoader: BannerImageLoader
}
