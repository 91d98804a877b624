/*
 * Shows prize items as rows, each with a picture and a name. onCreateViewHolder inflates the row
 * layout, and ViewHolder looks up its two views once. onBindViewHolder takes the name and image
 * from the goods entry, or from the gift entry when there is no goods entry, and loads the image
 * with Glide. A click on a row goes to whatever listener is set at that moment, so
 * setOnItemClickListener can be called before or after rows are bound.
 */
package cn.solnedex.adapter.win

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.function.win.WinDetailsModel

import com.bumptech.glide.Glide

/**
 * @Description: 中奖
 */
class WinPrizeListShareAdapter(
    private val context: Activity,
    private val itemList: List<WinDetailsModel.Data.GiftgoodsVo>
) : RecyclerView.Adapter<WinPrizeListShareAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView = itemView.findViewById(R.id.item_win_prize_share_iv_pic) as ImageView
        var tvName: TextView = itemView.findViewById(R.id.item_win_prize_share_tv_name) as TextView
    }

    /**
     * This is null until a listener is set, and clicks on rows do nothing while it is null.
     */
    private var onItemClickListener: OnItemClickListener? = null
    private val customerId: String = BasePrivacyActivity.spUtils.getString("customerId")
    private var quote: Int = 0

    override fun getItemCount(): Int {
        return itemList.size
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    fun setQuote(quote: Int) {
        this.quote = quote
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name: String?
        val picUrl: String?
        val goodsVo = itemList[position].goodsVo
        val fullnameGift = itemList[position].fullnameGift
        // Prefer the goods entry; otherwise fall back to the gift entry
        if (goodsVo != null) {
            name = goodsVo.goodsName
            picUrl = goodsVo.goodsImg
        } else {
            // Each item must have a goods entry or a gift entry, because when both are null the !!
            // throws a NullPointerException during binding.
            name = fullnameGift!!.giftName
            picUrl = fullnameGift.pictureUrl
        }
        holder.tvName.text = name
        // Glide ties the request to the Activity's lifecycle, so loading stops when that Activity
        // is destroyed.
        Glide.with(context).load(picUrl).into(holder.ivPic)
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                // This reports the position captured at bind time, so it can be stale if items
                // move without the row being rebound.
                onItemClickListener!!.onItemClick(holder.itemView, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_win_prize_share, parent, false)
        return ViewHolder(view)
    }
}
