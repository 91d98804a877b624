/*
 * Shows one discount activity: its goods name, discount, remaining shares, original and current
 * price, image, rule and prize list. initView takes the activity from the intent's parcelable
 * extra. When that extra is absent, it fetches the provider's activity list and picks the entry
 * whose id matches the intent's activityId string. Both paths end in setData, which fills the
 * views. Tapping the goods row opens WinGoodsDetailsActivity with the same entity, but only once
 * randomCode is set.
 */
package cn.solnedex.activity.function.win

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.win.WinPrizeListAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.win.WinListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.DataUtil
import cn.solnedex.util.DateUtil

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * Function：折扣详情页面
 *
 */
class WinDetailsActivity : BaseActivity() {
    private var winPrizeListAdapter: WinPrizeListAdapter? = null
    private var entity: WinListEntity? = null

    private fun addListener() {
        winPrizeListAdapter!!.setOnItemClickListener(object : WinPrizeListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

            }
        })
    }

    override fun initView() {
        entity = intent.getParcelableExtra("entity")
        // StartActivity's link hands over only the activity's id: the activity is looked up first.
        if (entity == null) {
            requestForActivity(intent.getStringExtra("activityId"))
            return
        }
        setData()
    }

    private fun requestForActivity(activityId: String?) {
        OkGo.get<BaseResponse<List<WinListEntity>>>(FunctionApi.Win.activity_list + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<List<WinListEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<WinListEntity>>>) {}

                override fun onResult(response: BaseResponse<List<WinListEntity>>) {
                    // Ids are matched by their string form, so id 42 matches "42". A null list or
                    // no match returns without calling setData, which leaves the page unfilled.
                    entity = response.data?.find { it.id.toString() == activityId } ?: return
                    setData()
                }
            })
    }

    // Every later !! assumes the activity and its fields are present.
    @SuppressLint("SetTextI18n")
    private fun setData() {
        findViewById<TextView>(R.id.title_top_tv_name).text = entity?.name
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.win_details_rl_goods).setOnClickListener {
            // An empty or null randomCode counts as not yet started: a toast shows the formatted
            // start date instead of opening the goods page.
            if (TextUtils.isEmpty(entity?.randomCode)) {
                val s = DateUtil.longToTimeStr(entity?.startDate, DateUtil.DatePattern.ALL_TIME)
                showToast("$s 活动还未开始")
                return@setOnClickListener
            }
            val intent = Intent(this@WinDetailsActivity, WinGoodsDetailsActivity::class.java)
            intent.putExtra("entity", entity)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.win_details_rl_tv_name).text = entity?.goodsName
        val goodsSpecAmount = entity?.goodsSpecAmount!!.toDouble()
        // Discount is only shown when the original amount is valid
        if (DataUtil.isValid(goodsSpecAmount)) {
            // Discount in tenths, truncated toward zero: price 30 over original 100 gives 3, shown
            // as "3折". Price 5 over 100 gives 0.5, which truncates to 0, and that case shows "骨折"
            // instead.
            val i = (10 * entity?.goodsPrice!!.toDouble() / goodsSpecAmount).toInt()
            if (i == 0) {
                findViewById<TextView>(R.id.win_details_rl_tv_discount).text = "骨折"
            } else {
                findViewById<TextView>(R.id.win_details_rl_tv_discount).text = "${i}折"
            }
        }
        // Remaining shares are total minus bought, so 50 - 12 shows "还剩38份".
        val num = entity?.goodsNum!!.toInt() - entity?.buyNum!!.toInt()
        findViewById<TextView>(R.id.win_details_tv_num).text = "还剩${num}份"
        findViewById<TextView>(R.id.win_details_rl_tv_cost).text = "¥${CommUtil.getCurrencyFormt(entity?.goodsSpecAmount!!.toDouble().toString())}"
        // ORs in the strike-through flag so the original price is crossed out while the paint's
        // other flags are kept.
        findViewById<TextView>(R.id.win_details_rl_tv_cost).paint.flags = findViewById<TextView>(R.id.win_details_rl_tv_cost).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.win_details_rl_tv_price).text = "¥${CommUtil.getCurrencyFormt(entity?.goodsPrice!!.toDouble().toString())}"
        Glide.with(this)
                .load(entity?.goodsImg)
                .into(findViewById<ImageView>(R.id.win_details_rl_iv_pic))
        findViewById<TextView>(R.id.win_details_tv_rule).text = entity?.rule
        // winPrizes must be non-null here. The adapter is stored in the field so that addListener
        // can reach it.
        winPrizeListAdapter = WinPrizeListAdapter(this, entity?.winPrizes!!)
        // Passes spacing values of 30 under the top, left and right keys to the item decoration;
        // no bottom key is set.
        val map = HashMap<String, Int>()
        map["top_decoration"] = 30
        map["left_decoration"] = 30
        map["right_decoration"] = 30
        findViewById<RecyclerView>(R.id.win_details_rv_prize).addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        findViewById<RecyclerView>(R.id.win_details_rv_prize).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.win_details_rv_prize).adapter = winPrizeListAdapter
        // Must run after the adapter is created above, since addListener dereferences it with !!.
        addListener()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_win_details
    }
}
