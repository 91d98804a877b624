/*
 * Lists the user's current participations: WinListEntity items shown by
 * WinParticipationListAdapter and loaded by one GET with type "0". initView sets the title bar
 * text and shows the right-hand button that opens WinByCustomerHistoryActivity. It also wires an
 * image button that returns to WinActivity, binds the adapter to itemList and then requests the
 * data. The result either shows win_by_customer_tv_empty or appends to itemList and refreshes the
 * adapter.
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
import cn.solnedex.adapter.win.WinParticipationListAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.win.WinListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class WinByCustomerActivity : BaseActivity() {

    private var winListAdapter:WinParticipationListAdapter?=null
    private var itemList:MutableList<WinListEntity> = ArrayList()

    override fun getResourceId(): Int {
        return R.layout.activity_win_by_customer
    }

    override fun initView() {

        findViewById<TextView>(R.id.title_top_tv_name).setText("我的参与")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                finish()
            }
        })

        // The right-hand title view gets its text, visibility and click handler here.
        // WinByCustomerHistoryActivity uses the same layout but leaves this view untouched.
        findViewById<TextView>(R.id.title_top_tv_right).setText("历史记录")
        findViewById<TextView>(R.id.title_top_tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                OpenActManager.get().goActivity(this@WinByCustomerActivity,WinByCustomerHistoryActivity::class.java)
            }
        })

        findViewById<ImageView>(R.id.win_by_customer_iv_activity).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                activity()

            }
        })

        // Built before addListener and requestForWinList, which both dereference winListAdapter
        // with !! and would throw on null.
        winListAdapter = WinParticipationListAdapter(this,itemList)

        val maps:MutableMap<String,Int> = HashMap()
        maps.put("top_decoration",30)
        findViewById<RecyclerView>(R.id.win_by_customer_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(maps))
        findViewById<RecyclerView>(R.id.win_by_customer_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.win_by_customer_rv).adapter = winListAdapter
        addListener()
        requestForWinList()
    }

    /**
     * With CLEAR_TOP, any activities above an existing WinActivity in the task are finished. With
     * SINGLE_TOP that instance is reused and receives the intent in onNewIntent instead of being
     * recreated. With no WinActivity in the task, a new one starts.
     */
    private fun activity(){

        val intent = Intent(this,WinActivity::class.java)
        // flags is assigned first because the assignment replaces every flag; assigning it after
        // addFlags would drop CLEAR_TOP.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    private fun addListener(){

        winListAdapter!!.setOnItemClickListener(object : WinParticipationListAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {


            }
        })
    }

    private fun requestForWinList(){
        // The participation endpoint plus the provider id. The type parameter "0" selects this
        // screen's records, while the history screen sends "1" to the same URL.
        OkGo.get<String>(FunctionApi.Win.activity_participation_list  + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("type","0")
                .execute(object : JsonCallBack<BaseResponse<List<WinListEntity>>>(){
                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    // Left empty; the list is handled in onResult.
                    override fun onSuccess(response: Response<BaseResponse<List<WinListEntity>>>) {

                    }

                    // A null or empty result shows win_by_customer_tv_empty and hides the list.
                    // Otherwise items are appended to itemList, which starts empty because this is
                    // requested once from initView.
                    override fun onResult(response: BaseResponse<List<WinListEntity>>) {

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
