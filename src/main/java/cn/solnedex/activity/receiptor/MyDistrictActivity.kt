/*
 * Loads the list of MyDistrictListModel entries for the customer whose id is stored under
 * customerId, and shows them in a RecyclerView. initView sets up the title bar and the list, then
 * calls requestMyDistrict once. The request callback either shows the empty-state text or appends
 * the rows to itemList and notifies the adapter. The list object is shared with that adapter.
 */
package cn.solnedex.activity.receiptor

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.receiptor.MyDistrictAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.receiptor.MyDistrictListModel

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * 我的加权伙伴
 */
class MyDistrictActivity : BaseActivity() {
    /**
     * The adapter is built over this same list object, so appending here and then notifying the
     * adapter is how rows appear on screen.
     */
    private var itemList: MutableList<MyDistrictListModel> = ArrayList()
    /**
     * This is null until initView runs, and the callback's !! depends on initView having created
     * it first.
     */
    private var myDistrictAdapter: MyDistrictAdapter? = null

    override fun getResourceId(): Int {
        return R.layout.activity_my_district
    }

    override fun initView() {

        //标题栏初始化设置
        findViewById<TextView>(R.id.title_top_tv_name).text = "加权伙伴"
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener { finish() }
        //适配器
        myDistrictAdapter = MyDistrictAdapter(this, itemList)
        //适配间隔
        val spaceItem: MutableMap<String, Int> = HashMap()
        // Only a top gap of 20 is given to the decoration, and it is passed by this string key.
        spaceItem["top_decoration"] = 20
        findViewById<RecyclerView>(R.id.rebate_record_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(spaceItem))
        //列表适配使用
        findViewById<RecyclerView>(R.id.rebate_record_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rebate_record_rv).adapter = myDistrictAdapter
        //获取所有我的加权伙伴
        requestMyDistrict()
    }

    /**
     * 获取我的加权伙伴
     */
    private fun requestMyDistrict() {
        // The tag is this activity, so OkGo can find requests made by this screen by tag. The
        // customer id is read from the shared spUtils store.
        OkGo.get<BaseResponse<List<MyDistrictListModel>>>(FunctionApi.Receiptor.rebate_my_district)
            .tag(this)
            .params("customerId", BasePrivacyActivity.spUtils.getString("customerId"))
            .execute(object : JsonCallBack<BaseResponse<List<MyDistrictListModel>>>() {
                // The loading view is shown in onStart and dismissed here, so it stays up while
                // the request is running.
                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                // This is left empty, because the rows are handled in onResult.
                override fun onSuccess(response: Response<BaseResponse<List<MyDistrictListModel>>>) {
                }

                override fun onResult(response: BaseResponse<List<MyDistrictListModel>>) {
                    val myRebateList: List<MyDistrictListModel>? = response.data

                    // A null or empty result shows the empty text and leaves itemList as it is.
                    if (myRebateList.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.rebate_record_tv_empty).visibility = View.VISIBLE
                        return
                    }
                    // 有数据时 隐藏空数据提示
                    findViewById<TextView>(R.id.rebate_record_tv_empty).visibility = View.GONE

                    // The rows are appended rather than replaced. The request only runs from
                    // initView, so the list is empty at this point.
                    itemList.addAll(myRebateList)
                    myDistrictAdapter!!.notifyDataSetChanged()
                }
            })
    }
}
