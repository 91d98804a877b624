/*
 * Shows the orders of one repayment task in an expandable list, grouped under repayment dates, and
 * lets the user stop or cancel that task. initView wires the back and submit buttons, builds the
 * three presenters and requests the task's orders. The sub-list callback turns the response into
 * group maps for the adapter and picks submitType from the order states. submitType then sets the
 * button label, the dialog wording and which request submit() sends. A successful stop or cancel
 * posts REPAYMENT_LIST_REFRESH on the default EventBus and closes the screen.
 */
package com.dorrotix.repayment.activity.repayment

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.PlanDetailsExpandableListAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.dialog.AkkCustomDialog
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.enumE.RepaymentPlanSubType
import com.dorrotix.repayment.model.enumE.RepaymentType
import com.dorrotix.repayment.model.repayment.PlanCancelModel
import com.dorrotix.repayment.model.repayment.PlanStopModel
import com.dorrotix.repayment.model.repayment.PlanSubListModel
import com.dorrotix.repayment.presenter.repayment.planCancel.PlanCancelImple
import com.dorrotix.repayment.presenter.repayment.planCancel.PlanCancelListener
import com.dorrotix.repayment.presenter.repayment.planStop.PlanStopImple
import com.dorrotix.repayment.presenter.repayment.planStop.PlanStopListener
import com.dorrotix.repayment.presenter.repayment.planSubList.PlanSubListImple
import com.dorrotix.repayment.presenter.repayment.planSubList.PlanSubListListener
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap

class PlanDetailsActivity: BaseActivity(),View.OnClickListener,PlanSubListListener,PlanCancelListener,PlanStopListener {
    private var memberId: String? = null
    private var taskNo: String? = null
    private var date: String? = null
    /**
     * Stays -1 until a sub-list response sets it; 0 selects the stop path and 1 the cancel path.
     * Nothing resets it, so a later response cannot change a value already set.
     */
    private var submitType = -1 // 0, stop 1, cancel
    // plan sub list
    private var itemList: MutableList<MutableMap<String,Any?>>? = null
    private var planDetailsExpandableListAdapter: PlanDetailsExpandableListAdapter? = null
    private var planSubListImple: PlanSubListImple? = null
    private var planCancelImple: PlanCancelImple? = null
    private var planStopImple: PlanStopImple? = null


    override fun getResourceId(): Int = R.layout.activity_plan_details

    override fun initView() {
        val title = findViewById<TextView>(R.id.title_top_tv_name)
        title.text = "计划详情"
        memberId = spUtils.getString("memberId")
        taskNo = intent.getStringExtra("taskNo")
        date = intent.getStringExtra("date")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.plan_details_btn_submit).setOnClickListener(this)
        planSubListImple = PlanSubListImple(this,this)
        planCancelImple = PlanCancelImple(this,this)
        planStopImple = PlanStopImple(this,this)

        itemList = ArrayList()
        planDetailsExpandableListAdapter = PlanDetailsExpandableListAdapter(this,itemList)
        // Passing null removes the default expand arrow from the group rows.
        findViewById<ExpandableListView>(R.id.plan_details_expandable_list_view).setGroupIndicator(null)
        findViewById<ExpandableListView>(R.id.plan_details_expandable_list_view).setAdapter(planDetailsExpandableListAdapter)

