/*
 * Shows a goods catalog made of a category list fetched from the server, a banner of up to three
 * images for the selected category, and a paged, pull-to-refresh goods list. The goodsKind
 * argument picks the parent type id under which categories are fetched. When categories arrive,
 * the first one's banners are shown and its goods loaded, and tapping a category rebuilds the
 * banner and reloads page one. Goods requests read the shared pageNo and subPlatformTypeId fields.
 * Results are appended to goodsList in place and followed by notifyDataSetChanged.
 */
package cn.solnedex.fragment.welfare

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.welfare.DoudouSearchActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.ClassifyListAdapter
import cn.solnedex.adapter.DoudouGoodsTypeAdapter
import cn.solnedex.adapter.ImageAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.goods.GoodsPageVo
import cn.solnedex.entity.goods.GoodsPlatformTypeListEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.BannerImageLoader
import cn.solnedex.util.ColorInfo
import cn.solnedex.util.Constants
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

class DoudouClassifyFragment : BaseFragment() {
    /**
     * Sent as parentId when fetching categories for any goodsKind other than PENSION.
     */
    private val INTEGRAL_TYPE_ID = 1332
    private val PENSION_TYPE_ID = 1319
    /**
     * Overwritten in initView from goodsKind, so this default only holds until then.
     */
    private var goodsPlatformTypeId = PENSION_TYPE_ID
    /**
     * Id of the selected category; -1 means none is selected yet, and requestForGoodsList then
     * leaves platformGoodsTypeId unset.
     */
    private var subPlatformTypeId = -1L
    /**
     * One map per category with keys shopTypeId, typeName, position and banner1 to banner3. Click
     * handlers and setData index it by list position.
     */
    private var mShopTypeList: MutableList<Map<String, Any>> = ArrayList()
    private var goodsList: MutableList<GoodsPageEntity> = ArrayList()
    private var classifyListAdapter: ClassifyListAdapter? = null
    private var doudouGoodsTypeAdapter: DoudouGoodsTypeAdapter? = null
    /**
     * 1-based page for the goods list; refreshGoods resets it to 1 and load-more increments it
     * before requesting.
     */
    private var pageNo = 1
    private val pageSize = 20
    /**
     * Count of non-empty banner URLs for the current category, from 0 to 3.
     */
    private var bannerCount = 0
    /**
     * One ColorInfo per banner slot, handed to BannerImageLoader in initBanner.
     */
    private var colorList: MutableList<ColorInfo> = ArrayList()
    private var imageLoader: BannerImageLoader? = null
    private var adapter: ImageAdapter? = null
    private var mImageUrl: ArrayList<String> = ArrayList()
    private var mImageTitle: ArrayList<String> = ArrayList()
    private var bannerUrl: ArrayList<String> = ArrayList()
    /**
     * Enum name sent with every goods request; replaced from the fragment arguments in onCreate.
     */
    private var goodsKind = GoodsKind.PENSION.name

