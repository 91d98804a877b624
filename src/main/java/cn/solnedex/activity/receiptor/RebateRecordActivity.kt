/*
 * Shows the rebate history for the stored customer under two tabs, each backed by its own
 * endpoint, and opens a detail screen for the tapped district and month. Tapping a tab runs
 * setState, which cancels pending requests tagged with this activity, empties the shared itemList,
 * resets the styling of both tabs and highlights the chosen one before requesting its data. Both
 * request methods turn each returned record into a map with the same five keys, which the adapter
 * and the click listener read back by key. On first display the screen loads the endpoint used by
 * tab 0 without styling either tab.
 */
package cn.solnedex.activity.receiptor

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.receiptor.RebateRecordAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.receiptor.MyReceiptor2RebateModel

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_receiptor_rebate_record.*

class RebateRecordActivity : BaseActivity() {

    private var customerId: String? = null
    private var rebateRecordAdapter: RebateRecordAdapter? = null
    // Rows are untyped maps, so the keys written in the request methods must match those the click
    // handler and adapter read.
    private var itemList: MutableList<Map<String, Any?>> = mutableListOf()

    private fun addListener() {
        rebateRecordAdapter!!.setOnItemClickListener(object : RebateRecordAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The cast needs districtId to be stored as a Long; any other type throws
                // ClassCastException.
                val districtId = itemList[position]["districtId"] as Long

                val finishDate = itemList[position]["finishDate"] as String
                // finishDate is split on "-": the first field must parse as the year and the
                // second as the month. Taking one off gives the previous month, so a second field
                // of 05 gives month 4 of the same year, while 01 gives 0, which is handled below.
                val y = finishDate.split("-")
                val year = y[0].toInt()
                val m = finishDate.split("-")
                var month = m[1].toInt() - 1

                // January rolls back to December of the previous year
                var trueYear = year
                if (month == 0) {
                    month = 12
                    trueYear--
                }


                val intent = Intent(this@RebateRecordActivity, RebateDetailsActivity::class.java)
                intent.putExtra("districtId", districtId)
                intent.putExtra("year", trueYear)
                // At this point month is a calendar month from 1 to 12, not zero-based.
                intent.putExtra("month", month)

                startActivity(intent)
            }
        })
    }

    // Puts both tabs back to gray, non-bold text with the underline hidden, so setState only has
    // to restyle the chosen tab.
    private fun clearState() {
        rebate_record_tv1.setTextColor(resources.getColor(R.color.text_gray_9))
        rebate_record_tv2.setTextColor(resources.getColor(R.color.text_gray_9))
        rebate_record_tv1.paint.isFakeBoldText = false
        rebate_record_tv2.paint.isFakeBoldText = false
        rebate_record_line1.visibility = View.GONE
        rebate_record_line2.visibility = View.GONE

    }

    // The path is the receiptor1 endpoint, then "/", then customerId, with no query parameters.
    private fun requestForRebate1() {
        OkGo.get<BaseResponse<MyReceiptor2RebateModel>>(FunctionApi.Receiptor.receiptor1_rebate + "/" + customerId).tag(this)
                .execute(object : JsonCallBack<BaseResponse<MyReceiptor2RebateModel>>() {
                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<MyReceiptor2RebateModel>>) {

                    }

                    override fun onResult(response: BaseResponse<MyReceiptor2RebateModel>) {
                        val model = response.data

                        // Both views are hidden first, then exactly one is shown: the empty text
                        // when data is null or empty, the list container otherwise.
                        rebate_record_tv_empty.visibility = View.GONE
                        rebate_record_refresh.visibility = View.GONE
                        if (model == null || model.isEmpty()) {
                            rebate_record_tv_empty.visibility = View.VISIBLE
                            rebateRecordAdapter!!.notifyDataSetChanged()
                        } else {
                            rebate_record_refresh.visibility = View.VISIBLE

                            // Rows are appended, not replaced, so this relies on setState having
                            // cleared itemList first. On the first load the list starts empty.
                            for (item in model) {
                                val map = mutableMapOf<String, Any?>()
                                map["amount"] = item.amount
                                map["point"] = item.point
                                map["finishDate"] = item.finishDate
                                map["districtName"] = item.districtName
                                map["districtId"] = item.districtId
                                itemList.add(map)
                            }
                            rebateRecordAdapter!!.notifyDataSetChanged()
                        }

                    }
                })
    }

    // Same handling as requestForRebate1; only the endpoint differs.
    private fun requestForRebate2() {
        OkGo.get<BaseResponse<MyReceiptor2RebateModel>>(FunctionApi.Receiptor.receiptor2_rebate + "/" + customerId).tag(this)
                .execute(object : JsonCallBack<BaseResponse<MyReceiptor2RebateModel>>() {
                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onSuccess(response: Response<BaseResponse<MyReceiptor2RebateModel>>) {

                    }

                    override fun onResult(response: BaseResponse<MyReceiptor2RebateModel>) {
                        val model = response.data

                        rebate_record_tv_empty.visibility = View.GONE
                        rebate_record_refresh.visibility = View.GONE
                        if (model == null || model.isEmpty()) {
                            rebate_record_tv_empty.visibility = View.VISIBLE
                            rebateRecordAdapter!!.notifyDataSetChanged()
                        } else {
                            rebate_record_refresh.visibility = View.VISIBLE

                            for (item in model) {
                                val map = mutableMapOf<String, Any?>()
                                map["amount"] = item.amount
                                map["point"] = item.point
                                map["finishDate"] = item.finishDate
                                map["districtName"] = item.districtName
                                map["districtId"] = item.districtId
                                itemList.add(map)
                            }
                            rebateRecordAdapter!!.notifyDataSetChanged()
                        }

                    }
                })
    }

    private fun setState(position: Int) {
        // Pending requests tagged with this activity, including the other tab's, are cancelled
        // before the list is cleared, so an earlier response does not add to the new tab's rows.
        OkGo.getInstance().cancelTag(this)
        itemList.clear()
        rebateRecordAdapter!!.notifyDataSetChanged()
        clearState()
        // Position 1 highlights the second tab and calls requestForRebate1, and position 0
        // highlights the first tab and calls requestForRebate2. Any other value leaves both tabs
        // unstyled and sends no request.
        when (position) {
            1 -> {
                rebate_record_tv2.setTextColor(resources.getColor(R.color.text_black_2))
                rebate_record_tv2.paint.isFakeBoldText = true
                rebate_record_line2.visibility = View.VISIBLE

                requestForRebate1()


            }
            0 -> {
                rebate_record_tv1.setTextColor(resources.getColor(R.color.text_black_2))
                rebate_record_tv1.paint.isFakeBoldText = true
                rebate_record_line1.visibility = View.VISIBLE

                requestForRebate2()

            }
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_receiptor_rebate_record
    }

    override fun initView() {
        title_top_tv_name.text = "收益记录"
        customerId = spUtils.getString("customerId")
        title_top_tv_back.setOnClickListener { finish() }
        // rl1 maps to state 0 and rl2 to state 1.
        rebate_record_rl1.setOnClickListener { setState(0) }
        rebate_record_rl2.setOnClickListener { setState(1) }

        rebateRecordAdapter = RebateRecordAdapter(this, itemList)

        val map = HashMap<String, Int>()
        map["top_decoration"] = 2
        rebate_record_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        rebate_record_rv.layoutManager = LinearLayoutManager(this)
        rebate_record_rv.adapter = rebateRecordAdapter
        addListener()
        // This loads the same endpoint as tab 0 but bypasses setState, so neither tab is
        // highlighted and nothing is cancelled.
        requestForRebate2()


    }

}