        requestForPlanSubList()

    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.plan_details_btn_submit -> {
                showDialog()
            }
            else -> {}
        }
    }

    /**
     * The !! checks throw if memberId was missing from preferences or taskNo from the intent. The
     * result is expected at getData(PlanSubListModel).
     */
    private fun requestForPlanSubList() {
        val args = HashMap<String,Any>()
        args["memberId"] = memberId !!
        args["taskNo"] = taskNo !!
        planSubListImple !!.planSubList(args)

    }

    // order by ASC
    @SuppressLint("SimpleDateFormat")
    private fun listSort(list:MutableList<MutableMap<String,Any?>>) {
        // Each group's execDate is parsed as yyyy-MM-dd and the times are compared, so earlier
        // dates sort first. A parse failure or a non-String execDate is caught and counts as
        // equal, which leaves that pair's order to the sort.
        Collections.sort(list) { p0, p1 ->
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            try {
                val dt1: Date = sdf.parse(p0["execDate"] as String)
                val dt2: Date = sdf.parse(p1["execDate"] as String)
                if (dt1.time > dt2.time) {
                    1
                } else if (dt1.time < dt2.time) {
                    -1
                } else {
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }
    }

    /**
     * A code other than "0" only shows the server message. Otherwise each order becomes a flat
     * map, and the maps collect in list1 until an order of type REPAY closes the group; the group
     * takes that REPAY order's execDate. For example, orders A, B, REPAY R, C, REPAY S give two
     * groups: [A, B, R] under R's date and [C, S] under S's date.
     */
    override fun getData(planSubListModel: PlanSubListModel) {
        if("0" !=planSubListModel.code) {
            showToast(planSubListModel.message)
            return
        }
        var map1:MutableMap<String,Any?>? = null
        var list1:MutableList<MutableMap<String,Any?>> = ArrayList()
        var i = 0
        try {
            val pl = planSubListModel.data.size
            while(i < pl) {
                val item = planSubListModel.data[i]
                map1 = HashMap()
                // amount arrives in hundredths and is turned into a Double, so 12345 becomes
                // 123.45, subject to floating-point rounding.
                map1["amount"] = item.amount.toDouble() * 0.01
                map1["orderNo"] = item.orderNo
                map1["orderType"] = item.orderType
                map1["orderState"] = item.orderState
                map1["execDate"] = item.execDate
                map1["remark"] = item.remark
                list1.add(map1)
                if(item.orderType == RepaymentType.REPAY.name) {
                    val mMap = HashMap<String,Any?>()
                    mMap["execDate"] = item.execDate
                    mMap["itemSubList"] = list1
                    itemList !!.add(mMap)
                    list1 = ArrayList()
                }
                // Only the first order in state FAILURE or INIT decides submitType. FAILURE gives
                // 0 (stop) and INIT gives 1 (cancel); once it is set, later orders are ignored.
                if(submitType == -1) {
                    if(item.orderState == RepaymentPlanSubType.FAILURE.name) {
                        submitType = 0
                    }
                    if(item.orderState == RepaymentPlanSubType.INIT.name) {
                        submitType = 1
                    }
                }
                i ++
            }

            // Groups are sorted by date only after all of them are built. Rows inside a group keep
            // the order of the response.
            listSort(itemList !!)
            planDetailsExpandableListAdapter !!.notifyDataSetChanged()
            // Only 0 and 1 show the button. Any other value, such as -1 when no order is FAILURE
            // or INIT, hides it, so the dialog cannot be opened.
            when(submitType) {
                0 -> {
                    findViewById<Button>(R.id.plan_details_btn_submit).visibility = View.VISIBLE
                    findViewById<Button>(R.id.plan_details_btn_submit).text = "终止计划"
                }
                1 -> {
                    findViewById<Button>(R.id.plan_details_btn_submit).visibility = View.VISIBLE
                    findViewById<Button>(R.id.plan_details_btn_submit).text = "取消计划"
                }
                else -> {
                    findViewById<Button>(R.id.plan_details_btn_submit).visibility = View.GONE
                }
            }
        }catch (e:Exception) {
            e.printStackTrace()
        }

    }

    private fun showDialog() {
        // The button that opens this dialog is visible only when submitType is 0 or 1, so the two
        // wordings cover both reachable cases.
        val mTitle = if(0 == submitType) "是否终止偿还计划？" else "是否取消偿还计划？"
        val message = if(0 == submitType) "已成功订单无法终止" else "已成功订单无法取消"
        val dialog = AkkCustomDialog.Builder(this).setTitle(mTitle).setMessage(message).
                setNegativeButton("否") {
                    dialog,_ ->
                    dialog.dismiss()
        }.setPositiveButton("是") {
            dialog,_ ->
            dialog.dismiss()
            // The dialog is dismissed before submit() sends the request.
            submit()

        }.create()
        dialog.show()
    }

    /**
     * Stop and cancel send the same memberId and taskNo pair as the sub-list request; only the
     * presenter differs.
     */
    private fun requestForPlanStop() {
        val args = HashMap<String,Any>()
        args["memberId"] = memberId !!
        args["taskNo"] = taskNo !!
        planStopImple !!.planStop(args)

    }

    private fun requestForPlanCancel() {
        val args = HashMap<String,Any>()
        args["memberId"] = memberId !!
        args["taskNo"] = taskNo !!
        planCancelImple !!.planCancel(args)

    }

    private fun submit() {
        // Values other than 0 and 1 send nothing.
        when(submitType) {
            0 -> {
                // stop
                requestForPlanStop()
            }
            1 -> {
                //cancel
                requestForPlanCancel()
            }
            else -> {}
        }
    }

    /**
     * A cancel with code "0" and data true tells subscribers such as PlanListActivity to reload,
     * then closes. With data false the screen stays open and no message is shown.
     */
    override fun getData(planCancelModel: PlanCancelModel) {
        if("0" != planCancelModel.code) {
            showToast(planCancelModel.message)
            return
        }
        if(planCancelModel.data) {
            EventBus.getDefault().post(MessageEvent(ActivityType.REPAYMENT_LIST_REFRESH.name))
            finish()
        }
    }

    /**
     * Handles the stop result in the same way as the cancel result.
     */
    override fun getData(planStopModel: PlanStopModel) {
        if("0" != planStopModel.code) {
            showToast(planStopModel.message)
            return
        }
        if(planStopModel.data) {
            EventBus.getDefault().post(MessageEvent(ActivityType.REPAYMENT_LIST_REFRESH.name))
            finish()
        }
    }

    /**
     * These two callbacks show and hide the shared loading view around a presenter request.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    /**
     * Only a toast is shown; submitType and the list stay as they were.
     */
    override fun showError(error: String) {
        showToast(error)
    }


}
