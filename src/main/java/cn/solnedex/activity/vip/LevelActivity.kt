/*
 * Shows the membership levels as a horizontally paged carousel, with the growth-value range and
 * benefits of the level in focus shown below it. initView reads the member's current level from
 * the Intent, sets up the pager's look and listeners, and requests the level list. getData turns
 * each level into a row map in itemList, a list that LevelListAdapter holds too, and then moves to
 * the member's level. setData is the one place that fills the range and benefits labels. Paging
 * and item clicks both route through it, so it must only be called with a position already loaded
 * into itemList.
 */
package cn.solnedex.activity.vip

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import cn.solnedex.R
import cn.solnedex.adapter.vip.LevelListAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.vip.LevelListModel
import cn.solnedex.presenter.vip.levelList.LevelListImple
import cn.solnedex.presenter.vip.levelList.LevelListListener
import cn.solnedex.util.Constants
import cn.solnedex.util.MyPageTransformer

/**
 * 会员等级
 */
class LevelActivity : BaseActivity(), LevelListListener{
    private var levelListImple: LevelListImple? = null
    private var levelListAdapter:LevelListAdapter? = null
    private var itemList:MutableList<MutableMap<String,Any?>> = mutableListOf()
    /**
     * Overwritten from the Intent in initView, before the request, so getData can match it against
     * each level's level field.
     */
    private var currentLevel = 1
    private var growthValueRangeMin = 1
    private var growthValueRangeMax = 1
    private var levelInterests:String? = null

    override fun translucentStatusBar(): Boolean = true
    override fun getResourceId(): Int = R.layout.activity_level

    private fun addListener() {
        findViewById<ViewPager2>(R.id.level_rv).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // onPageScrolled fires repeatedly while a swipe is in progress, and also after
                // setCurrentItem, with the index of the page at the left edge. The labels
                // therefore follow the scroll.
                setData(position)
            }
        })
        // 点击某一级别时翻到对应页
        levelListAdapter!!.setOnItemClickListener { _, position ->
            findViewById<ViewPager2>(R.id.level_rv).currentItem = position
            // The labels are set at once rather than waiting for the scroll callback.
            setData(position)
        }
    }

    private fun requestForLevelList() {
        levelListImple!!.levelList(Constants.PROVIDER_ID)
    }

    @SuppressLint("SetTextI18n")
    private fun setData(position: Int) {
        // The casts require the types stored by getData. A null or differently typed value throws
        // here.
        growthValueRangeMin = itemList[position]["growthValueRangeMin"] as Int
        growthValueRangeMax = itemList[position]["growthValueRangeMax"] as Int
        levelInterests = itemList[position]["levelInterests"] as String
        findViewById<TextView>(R.id.level_tv_growth).text = "爱享值${growthValueRangeMin}-${growthValueRangeMax}"
        findViewById<TextView>(R.id.level_tv_desc).text = levelInterests
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun getData(levelListModel: LevelListModel) {
        when (levelListModel.code) {
            "0" -> {
                val list = levelListModel.data
                // Stays 0 if no level equals currentLevel. If several match, the last one wins.
                var index = 0
                for(i in list.indices){
                    if (currentLevel == list[i].level) index = i
                    val map = mutableMapOf<String,Any?>()
                    map["levelName"] = list[i].levelName
                    map["growthValueRangeMax"] = list[i].growthValueRangeMax
                    map["growthValueRangeMin"] = list[i].growthValueRangeMin
                    map["levelIcon"] = list[i].levelIcon
                    map["level"] = list[i].level
                    // The member's level is copied into every row, next to that row's own level.
                    map["currentLevel"] = currentLevel
                    map["levelInterests"] = list[i].levelInterests
                    itemList.add(map)
                }
                // The labels are filled first. Then the adapter learns of the new rows, and the
                // pager jumps to the member's level without animation.
                setData(index)
                levelListAdapter!!.notifyDataSetChanged()
                findViewById<ViewPager2>(R.id.level_rv).setCurrentItem(index, false)
            }
            else -> showToast(levelListModel.msg)
        }
    }

    override fun showError(error: String) {}

    override fun onRequestStart() {}

    override fun onRequestFinish() {}

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "会员等级"
        currentLevel = this.intent.getIntExtra("currentLevel",1)
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener {
            finish()
        }
        levelListImple = LevelListImple(this,this)
        levelListAdapter = LevelListAdapter(this, itemList)
        // ViewPager2's first child is its internal RecyclerView, which is needed below to set
        // padding.
        val recyclerView = findViewById<ViewPager2>(R.id.level_rv).getChildAt(0) as RecyclerView
        // 页间距与两侧缩放、透明效果
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(resources.getDimension(R.dimen.dp_10).toInt()))
        val myPageTransformer = MyPageTransformer()
        myPageTransformer.setMinScaleX(0.6f)
        myPageTransformer.setMinScaleY(0.6f)
        myPageTransformer.setAlpha(0.6f)
        transformer.addTransformer(myPageTransformer)
        findViewById<ViewPager2>(R.id.level_rv).setPageTransformer(transformer)
        // 450 px of padding on each side, with clipping disabled, lets the neighbouring pages show
        // in the padding. MyPageTransformer shrinks them to 0.6 scale and 0.6 alpha.
        recyclerView.setPadding(450,0,450,0)
        recyclerView.clipToPadding = false
        findViewById<ViewPager2>(R.id.level_rv).adapter = levelListAdapter
        // Called after the adapter is created, since addListener dereferences it.
        addListener()
        requestForLevelList()
    }
}
