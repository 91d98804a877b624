/*
 * Lists receiptor rows for the stored customer, with a search box and three tabs that choose a
 * sort type. A search, a tab change or a matching EventBus event empties itemList, which is the
 * adapter's own list, and asks ReceiptorListImple again with the current districtName and
 * searchType; the reply arrives in getData and is appended. Tapping a row opens
 * ReceiptorDetailsActivity with that row's districtId. The EventBus registration follows the view:
 * it is made in initView and undone in onDestroyView.
 */
package cn.solnedex.fragment.receiptor

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.activity.receiptor.ReceiptorDetailsActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.receiptor.ReceiptorAdapter
import cn.solnedex.base.BaseFragment
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.receiptor.ReceiptorListModel
import cn.solnedex.model.receiptor.ReceiptorListVo
import cn.solnedex.presenter.receiptor.list.ReceiptorListImple
import cn.solnedex.presenter.receiptor.list.ReceiptorListListener
import cn.solnedex.util.Constants

import kotlinx.android.synthetic.main.fragment_district.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DistrictFragment : BaseFragment(), View.OnClickListener, ReceiptorListListener {

    /**
     * districtName holds the trimmed search text and searchType the tab's code; each is sent only
     * when non-empty, so null or an empty string asks without that filter.
     */
    private var districtName: String? = null
    private var searchType: String? = null
    private var receiptorListImple: ReceiptorListImple? = null
    /**
     * The adapter is built on this same list, so it is changed only in place, by clear and addAll,
     * and is never reassigned.
     */
    private var itemList: MutableList<ReceiptorListModel.Data> = mutableListOf()
    private var receiptorAdapter: ReceiptorAdapter? = null

    override fun getResourceId(): Int {
        return R.layout.fragment_district
    }

    override fun initView(view: View) {
        EventBus.getDefault().register(this)


        district_rl1.setOnClickListener(this)
        district_rl2.setOnClickListener(this)
        district_rl3.setOnClickListener(this)
        district_iv_search.setOnClickListener(this)

        receiptorListImple = ReceiptorListImple(activity, this)
        // The fragment can outlive its view, so the rows of an earlier view are dropped before
        // getData appends the list asked for below.
        itemList.clear()
        receiptorAdapter = ReceiptorAdapter(activity, itemList)

        val decoration: MutableMap<String, Int> = HashMap()
        decoration["top_decoration"] = 2
        classify_child_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(decoration))
        classify_child_rv.layoutManager = LinearLayoutManager(activity)
        classify_child_rv.adapter = receiptorAdapter
        addListener()

        requestForReceiptorList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initView registers again when the view is created anew.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only RECEIPTOR_PAY_ORDER_CREATE_SUSS messages cause a reload; every other event posted on
     * the default bus is ignored.
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent){// 接收EventBus消息并处理
        if (messageEvent.message == ActivityType.RECEIPTOR_PAY_ORDER_CREATE_SUSS.name) {
            refreshData()
        }
    }


    private fun addListener() {
        // Returning false even after a search leaves the action unhandled, so the keyboard's
        // default handling for it still runs.
        district_et_input.setOnEditorActionListener { _, i, _ ->
            if(i == EditorInfo.IME_ACTION_SEARCH){
                search()
            }
            false
        }

        receiptorAdapter!!.setOnItemClickListener(object : ReceiptorAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // position indexes itemList directly, which matches the rows shown because the
                // adapter displays that very list.
                val districtId = itemList[position].districtId
                val intent = Intent(activity, ReceiptorDetailsActivity::class.java)
                intent.putExtra("districtId", districtId)
                startActivity(intent)
            }
        })
    }

    private fun refreshData() {
        // getData appends with addAll, so old rows must be dropped first or every refresh would
        // duplicate them. The adapter is told at once, so the emptied list is shown meanwhile.
        itemList.clear()
        receiptorAdapter!!.notifyDataSetChanged()
        requestForReceiptorList()
    }

    /**
     * Each request carries the provider id and stored customer id, plus districtName and
     * searchType only when they hold text.
     */
    private fun requestForReceiptorList(){
        val vo = ReceiptorListVo()
        vo.providerId = Constants.PROVIDER_ID
        vo.customerId = spUtils.getString("customerId")
        if (!TextUtils.isEmpty(districtName)) vo.districtName = districtName!!
        if (!TextUtils.isEmpty(searchType)) vo.searchType = searchType!!
        receiptorListImple!!.receiptorList(vo)
    }

    override fun getData(receiptorListModel: ReceiptorListModel) {
        // A code other than "0" only shows the message; the list and the empty text stay as they
        // were, which after refreshData means an empty list.
        if (receiptorListModel.code != "0") {
            showToast(receiptorListModel.msg)
            return
        }

        // Null data shows the empty text without touching the rows. A non-null but empty list
        // hides the empty text and adds nothing, so the screen is blank.
        if (receiptorListModel.data == null) {
            district_tv_empty.visibility = View.VISIBLE
        } else {
            district_tv_empty.visibility = View.GONE
            itemList.addAll(receiptorListModel.data)
            receiptorAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.district_rl1 -> setState(0)
            R.id.district_rl2 -> setState(1)
            R.id.district_rl3 -> setState(2)
            R.id.district_iv_search -> {
                search()
            }
        }
    }

    private fun search() {
        this.districtName = district_et_input.text.toString().trim()
        refreshData()
    }

    /**
     * Example: tapping the second tab (state 1) greys and unbolds all three tabs, then bolds
     * district_tv2, shows district_line2 and sets searchType to "1". The third tab sends "3", and
     * the first clears searchType so no sort type is sent.
     */
    private fun setState(state: Int) {
        // 重置按钮状态
        clearState()

        // 再高亮点击过之后的View
        when(state){
            // 根据地区
            0 -> {
                searchType = null
                district_tv1.setTextColor(resources.getColor(R.color.text_black_2))
                district_tv1.paint.isFakeBoldText = true
                district_line1.visibility = View.VISIBLE
            }
            // 最近活跃
            1 -> {
                searchType = "1"
                district_tv2.setTextColor(resources.getColor(R.color.text_black_2))
                district_tv2.paint.isFakeBoldText = true
                district_line2.visibility = View.VISIBLE
            }
            // 最多完成
            2 -> {
                searchType = "3"
                district_tv3.setTextColor(resources.getColor(R.color.text_black_2))
                district_tv3.paint.isFakeBoldText = true
                district_line3.visibility = View.VISIBLE
            }
        }
        // Going through search rather than refreshData means a tab change also picks up whatever
        // text is in the input box at that moment.
        search()
    }

    private fun clearState() {
        district_tv1.setTextColor(resources.getColor(R.color.text_gray_9))
        district_tv2.setTextColor(resources.getColor(R.color.text_gray_9))
        district_tv3.setTextColor(resources.getColor(R.color.text_gray_9))

        district_tv1.paint.isFakeBoldText = false
        district_tv2.paint.isFakeBoldText = false
        district_tv3.paint.isFakeBoldText = false

        district_line1.visibility = View.GONE
        district_line2.visibility = View.GONE
        district_line3.visibility = View.GONE
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
    }
}
