/*
 * Runs a keyword search for goods with a paged result list and a saved search history. A search
 * key on the keyboard, tapping a history entry, the two search buttons and pull-to-refresh all
 * lead to refreshForGoods, which empties the results, resets to page 1 and calls requestForGoods.
 * Load-more instead raises pageNo and calls requestForGoods directly, so new rows are appended.
 * requestForGoods puts the keyword at the front of the history, saves it under "search_history"
 * and sends the query through SearchGoodsListImple. Results come back through the
 * SearchGoodsListListener callbacks, and getData turns them into rows in goodsList.
 */
package cn.solnedex.activity.commodity

import android.content.Intent
import android.os.Handler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.adapter.SearchCommodityAdapter
import cn.solnedex.adapter.SearchHistoryAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.info.SearchGoodsListModel
import cn.solnedex.presenter.implpresenter.info.SearchGoodsListImple
import cn.solnedex.presenter.implview.info.SearchGoodsListListener
import cn.solnedex.util.Constants
import cn.solnedex.util.FileKit
import cn.solnedex.view.view.BaseRefreshListener
import cn.solnedex.view.view.PullToRefreshLayout
import kotlinx.android.synthetic.main.activity_search.*
import java.util.HashMap

class SearchActivity : BaseActivity(),View.OnClickListener,SearchGoodsListListener{

    private var searchGoodsListImple : SearchGoodsListImple?= null
    override fun getResourceId(): Int = R.layout.activity_search
    var itemHashMap : MutableMap<String, Any?>? = null
    private var itemHistoryList: MutableList<String>? = null
    private var searchHistoryAdapter : SearchHistoryAdapter?= null
    private var searchCommodityAdapter : SearchCommodityAdapter?= null
    private var goodsList : MutableList<MutableMap<String, Any?>> = ArrayList()
    /**
     * Page number sent with each request; it is reset to 1 by refreshForGoods and increased only
     * by load-more.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Written into every result row as "specId"; nothing here changes it from -1.
     */
    private var specId=-1

    override fun initView() {
        itemHashMap = HashMap()
        searchGoodsListImple = SearchGoodsListImple(this,this)
        search_iv_back.setOnClickListener(this)
        search_iv_search.setOnClickListener(this)
        search_tv_submit.setOnClickListener(this)
        // goodsList is passed to this adapter and is then changed in place, so every change to it
        // is followed by notifyDataSetChanged.
        searchCommodityAdapter = SearchCommodityAdapter(this, goodsList)
        search_rv_commodity.layoutManager = LinearLayoutManager(this)
        search_rv_commodity.adapter = searchCommodityAdapter
        // Reads the history list that requestForGoods saved; when nothing has been saved yet, an
        // empty list is used and the history panel starts hidden.
        itemHistoryList = FileKit.getObject(this, "search_history") as MutableList<String>?
        if(null == itemHistoryList) {
            itemHistoryList= ArrayList()
            search_ll_history.visibility=View.GONE
        }else search_ll_history.visibility=View.VISIBLE
        searchHistoryAdapter = SearchHistoryAdapter(this, itemHistoryList)
        search_rv_history.layoutManager =
            StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        search_rv_history.adapter=searchHistoryAdapter
        addListener()
        initRefresh()//配置刷新加载
    }

