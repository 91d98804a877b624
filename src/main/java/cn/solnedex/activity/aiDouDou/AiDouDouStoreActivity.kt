/*
 * Shows a service provider's 爱豆 balance and a paged list of its records, and opens the settings,
 * exchange, give and recharge screens. initView wires the views, fetches the customer info and the
 * first page, and installs pull-to-refresh. The two presenters answer through the two getData
 * overloads. mList is shared by the adapter and the list callback, while pageNo and loadedPage
 * track the page being asked for and the last page that delivered rows. EventBus events from other
 * screens trigger a balance reload or a full reset of the list.
 */
package cn.solnedex.activity.aiDouDou

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import cn.solnedex.R
import cn.solnedex.adapter.AiDouDouAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.info.AiDouDouListModel
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.presenter.implpresenter.info.AiDouDouListImple
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.AiDouDouListListener
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.view.BaseRefreshListener

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_ai_dou_dou.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *
 *服务商我的爱豆
 */
class AiDouDouStoreActivity : BaseActivity(), View.OnClickListener, CustomerInfoListener,AiDouDouListListener {


    /**
     * Read from the stored preferences in initView, and requestForList asserts that it is
     * non-null.
     */
    private var customerId: String ?= null
    /**
     * Balance text from the latest customer info, also saved to preferences under "addNum".
     */
    var addNum:String ?= null
    /**
     * Null until the customer info arrives. It is passed to the settings screen and decides
     * whether the exchange button shows.
     */
    var autoInsure:String ?= null
    private var customerInfoImple: CustomerInfoImple?= null
    private var aiDouDouListImple: AiDouDouListImple?= null
    /**
     * Backing list shared with aiDouDouAdapter. Rows are appended in the list getData and cleared
     * on refresh or after a present event, and each change is followed by notifyDataSetChanged.
     */
    private var mList: MutableList<Map<String, Any?>> = mutableListOf()

    /**
     * Page sent in the next list request, starting at 1.
     */
    private var pageNo = 1
    /**
     * Last page that returned rows, or 0 before any did. It is set only in the list getData, after
     * rows are added.
     */
    private var loadedPage = 0
    private val pageSize = 10
    private var aiDouDouAdapter: AiDouDouAdapter? = null

    override fun initView() {

        customerId = spUtils.getString("customerId")
        //接受post传递的数据
        EventBus.getDefault().register(this)

        customerInfoImple = CustomerInfoImple(this, this)
        aiDouDouListImple = AiDouDouListImple(this, this)
        aiDouDouAdapter = AiDouDouAdapter(this, mList)


        this.add_tv_back.setOnClickListener(this)
        this.add_tv_set.setOnClickListener(this)
        this.add_tv_recharge.setOnClickListener(this)
        this.add_tv_give.setOnClickListener(this)
        this.add_btn_exchange.setOnClickListener(this)

        this.add_rv_list.layoutManager = LinearLayoutManager(this)
        this.add_rv_list.adapter = aiDouDouAdapter

        // Both requests go out together, and their answers come back through the matching getData
        // overloads in either order.
        requestForInfo()
        requestForList()

        initRefresh()

    }