    override fun getResourceId(): Int {
        return R.layout.fragment_doudou_classify
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // A missing key or null value falls back to PENSION.
            goodsKind = bundle.getString("goodsKind") ?: GoodsKind.PENSION.name
        }
    }

    override fun initView(v: View) {
        // Any value other than PENSION's name, including an unknown string, selects
        // INTEGRAL_TYPE_ID.
        goodsPlatformTypeId = if (goodsKind == GoodsKind.PENSION.name) {
            PENSION_TYPE_ID
        } else {
            INTEGRAL_TYPE_ID
        }
        // view is dereferenced with !!, so this method must only run once the fragment's view
        // exists.
        view!!.findViewById<TextView>(R.id.classify_tv_input).setOnClickListener { search() }
        adapter = ImageAdapter()
        classifyListAdapter = ClassifyListAdapter(activity, mShopTypeList)
        classifyListAdapter!!.setShowBg(true)
        view!!.findViewById<RecyclerView>(R.id.classify_rv_shop_type).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.classify_rv_shop_type).adapter = classifyListAdapter
        doudouGoodsTypeAdapter = DoudouGoodsTypeAdapter(activity, goodsList)
        val map: MutableMap<String, Int> = HashMap()
        // Only the top_decoration key is set, so the decoration adds spacing from that entry
        // alone.
        map["top_decoration"] = 20
        view!!.findViewById<RecyclerView>(R.id.classify_rv_goods).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        view!!.findViewById<RecyclerView>(R.id.classify_rv_goods).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.classify_rv_goods).adapter = doudouGoodsTypeAdapter
        initRefresh()
        addListener()
        // Categories are requested last, after listeners are attached, because their result
        // triggers the first goods load through refreshGoods.
        requestForPlatformTypeList()
    }

    private fun addListener() {
        classifyListAdapter!!.setOnItemClickListener(object : ClassifyListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The banner is rebuilt from the tapped row before the selected id changes and
                // page one of its goods is reloaded.
                setData(position)
                subPlatformTypeId = mShopTypeList[position]["shopTypeId"] as Long
                refreshGoods()
            }
        })
        doudouGoodsTypeAdapter!!.setOnItemClickListener(object : DoudouGoodsTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // position indexes goodsList directly, the same list the goods adapter was built
                // with.
                val shopId: String = goodsList[position].shopId
                val goodsNo: String = goodsList[position].goodsNo
                val intent = Intent(activity, GoodsDetailsIntegralActivity::class.java)
                intent.putExtra("shopId", shopId)
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
        })
    }

    private fun setData(position: Int) {
        classifyListAdapter!!.notifyDataSetChanged()
        val bannerImg1: String = mShopTypeList[position]["banner1"] as String
        val bannerImg2: String = mShopTypeList[position]["banner2"] as String
        val bannerImg3: String = mShopTypeList[position]["banner3"] as String
        // All three lists are cleared together because addBannerImg appends to each in step,
        // keeping them aligned by index.
        mImageUrl.clear()
        mImageTitle.clear()
        bannerUrl.clear()
        adapter = ImageAdapter()
        addBannerImg(bannerImg1)
        addBannerImg(bannerImg2)
        addBannerImg(bannerImg3)
        // Example: banner1 and banner3 set with banner2 empty gives bannerCount 2; all three empty
        // gives 0, and the banner widget is not reconfigured.
        bannerCount = mImageUrl.size
        if (bannerCount == 0) return
        initBanner()
    }

    /**
     * Empty strings, including the "" stored for null banners, are skipped. Every other URL gets
     * an empty title and link entry so the lists stay the same length.
     */
    private fun addBannerImg(bannerImg: String) {
        if (TextUtils.isEmpty(bannerImg)) return
        mImageUrl.add(bannerImg)
        adapter!!.addData(bannerImg)
        mImageTitle.add("")
        bannerUrl.add("")
    }

    private fun initBanner() {
        colorList.clear()
        // The range is inclusive, giving bannerCount + 1 entries. Example with 2 URLs: i=0 takes
        // mImageUrl[1], i=1 takes mImageUrl[0], i=2 takes mImageUrl[1].
        for (i in 0..bannerCount) {
            val colorInfo = ColorInfo()
            if (i == 0) {
                colorInfo.imgUrl = mImageUrl[bannerCount - 1]
            } else if (i == bannerCount + 1) {
                colorInfo.imgUrl = mImageUrl[0]
            } else {
                colorInfo.imgUrl = mImageUrl[i - 1]
            }
            colorList.add(colorInfo)
        }
        // A new loader is built on each call so it holds the colorList just filled.
        imageLoader = BannerImageLoader(colorList)
        view!!.findViewById<Banner>(R.id.classify_iv_banner).setBannerStyle(0)
        view!!.findViewById<Banner>(R.id.classify_iv_banner).setIndicatorGravity(7)
        view!!.findViewById<Banner>(R.id.classify_iv_banner).setImageLoader(imageLoader)
        view!!.findViewById<Banner>(R.id.classify_iv_banner).setImages(mImageUrl)
        view!!.findViewById<Banner>(R.id.classify_iv_banner).setBannerTitles(mImageTitle)
        view!!.findViewById<Banner>(R.id.classify_iv_banner).isAutoPlay(true)
        // Auto-play advances every 4000 ms.
        view!!.findViewById<Banner>(R.id.classify_iv_banner).setDelayTime(4000)
        view!!.findViewById<Banner>(R.id.classify_iv_banner).start()
    }

    private fun initRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.classify_refresh_goods).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The indicator is closed after 10 ms without waiting for the network response.
                refreshGoods()
                view!!.findViewById<SmartRefreshLayout>(R.id.classify_refresh_goods).finishRefresh(10)
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.classify_refresh_goods).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNo is incremented first because requestForGoodsList reads it when building
                // the request.
                pageNo++
                requestForGoodsList()
                view!!.findViewById<SmartRefreshLayout>(R.id.classify_refresh_goods).finishLoadMore(10)
            }
        })
    }

    private fun refreshGoods() {
        // The old items are cleared and the adapter notified before the request, so stale goods
        // vanish at once.
        goodsList.clear()
        doudouGoodsTypeAdapter!!.notifyDataSetChanged()
        pageNo = 1
        requestForGoodsList()
    }

    private fun requestForGoodsList() {
        val vo = GoodsPageVo().apply {
            providerId = Constants.PROVIDER_ID
            goodsPlatform = "Y"
            pageNo = this@DoudouClassifyFragment.pageNo
            pageSize = this@DoudouClassifyFragment.pageSize
            dis = "N"
            stock = "N"
            goodsKind = this@DoudouClassifyFragment.goodsKind
            // With no category selected the request carries no platformGoodsTypeId.
            if (subPlatformTypeId != -1L) {
                platformGoodsTypeId = subPlatformTypeId
            }
        }
        // The category is captured now so the response can tell whether the user switched
        // categories while it was in flight.
        val requestedTypeId = subPlatformTypeId
        val gson = Gson()
        val json = gson.toJson(vo)
        // Tagging with the fragment lets OkGo group these requests by tag.
        OkGo.post<BaseResponse<BasePageResponse<GoodsPageEntity>>>(MainApi.Goods.goods_page)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<GoodsPageEntity>>>) {}

                override fun onFinish() {}
                override fun onResult(response: BaseResponse<BasePageResponse<GoodsPageEntity>>) {
                    // An empty result only redraws the list and skips the category check below.
                    if (response.data.total == 0) {
                        doudouGoodsTypeAdapter!!.notifyDataSetChanged()
                        return
                    }
                    val currPage = response.data.currPage
                    // Example: a request made for category 5 returns after the user tapped
                    // category 7, so requestedTypeId 5 differs from 7 and the page is dropped. A
                    // currPage beyond totalPage is dropped too.
                    if (currPage > response.data.totalPage || requestedTypeId != subPlatformTypeId) return
                    goodsList.addAll(response.data.list)
                    doudouGoodsTypeAdapter!!.notifyDataSetChanged()
                }
            })
    }

    /**
     *请求平台商品类型列表
     */
    private fun requestForPlatformTypeList() {
        // The provider id is appended to the path, and parentId selects the child categories of
        // goodsPlatformTypeId.
        OkGo.get<BaseResponse<GoodsPlatformTypeListEntity>>(MainApi.Goods.goods_platform_type_list+"/"+Constants.PROVIDER_ID)
            .tag(this)
            .params("parentId", goodsPlatformTypeId)
            .params("isShow", "1")
            .execute(object: JsonCallBack<BaseResponse<GoodsPlatformTypeListEntity>>(){
                override fun onStart() {
                    // The loading view stays up until onFinish dismisses it.
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsPlatformTypeListEntity>>) {}

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<GoodsPlatformTypeListEntity>) {
                    try {
                        val list: GoodsPlatformTypeListEntity = response.data
                        // An empty list leaves the category list and banner untouched and loads no
                        // goods.
                        if (list.isEmpty()) return
                        val iterator: Iterator<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> = list.iterator()

                        var position = 0
                        while (iterator.hasNext()) {
                            val `object`: GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem = iterator.next()
                            val map: MutableMap<String, Any> = HashMap()
                            // A null id becomes -1L, and null names or banners become "", which
                            // addBannerImg then skips.
                            map["shopTypeId"] = `object`.id ?: -1L
                            map["typeName"] = `object`.goodsTypeName ?: ""
                            map["position"] = position
                            map["banner1"] = `object`.banner1 ?: ""
                            map["banner2"] = `object`.banner2 ?: ""
                            map["banner3"] = `object`.banner3 ?: ""
                            // Rows are appended without clearing mShopTypeList first.
                            mShopTypeList.add(map)
                            position++
                        }
                        classifyListAdapter!!.notifyDataSetChanged()

                        // The first category's banners are shown at start without going through
                        // setData.
                        val bannerImg1 = list[0].banner1 ?: ""
                        val bannerImg2 = list[0].banner2 ?: ""
                        val bannerImg3 = list[0].banner3 ?: ""
                        addBannerImg(bannerImg1)
                        addBannerImg(bannerImg2)
                        addBannerImg(bannerImg3)
                        bannerCount = mImageUrl.size
                        if (bannerCount > 0) initBanner()
                        // The first category becomes the selection, and refreshGoods loads its
                        // page 1.
                        subPlatformTypeId = mShopTypeList[0]["shopTypeId"] as Long
                        refreshGoods()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The status bar style is reapplied each time the fragment becomes visible again.
        if (!hidden) setStatusBarBlack()
    }

    private fun search() {
        // The search screen is opened with no extras, so it receives neither goodsKind nor the
        // selected category.
        startActivity(Intent(activity, DoudouSearchActivity::class.java))
    }
}
