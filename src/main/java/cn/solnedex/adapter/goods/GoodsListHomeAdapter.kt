/*
 * Binds each goods entry into a home-list row. Glide loads the image, the name and two formatted
 * prices are set, and a per-shop pension configuration is fetched over the network to fill a bonus
 * card. Every bind starts a new request and stamps the card view with a new token, so a reply only
 * updates the row if no later bind has replaced that token. Row taps go to an optional listener.
 * The dots icon, the cancel text and the apply text open, close and act on an inline shop-opening
 * panel in the same row.
 */
package cn.solnedex.adapter.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity
import cn.solnedex.api.MainApi
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.entity.pension.PensionConfigInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils

import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class GoodsListHomeAdapter(
    private val context: Activity,
    private val itemList: List<GoodsPageEntity>
) : RecyclerView.Adapter<GoodsListHomeAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, so row taps before that do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    private var isHome = false

    fun setIsHome(isHome: Boolean) {
        this.isHome = isHome
    }

    /**
     * Each child view is looked up once per inflated row. A missing id makes the non-null cast
     * fail when the holder is built.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardViewPension: CardView = itemView.findViewById<View>(R.id.item_goods_home_cardview_doudou) as CardView
        var ivPic: ImageView = itemView.findViewById<View>(R.id.item_goods_home_iv_pic) as ImageView
        var tvName: TextView = itemView.findViewById<View>(R.id.item_goods_home_tv_name) as TextView
        var tvDiscount: TextView = itemView.findViewById<View>(R.id.item_goods_home_tv_discount) as TextView
        var tvPension: TextView = itemView.findViewById<View>(R.id.item_goods_home_tv_pension) as TextView
        var tvMerApply: TextView = itemView.findViewById<View>(R.id.item_goods_home_tv_apply) as TextView
        var tvAmount: TextView = itemView.findViewById<View>(R.id.item_goods_home_tv_amount) as TextView
        var tvCancel: TextView = itemView.findViewById<View>(R.id.item_goods_home_tv_cancel) as TextView
        var ivAddCart: ImageView = itemView.findViewById<View>(R.id.item_goods_home_iv_add) as ImageView
        var ivDots: ImageView = itemView.findViewById<View>(R.id.item_goods_home_iv_mer) as ImageView
        var ivApply: ImageView = itemView.findViewById<View>(R.id.item_goods_home_iv_apply) as ImageView
        var rvMerApply: RelativeLayout = itemView.findViewById<View>(R.id.item_goods_home_rl_apply) as RelativeLayout
    }

    /**
     * This only shows the panel. Hiding it is done by the cancel text's listener set in
     * onBindViewHolder.
     */
    private fun showMerDialog(holder: ViewHolder) {
        holder.rvMerApply.visibility = View.VISIBLE
    }

    override fun getItemCount(): Int = itemList.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = itemList[position].goodsImg
        val name = itemList[position].goodsName
        val discount = itemList[position].goodsDiscount
        val amount = itemList[position].goodsAmount

        Glide.with(context)
            .load(image)
            .into(holder.ivPic)

        holder.tvName.text = name

        // tvAmount shows the list price struck through. The flag is added to the paint's other
        // flags.
        holder.tvAmount.paint.apply {
            // OR is idempotent, so rebinding a recycled view leaves the strike-through set once
            // instead of toggling it.
            flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        holder.tvAmount.text = "¥${CommUtil.getCurrencyFormt(amount.toString())}"
        holder.tvDiscount.text = String.format("¥%s", CommUtil.getCurrencyFormt(discount.toString()))

        // This runs on every bind, so scrolling a row back into view fetches its configuration
        // again.
        requestPensionConfig(holder, position)

        holder.ivDots.setOnClickListener {
            showMerDialog(holder)
        }
        // Users that CommUtil reports as merchants get a toast and stay on this screen. All others
        // are sent to the shop-opening screen.
        holder.tvMerApply.setOnClickListener {
            if (CommUtil.isMer()) {
                ToastUtils.showLong("你已经开店！")
                return@setOnClickListener
            }
            OpenActManager.get().goActivity(context, ShopOpenInfoNewActivity::class.java)
        }
        holder.tvCancel.setOnClickListener {
            holder.rvMerApply.visibility = View.GONE
        }
        // The position passed on is the one captured at this bind, together with the row view.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestPensionConfig(holder: ViewHolder, position: Int) {
        val shopId = itemList[position].shopId
        val goodsDiscount = itemList[position].goodsDiscount
        // A new object on each call has an identity that no other bind can share. The later !==
        // check compares references, not contents.
        val token = Any()
        holder.cardViewPension.tag = token
        // The path is the config endpoint plus the provider id, with the row's shopId as a query
        // parameter. Tagging with the adapter puts every row's request under one OkGo tag.
        OkGo.get<BaseResponse<PensionConfigInfoEntity>>(MainApi.User.doudou_config + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("shopId", shopId)
            .execute(object : JsonCallBack<BaseResponse<PensionConfigInfoEntity>>() {

                override fun onFinish() {
                }

                override fun onSuccess(response: Response<BaseResponse<PensionConfigInfoEntity>>) {}

                override fun onResult(response: BaseResponse<PensionConfigInfoEntity>) {
                    // A reply for a row that has since been bound again is dropped.
                    if (holder.cardViewPension.tag !== token) return
                    // A reply with no data hides the bonus card for this row, so a value from an
                    // earlier bind is not left showing.
                    if (response.data == null) {
                        holder.cardViewPension.visibility = View.GONE
                        return
                    }
                    holder.cardViewPension.visibility = View.VISIBLE
                    // The bonus is the ratio times the discounted price, cut toward zero by toInt.
                    // For example, a ratio of 0.5 on a price of 19.9 gives 9.95, which is shown as
                    // 9 after the fixed prefix.
                    holder.tvPension.text = "赠爱豆豆" + (response.data.peasRatio * goodsDiscount).toInt()
                }

                override fun onStart() {
                }
            })

    }

    /**
     * The row is inflated against the parent without attaching it, so layout params come from the
     * parent and RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods_home, parent, false)
        return ViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
