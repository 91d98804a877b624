/*
 * Shows a goods-category screen: a list of top-level categories, a pager with one child fragment
 * per category, and a rotating banner filled from the selected category. initView wires the clicks
 * and the category list and pager listeners, then requests the top-level types. Each kept type
 * starts a second request for its children. When the number of answered types reaches the number
 * of kept types, the pager adapter is installed. mShopTypeList is shared by the list adapter, the
 * pager adapter and setData. Tapping a list item or scrolling the pager calls setData, which
 * rebuilds the banner from that category's three banner fields.
 */
package cn.solnedex.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.solnedex.R
import cn.solnedex.activity.SystemMessageActivity
import cn.solnedex.activity.goods.SearchActivity
import cn.solnedex.activity.welfare.GoodsDoudouActivity
import cn.solnedex.adapter.ClassifyListAdapter
import cn.solnedex.adapter.ImageAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.entity.goods.GoodsPlatformTypeListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.BannerImageLoader
import cn.solnedex.util.ColorInfo
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.fragment_classify.*

class ClassifyFragment : BaseFragment(), View.OnClickListener {

    // Holds one map per shown category, with the keys shopTypeId, typeName, position, banner1 to
    // banner3 and childList. The list adapter gets this same list object, so what is added and
    // sorted here is what it shows after notifyDataSetChanged.
    private var mShopTypeList = mutableListOf<MutableMap<String, Any>>()
    private lateinit var classifyListAdapter: ClassifyListAdapter

    private lateinit var imageLoader: BannerImageLoader
    private lateinit var adapter: ImageAdapter
    private var colorList = mutableListOf<ColorInfo>()
    private var mImageUrl = arrayListOf<String>()
    private var mImageTitle = arrayListOf<String>()
    private var bannerUrl = arrayListOf<String>()
    private var bannerCount = 0
    // typeCount counts categories whose child request has come back and been added.
    private var typeCount = 0
    // typeTotal starts at the top-level list size and drops once for each skipped id. When it
    // equals typeCount, every kept category is in mShopTypeList.
    private var typeTotal = 0

    // Blank urls are dropped, so bannerCount later equals the number of non-empty banner fields,
    // from 0 to 3. Each image gets an empty title and link so the three lists keep the same
    // length.
    private fun addBannerImg(bannerImg: String) {
        if (TextUtils.isEmpty(bannerImg)) {
            return
        }
        mImageUrl.add(bannerImg)
        adapter.addData(bannerImg)
        mImageTitle.add("")
        bannerUrl.add("")
    }


