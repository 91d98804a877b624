/*
 * Shows the signed-in customer's saved shops as a paged, pull-to-refresh list. Every load goes
 * through requestForCollect, which sends the customer id and page to CollectBusinessListImple. The
 * presenter answers through getData, which appends one map per shop to favoriteList. The adapter
 * was built on that same list and is then notified. A reload from page 1 (toggling the title
 * button, pulling down, or onRefresh) first empties favoriteList and resets pageNo, so the
 * response fills a clean list; load-more instead raises pageNo and appends.
 */
package cn.solnedex.activity

import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.solnedex.R
import cn.solnedex.adapter.FavoriteAdapter
import cn.solnedex.adapter.support.RecyclerViewSpacesItemDecoration
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.info.CollectBusinessListModel
import cn.solnedex.presenter.implpresenter.info.CollectBusinessListImple
import cn.solnedex.presenter.implview.info.CollectBusinessListListener
import kotlinx.android.synthetic.main.activity_favorite.*
import java.util.TreeMap

class FavoriteStoreActivity : BaseActivity(), View.OnClickListener, CollectBusinessListListener, FavoriteAdapter.OnRefreshListener {
    override fun onRequestStart() { }

    override fun onRequestFinish() {}

    override fun showError(error: String) { }

    /**
     * Flips between 0 and 1 on each tap of the right title button and is copied into every row
     * under the "state" key, so all rows of one load carry the same value.
     */
    var state =0
    /**
     * The adapter holds this same list instance, so the rows are changed in place and never
     * replaced.
     */
    var favoriteList: MutableList<Map<String, Any>> = ArrayList<Map<String,Any>>()
    var favoriteAdapter: FavoriteAdapter? =null
    var collectBusinessListImple:CollectBusinessListImple? =null;
    /**
     * The page to request, counting from 1. Toggle, pull-down and onRefresh reset it to 1, and
     * load-more adds 1.
     */
    var pageNo = 1
    val pageSize = 10
    override fun getResourceId(): Int {
        return R.layout.activity_favorite
    }

    override fun initView() {
        title_top_tv_name.setText("我的收藏")
        favoriteAdapter = FavoriteAdapter(this,this,favoriteList)
        collectBusinessListImple = CollectBusinessListImple(this, this)
        title_top_iv_back.setOnClickListener(this)
        title_top_tv_right.setOnClickListener(this)
        val hashMap = HashMap<String, Int>()
        hashMap.put("top_decoration",50)
        // Adds 50 of spacing under the "top_decoration" key of the decoration's map.
        favorite_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(hashMap))
        favorite_rv.layoutManager = LinearLayoutManager(this)
        favorite_rv.adapter = favoriteAdapter
        initRefresh()
        requestForCollect()
    }

    override fun onClick(v: View) {
        when (v.id){
            R.id.title_top_iv_back -> finish()
            R.id.title_top_tv_right -> changeState()
        }
    }

    private fun changeState() {
        // The list is refilled from page 1 so that no row keeps the old state value.
        state = if (state== 0)  1 else 0
        favoriteList.clear()
        pageNo = 1
        requestForCollect()
    }

    private fun initRefresh() {
        favorite_refresh.setOnRefreshListener {
                // The reload waits 1000 ms. finishRefresh runs as soon as the request is sent, not
                // when getData receives the answer.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // 下拉刷新
                        favoriteList.clear()
                        pageNo = 1
                        requestForCollect()
                        favorite_refresh.finishRefresh()
                    }
                }, 1000)
        }
        favorite_refresh.setOnLoadMoreListener {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // 加载更多
                        pageNo += 1
                        requestForCollect()
                        favorite_refresh.finishLoadMore()
                    }
                }, 1000)
        }
    }


    private fun requestForCollect(){
        // A TreeMap keeps the parameters in key order: customerId, pageNo, pageSize.
        val map = TreeMap<String, Any>()
        val customerId = spUtils.getString("customerId")
        map.put("customerId",customerId)
        map.put("pageNo",pageNo)
        map.put("pageSize",pageSize)
        collectBusinessListImple!!.collectList(map)
    }

    override fun getData(collectBusinessListModel: CollectBusinessListModel) {
        // Any code other than "0" shows the server's message and leaves the current rows
        // untouched.
        if ("0"!=collectBusinessListModel.code){
            showToast(collectBusinessListModel.message)
            return
        }
        if (collectBusinessListModel.data.total==0) {
            showToast("暂无数据")
            favoriteAdapter!!.notifyDataSetChanged()
            return
        }
        // A page reporting size 0 ends loading with a toast, and the rows already loaded stay on
        // screen.
        if (collectBusinessListModel.data.size==0) {
            showToast("已无更多数据")
            favoriteAdapter!!.notifyDataSetChanged()
            return
        }

        // The range 0..size-1 is empty when the list has no items, so nothing is added in that
        // case.
        for (i in 0..(collectBusinessListModel.data.list.size - 1)){
            val hashMap = HashMap<String,Any>()
            hashMap.put("state",state)
            val customerId = spUtils.getString("customerId")
            hashMap.put("customerId",customerId)
            hashMap.put("shopId",collectBusinessListModel.data.list[i].shopId)
            hashMap.put("shopName",collectBusinessListModel.data.list[i].shopName)
            hashMap.put("logo",collectBusinessListModel.data.list[i].logo)
            // The parts are joined with no separator. For example, province "P", city "C", area
            // "A" and address "1 Road" give "PCA1 Road".
            hashMap.put("shopAddress",collectBusinessListModel.data.list[i].province+collectBusinessListModel.data.list[i].city+collectBusinessListModel.data.list[i].area+collectBusinessListModel.data.list[i].shopAddress)
            favoriteList.add(hashMap)
        }
        favoriteAdapter!!.notifyDataSetChanged()
    }

    /**
     * Called back by the adapter. It clears the rows and requests page 1 again.
     */
    override fun onRefresh() {
        favoriteList.clear()
        pageNo = 1
        requestForCollect()
    }
}
