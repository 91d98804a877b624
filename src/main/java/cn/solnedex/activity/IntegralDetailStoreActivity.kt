/*
 * Shows the customer's points records for the year taken from CommUtil.getDate(), with a popup
 * filter for all records, incoming records or outgoing records. requestForDetail builds the query
 * from the current filter and page and sends it to IntegralListImple. The presenter answers
 * through getData, which appends rows to integralList and notifies the adapter. Pull-down and a
 * filter change both clear the list, notify the adapter and restart at page 1 before sending the
 * request; load-more only advances the page. One onClick handles the screen's own views and the
 * popup's three entries, because the popup registers this activity as their listener.
 */
package cn.solnedex.activity

import android.content.Context
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.adapter.IntegralDetailAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.info.IntegralListModel
import cn.solnedex.presenter.implpresenter.info.IntegralListImple
import cn.solnedex.presenter.implview.info.IntegralListListener
import cn.solnedex.util.CommUtil
import cn.solnedex.view.view.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_integral_detail.*
import java.util.TreeMap

class IntegralDetailStoreActivity:BaseActivity(),View.OnClickListener,IntegralListListener{

    override fun onRequestStart() { }

    override fun onRequestFinish() {}

    override fun getResourceId(): Int {
        return R.layout.activity_integral_detail
    }
    /**
     * Stays null until initView creates it. The adapter receives this same instance, so changes
     * made here are what it displays.
     */
    var integralList: MutableList<Map<String, Any>>? =null
    /**
     * The filter: 0 means all, 1 means the "in" entry and -1 means the "out" entry, as mapped in
     * onClick.
     */
    var state: Int = 0
    var integralListImple:IntegralListImple? =null
    var integralDetailAdapter:IntegralDetailAdapter? =null
    var pageNo = 1
    /**
     * Replaced by a new window each time the dropdown opens. stateSelect dismisses whichever
     * window was created last.
     */
    var popState:PopupWindow? =null
    val pageSize = 10

    private fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        return defaultDisplay.height
    }

    private fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = windowManager.defaultDisplay
        return defaultDisplay.width
    }

    override fun initView() {
        integralList = ArrayList<Map<String,Any>>()
        integralDetailAdapter = IntegralDetailAdapter(this, integralList)
        integralListImple = IntegralListImple(this, this)
        integral_detail_iv_back.setOnClickListener(this)
        integral_detail_tv_state.setOnClickListener(this)
        integral_detail_rv.layoutManager = LinearLayoutManager(this)
        integral_detail_rv.adapter = integralDetailAdapter
        initRefresh()
        requestForDetail()
    }

    private fun initRefresh() {
        integral_detail_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // After 1000 ms, the rows are cleared and the adapter is notified right away, so
                // old records disappear before the new page arrives. finishRefresh is called as
                // soon as the request is sent.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // 下拉刷新
                        integralList!!.clear()
                        integralDetailAdapter!!.notifyDataSetChanged()
                        pageNo = 1
                        requestForDetail()
                        integral_detail_refresh.finishRefresh()
                    }
                }, 1000)
            }
            override fun loadMore() {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // 加载更多
                        pageNo += 1
                        requestForDetail()
                        integral_detail_refresh.finishLoadMore()
                    }
                }, 1000)
            }
        })
    }

    private fun requestForDetail(){
        val map = TreeMap<String, Any>()
        val customerId = spUtils.getString("customerId")
        map.put("customerId",customerId)
        // The year parameter is the first four characters of CommUtil.getDate(). substring throws
        // if that string is shorter than four characters.
        val date = CommUtil.getDate();
        val dyYear = date.substring(0, 4)
        map.put("dyYear",dyYear)
        // The "all" filter (0) leaves out isGt0 entirely. The values 1 and -1 are sent as they
        // are.
        if (0!=state){
            map.put("isGt0",state)
        }
        // Paging values are passed as separate arguments, while the map carries only the customer,
        // year and filter.
        integralListImple!!.integralList(pageNo,pageSize,map)
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.integral_detail_iv_back -> finish()
            R.id.integral_detail_tv_state -> showStatePowWindow()
            R.id.pop_integral_all -> stateSelect(0)
            R.id.pop_integral_in -> stateSelect(1)
            R.id.pop_integral_out -> stateSelect(-1)
        }
    }

    private fun showStatePowWindow() {
        // The popup layout is inflated and its listeners wired again each time the dropdown opens.
        val inflate = LayoutInflater.from(this).inflate(R.layout.pop_integral, null)
        val pop_integral_all = inflate.findViewById<TextView>(R.id.pop_integral_all)
        val pop_integral_in = inflate.findViewById<TextView>(R.id.pop_integral_in)
        val pop_integral_out = inflate.findViewById<TextView>(R.id.pop_integral_out)
        pop_integral_all.setOnClickListener(this)
        pop_integral_in.setOnClickListener(this)
        pop_integral_out.setOnClickListener(this)
        // The last argument makes the popup focusable.
        popState = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popState!!.isTouchable = true;
        // Returning false means the interceptor consumes no touch, so events reach the popup
        // normally.
        popState!!.setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return false;
            }
        });
        popState!!.setBackgroundDrawable(resources.getDrawable(R.drawable.jfmx_kuang))
        // For example, a 1080-pixel-wide screen gives 1080 / 13 = 83 (integer division). The popup
        // is then shifted 83 px left and 26 px down from the state label.
        popState!!.showAsDropDown(integral_detail_tv_state, -getScreenWidth(this) / 13, 26);
    }

    private fun stateSelect(state: Int) {
        // The filter is set before requestForDetail so the new request reads it.
        this.state = state;
        // a new filter starts from an empty first page
        integralList!!.clear()
        integralDetailAdapter!!.notifyDataSetChanged()
        pageNo = 1
        requestForDetail();
        popState!!.dismiss();
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(integralListModel: IntegralListModel) {
        if ("0" != integralListModel.code) {
            showToast(integralListModel.message);
            return;
        }
        // No notify is needed here, because refresh and stateSelect already cleared the list and
        // notified the adapter before the request.
        if (integralListModel.data.total == 0) {
            showToast("暂无记录");
            return;
        }
        if (integralListModel.data.size == 0) {
            showToast("已无更多数据");
            return;
        }

        // Each record becomes a map of createDate, integral and source, added after any rows
        // already shown.
        for (i in 0..(integralListModel.data.list.size - 1)) {
            val hashMap = HashMap<String, Any>()
            hashMap.put("createDate", integralListModel.data.list[i].createDate)
            hashMap.put("integral", integralListModel.data.list[i].integral)
            hashMap.put("source",integralListModel.data.list[i].source)
            integralList!!.add(hashMap)
        }
        integralDetailAdapter!!.notifyDataSetChanged()
    }
}
