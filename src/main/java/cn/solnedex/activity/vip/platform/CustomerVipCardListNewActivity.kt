/*
 * Shows a customer's welfare-package cards, grouped by district, with an optional type filter, a
 * bottom action menu and navigation to card details. initView wires both lists and the menu, then
 * fires two independent requests: one for the cards and one for the type list. Each request's
 * callback fills a list that its adapter shares by reference, then notifies that adapter. Choosing
 * a type or pulling to refresh clears the card list and requests it again with the current typeId.
 * Tapping a card loads its details, runs eligibility checks on them, and opens the info screen
 * only if the checks pass.
 */
package cn.solnedex.activity.vip.platform

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.vip.MyVipCardListNewAdapter
import cn.solnedex.adapter.vip.VipTypePageAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.platformVip.CustomerVipListDataBean
import cn.solnedex.model.platformVip.CustomerVipListVo
import cn.solnedex.model.platformVip.PlatformVipDetailsModel
import cn.solnedex.model.platformVip.VipTypePageModel
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.VipCardCheckUtil

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.parser.Feature
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Lists are filled only by network callbacks; nothing here restores them across recreation.
 */
class CustomerVipCardListNewActivity : BaseActivity(){

    /**
     * Built once in initView and reused by every showMenuDialog call, which replaces its content
     * view each time; the `!!` uses in the menu code rely on initView having run first.
     */
    private var dialog1: Dialog? = null

    /**
     * The same list instance is handed to vipTypePageAdapter, so additions here show up after
     * notifyDataSetChanged without passing a new list.
     */
    private var typeList :MutableList<VipTypePageModel> = ArrayList()
    private val vipTypePageAdapter: VipTypePageAdapter by lazy {
        VipTypePageAdapter(this,typeList)
    }
    /**
     * Tracks whether the type grid is shown; it starts false, so the first toggle makes the grid
     * visible.
     */
    private var showTypeDialog = false
    /**
     * Stays null until a type is picked from the grid; requestForPlatformVipPage copies it into
     * the query object on every call.
     */
    private var typeId :Long? = null
    /**
     * Shared by reference with myVipCardListNewAdapter; response handling only appends, and only
     * refreshData clears it.
     */
    private var itemList :MutableList<CustomerVipListDataBean> = ArrayList()
    override fun getResourceId() = R.layout.activity_customer_vip_card_list_new

    private val myVipCardListNewAdapter: MyVipCardListNewAdapter by lazy {
        MyVipCardListNewAdapter(this,itemList)
    }

