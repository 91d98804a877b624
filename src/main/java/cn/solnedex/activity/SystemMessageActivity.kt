/*
 * Lists system notification records in a paged RecyclerView with pull to refresh and load more.
 * Each request asks for the NOTIFY records page given by pageNo. The items of each page are
 * appended to itemList, the list that MessageAdapter shows. pageNo is the page being requested and
 * loadedPage is the last page whose items were added; refresh clears the list and resets both, and
 * load more asks for loadedPage + 1. A loading view is shown for the length of each request.
 */
package cn.solnedex.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.solnedex.R
import cn.solnedex.adapter.MessageAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.other.RecordJPushEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.Constants
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_system_message.*
import java.util.ArrayList

class SystemMessageActivity : BaseActivity() {

    private var messageAdapter: MessageAdapter? = null
    /**
     * Passed to MessageAdapter itself, so every clear or addAll must be followed by
     * notifyDataSetChanged.
     */
    private var itemList: MutableList<RecordJPushEntity> = ArrayList()
    private var pageNo = 1
    /**
     * 0 means no page has been added yet, so the first load more asks for page 1.
     */
    private var loadedPage = 0
    private val pageSize = 10


    /**
     * @return layout
     */
    override fun getResourceId(): Int {
        return R.layout.activity_system_message
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        title_top_tv_name.text = "消息"
        title_top_iv_back.setOnClickListener { finish() }

        messageAdapter =
            MessageAdapter(this, itemList)
        message_system_rv.layoutManager = LinearLayoutManager(this)
        message_system_rv.adapter = messageAdapter
        initRefresh()
        requestForRecordJPush()
    }

    /**
     * 初始化刷新功能
     */
    private fun initRefresh() {
        message_system_refresh.setOnRefreshListener {
            // Cleared before page 1 is asked for again, so the refreshed items do not follow the
            // old ones.
            itemList.clear()
            messageAdapter?.notifyDataSetChanged()
            pageNo = 1
            loadedPage = 0
            requestForRecordJPush()
            // Called right after the request starts, so the pull indicator closes before the data
            // arrives.
            message_system_refresh.finishRefresh()
        }

        message_system_refresh.setOnLoadMoreListener {
            // The page after the last one that loaded, so a failed page is asked for again. Its
            // results are added after the existing items.
            pageNo = loadedPage + 1
            requestForRecordJPush()
            message_system_refresh.finishLoadMore()
        }
    }

    /**
     * 系统通知记录
     */
    private fun requestForRecordJPush() {
        OkGo.get<BaseResponse<BasePageResponse<RecordJPushEntity>>>(MainApi.Other.jpush_record).tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .params("appId", Constants.APP_ID)
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .params("type", "NOTIFY")

            .execute(object :
                JsonCallBack<BaseResponse<BasePageResponse<RecordJPushEntity>>>() {
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<RecordJPushEntity>>>) {
                }

                override fun onResult(response: BaseResponse<BasePageResponse<RecordJPushEntity>>) {
                    // A total of 0 shows the empty view and leaves loadedPage unchanged; otherwise
                    // the page is appended and loadedPage moves to pageNo. After pages 1 and 2
                    // have loaded, loadedPage is 2, so the next load more asks for page 3.
                    if (response.data.total == 0) {
                        message_system_ll_empty.visibility = View.VISIBLE
                    } else {
                        message_system_ll_empty.visibility = View.GONE
                        itemList.addAll(response.data.list)
                        loadedPage = pageNo
                        messageAdapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

}
