/*
 * Lists the provider's top-level, visible goods platform types in a two-column grid titled 更多推荐,
 * and opens the goods list for a tapped type. initView builds the adapter over platformTypeList
 * and sends one request, and getData fills that list from the response. A tap reads the stored id
 * back out of the list by position.
 */
package cn.solnedex.activity.commodity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.adapter.PlatformTypeAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.goods.GoodsPlatformTypeListModel
import cn.solnedex.presenter.goods.platformTypeList.GoodsPlatformTypeListImple
import cn.solnedex.presenter.goods.platformTypeList.GoodsPlatformTypeListListener
import cn.solnedex.util.Constants

import kotlinx.android.synthetic.main.activity_platform_type.*

/**
 *更多推荐
 */
class PlatformTypeActivity : BaseActivity(), GoodsPlatformTypeListListener {

    private var goodsPlatformTypeListImple: GoodsPlatformTypeListImple ?= null
    private var platformTypeAdapter: PlatformTypeAdapter ?= null
    // Backing list of the adapter. It is filled once in getData and never cleared.
    private var platformTypeList: MutableList<Map<String, Any?>> = mutableListOf()

    override fun initView() {
        val tvName = findViewById<TextView>(R.id.title_top_tv_name)
        tvName.text = "更多推荐"
        val ivBack = findViewById<ImageView>(R.id.title_top_iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        goodsPlatformTypeListImple = GoodsPlatformTypeListImple(this, this)
        platformTypeAdapter = PlatformTypeAdapter(this, platformTypeList)

        platform_type_rv.layoutManager = GridLayoutManager(this,2)
        platform_type_rv.adapter = platformTypeAdapter
        addListener()

        requestForGoodsPlatformTypeList()

    }

    private fun addListener() {
        platformTypeAdapter!!.onItemClickListener =
                PlatformTypeAdapter.OnItemClickListener { itemView, position ->
                    val intent = Intent(this@PlatformTypeActivity, GoodsListActivity::class.java)
                    // The id stored in getData is cast to Int and sent as "platformTypeId".
                    // position indexes platformTypeList directly.
                    intent.putExtra("platformTypeId",platformTypeList[position]["id"] as Int)
                    startActivity(intent)
                }
    }

    private fun requestForGoodsPlatformTypeList() {

        val map: MutableMap<String, Any> = HashMap()
        map["providerId"] = Constants.PROVIDER_ID
        // parentId 0 and isShow "1" limit the request to top-level types marked as shown.
        map["parentId"] = 0
        map["isShow"] = "1"
        goodsPlatformTypeListImple!!.goodsPlatformTypeList(map)

    }

    // Failures are ignored here, so the grid just stays empty.
    override fun showError(error: String) {

    }

    override fun getData(goodsPlatformTypeListModel: GoodsPlatformTypeListModel) {
        // A code other than "0" shows the server message and leaves the list unchanged.
        if ("0" != goodsPlatformTypeListModel.code){
            showToast(goodsPlatformTypeListModel.message)
            return
        }

        // Each type becomes a map of name, id and image, appended in response order.
        for (i in goodsPlatformTypeListModel.data){
            val map : MutableMap<String,Any?> = HashMap()
            map["goodsTypeName"] = i.goodsTypeName
            map["id"] = i.id
            map["img"] = i.img

            platformTypeList.add(map)

        }

        platformTypeAdapter!!.notifyDataSetChanged()
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    override fun getResourceId(): Int {
        return R.layout.activity_platform_type
    }


}
