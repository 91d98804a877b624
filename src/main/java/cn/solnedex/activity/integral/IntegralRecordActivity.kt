/*
 * Lists a customer's integral records page by page, either as release details or as the general or
 * soon-to-expire detail list, as chosen by the isRelease and expiredType intent extras. Both
 * adapters are built over the one integralList, and only the adapter for the current mode is
 * attached and notified. initView reads the extras and sets up the list before the first
 * requestForDetail; pull-to-refresh clears the list and restarts at page 1, and load-more asks for
 * the page after loadedPage, which only onResult advances.
 */
package cn.solnedex.activity.integral

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.integral.IntegralDetailAdapter
import cn.solnedex.adapter.integral.IntegralReleaseAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.info.IntegralListModel
import cn.solnedex.util.HttpUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.HashMap
import java.util.TreeMap

/**
 * 积分记录
 */
class IntegralRecordActivity : BaseActivity(){

    private lateinit var integralDetailAdapter: IntegralDetailAdapter

    private lateinit var integralReleaseAdapter: IntegralReleaseAdapter

    /**
     * Handed to both adapters when they are created; it is never reassigned, only cleared or
     * appended in place.
     */
    private var integralList: MutableList<IntegralListModel> = mutableListOf()

    /**
     * When non-empty it is sent as a query parameter and, outside release mode, marks the detail
     * adapter as expired and sets the title to 即将过期详情.
     */
    private var expiredType: String? = null

    /**
     * true释放明细 false则是积分，爱豆豆即将过期
     */
    private var isRelease: Boolean = false

    /**
     * Page number put into the next request; it is 1 on the first load and after a refresh.
     */
    private var pageNo = 1

    /**
     * Last page whose rows were appended, 0 while none have been.
     */
    private var loadedPage = 0

    private val pageSize = 20

    /**
     * 初始化刷新
     */
    private fun initRefresh(){
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {

                    // Cleared and notified before the new request goes out, so old rows vanish at
                    // once instead of mixing with the new page 1.
                    integralList.clear()
                    if (isRelease) integralReleaseAdapter.notifyDataSetChanged() else integralDetailAdapter.notifyDataSetChanged()
                    pageNo = 1
                    loadedPage = 0
                    requestForDetail()

                    // The refresh indicator closes as soon as the request is sent, not when its
                    // result arrives; finishLoadMore below behaves the same way.
                    it.finishRefresh()
                }
            })
        // 上拉加载
        findViewById<SmartRefreshLayout>(R.id.integral_record_refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {

                    // The page after the last one that loaded, so a failed page is asked for
                    // again; with pageSize 20, page 3 asks for rows 41 to 60.
                    pageNo = loadedPage + 1
                    requestForDetail()

                    it.finishLoadMore()
                }
            })
    }

    /**
     * 查询积分明细
     */
    private fun requestForDetail(){
        // A TreeMap keeps the parameters ordered by key name.
        val maps: MutableMap<String, Any> = TreeMap()
        val customerId = BasePrivacyActivity.spUtils.getString("customerId")

        maps["customerId"] = customerId
        maps["orderBy"] = "C"
        maps["orderByType"] = "DESC"
        maps["integralType"] = ""
        maps["pageNo"] = pageNo
        maps["pageSize"] = pageSize
        // expiredType is added only when non-empty, and content=RELEASE only in release mode, so
        // the plain detail list sends neither.
        if (!TextUtils.isEmpty(expiredType)){
            maps["expiredType"] = expiredType!!
        }

        if (isRelease){
            maps["content"] = "RELEASE"
        }
        val getRequest = OkGo.get<BaseResponse<BasePageResponse<IntegralListModel>>>(HttpUtils.getUrlParams(MainApi.User.integral_page, maps))
        getRequest.tag(this).execute(object : JsonCallBack<BaseResponse<BasePageResponse<IntegralListModel>>>() {
            override fun onSuccess(response: Response<BaseResponse<BasePageResponse<IntegralListModel>>>) {


            }

            override fun onStart() {

            }

            override fun onFinish() {

            }
            override fun onResult(response: BaseResponse<BasePageResponse<IntegralListModel>>) {
                // An empty result returns before touching the list; after a refresh has cleared
                // it, the list stays empty and no adapter is notified here.
                if (response.data.total==0) {
                    return
                }

                // 当前页>总页数时不再添加数据
                if (response.data.currPage>response.data.totalPage) {
                    return
                }

                integralList.addAll(response.data.list)
                // Set only after rows are appended: if page 3 comes back with currPage 3 above
                // totalPage 2, loadedPage stays 2 and the next load-more asks for page 3 again.
                loadedPage = pageNo

                // Both adapters share integralList, so only the attached one needs notifying.
                if (isRelease){
                    integralReleaseAdapter.notifyDataSetChanged()
                }else{
                    integralDetailAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun initView() {

        //标题返回
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Both extras are read before the adapters, titles and first request that depend on them.
        expiredType = intent.getStringExtra("expiredType")

        isRelease = intent.getBooleanExtra("isRelease", false)

        integralDetailAdapter = IntegralDetailAdapter(this@IntegralRecordActivity, integralList)

        integralReleaseAdapter = IntegralReleaseAdapter(this@IntegralRecordActivity, integralList)

        val maps: MutableMap<String, Int?> = HashMap()
        maps["top_decoration"] = 8

        findViewById<RecyclerView>(R.id.integral_record_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(maps))
        findViewById<RecyclerView>(R.id.integral_record_rv).layoutManager = LinearLayoutManager(this@IntegralRecordActivity)

        val isExpired = !TextUtils.isEmpty(expiredType)

        if (isRelease){
            findViewById<RecyclerView>(R.id.integral_record_rv).adapter = integralReleaseAdapter
            findViewById<TextView>(R.id.title_top_tv_name).text = "释放明细"
        }else{
            // The expired flag reaches only the detail adapter; release mode ignores expiredType
            // for display, though requestForDetail still sends it.
            integralDetailAdapter.setExpired(isExpired)
            findViewById<TextView>(R.id.title_top_tv_name).text = if (isExpired) "即将过期详情" else "积分明细"
            findViewById<RecyclerView>(R.id.integral_record_rv).adapter = integralDetailAdapter
        }

        initRefresh()

        // The first load uses pageNo 1 with loadedPage 0, so once page 1 is appended a load-more
        // asks for page 2.
        requestForDetail()

    }

    override fun getResourceId(): Int {
        return R.layout.activity_integral_record
    }

}
