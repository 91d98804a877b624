/*
 * Lists the user's footprint records page by page and lets the user open or delete them. initView
 * builds the adapter, wires item clicks and pull-to-refresh, then requests page 1. Each page
 * response appends its rows to itemList and redraws the adapter. The title's right button toggles
 * an edit mode: the first tap shows checkboxes, and the second sends the checked rows'
 * customerRecordId values in one delete request, after which the list leaves edit mode and reloads
 * from page 1. pageNo and totalPage are shared by the load-more listener and the page request.
 */
package cn.solnedex.activity.favorite

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.favorite.FootprintAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.goods.FootprintPageEntity
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.HttpUtils

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FootprintActivity : BaseActivity() {
    private var footprintAdapter: FootprintAdapter? = null

    private var itemList = ArrayList<FootprintPageEntity>()

    /**
     * pageNo is the next page to request and starts at 1. totalPage stays 1 until a non-empty
     * response replaces it, so load-more sends nothing before the first page arrives.
     */
    private var pageNo = 1  // 当前页
    private val pageSize = 20 //  每页条数
    private var totalPage = 1 // 总页数

    override fun getResourceId(): Int {
        return R.layout.activity_footprint
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "足迹"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.title_top_tv_right).apply {
            visibility = View.VISIBLE
            text = "删除"
            setOnClickListener {
                del()
            }
        }

        footprintAdapter = FootprintAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.footprint_rv_goods).apply {
            layoutManager = LinearLayoutManager(this@FootprintActivity)
            adapter = footprintAdapter
        }
        addListener()
        initRefresh()
        requestForFootprintPage()
    }

    private fun addListener(){
        footprintAdapter!!.setOnItemClickListener(object : FootprintAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Rows without a goodsNo are ignored. A null kind is treated like NORMAL, so only
                // a non-normal kind opens the integral details screen.
                val kind = itemList[position].goodsKind
                val goodsNo = itemList[position].goodsNo
                if (TextUtils.isEmpty(goodsNo)){
                    return
                }
                val intent: Intent = if (kind == null || kind == GoodsKind.NORMAL.name) {
                    Intent(this@FootprintActivity, GoodsDetailsActivity::class.java)
                } else {
                    Intent(this@FootprintActivity, GoodsDetailsIntegralActivity::class.java)
                }
                intent.putExtra("goodsNo", goodsNo)
                startActivity(intent)
            }
        })
    }

    /**
     * Flipped on every tap of the right title button. del() reads it after flipping, so true means
     * entering edit mode and false means the tap should delete or exit.
     */
    private var edit = false //默认false，非编辑状态
    private fun del(){
        edit = !edit
        if (edit){
            findViewById<TextView>(R.id.title_top_tv_right).text = "完成"
            footprintAdapter!!.setShowCheckBox(true)
            footprintAdapter!!.notifyDataSetChanged()
        }else{
            // With nothing checked, the tap just leaves edit mode. edit is already false here, so
            // showDel only has to restore the label and hide the checkboxes.
            if (footprintAdapter!!.getItem() == null || footprintAdapter!!.getItem().isEmpty()){
                showDel()
                return
            }
            val footprintIds = ArrayList<Any?>()
            // getItem() yields the checked row positions, and each one indexes itemList to collect
            // its customerRecordId. For example, positions 0 and 2 send the ids of the first and
            // third rows.
            for (position in footprintAdapter!!.getItem()){
                footprintIds.add(itemList[position].customerRecordId)
            }
            requestFootprintDel(footprintIds)
        }
    }

    private fun showDel(){
        findViewById<TextView>(R.id.title_top_tv_right).text = "删除"
        footprintAdapter!!.setShowCheckBox(false)
        footprintAdapter!!.notifyDataSetChanged()
    }

    private fun initRefresh() {
        //刷新
        findViewById<SmartRefreshLayout>(R.id.footprint_refresh).setOnRefreshListener {
            refreshData()
            // The spinner closes after a 10 ms delay without waiting for the request. The loading
            // view covers the request itself.
            findViewById<SmartRefreshLayout>(R.id.footprint_refresh).finishRefresh(10)
        }
        //加载更多
        findViewById<SmartRefreshLayout>(R.id.footprint_refresh).setOnLoadMoreListener {
            // Another page is requested only while pages remain. With totalPage 3 and pageNo 3,
            // nothing is sent and the footer simply closes.
            if (pageNo < totalPage) {
                pageNo++
                requestForFootprintPage()
            }
            findViewById<SmartRefreshLayout>(R.id.footprint_refresh).finishLoadMore(10)
        }
    }

    /**
     * 刷新列表
     */
    private fun refreshData() {
        // The page and the list are reset before requesting, so the first page replaces the old
        // rows instead of being appended after them.
        pageNo = 1
        itemList.clear()
        footprintAdapter!!.clearItem()
        requestForFootprintPage()
    }

    /**
     * 足迹分页查询
     */
    private fun requestForFootprintPage() {
        OkGo.get<BaseResponse<BasePageResponse<FootprintPageEntity>>>(MainApi.Goods.goods_footprint_page)
            .tag(this)
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .execute(object : JsonCallBack<BaseResponse<BasePageResponse<FootprintPageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<BasePageResponse<FootprintPageEntity>>>) {
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<BasePageResponse<FootprintPageEntity>>) {
                    // The empty label is hidden first and shown again only when the server reports
                    // zero records. In that case totalPage and itemList stay unchanged.
                    findViewById<TextView>(R.id.footprint_tv_empty).visibility = View.GONE
                    val baseResponse = response.data
                    if (baseResponse.total == 0){
                        findViewById<TextView>(R.id.footprint_tv_empty).visibility = View.VISIBLE
                        footprintAdapter!!.notifyDataSetChanged()
                        return
                    }
                    totalPage = response.data.totalPage
                    // Rows are appended, so page 2 follows page 1. A fresh list needs itemList
                    // cleared first, as refreshData does.
                    itemList.addAll(baseResponse.list)
                    footprintAdapter!!.notifyDataSetChanged()
                }
            })
    }

    private fun requestFootprintDel(goodsNoList: List<Any?>){
        // All selected ids go in one request, joined into a single path segment after the delete
        // endpoint.
        OkGo.delete<BaseResponse<Any>>(MainApi.Goods.goods_footprint_del + "/" + HttpUtils.listToString(goodsNoList))
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Any>) {
                    // After a successful delete, the list leaves edit mode and reloads from page
                    // 1, so the deleted rows disappear.
                    footprintAdapter!!.clearItem()
                    showDel()
                    refreshData()
                }
            })
    }
}
