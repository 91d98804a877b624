/*
 * Shows a paged list of dynamic info entries in a ListView with pull-to-refresh. onCreate sets the
 * layout and registers the activity; then init builds the presenter, the list and its adapter, and
 * initRefresh installs the refresh and load-more callbacks. Both callbacks go through sendRequest
 * to DynamicInfoImple, whose replies come back through the DynamicInfoListener methods here:
 * getData appends entries to dataList, while showError or a non-"0" code steps pageNum back so the
 * failed page is asked for again. Refresh resets pageNum and dataList, and load-more advances
 * them.
 */
package cn.solnedex.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.adapter.DongTaiAdapter
import cn.solnedex.entity.other.DynamicInfoEntity
import cn.solnedex.model.newApi.other.DynamicInfoModel
import cn.solnedex.presenter.implpresenter.other.DynamicInfoImple
import cn.solnedex.presenter.implview.other.DynamicInfoListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout

/**
 * @Describe: 动态
 */
class DongTaiActivity:BaseActivity(),DynamicInfoListener {

    //声明所需成员变量
    internal var dongTaiAdapter: DongTaiAdapter? = null
    var dataList : MutableList<DynamicInfoEntity>? = null
    internal var dynamicInfoImple : DynamicInfoImple? = null
    internal var `in` = AlphaAnimation(0.0f, 1.0f)//出现的动画
    internal var out = AlphaAnimation(1.0f, 0.0f)//消失的效果
    private val pageSize = 10
    private var pageNum = 1
    /**
     * Set to this in onCreate before init runs; init hands it to DongTaiAdapter, so calling init
     * earlier would pass null.
     */
    var dongTaiActivity :DongTaiActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dong_tai)
        dongTaiActivity = this
        allActivity.add(dongTaiActivity)
        findViewById<ImageView>(R.id.back_include).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        init()
        initRefresh()
    }

    private fun init() {
        findViewById<TextView>(R.id.title_include).text = "动态"
        dynamicInfoImple = DynamicInfoImple(this,this)
        `in`.duration = 300
        out.duration = 300
        //out 动画的监听器
        out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        dataList = ArrayList()
        dongTaiAdapter = DongTaiAdapter(dongTaiActivity,dataList)
        findViewById<ListView>(R.id.data_list_dongtai).adapter = dongTaiAdapter
        // Neither init nor onCreate sends a request directly; sendRequest is only called from the
        // refresh and loadMore callbacks.
        findViewById<PullToRefreshLayout>(R.id.refresh_view).autoRefresh()
    }

    /**
     * describe：下拉刷新
     */
    private fun initRefresh() {
        findViewById<PullToRefreshLayout>(R.id.refresh_view).setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // The reset and request run one second later, on the looper of the thread that
                // called refresh.
                Handler().postDelayed({
                    // Old entries are dropped and pageNum reset to 1, so the refreshed first page
                    // replaces what was shown rather than following it.
                    dataList!!.clear()
                    dongTaiAdapter?.notifyDataSetChanged()
                    pageNum = 1
                    sendRequest()
                    findViewById<PullToRefreshLayout>(R.id.refresh_view).finishRefresh()
                }, 1000)
            }
            override fun loadMore() {
                Handler().postDelayed({
                    // Advanced before sending; on failure, showError or getData steps it back, so
                    // a failed page 3 leaves pageNum at 2 and the next loadMore asks for 3 again.
                    pageNum++
                    sendRequest()
                    findViewById<PullToRefreshLayout>(R.id.refresh_view).finishLoadMore()
                }, 1000)
            }
        })
    }

    /**
     * describe：请求接口
     */
    private fun sendRequest(){
        // Paging fields and providerId go in one map, and appId in a second map passed separately
        // to dynamicInfo.
        val dynamicData = HashMap<String, Any>()
        dynamicData["pageNo"] = pageNum
        dynamicData["pageSize"] = pageSize
        dynamicData["providerId"] = Constants.PROVIDER_ID
        val httpData = HashMap<String, Any>()
        httpData["appId"] = Constants.APP_ID
        dynamicInfoImple!!.dynamicInfo(dynamicData,httpData)
    }

    override fun showError(error: String) {
        // Never drops below 1: a failure on page 1 leaves pageNum at 1.
        if (pageNum > 1) pageNum--
        showToast(error)
    }
    /**
     * isDestroyed needs API 17, hence the lint suppression; the check keeps the dialog from being
     * shown on an activity already destroyed when the request starts.
     */
    @SuppressLint("NewApi")
    override fun onRequestStart() {
        if (!isDestroyed) {
            progressDialog.setMessage("加载中")
            progressDialog.show()
        }
    }
    override fun onRequestFinish() {
        // Hides rather than dismisses, so the same progressDialog can be shown again on the next
        // request.
        progressDialog.hide()
    }

    override fun getData(dynamicInfoModel: DynamicInfoModel) {
        if ("0" != dynamicInfoModel.code) {
            if (pageNum > 1) pageNum--
            showToast(dynamicInfoModel.message)
        } else {
            try {
                // A total of 0 means no entries at all, and a size of 0 with a non-zero total
                // means this page is past the end; both return before notifyDataSetChanged and
                // leave pageNum as it is.
                if (dynamicInfoModel.data.total == 0) {
                    showToast("暂无数据")
                    return
                } else if (dynamicInfoModel.data.size == 0) {
                    showToast("已无更多记录")
                    return
                } else {
                    var i = 0
                    while (i < dynamicInfoModel.data.list.size) {
                        // Entries are appended in reply order after those already in dataList.
                        dataList!!.add(dynamicInfoModel.data.list[i])
                        i++
                    }
                }
                dongTaiAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