    private fun addListener() {
        classifyListAdapter.setOnItemClickListener(object :
            ClassifyListAdapter.OnItemClickListener { //item上的点击事件监听
            override fun onItemClick(view: View?, position: Int) {
                // Moves the pager to the tapped category; setData then refreshes the highlight and
                // the banner.
                classify_viewpager.currentItem = position
                setData(position)
            }
        })

        classify_viewpager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled fires many times during a swipe, so the selection and banner
                // follow the pager as it moves, not only after it settles.
                classifyListAdapter.setSelectPosition(position)
                setData(position)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    // Needs bannerCount of at least 1, with mImageUrl holding that many entries. Callers return
    // earlier when it is 0, because index bannerCount - 1 would then be -1.
    private fun initBanner() {
        colorList.clear()
        // The range is inclusive, giving bannerCount + 2 entries with the last image first. For
        // example, images [a, b, c] give [c, a, b, c, a].
        for (i in 0..bannerCount + 1) {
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
        // colorList goes to the image loader, while the banner view gets mImageUrl without the
        // wrap-around padding. For example, images [a, b] give the loader [b, a, b, a] and the
        // view [a, b].
        imageLoader = BannerImageLoader(colorList)
        classify_iv_banner.setBannerStyle(0)
        classify_iv_banner.setIndicatorGravity(7)
        classify_iv_banner.setImageLoader(imageLoader)
        classify_iv_banner.setImages(mImageUrl)
        classify_iv_banner.setBannerTitles(mImageTitle)
        classify_iv_banner.isAutoPlay(true)
        classify_iv_banner.setDelayTime(4000)
        classify_iv_banner.start()
    }

    // Asks for the provider's shown top-level types (parentId 0); the tag ties the request to this
    // fragment.
    private fun requestForPlatformTypeList() {
        OkGo.get<BaseResponse<GoodsPlatformTypeListEntity>>(
            MainApi.Goods.goods_platform_type_list + "/" + Constants.PROVIDER_ID
        )
            .tag(this)
            .params("parentId", 0)
            .params("isShow", "1")
            .execute(object :
                JsonCallBack<BaseResponse<GoodsPlatformTypeListEntity>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsPlatformTypeListEntity>>) {

                }

                override fun onResult(response: BaseResponse<GoodsPlatformTypeListEntity>) {
                    try {
                        val mList = response.data
                        // An empty list returns here, leaving no categories and no banner.
                        typeTotal = mList.size
                        if (typeTotal == 0) {
                            return
                        }
                        mList.forEachIndexed { index, mItem ->
                            val id = mItem.id
                            // These type ids are not shown as categories
                            if (id == 1319L || id == 1355L || id == 1356L || id == 1661L) {
                                // A skipped type lowers the target instead of adding an entry. If
                                // the child requests for all other types have already come back,
                                // this branch is the one that installs the pager adapter.
                                this@ClassifyFragment.typeTotal--
                                if (this@ClassifyFragment.typeTotal == this@ClassifyFragment.typeCount) {
                                    classifyListAdapter.notifyDataSetChanged()
                                    classify_viewpager.adapter =
                                        ClassifyChildAdapter(
                                            childFragmentManager,
                                            lifecycle
                                        )
                                    classify_viewpager.currentItem = 0
                                }
                            } else {
                                val map = HashMap<String, Any>()
                                map["shopTypeId"] = mItem.id ?: -1L
                                map["typeName"] = mItem.goodsTypeName ?: ""
                                // The index keeps the server order, which is used later to sort
                                // maps that arrive out of order.
                                map["position"] = index
                                map["banner1"] = mItem.banner1 ?: ""
                                map["banner2"] = mItem.banner2 ?: ""
                                map["banner3"] = mItem.banner3 ?: ""
                                // Each kept type gets its own child request; its map is only added
                                // to mShopTypeList when that answer arrives.
                                requestForPlatformTypeList2(map, mItem.id ?: -1)
                            }
                        }

                        // The first banner is taken from the first server entry before any child
                        // request answers, whether or not that entry's id is skipped.
                        val banner1 = mList[0].banner1 ?: ""
                        val banner2 = mList[0].banner2 ?: ""
                        val banner3 = mList[0].banner3 ?: ""
                        addBannerImg(banner1)
                        addBannerImg(banner2)
                        addBannerImg(banner3)
                        // For example, with banner1 and banner3 set and banner2 blank, bannerCount
                        // is 2.
                        bannerCount = mImageUrl.size
                        if (bannerCount == 0) {
                            return
                        }
                        initBanner()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    // Fetches the children of one category and stores them in itemMap under childList.
    private fun requestForPlatformTypeList2(itemMap: MutableMap<String, Any>, parentId: Long) {
        OkGo.get<BaseResponse<GoodsPlatformTypeListEntity>>(
            MainApi.Goods.goods_platform_type_list + "/" + Constants.PROVIDER_ID
        )
            .tag(this)
            .params("parentId", parentId)
            .params("isShow", "1")
            .execute(object :
                JsonCallBack<BaseResponse<GoodsPlatformTypeListEntity>>() {
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsPlatformTypeListEntity>>) {

                }

                override fun onResult(response: BaseResponse<GoodsPlatformTypeListEntity>) {
                    val mutableList = mutableListOf<Any>()
                    mutableList.addAll(response.data)
                    itemMap["childList"] = mutableList
                    // contains compares map contents, so a map equal to one already present is
                    // neither added nor counted again.
                    if (mShopTypeList.contains(itemMap)) {
                        return
                    }
                    mShopTypeList.add(itemMap)
                    if (mShopTypeList.size > 1) {
                        // Answers can come back in any order, and sorting on the stored index
                        // restores the server order. For example, answers for positions 2 then 0
                        // end up as [0, 2].
                        mShopTypeList.sortBy { it["position"] as Int }
                    }

                    // The adapter is set only once every kept category has answered. A category
                    // whose child request never reaches onResult keeps typeCount below typeTotal,
                    // and the pager then has no adapter.
                    typeCount++
                    if (typeTotal == typeCount) {
                        classifyListAdapter.notifyDataSetChanged()
                        classify_viewpager.adapter =
                            ClassifyChildAdapter(childFragmentManager, lifecycle)
                        classify_viewpager.currentItem = 0
                    }
                }
            })
    }

    override fun initView(v: View) {
        classify_tv_input.setOnClickListener { search() }
        classify_rl_doudou.setOnClickListener(this)
        classify_rl_integral.setOnClickListener(this)
        classify_iv_message.setOnClickListener(this)

        classify_iv_back.setOnClickListener {

        }

        classify_tv_search.setOnClickListener {
            search()
        }

        adapter = ImageAdapter()
        // The adapter shares mShopTypeList, which is still empty here and is filled later by the
        // requests.
        classifyListAdapter = ClassifyListAdapter(activity, mShopTypeList)
        classifyListAdapter.setShowBg(true)
        val map = HashMap<String, Any>()
        map["top_decoration"] = 50
        classify_rv_shop_type.layoutManager = LinearLayoutManager(activity)
        classify_rv_shop_type.adapter = classifyListAdapter
        addListener()
        requestForPlatformTypeList()
    }

    private fun search() {
        val intent = Intent(activity, SearchActivity::class.java)
        startActivity(intent)
    }

    // position indexes mShopTypeList, so it must be below the list's size. Pager positions always
    // are, since the pager's count is that size.
    private fun setData(position: Int) {
        classifyListAdapter.notifyDataSetChanged()

        val b1 = mShopTypeList[position]["banner1"] as String
        val b2 = mShopTypeList[position]["banner2"] as String
        val b3 = mShopTypeList[position]["banner3"] as String

        // Empties the banner lists before refilling them from the chosen category. The new
        // ImageAdapter means addBannerImg adds to an empty adapter.
        mImageUrl.clear()
        mImageTitle.clear()
        bannerUrl.clear()
        adapter = ImageAdapter()
        addBannerImg(b1)
        addBannerImg(b2)
        addBannerImg(b3)
        bannerCount = mImageUrl.size
        // When the category has no banner images, the banner view is not restarted and keeps
        // showing its previous images.
        if (bannerCount == 0) {
            return
        }
        initBanner()
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_classify
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.classify_iv_message -> OpenActManager.get()
                .goActivity(activity, SystemMessageActivity::class.java)
            R.id.classify_rl_doudou -> OpenActManager.get().goActivity(activity, GoodsDoudouActivity::class.java)
            // The integral entry opens the same activity as doudou, but passes the GoodsKind name
            // as an extra.
            R.id.classify_rl_integral -> welfare(GoodsKind.INTEGRAL.name)
        }
    }

    private fun welfare(goodsKind: String) {
        val intent = Intent(activity, GoodsDoudouActivity::class.java)
        intent.putExtra("goodsKind", goodsKind)
        startActivity(intent)
    }

    // Runs when the fragment is shown again after being hidden and resets the status bar style.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatusBarWhite()
        }
    }

    // Builds one child fragment per entry of mShopTypeList. Because it reads the list live, it is
    // set only after the list is complete.
    inner class ClassifyChildAdapter(fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount(): Int {
            return mShopTypeList.size
        }

        override fun createFragment(position: Int): Fragment {
            // childList holds the items from that category's child request, cast to the entity
            // item type.
            return ClassifyChildFragment.newInstance(mShopTypeList[position]["childList"] as MutableList<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem>?)
        }
    }
}
