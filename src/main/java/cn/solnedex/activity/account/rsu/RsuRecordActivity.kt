/*
 * Shows the user's 爱豆豆 exchange records as a paged list. initView creates the adapter over
 * itemList, sets up the RecyclerView and the refresh layout, and asks for the first page.
 * requestRecord builds its query from a RsuExchangeRecordVo, appends each returned page to
 * itemList and records that page number in loadedPage. refreshData empties the list and starts
 * again at page 1, while load-more asks for the page after loadedPage. After each change to
 * itemList, notifyDataSetChanged is called on the adapter.
 */
package cn.solnedex.activity.account.rsu

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.RsuRecordAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.account.rsu.RsuExchangeRecordEntity
import cn.solnedex.entity.account.rsu.RsuExchangeRecordVo
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.HttpUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class RsuRecordActivity : BaseActivity() {

    /**
     * Created in initView; refreshData and onResult dereference it with !!, so both rely on
     * initView having run first.
     */
    private var recordAdapter: RsuRecordAdapter? = null
    private var itemList: MutableList<RsuExchangeRecordEntity> = arrayListOf()
    /**
     * One-based page counter. Load-more sets it to the page after the last one that loaded,
     * and refresh resets it to 1 after clearing the list.
     */
    private var pageNo = 1
    /**
     * Number of the last page whose items were appended; 0 until the first page arrives and again
     * after a refresh.
     */
    private var loadedPage = 0
    private val pageSize = 20

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
                // Called right after the request is started rather than from a callback, because
                // OkGo's execute is asynchronous, so the indicator stops without waiting for the
                // response.
                findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).finishRefresh()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page after the last one that loaded, so a failed page is asked for again.
                pageNo = loadedPage + 1
                requestRecord()
                findViewById<SmartRefreshLayout>(R.id.integral_record_refresh).finishLoadMore()
            }
        })

    }

    private fun refreshData() {
        // The list is cleared and redrawn before the request goes out, so it shows empty until
        // page 1 returns.
        itemList.clear()
        recordAdapter!!.notifyDataSetChanged()
        pageNo = 1
        loadedPage = 0
        requestRecord()
    }

    /**
     * 爱豆豆兑换明细
     */
    private fun requestRecord() {
        val vo = RsuExchangeRecordVo()
        vo.customerId = BasePrivacyActivity.spUtils.getString("customerId")
        vo.pageNo = pageNo
        vo.pageSize = pageSize

        OkGo.get<BaseResponse<BasePageResponse<RsuExchangeRecordEntity>>>(MainApi.User.rsu_exchange_record + HttpUtils.objectToQuery(vo)).tag(this).execute(object : JsonCallBack<BaseResponse<BasePageResponse<RsuExchangeRecordEntity>>>() {
            override fun onResult(response: BaseResponse<BasePageResponse<RsuExchangeRecordEntity>>) {
                val data = response.data
                // A total of 0 appends nothing and leaves loadedPage as it was. For example, with
                // loadedPage 0 the next load-more asks for page 1 again.
                if (data.total == 0) {
                    return
                }
                itemList.addAll(data.list)
                // After pages 1 and 2 have loaded, loadedPage is 2, so the next load-more asks for
                // page 3.
                loadedPage = pageNo
                recordAdapter!!.notifyDataSetChanged()
            }

            override fun onFinish() {
                BasePrivacyActivity.loadingView.dismiss()

            }

            override fun onStart() {
                BasePrivacyActivity.loadingView.show()

            }

            override fun onSuccess(response: Response<BaseResponse<BasePageResponse<RsuExchangeRecordEntity>>>) {

            }
        })
    }

    override fun initView() {
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }

        val topTitle: TextView = findViewById(R.id.title_top_tv_name)
        topTitle.text = "明细"


        recordAdapter = RsuRecordAdapter(this, itemList)
        val map = HashMap<String, Int>()
        // Spacing values for RecyclerViewSpacesItemDecoration: 8 above each item and 32 on each
        // side.
        map["top_decoration"] = 8
        map["left_decoration"] = 32
        map["right_decoration"] = 32
        findViewById<RecyclerView>(R.id.integral_record_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.integral_record_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.integral_record_rv).adapter = recordAdapter
        // The listeners are wired only after the adapter exists, because refreshData reaches
        // recordAdapter through !!.
        initRefresh()
        // The first load runs with pageNo 1 and loadedPage 0.
        requestRecord()
    }


    override fun getResourceId(): Int {
        return R.layout.activity_integral_record
    }
}
