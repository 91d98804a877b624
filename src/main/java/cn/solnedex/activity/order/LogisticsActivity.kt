/*
 * Shows shipment tracking for one order. initView reads the order number and order type from the
 * intent, binds a RecyclerView to an adapter backed by logisticsList, and then picks one of two
 * fetch paths. Winning-platform orders are fetched directly with OkGo and rendered in onResult.
 * Other orders go through logisticsImple, which reports back via the LogisticsListener methods
 * getData and showError. Both paths fill the same three header TextViews, load a logo with Glide,
 * append each tracking step to the shared list as a map, and notify the adapter.
 */
package cn.solnedex.activity.order

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.adapter.LogisticsAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.win.LogisticsEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.OrderType
import cn.solnedex.model.order.LogisticsModel
import cn.solnedex.presenter.implpresenter.info.order.LogisticsImple
import cn.solnedex.presenter.implview.info.order.LogisticsListener
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap

/**
 * 物流详情
 */
class LogisticsActivity : BaseActivity(), LogisticsListener {
    /**
     * Created in initView with this activity as its listener; requestForLogistics dereferences it
     * with !!, so it must not run before initView.
     */
    private var logisticsImple: LogisticsImple? = null
    /**
     * The adapter is given this same list instance, so the rows it shows are exactly these maps;
     * each response appends its steps after any rows already present.
     */
    private var logisticsList: MutableList<Map<String?, Any?>> = ArrayList<Map<String?, Any?>>()
    private var logisticsAdapter: LogisticsAdapter? = null
    /**
     * Set in initView from the "orderNo" extra and used as the key for both requests.
     */
    private var orderNo: String? = null
    /**
     * Turns the state code from either response into a label: "1" to "4" each have a fixed label,
     * and any other code falls through to the default label.
     */
    private fun getState(state: String): String {
        when (state) {
            "1" -> return "快递收件"
            "2" -> return "配送中"
            "3" -> return "配送完成"
            "4" -> return "问题件"
        }
        return "暂无"
    }

