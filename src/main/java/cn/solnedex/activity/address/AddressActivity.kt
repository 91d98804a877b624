/*
 * Lists the user's delivery addresses page by page. When the screen is opened with from equal to
 * "0", tapping an address returns it to the caller. initView wires the title bar, the add button,
 * the adapter over addressList and its listeners, and the refresh layout, registers with EventBus
 * and then loads page 1; onDestroy unregisters. requestAddressPage sends the page number, page
 * size and customer id. A result with total 0 opens AddressAddActivity through goActivityKill,
 * while any other result within the page range appends its list and marks that page as loaded.
 * Pull-to-refresh, the adapter's refresh callback and an ADDRESS_INFO_MODIFY_SUCC event all go
 * through refreshData, which starts again from page 1.
 */
package cn.solnedex.activity.address

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.AddressUsualAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.user.address.AddressPageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.AddressModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.OpenActManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 地址管理
 */
class AddressActivity : BaseActivity() {

    private var addressUsualAdapter: AddressUsualAdapter? = null
    /**
     * Read from the "from" extra; only "0" makes a tap return a result, and any other value or
     * null makes a tap do nothing here.
     */
    private var from: String? = null
    private var addressList: MutableList<AddressPageEntity> = arrayListOf()
    private var pageNo = 1
    private var loadedPage = 0
    private var pageSize = 20


    private fun addListener() {
        addressUsualAdapter!!.setOnItemClickListener(object : AddressUsualAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, model: AddressModel?) {
                if (from == "0") {
                    // The chosen address is put on this activity's own launching intent, which is
                    // then handed back as the result data.
                    intent.putExtra("addressModel", model)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })

        // Lets the adapter trigger the same full reload as pull-to-refresh.
        addressUsualAdapter!!.setOnRefreshDataListener(object : AddressUsualAdapter.OnRefreshDataListener {
            override fun refreshData() {
                this@AddressActivity.refreshData()
            }

        })
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.address_usual_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
                // Stops the indicator right after the request is started, without waiting for the
                // response.
                findViewById<SmartRefreshLayout>(R.id.address_usual_refresh).finishRefresh()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.address_usual_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page after the last one that loaded, so a failed page is asked for again.
                pageNo = loadedPage + 1
                requestAddressPage()
                findViewById<SmartRefreshLayout>(R.id.address_usual_refresh).finishLoadMore()
            }
        })

    }

    /**
     * The counters are reset before the request is built, so the request asks for page 1 and a
     * later load-more asks for page 2.
     */
    private fun refreshData() {
        pageNo = 1
        loadedPage = 0
        addressList.clear()
        addressUsualAdapter!!.notifyDataSetChanged()
        requestAddressPage()
    }

    /**
     * 获取快递地址列表
     */
    private fun requestAddressPage() {
        OkGo.get<BaseResponse<BasePageResponse<AddressPageEntity>>>(MainApi.User.address_page).tag(this)
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .params("customerId", BasePrivacyActivity.spUtils.getString("customerId"))
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<AddressPageEntity>>>() {
                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<BasePageResponse<AddressPageEntity>>) {
                        if (response.data.total == 0) {
                            // This also runs when a refresh finds no addresses left, for example
                            // after the adapter asks for a reload, so the user lands on the add
                            // screen.
                            OpenActManager.get().goActivityKill(this@AddressActivity, AddressAddActivity::class.java)
                            return
                        }
                        // A page past the last one is not appended. For example, with totalPage 2
                        // a load-more asking for page 3 adds nothing, and the next one asks for
                        // page 3 again.
                        if (response.data.currPage > response.data.totalPage) return

                        addressList.addAll(response.data.list)
                        // Recorded only after a successful append, so load-more moves past this
                        // page only once it has loaded.
                        loadedPage = pageNo
                        addressUsualAdapter!!.notifyDataSetChanged()
                    }

                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<AddressPageEntity>>>) {

                    }

                })
    }

    override fun initView() {
        val topTitle: TextView = findViewById(R.id.title_top_tv_name)
        topTitle.text = "收货地址"


        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.address_usual_add).setOnClickListener {
            OpenActManager.get().goActivity(this, AddressAddActivity::class.java)
        }

        // Registered here and unregistered in onDestroy, so onEvent can run only while the screen
        // exists.
        EventBus.getDefault().register(this)

        from = intent.getStringExtra("from")
        addressUsualAdapter = AddressUsualAdapter(this, addressList)
        val map = HashMap<String, Int>()
        map["bottom_decoration"] = 20
        findViewById<RecyclerView>(R.id.address_usual_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.address_usual_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_usual_rv).adapter = addressUsualAdapter
        // Must follow the adapter's creation above, since addListener dereferences it with !!.
        addListener()
        initRefresh()
        requestAddressPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every MyEventBusEvent posted reaches this method, on the posting thread by EventBus default;
     * only one whose message equals the ADDRESS_INFO_MODIFY_SUCC name reloads the list from page
     * 1.
     */
    @Subscribe
    fun onEvent(msg: MyEventBusEvent) {
        if (msg.message == ActivityType.ADDRESS_INFO_MODIFY_SUCC.name) {
            refreshData()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_address
    }
}
