/*
 * Shows a paged list of NOTIFY push records for the stored customer id, with pull-to-refresh and
 * load-more. initView wires RecordJPushImple with this activity as its listener, binds
 * MessageAdapter to itemList and requests page 1. Results arrive in getData, which appends to the
 * same itemList the adapter holds, so the list is changed in place and never reassigned. pageNo is
 * the shared page cursor: refresh resets it to 1, load-more advances it, and both failure
 * callbacks step it back.
 */
package cn.solnedex.activity.message

import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import cn.solnedex.R
import cn.solnedex.adapter.MessageAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.other.RecordJPushEntity
import cn.solnedex.model.info.RecordJPushModel
import cn.solnedex.presenter.implpresenter.other.RecordJPushImple
import cn.solnedex.presenter.implview.other.RecordJPushListener
import cn.solnedex.util.Constants
import cn.solnedex.view.view.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_message_system.*

class MessageSystemStoreActivity : BaseActivity(), View.OnClickListener, RecordJPushListener {

    var messageAdapter: MessageAdapter? = null
    var recordJPushImple: RecordJPushImple? = null
    private var itemList: MutableList<RecordJPushEntity> = mutableListOf()

    var pageNo: Int = 1

    private fun initRefresh() {
        message_system_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // After a one-second delay, the old rows are cleared and the adapter notified
                // before the page-1 request, so stale and fresh rows never mix; finishRefresh runs
                // as soon as the request is sent, not when its result arrives.
                Handler().postDelayed({
                    itemList.clear()
                    messageAdapter?.notifyDataSetChanged()
                    pageNo = 1
                    requestForRecordJPush()
                    message_system_refresh.finishRefresh()
                },1000)
            }

            override fun loadMore() {
                // Moves to the next page before requesting, and back if the request fails; the
                // results are added after the rows already shown.
                Handler().postDelayed({
                    pageNo++
                    requestForRecordJPush()
                    message_system_refresh.finishLoadMore()
                },1000)
            }
        })
    }

    // Fixed page size sent with every request, with pageNo as the page index.
    private val pageSize: Int = 10

    private fun requestForRecordJPush(){
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["providerId"] = Constants.PROVIDER_ID
        hashMap["appId"] = Constants.APP_ID
        hashMap["aims"] = spUtils.getString("customerId")
        hashMap["type"] = "NOTIFY"
        // Needs initView to have created recordJPushImple first, or the non-null assertion throws.
        recordJPushImple!!.recordJPush(pageNo,pageSize, hashMap)
    }

    override fun getData(recordJPushModel: RecordJPushModel) {
        if ("0" != recordJPushModel.code) {
            // Only pages after the first are stepped back, so a failed page 2 returns pageNo to 1
            // and the next load-more asks for page 2 again.
            if (pageNo > 1) pageNo--
            showToast(recordJPushModel.message)
            return
        }
        // A total of 0 returns silently; a zero size with a nonzero total shows the
        // no-more-records toast, and pageNo is not stepped back in either case.
        if (recordJPushModel.data.total == 0) {
            return
        } else if (recordJPushModel.data.size == 0) {
            showToast("已无更多记录")
            return
        }

        try {
            for (i in 0 until recordJPushModel.data.list.size) {
                itemList.add(recordJPushModel.data.list[i])
            }

            // Any exception while copying rows or notifying is printed and swallowed, keeping
            // whatever rows were already added.
            messageAdapter!!.notifyDataSetChanged()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getResourceId(): Int = R.layout.activity_message_system

    override fun initView() {
        title_top_tv_name.text = "消息"
        title_top_iv_back.setOnClickListener(this)
        recordJPushImple = RecordJPushImple(this, this)
        //适配器
        messageAdapter = MessageAdapter(this, itemList)
        //recyclerView使用的布局方式，线性布局
        message_system_rv.layoutManager = LinearLayoutManager(this)
        //设置适配器
        message_system_rv.adapter = messageAdapter
        initRefresh()
        requestForRecordJPush()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
        }
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun showError(error: String) {
        // Mirrors the failed-code branch of getData, so a network or parsing error also undoes the
        // load-more page advance.
        if (pageNo > 1) pageNo--
        showToast(error)
    }

}
