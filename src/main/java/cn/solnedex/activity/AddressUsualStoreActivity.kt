/*
 * Shows the customer's saved delivery addresses in a paged, pull-to-refresh list, and when opened
 * with the extra from = "0" it returns the tapped address to the caller. initView wires the title
 * bar, registers with EventBus, builds the presenter and an adapter over addressList, then
 * requests page 1. Each request sends customerId, pageNo and pageSize through AddressListImple,
 * and the reply arrives in getData, which appends its rows. Pull-to-refresh, the adapter's
 * refreshData callback and an address_update event all clear the list and restart from page 1.
 */
package cn.solnedex.activity

import android.app.Activity
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.adapter.AddressUsualAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.address.AddressPageEntity
import cn.solnedex.model.AddressModel
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.info.AddressListModel
import cn.solnedex.presenter.implpresenter.info.AddressListImple
import cn.solnedex.presenter.implview.info.AddressListListener
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AddressUsualStoreActivity : BaseActivity(), View.OnClickListener, AddressListListener, AddressUsualAdapter.OnRefreshDataListener {

    //presenter
    private var addressListImple: AddressListImple? = null
    //数据适配器
    private var addressUsualAdapter: AddressUsualAdapter? = null
    //标志位
    private var from: String? = null
    /**
     * The adapter is constructed over this same list, so rows are added and removed here and the
     * adapter is then told to redraw with notifyDataSetChanged.
     */
    private var addressList: MutableList<AddressPageEntity> = ArrayList()
    //页码
    private var pageNo: Int = 1
    //每页条数
    private var pageSize: Int = 10

    override fun showError(error: String?) {
        if (pageNo > 1) pageNo--
        showToast(error)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_address_usual
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            //新增地址
            R.id.title_top_tv_right -> {
                OpenActManager.get().goActivity(this@AddressUsualStoreActivity, AddressAddStoreActivity::class.java)
            }
        }
    }

    /**
     * 监听事件
     */
    private fun addListener() {
        // A tap returns a result only when the screen was opened for picking (from == "0"); in any
        // other mode tapping a row does nothing here.
        addressUsualAdapter!!.setOnItemClickListener { position, addressModel ->
            //选择地址时返回所选地址模型
            if ("0" == from) {
                // The chosen address is put on the activity's own launching intent, which is
                // handed back with result code 1000 before the screen closes.
                intent.putExtra("addressModel", addressModel)
                setResult(1000, intent)
                finish()
            }
        }
    }

    /**
     * 初始化刷新控件
     */
    private fun initRefresh() {
        val addressUsualRefresh = findViewById(R.id.address_usual_refresh) as PullToRefreshLayout
        addressUsualRefresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Both handlers wait one second before acting, and finishRefresh or finishLoadMore
                // runs right after the request is issued, so the spinner stops before the reply
                // arrives.
                Handler().postDelayed({
                    // Clearing first makes the new page 1 replace the old rows instead of being
                    // appended after them.
                    addressList.clear()
                    pageNo = 1
                    requestForAddressList()
                    findViewById<PullToRefreshLayout>(R.id.address_usual_refresh).finishRefresh()
                }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed({
                    // Load more advances the page, and steps back if the request fails. The reply's
                    // rows are appended to what is already listed.
                    pageNo += 1
                    requestForAddressList()
                    findViewById<PullToRefreshLayout>(R.id.address_usual_refresh).finishLoadMore()
                }, 1000)
            }

        })
    }

    /**
     * 请求地址列表
     */
    private fun requestForAddressList() {
        // TreeMap keeps the request parameters sorted by key, so they iterate as customerId,
        // pageNo, pageSize whatever order they were put in.
        val requestAddressListMap: MutableMap<String, Any> = TreeMap()
        requestAddressListMap.put("customerId", spUtils!!.getString("customerId"))
        requestAddressListMap.put("pageNo", pageNo)
        requestAddressListMap.put("pageSize", pageSize)
        addressListImple!!.addressList(requestAddressListMap)
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).setText("选择收货地址")
        findViewById<TextView>(R.id.title_top_tv_right).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.title_top_tv_right).setText("新增地址")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this@AddressUsualStoreActivity)
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener(this@AddressUsualStoreActivity)
        //注册刷新
        EventBus.getDefault().register(this@AddressUsualStoreActivity)
        //接收Intent
        from = intent.getStringExtra("from")
        //初始化Pre
        addressListImple = AddressListImple(this@AddressUsualStoreActivity, this@AddressUsualStoreActivity)
        addressUsualAdapter = AddressUsualAdapter(this@AddressUsualStoreActivity, addressList)
        addressUsualAdapter!!.setOnRefreshDataListener(this@AddressUsualStoreActivity)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_usual_rv).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.address_usual_rv).adapter = addressUsualAdapter
        //添加监听事件
        addListener()
        //初始化刷新
        initRefresh()
        //请求地址列表
        requestForAddressList()
    }

    override fun getData(addressListModel: AddressListModel) {
        if ("0" == addressListModel.code) {
            // A total of 0 means the customer has no addresses; the notify redraws the list, which
            // is empty at that point after a first load or a refresh.
            if (0 == addressListModel.data.total) {
                showToast("暂无常用地址")
                addressUsualAdapter!!.notifyDataSetChanged()
                return
            }

            // A nonzero total with data.size 0 is reported as no more addresses, and the list is
            // left as it was.
            if (0 == addressListModel.data.size) {
                showToast("已无更多地址")
                addressUsualAdapter!!.notifyDataSetChanged()
                return
            }

            // Rows are appended in reply order, so after pages 1 and 2 at 10 per page the list
            // holds up to 20 rows, with page 1 first.
            for (index in 0 .. addressListModel.data.list.size - 1) {
                addressList!!.add(addressListModel.data.list[index])
            }

            //更新适配器
            addressUsualAdapter!!.notifyDataSetChanged()
        } else {
            // This is the same page rollback as showError, applied when the server replies with a
            // code other than "0".
            if (pageNo > 1) pageNo--
            showToast(addressListModel.message)
        }
    }

    /**
     * eventBus消息事件处理
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only the address_update string resource id is handled; any other message is ignored.
        when (messageEvent.message) {
            //编辑地址
            R.string.address_update -> {
                //清空数据列表
                addressList.clear()
                pageNo = 1
                //更新地址列表
                requestForAddressList()
            }
        }
    }

    override fun refreshData() {
        //清空数据列表
        addressList.clear()
        pageNo = 1
        //刷新地址列表
        requestForAddressList()
    }

    /**
     * Undoes the registration made in initView, so EventBus stops delivering events to this
     * activity once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@AddressUsualStoreActivity)
    }

}