    /**
     * 下拉刷新
     */
    private fun initRefresh() {
        this.add_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // After a 1 second delay the list is emptied and paging is reset to page 1 before
                // the request is sent. finishRefresh runs straight after the request goes out, not
                // when the rows arrive.
                Handler().postDelayed({
                            //重置页面
                            mList.clear()
                            aiDouDouAdapter!!.notifyDataSetChanged()
                            loadedPage = 0
                            pageNo = 1
                            requestForList()
                            add_refresh.finishRefresh()
                        }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed({
                            // The next page follows the last page that returned rows, so a failed
                            // or empty request is asked for again.
                            pageNo = loadedPage + 1
                            requestForList()
                            add_refresh.finishLoadMore()
                        }, 1000)
            }
        })
    }

    private fun requestForInfo() {
        customerInfoImple!!.customerInfo(customerId)
    }

    private fun requestForList() {
        // TreeMap keeps the request parameters sorted by key.
        val map : MutableMap<String, Any> = TreeMap()
        // The !! throws if no customerId was stored, so this depends on initView having read one.
        map["customerId"] = customerId!!
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize

        aiDouDouListImple!!.aiDouDouList(map)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou
    }

    fun isEnabled(): Boolean {
        return true
    }

    override fun onClick(v: View) {
        // Any exception raised while handling a click is printed and swallowed, leaving the user
        // on this screen.
        try{

            when (v.id) {
                R.id.add_tv_back -> {
                    finish()
                }
                R.id.add_tv_set -> {
                    // autoInsure is still null here if the info response has not arrived yet.
                    val intent = Intent(this, AiDouDouSettingStoreActivity::class.java)
                    intent.putExtra("autoInsure", autoInsure)
                    startActivity(intent)
                }
                R.id.add_btn_exchange -> {
                    OpenActManager.get().goActivity(this, AiDouDouExchangeActivity::class.java)
                }
                R.id.add_tv_give -> {
                    OpenActManager.get().goActivity(this, AiDouDouPresent1StoreActivity::class.java)
                }
                R.id.add_tv_recharge -> {
                    OpenActManager.get().goActivity(this, AiDouDouRechargeActivity::class.java)
                }
            }


        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //解绑接收方法
        EventBus.getDefault().unregister(this)
    }


    override fun getData(customerInfoModel: CustomerInfoModel) {
        // A code other than "0" means failure, so the server message is shown and nothing else
        // changes.
        if ("0" != customerInfoModel.code){
            showToast(customerInfoModel.message)
            return
        }

        addNum = customerInfoModel.data.pension.toString()
        spUtils.putString("addNum", addNum)
        add_tv_num.text = addNum

        autoInsure = customerInfoModel.data.autoInsure
        // The exchange button shows only when autoInsure is exactly "0". Any other value, null
        // included, hides it.
        if ("0" == autoInsure){
            add_btn_exchange.visibility = View.VISIBLE
        }else{
            add_btn_exchange.visibility = View.GONE
        }

    }

    override fun getData(aiDouDouListModel: AiDouDouListModel) {
        if ("0" != aiDouDouListModel.code) {
            showToast(aiDouDouListModel.message)
            return
        }

        // A total of 0 means there are no records at all. A size of 0 with a nonzero total means
        // the requested page is past the end.
        if (aiDouDouListModel.data.total == 0) {
            showToast("暂无记录")
            return
        }

        if (aiDouDouListModel.data.size == 0) {
            showToast("已无更多记录")
            return
        }

        for (i in 0 until aiDouDouListModel.data.list.size) {
            val map: MutableMap<String, Any?> = HashMap()
            map["content"] = aiDouDouListModel.data.list[i].content
            map["createDate"] = aiDouDouListModel.data.list[i].createDate
            map["pension"] = aiDouDouListModel.data.list[i].pension

            mList.add(map)
        }
        // Recorded only after rows arrive. For example, after page 2 loaded and page 3 came back
        // empty, loadMore again sets pageNo to 2 + 1 = 3.
        loadedPage = pageNo

        aiDouDouAdapter!!.notifyDataSetChanged()
    }

    override fun showError(error: String) {

    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }


    /**
     * 获取传递回来的值
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // An exchange changes only the balance, so only the info is reloaded. A present changes
        // both, so the list is reset to page 1 and both are fetched again.
        when (messageEvent.message) {
            R.string.aidoudou_exchange_suss -> {
                //重新获取余额
                requestForInfo()
            }
            R.string.pension_present_suss -> {
                mList.clear()
                aiDouDouAdapter!!.notifyDataSetChanged()
                loadedPage = 0
                pageNo = 1
                requestForList()
                requestForInfo()
            }

        }
    }



}