    private fun addListener() {
        searchCommodityAdapter!!.setOnItemClickListener(object : SearchCommodityAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int, shopId: String? , goodsNo : String?) {
                var intent = Intent(this@SearchActivity,CommodityDetailsActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })

        search_et_input.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if( actionId == EditorInfo.IME_ACTION_SEARCH ){
                    refreshForGoods()
                }
                // Returning false lets the editor also run its default handling for the action.
                return false
            }

        })

        searchHistoryAdapter!!.setOnItemClickListener(object : SearchHistoryAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Putting the chosen keyword into the input first matters, because requestForGoods
                // reads the query from the input field.
                search_et_input.setText(itemHistoryList!![position])
                refreshForGoods()
            }
        })

    }

    // 配置刷新的函数
    private fun initRefresh() {
        search_refresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Both refresh and load-more wait 1000 ms on the main thread before requesting,
                // then end the indicator without waiting for the response.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        refreshForGoods()
                        search_refresh.finishRefresh()
                    }
                }, 1000)
            }

            override fun loadMore() {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        // The page is raised before the request, so the results of the next page
                        // are added after the rows already shown.
                        pageNo++
                        requestForGoods()
                        search_refresh.finishLoadMore()
                    }
                }, 1000)
            }
        })
    }

    private fun refreshForGoods() {
        goodsList.clear()
        searchCommodityAdapter!!.notifyDataSetChanged()
        pageNo = 1
        requestForGoods()
    }
    //请求搜索商品数据
    private fun requestForGoods() {
        val key=search_et_input.text.toString()
        // An empty keyword sends no request and leaves the history unchanged.
        if (""==key){
            showToast("请输入搜索内容！")
            return
        }
        // Keeps each keyword only once by moving a repeated keyword to the front instead of adding
        // it twice.
        if (itemHistoryList!!.contains(key))itemHistoryList!!.remove(key)
        // Trims only when the size is above 20, before the add. Example: with 21 entries, the last
        // is removed to leave 20, and the new key makes 21 again.
        if (itemHistoryList!!.size>20)itemHistoryList!!.removeAt(itemHistoryList!!.size-1)
        itemHistoryList!!.add(0, key)
        searchHistoryAdapter!!.notifyDataSetChanged()
        // The history is saved again on every request, load-more pages included.
        FileKit.save(this, itemHistoryList, "search_history")
        val hashMap = HashMap<String, Any?>()
        hashMap["content"] = key
        hashMap["providerId"] = Constants.PROVIDER_ID
        hashMap["pageNo"] = pageNo
        hashMap["pageSize"] = pageSize
        searchGoodsListImple!!.searchGoodsList(hashMap)
    }

    private fun search() {
        // Hides the history before searching; getData shows it again if no results come back.
        search_ll_history.visibility=View.GONE
        refreshForGoods()
    }

    override fun getData(searchGoodsListModel: SearchGoodsListModel) {
        // Only the code "0" counts as success; any other code shows the server message and leaves
        // the list as it was.
        if ("0"!= searchGoodsListModel.code){
            showToast(searchGoodsListModel.message)
            return
        }
        val list=searchGoodsListModel.data.content
        // With no content, the history is shown again. The notify updates the adapter after
        // refreshForGoods cleared the list.
        if (null==list){
            search_ll_history.visibility=View.VISIBLE
            searchCommodityAdapter!!.notifyDataSetChanged()
            return
        }else search_ll_history.visibility=View.GONE
        // Each item becomes a map keyed by the names the adapter reads; null name, image and tips
        // become empty strings.
        for (index in list.indices){
            val hashMap = HashMap<String, Any?>()
            hashMap["shopId"] = list[index].shopId
            hashMap["goodsName"] = list[index].goodsName ?: ""
            hashMap["goodsNo"] = list[index].goodsNo
            hashMap["goodsImg"] = list[index].goodsImg ?: ""
            hashMap["goodsTips"] = list[index].goodsTips ?: ""
            hashMap["specId"] = specId
            hashMap["goodsDiscount"] = list[index].goodsDiscount
            hashMap["goodsAmount"] = list[index].goodsAmount
            hashMap["pensionAmount"] = list[index].pensionAmount
            goodsList.add(hashMap)
        }
        searchCommodityAdapter!!.notifyDataSetChanged()
    }


    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {
        // Paired with onRequestFinish, which dismisses the same loading view.
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.search_iv_back -> {
                finish()
            }
            // Both the search icon and the submit text run the same search, which also hides the
            // history panel.
            R.id.search_iv_search, R.id.search_tv_submit -> {
                search()
            }
        }
    }

}
