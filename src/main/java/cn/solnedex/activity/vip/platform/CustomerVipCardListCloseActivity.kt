/*
 * Lists the customer's platform VIP cards on a screen titled "失效卡", requesting states "1,2" for
 * the provider identity and Constants.PROVIDER_ID. initView builds the adapter over itemList,
 * attaches it to the RecyclerView, wires pull-to-refresh and then makes the first request.
 * requestForPlatformVipPage receives a map of group key to card array and flattens it into
 * itemList, tagging each card with its key. Pull-to-refresh clears itemList and requests again,
 * while load-more requests nothing.
 */
package cn.solnedex.activity.vip.platform

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.vip.MyVipCardListNewAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.platformVip.CustomerVipListDataBean
import cn.solnedex.model.platformVip.CustomerVipListVo
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 平台会员卡
 */
class CustomerVipCardListCloseActivity : BaseActivity() {
    /**
     * Created in initView before the first request; onResult dereferences it with !!, so no
     * request may be issued before initView has run.
     */
    private var myVipCardListNewAdapter: MyVipCardListNewAdapter? = null

   /**
    * The adapter holds this same list instance, so it is only cleared or appended to in place;
    * assigning a new list would leave the adapter showing the old one.
    */
   private var itemList:MutableList<CustomerVipListDataBean> = mutableListOf()



    /**
     * finishRefresh runs as soon as the request is queued, not when it returns; the loadingView
     * shown in onStart covers the wait.
     */
    private fun initRefresh(){
        findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
                findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh).finishRefresh()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            // No further page is requested here; the load-more indicator is simply closed.
            override fun onLoadMore(it: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh).finishLoadMore()
            }
        })
    }

    /**
     * 刷新
     */
    private fun refreshData(){
        // Clearing first is required because onResult only appends, so a refresh without it would
        // duplicate every card.
        itemList.clear()
        myVipCardListNewAdapter?.notifyDataSetChanged()
        requestForPlatformVipPage()
    }


    /**
     *  会员卡列表信息
     */
    private fun requestForPlatformVipPage() {
        val vo = CustomerVipListVo()
        vo.customerId = spUtils.getString("customerId")
        vo.vipIdentity = IdentityType.PROVIDER.name
        vo.relateId = Constants.PROVIDER_ID
        vo.states = "1,2"

        // The query string comes from HttpUtils.objectToQuery on the vo, and tag(this) attaches
        // this activity as the request's OkGo tag.
        OkGo.get<BaseResponse<Any>>(FunctionApi.PlatformVip.vip_page_customer + HttpUtils.objectToQuery(vo))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onResult(response: BaseResponse<Any>) {
                    // response.data is re-serialized and parsed with Feature.OrderedField into a
                    // LinkedHashMap, and copied into an ordered JSONObject(true), so groups are
                    // walked in the order the server sent them.
                    val customerVipListMap = JSON.parseObject(JSON.toJSONString(response.data), LinkedHashMap::class.java, Feature.OrderedField) as LinkedHashMap<String, Any>
                    val customerVipListMapObj = JSONObject(true)
                    customerVipListMapObj.putAll(customerVipListMap)
                    val keys =  customerVipListMapObj.keys
                    for (key in keys){
                        // Each group's value is read as a JSON array; a group with an empty array
                        // adds nothing and is skipped.
                        val value = customerVipListMapObj.getJSONArray(key)
                        if(value.size==0){
                            continue
                        }
                        val customerVipBeans = JSON.parseArray(value.toJSONString(), CustomerVipListDataBean::class.java)
                        for (customerVipBean in customerVipBeans){
                            // For example, key "A" with two cards then key "B" with one yields
                            // three list entries, two with districtName "A" followed by one with
                            // "B".
                            customerVipBean.districtName = key
                        }
                        itemList.addAll(customerVipBeans)
                    }
                    // The empty text is hidden first and shown again only when no group
                    // contributed any card.
                    val isEmptyVisibility= View.GONE
                    findViewById<TextView>(R.id.customer_vip_card_list_tv_empty).visibility = isEmptyVisibility
                    if (itemList.isEmpty()) {
                        val emptyVisibility= View.VISIBLE
                        findViewById<TextView>(R.id.customer_vip_card_list_tv_empty).visibility = emptyVisibility
                    }
                    //刷新adapter
                    myVipCardListNewAdapter!!.notifyDataSetChanged()
                }

                override fun onStart() {
                    loadingView.show()
                }

                // Left empty because the result is handled in onResult.
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    override fun getResourceId(): Int {
       return R.layout.activity_customer_vip_card_list_new
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "失效卡"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        // The tab row in the shared layout is hidden on this screen.
        val customer_vip_card_list_ll_tab_visibility = View.GONE
        findViewById<LinearLayout>(R.id.customer_vip_card_list_ll_tab).visibility = customer_vip_card_list_ll_tab_visibility
        findViewById<TextView>(R.id.customer_vip_card_list_tv_empty).text = "暂无记录！~"

        myVipCardListNewAdapter = MyVipCardListNewAdapter(this, itemList)

        // RecyclerViewSpacesItemDecoration receives a map keyed by side; each side is given a
        // spacing of 20.
        val spaces: MutableMap<String, Int> = HashMap()
        val padding = 20
        spaces["top_decoration"]=padding //上间距
        spaces["bottom_decoration"] = padding //下间距
        spaces["left_decoration"] = padding //左间距
        spaces["right_decoration"] = padding //右间距
        findViewById<RecyclerView>(R.id.customer_vip_card_list_rv)!!.addItemDecoration(RecyclerViewSpacesItemDecoration(spaces)) //设置间距

        findViewById<RecyclerView>(R.id.customer_vip_card_list_rv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.customer_vip_card_list_rv)!!.adapter = myVipCardListNewAdapter

        initRefresh()

        // The first load runs only after the adapter is attached, which the !! in onResult depends
        // on.
        requestForPlatformVipPage()
    }
}