    // Sorts entries by "acceptTime", newest first
    private fun listSort(list: MutableList<Map<String?, Any?>>) {
        Collections.sort(list, object : Comparator<Map<String?, Any?>> {
            override fun compare(first: Map<String?, Any?>, second: Map<String?, Any?>): Int {
                // Each comparison builds its own formatter; times must match the pattern exactly
                // to parse.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                try {
                    val date1 = simpleDateFormat.parse(first["acceptTime"] as String)
                    val date2 = simpleDateFormat.parse(second["acceptTime"] as String)
                    // The ordering is reversed: an earlier first entry returns 1 and is placed
                    // after the second, so the newest step comes first.
                    if (date1.time < date2.time) {
                        return 1
                    } else if (date1.time > date2.time) {
                        return -1
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return 0
            }
        })
    }

    /**
     * Result arrives asynchronously through getData or showError.
     */
    private fun requestForLogistics() {
        logisticsImple!!.logistics(orderNo)
    }

    private fun requestForWinLogistics() {

        // The order number is appended as the last path segment of the prize endpoint; the tag
        // ties the request to this activity so it can be cancelled by tag.
        OkGo.get<BaseResponse<LogisticsEntity?>>(FunctionApi.Win.prize_logistics_info + "/" + orderNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<LogisticsEntity?>>() {

                    // Left empty; rendering for this request is done in onResult.
                    override fun onSuccess(response: Response<BaseResponse<LogisticsEntity?>>) {

                    }

                    public override fun onFinish() {
                        // loadingView is shown in onStart and dismissed here, bracketing the
                        // request.
                        BasePrivacyActivity.loadingView.dismiss()
                    }


                    public override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<LogisticsEntity?>) {
                        val mData = response.data
                        // If data is null, the !! below throws and the catch only logs it, leaving
                        // the header and list unfilled.
                        try {
                            val logistics_tv_state: TextView = findViewById(R.id.logistics_tv_state)
                            logistics_tv_state.text =
                                    if (mData!!.state != null) "物流状态：" + getState(mData.state!!) else "物流状态：暂无"

                            val logistics_tv_No: TextView = findViewById(R.id.logistics_tv_No)
                            logistics_tv_No.text =
                                    if (mData.no != null) "订单号：" + mData.no else "订单号：暂无"

                            val logisticsTvSource: TextView = findViewById(R.id.logistics_tv_source)
                            logisticsTvSource.text =
                                    if (mData.name != null) "信息来源：" + mData.name else "信息来源：暂无"

                            // If the logo fails to load, the wjz drawable is shown instead.
                            Glide.with(this@LogisticsActivity).load(mData.logo)
                                    .error(R.drawable.wjz)
                                    .into(findViewById<View>(R.id.logistics_iv_goods) as ImageView)

                            // Each step becomes a map keyed "acceptStation" and "acceptTime", the
                            // same keys listSort reads.
                            if (mData.list != null) {
                                var i = 0
                                val len = mData.list!!.size
                                while (i < len) {
                                    val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                                    map["acceptStation"] = mData.list!!.get(i).content
                                    map["acceptTime"] = mData.list!!.get(i).time
                                    logisticsList.add(map)
                                    i++
                                }
                            }

                            logisticsAdapter!!.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    override fun getData(logisticsModel: LogisticsModel) {
        // Only code "0" counts as success; any other code shows the server message as a toast and
        // leaves the screen unchanged.
        if ("0" == logisticsModel.code) {
            try {
                val logistics_tv_state: TextView = findViewById(R.id.logistics_tv_state)
                logistics_tv_state.text = if (logisticsModel.data.state != null) "物流状态：" + getState(logisticsModel.data.state!!) else "物流状态：暂无"

                val logistics_tv_No: TextView = findViewById(R.id.logistics_tv_No)
                logistics_tv_No.text = if (logisticsModel.data.no != null) "订单号：" + logisticsModel.data.no else "订单号：暂无"

                val logisticsTvSource: TextView = findViewById(R.id.logistics_tv_source)
                logisticsTvSource.text = if (logisticsModel.data.name != null) "信息来源：" + logisticsModel.data.name else "信息来源：暂无"

                Glide.with(this@LogisticsActivity).load(logisticsModel.data.logo).error(R.drawable.wjz).into(findViewById<View>(R.id.logistics_iv_goods) as ImageView)

                if (logisticsModel.data.list != null) {
                    var i = 0
                    val len = logisticsModel.data.list!!.size
                    while (i < len) {
                        val map: MutableMap<String?, Any?> = HashMap<String?, Any?>()
                        map["acceptStation"] = logisticsModel.data.list!!.get(i).content
                        map["acceptTime"] = logisticsModel.data.list!!.get(i).time
                        logisticsList.add(map)
                        i++
                    }
                }
                logisticsAdapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showToast(logisticsModel.msg)
        }
    }


    override fun getResourceId(): Int = R.layout.activity_logistics


    override fun initView() {
        val title_top_tv_name: TextView = findViewById(R.id.title_top_tv_name)
        title_top_tv_name.text = "物流详情"
        orderNo = intent.getStringExtra("orderNo")
        val title_top_iv_back: ImageView = findViewById(R.id.title_top_iv_back)
        title_top_iv_back.setOnClickListener { finish() }
        // The cast only widens element nullability; the adapter shares the same list instance, so
        // appended rows appear after notifyDataSetChanged.
        logisticsAdapter = LogisticsAdapter(this, logisticsList as MutableList<Map<String?, Any?>?>?)
        logisticsImple = LogisticsImple(this, this)
        findViewById<RecyclerView>(R.id.logistics_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.logistics_rv).adapter = logisticsAdapter
        // An exact match with WINNING_PLATFORM's value takes the direct OkGo path; any other
        // value, including a missing extra, goes through the presenter.
        if (intent.getStringExtra("orderType") == OrderType.WINNING_PLATFORM.value) {
            requestForWinLogistics()
        } else {
            requestForLogistics()
        }
    }

    /**
     * The presenter path shows no loading indicator; only the winning-platform request shows
     * loadingView.
     */
    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    /**
     * Presenter failures surface only as a toast, and the screen stays empty.
     */
    override fun showError(error: String) {
        showToast(error)
    }
}
