/*
 * Shows a customer's rebate totals and a per-district rebate list, fetched by two OkGo GET
 * requests whose URLs end in "/" plus the stored customerId. Both requests are tagged with this
 * fragment and handled in their JsonCallBack onResult, and only the list request shows and
 * dismisses the loading view. List results are copied into itemList, the list the adapter was
 * built on, so initView creates the adapter before starting either request. The two header views
 * open RebateRecordActivity and RebateNextActivity through OpenActManager.
 */
package cn.solnedex.fragment.receiptor

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.receiptor.RebateNextActivity
import cn.solnedex.activity.receiptor.RebateRecordActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.receiptor.MyDistrictRebateAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.receiptor.MyDistrictRebateListModel
import cn.solnedex.model.receiptor.MyTotalRebateModel
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.fragment_my_district.*

class MyDistrictFragment : BaseFragment() {

    // Read once in initView and appended as the last path segment of both request URLs.
    private var customerId: String? = null
    private var myDistrictRebateAdapter: MyDistrictRebateAdapter? = null
    private var itemList: MutableList<MyDistrictRebateListModel.MyDistrictRebateListModelItem> = mutableListOf()

    override fun getResourceId(): Int {
        return R.layout.fragment_my_district
    }

    override fun initView(view: View) {
        customerId = spUtils.getString("customerId")

        my_district_iv_record.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                OpenActManager.get().goActivity(activity, RebateRecordActivity::class.java)
            }
        })

        my_district_tv_next.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                OpenActManager.get().goActivity(activity, RebateNextActivity::class.java)
            }
        })

        // The adapter keeps itemList, so later changes to that list followed by
        // notifyDataSetChanged are what update the rows.
        myDistrictRebateAdapter = MyDistrictRebateAdapter(activity, itemList)

        val decoration: MutableMap<String, Int> = HashMap()
        decoration["top_decoration"] = 2
        my_district_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(decoration))
        my_district_rv.layoutManager = LinearLayoutManager(activity)
        my_district_rv.adapter = myDistrictRebateAdapter
        requestForTotalRebate()
        requestForDistrictRebateList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun requestForDistrictRebateList() {
        // Tagging with the fragment lets OkGo cancel these requests by that tag.
        OkGo.get<BaseResponse<MyDistrictRebateListModel>>(FunctionApi.Receiptor.district_rebate + "/" + customerId)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<MyDistrictRebateListModel>>(){

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<MyDistrictRebateListModel>) {
                        val myDistrictRebateListModel = response.data
                        // Both views are hidden first, and then exactly one is shown: the empty
                        // text for null or empty data, the list otherwise.
                        my_district_tv_empty.visibility = View.GONE
                        my_district_rv.visibility = View.GONE
                        if (myDistrictRebateListModel == null || myDistrictRebateListModel.isEmpty()) {
                            my_district_tv_empty.visibility = View.VISIBLE
                            return
                        }

                        my_district_rv.visibility = View.VISIBLE
                        // Replaces the previous contents. itemList is the adapter's backing list, so the
                        // notify below is what redraws it.
                        itemList.clear()
                        // Example: a reply of three items followed by a reply of two leaves two
                        // rows, since the list is cleared before each addAll.
                        itemList.addAll(myDistrictRebateListModel)
                        myDistrictRebateAdapter!!.notifyDataSetChanged()
                    }

                    override fun onSuccess(response: Response<BaseResponse<MyDistrictRebateListModel>>) {
                    }
                })
    }

    private fun requestForTotalRebate(){
        OkGo.get<BaseResponse<MyTotalRebateModel>>(FunctionApi.Receiptor.total_rebate + "/" + customerId)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<MyTotalRebateModel>>(){
                    // Empty on purpose: only the list request drives the loading view, so the two
                    // requests do not dismiss it for each other.
                    override fun onStart() {}
                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<MyTotalRebateModel>) {
                        // Amounts are multiplied by 0.01 before formatting; for example a
                        // totalAmount of 100 becomes 1.0, and its string "1.0" is what
                        // CommUtil.getCurrencyFormt receives.
                        val myTotalRebate = response.data

                        // 金额单位为分，换算为元显示
                        my_district_tv_total_amount.text = CommUtil.getCurrencyFormt((myTotalRebate.totalAmount * 0.01).toString())
                        // holderAmount and partnerAmount get the same conversion and fill the two
                        // smaller figures below the total.
                        my_district_tv_1.text = CommUtil.getCurrencyFormt((myTotalRebate.holderAmount * 0.01).toString())
                        my_district_tv_2.text = CommUtil.getCurrencyFormt((myTotalRebate.partnerAmount * 0.01).toString())
                    }

                    override fun onSuccess(response: Response<BaseResponse<MyTotalRebateModel>>) {
                    }
                })
    }
}
