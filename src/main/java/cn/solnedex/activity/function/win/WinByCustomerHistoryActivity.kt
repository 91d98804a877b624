/*
 * Shows the participation history with the same layout and endpoint as WinByCustomerActivity, but
 * sends type "1" and binds WinHistoryListEntity items to WinHistoryListAdapter. initView sets the
 * title, wires the back button and the image button that returns to WinActivity, binds the adapter
 * to itemList and issues one request. No item click listener is registered, and the right-hand
 * title view is left as the layout defines it.
 */
package cn.solnedex.activity.function.win

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.win.WinHistoryListAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.win.WinHistoryListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class WinByCustomerHistoryActivity : BaseActivity() {
    private var winListAdapter:WinHistoryListAdapter?=null
    private var itemList:MutableList<WinHistoryListEntity> = ArrayList()
    override fun getResourceId(): Int {
        // Reuses the participation screen's layout, so the same ids (title_top_*,
        // win_by_customer_rv, win_by_customer_tv_empty, win_by_customer_iv_activity) are looked up
        // below.
        return R.layout.activity_win_by_customer
    }

    override fun initView() {

        findViewById<TextView>(R.id.title_top_tv_name).setText("历史记录")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                finish()
            }
        })



        findViewById<ImageView>(R.id.win_by_customer_iv_activity).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity()
            }
        })

        // Assigned before requestForWinList, whose result handler dereferences winListAdapter with
        // !!.
        winListAdapter = WinHistoryListAdapter(this,itemList)

        val maps:MutableMap<String,Int> = HashMap()
        maps.put("top_decoration",30)
        findViewById<RecyclerView>(R.id.win_by_customer_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(maps))
        findViewById<RecyclerView>(R.id.win_by_customer_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.win_by_customer_rv).adapter = winListAdapter

        requestForWinList()
    }

    /**
     * Same navigation as in WinByCustomerActivity: CLEAR_TOP finishes anything above an existing
     * WinActivity, and SINGLE_TOP reuses that instance. flags is set before addFlags so that
     * CLEAR_TOP is not overwritten.
     */
    private fun activity(){

        val intent = Intent(this,WinActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }


    private fun requestForWinList(){
        // The type parameter "1" asks the participation endpoint for history records instead of
        // the current ones ("0").
        OkGo.get<String>(FunctionApi.Win.activity_participation_list  + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("type","1")
                .execute(object : JsonCallBack<BaseResponse<List<WinHistoryListEntity>>>(){
                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    override fun onSuccess(response: Response<BaseResponse<List<WinHistoryListEntity>>>) {

                    }

                    // A null or empty result shows the empty text and hides the list. Otherwise
                    // the items are appended to the initially empty itemList and the adapter is
                    // notified.
                    override fun onResult(response: BaseResponse<List<WinHistoryListEntity>>) {

                        val list = response.data
                        if (list.isNullOrEmpty()) {

                            findViewById<TextView>(R.id.win_by_customer_tv_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.win_by_customer_rv).visibility = View.GONE
                            winListAdapter!!.notifyDataSetChanged()
                            return
                        }

                        findViewById<TextView>(R.id.win_by_customer_tv_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.win_by_customer_rv).visibility = View.VISIBLE
                        itemList.addAll(response.data!!)
                        winListAdapter!!.notifyDataSetChanged()
                    }
                })
    }
}