    /**
     * EventBus registration comes first so payment events are caught for the whole life of the
     * screen; onDestroy undoes it.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "福利包"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.title_top_tv_right).run {
            visibility = View.VISIBLE
            text = ""
            val drawable = resources.getDrawable(cn.solnedex.R.drawable.dots_black)
            drawable.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
        }
        // The dialog must exist before the menu click below can call showMenuDialog.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                showMenuDialog()
            }
        })
        findViewById<TextView>(R.id.customer_vip_card_list_tv_type).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                showTypeDialog()
            }
        })
        findViewById<ImageView>(R.id.customer_vip_card_list_iv_more).run {
            setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    activity()
                }
            })
            visibility = View.VISIBLE
        }
        // Spacing of 20 on top, left and right for the three-column type grid; the card list below
        // reuses 20 for the sides but uses 30 on top.
        val map = HashMap<String,Int>()
        val d = 20
        map["top_decoration"] = d
        map["left_decoration"] = d
        map["right_decoration"] = d
        findViewById<RecyclerView>(R.id.customer_vip_card_list_rv_type).run {
            addItemDecoration(
                RecyclerViewSpacesItemDecoration(
                    map
                )
            )
            layoutManager = GridLayoutManager(this@CustomerVipCardListNewActivity,3)
            adapter = vipTypePageAdapter
        }
        val map1 = HashMap<String,Int>()
        map1["top_decoration"] = 30
        map1["left_decoration"] = d
        map1["right_decoration"] = d
        findViewById<RecyclerView>(R.id.customer_vip_card_list_rv).run {
            addItemDecoration(
                RecyclerViewSpacesItemDecoration(
                    map1
                )
            )
            layoutManager = LinearLayoutManager(this@CustomerVipCardListNewActivity)
            adapter = myVipCardListNewAdapter
        }
        // Listeners are attached before the first requests go out, so taps on freshly loaded items
        // are handled at once.
        initRefresh()
        addListener()
        // The two requests are not ordered against each other; each callback touches only its own
        // list and adapter.
        requestForPlatformVipPage()
        requestForVipTypePage()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes this screen when the message equals the name of either payment-success ActivityType;
     * any other event is ignored.
     */
    @Subscribe
    fun onEvent(msg: MyEventBusEvent){
        msg.message.run {
            if (this == ActivityType.PAY_ORDER_CREATE_SUSS.name || this == ActivityType.PAY_ORDER_ACCOUNT_SUSS.name){
                finish()
            }
        }
    }
    private fun addListener(){
        vipTypePageAdapter.setOnItemClickListener(object : VipTypePageAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // position indexes typeList directly, so it must match the adapter's order, where
                // the locally added entry is at 0.
                val typeName = typeList[position].typeName
                typeId = typeList[position].id
                // The grid is visible when an item is tapped, so this toggle hides it before the
                // list is reloaded with the new typeId.
                showTypeDialog()
                findViewById<TextView>(R.id.customer_vip_card_list_tv_type).text = typeName
                refreshData()
            }
        })
        myVipCardListNewAdapter.setOnItemClickListener(object : MyVipCardListNewAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // The card's vipTypeId is used in the details URL and later passed as an extra to
                // CustomerVipInfoActivity.
                val vipTypeId = itemList[position].vipTypeId
                requestForPlatformVipDetails(vipTypeId)
            }
        })
    }

    /**
     * Pull-to-refresh reloads through refreshData, then ends the indicator after 10 ms whether or
     * not the request has returned.
     */
    private fun initRefresh(){
        findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    refreshData()
                    findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh).finishRefresh(10)
                }
            })
        findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh)
            .setOnLoadMoreListener(object :OnLoadMoreListener{
                // Only ends the load-more animation; no further page is requested.
                override fun onLoadMore(it: RefreshLayout) {
                    findViewById<SmartRefreshLayout>(R.id.customer_vip_card_list_refresh).finishLoadMore(10)
                }
            })
    }
    /**
     * Clearing first matters because onResult appends. Without it, a refresh would show every card
     * twice.
     */
    private fun refreshData(){
        itemList.clear()
        requestForPlatformVipPage()
    }
    /**
     * 所有权益包
     */
    private fun activity(){
        // The first assignment replaces any flags, and the next line ORs in CLEAR_TOP. Together
        // they reuse an existing WelfareActivity in the task and drop the activities above it.
        val intent = Intent(this, WelfareActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
    /**
     * 判断当前会员权益项目是否符合条件
     */
    private fun requestForPlatformVipDetails(vipTypeId: Int){
        // The id goes in as a path segment, and the provider id as a query parameter.
        OkGo.get<BaseResponse<PlatformVipDetailsModel>>(FunctionApi.PlatformVip.vip_info+"/"+vipTypeId)
            .tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .execute(object : JsonCallBack<BaseResponse<PlatformVipDetailsModel>>(){
                override fun onStart() {

                }

                // The three flags from the details response configure the shared VipCardCheckUtil.
                // checkNew runs the checks against this activity, and only the success callback
                // navigates; the failure callback does nothing here.
                override fun onResult(response: BaseResponse<PlatformVipDetailsModel>) {
                    val platformVipDetailsModel = response.data
                    VipCardCheckUtil.getInstance()
                        .init()
                        .setIsPhoneReal(platformVipDetailsModel.isPhoneReal)
                        .setIsReal(platformVipDetailsModel.isReal)
                        .setIsCheckPhoto(platformVipDetailsModel.isCheckPhoto)
                        .setOnVipCheckListener(object : VipCardCheckUtil.OnVipCheckListener{
                            override fun onVipCheckSuccess() {
                                val intent = Intent(this@CustomerVipCardListNewActivity, CustomerVipInfoActivity::class.java)
                                intent.putExtra("vipTypeId",vipTypeId)
                                startActivity(intent)
                            }

                            override fun onVipCheckFailed() {

                            }
                        })
                        .checkNew(this@CustomerVipCardListNewActivity)
                }

                override fun onSuccess(response: Response<BaseResponse<PlatformVipDetailsModel>>?) {

                }

                override fun onFinish() {

                }
            })
    }
    /**
     * 获取会员权益列表（用户）
     */
    private fun requestForPlatformVipPage(){
        // Builds the card query: current customer from saved preferences, provider identity and
        // id, states "0" and the selected typeId.
        val vo = CustomerVipListVo()
        vo.customerId = BasePrivacyActivity.spUtils.getString("customerId")
        vo.vipIdentity = IdentityType.PROVIDER.name
        vo.relateId = Constants.PROVIDER_ID
        vo.states = "0"
        vo.typeId = typeId
        // HttpUtils.objectToQuery turns the object into the query string appended to the endpoint.
        OkGo.get<BaseResponse<Any>>(FunctionApi.PlatformVip.vip_page_customer+ HttpUtils.objectToQuery(vo))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>(){
                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    // data is an object whose keys are group names. It is serialized and parsed
                    // back into a LinkedHashMap with OrderedField so the groups keep the server's
                    // order, and JSONObject(true) keeps that order when copied.
                    val map = JSON.parseObject(
                        JSON.toJSONString(response.data),LinkedHashMap::class.java, Feature.OrderedField
                    ) as LinkedHashMap<String,Any>
                    val jSONObject = JSONObject(true)
                    jSONObject.putAll(map)

                    // Each key's array is parsed into beans tagged with the key as districtName.
                    // For example, {"A":[x,y],"B":[]} appends x and y with districtName "A" and
                    // skips B because its array is empty.
                    jSONObject.keys.forEach {
                        val jsonArray = jSONObject.getJSONArray(it)
                        if (jsonArray.size != 0){
                            val list = JSON.parseArray(jsonArray.toJSONString(),CustomerVipListDataBean::class.java)
                            list.forEach {vip ->
                                vip.districtName = it
                            }
                            //合并两个集合
                            itemList.addAll(list)
                        }
                    }
                    // The empty label is hidden first and shown again only if no group produced
                    // any card, so it also tracks results after a refresh.
                    findViewById<TextView>(R.id.customer_vip_card_list_tv_empty).visibility = View.GONE
                    if (itemList.isEmpty()){
                        findViewById<TextView>(R.id.customer_vip_card_list_tv_empty).visibility = View.VISIBLE
                    }
                    myVipCardListNewAdapter.notifyDataSetChanged()

                }

                override fun onSuccess(response: Response<BaseResponse<Any>>?) {

                }

                // onFinish hides the loader shown in onStart.
                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }
    /**
     * 会员权益类型列表
     */
    private fun requestForVipTypePage(){
        // Asks for one page of up to 99 types; no further pages are requested.
        OkGo.get<BaseResponse<BasePageResponse<VipTypePageModel>>>(FunctionApi.PlatformVip.vip_type_page)
            .tag(this)
            .params("pageNo", 1)
            .params("pageSize", 99)
            .params("providerId", Constants.PROVIDER_ID)
            .execute(object :JsonCallBack<BaseResponse<BasePageResponse<VipTypePageModel>>>(){
                override fun onStart() {

                }

                override fun onResult(response: BaseResponse<BasePageResponse<VipTypePageModel>>) {
                    // A locally built catch-all entry is added before the server's types so it is
                    // always position 0. This only holds because this request runs once, from
                    // initView, without clearing typeList.
                    val vipTypePageModel = VipTypePageModel("",-1,
                        Constants.PROVIDER_ID,"全部类别"
                    )
                    typeList.add(vipTypePageModel)
                    // When total is 0 the grid holds just the local entry.
                    if (response.data.total != 0){
                        typeList.addAll(response.data.list)
                    }
                    vipTypePageAdapter.notifyDataSetChanged()
                }

                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<VipTypePageModel>>>?) {

                }

            })
    }

    /**
     * Each call inflates a new layout into the shared dialog, so the click listeners below are
     * attached to the new views every time.
     */
    private fun showMenuDialog() {
        val window = windowManager.defaultDisplay
        val width = window.width
        val height = window.height
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(
            R.layout.dialog_vip_card_select,
            null
        )
        // The content is set before the window attributes are changed and before show.
        dialog1!!.setContentView(layout)
        //      获得窗体对象
        val dialogWindow = dialog1!!.window
        //      设置窗口位于底部
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        //      获得窗口属性
        val lp = dialogWindow.attributes
        //      设置窗口宽度为充满全屏
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        // Full width and content height, anchored to the bottom by the gravity set above.
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.x = 0 //      设置窗口位置的X坐标
        lp.y = 0 //      设置窗口位置的Y坐标
        //      将属性设置给窗体
        dialogWindow.attributes = lp
        dialog1!!.show()
        val tvOpenRecord = layout.findViewById<TextView>(R.id.dialog_tv1)
        val tvExpiredCard: TextView = layout.findViewById<TextView>(R.id.dialog_tv2)
        tvOpenRecord.text = "开通记录"
        tvExpiredCard.text = "失效卡"
        val mTextViewCancel: TextView = layout.findViewById<TextView>(R.id.dialog_tv_cancel)
        // Each menu option dismisses the dialog before navigating, so the sheet is gone when the
        // user comes back.
        tvOpenRecord.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog1!!.dismiss()
                val openActManager = OpenActManager.get()
                openActManager.goActivity(
                    this@CustomerVipCardListNewActivity,
                    VipCardOpenRecordActivity::class.java
                )
            }
        })
        tvExpiredCard.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog1!!.dismiss()
                val openActManager = OpenActManager.get()
                openActManager.goActivity(
                    this@CustomerVipCardListNewActivity,
                    CustomerVipCardListCloseActivity::class.java
                )
            }
        })
        mTextViewCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog1!!.dismiss()
            }
        })
    }
    /**
     * 显示或隐藏类型菜单
     */
    private fun showTypeDialog(){
        // Flips the flag and sets the grid's visibility to match, so a tap on the type label and a
        // grid-item tap both go through this one toggle.
        showTypeDialog = !showTypeDialog
        if (showTypeDialog){
            findViewById<RecyclerView>(R.id.customer_vip_card_list_rv_type).visibility = View.VISIBLE
            return
        }
        findViewById<RecyclerView>(R.id.customer_vip_card_list_rv_type).visibility = View.GONE
    }


}
