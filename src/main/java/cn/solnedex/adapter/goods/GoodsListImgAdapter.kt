/*
 * Shows goods as image tiles with a formatted price, reading each entry from a loosely typed map
 * instead of a model class. Each bind loads the image with Glide, sets the price text and forwards
 * row taps, with the bound position, to an optional listener.
 */
package cn.solnedex.adapter.goods

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.util.CommUtil

import com.bumptech.glide.Glide

class GoodsListImgAdapter(
    private val context: Activity,
    private val itemList: List<Map<String, Any>>
) : RecyclerView.Adapter<GoodsListImgAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView = itemView.findViewById<View>(R.id.item_goods_list_iv_pic) as ImageView
        var tvAmount: TextView = itemView.findViewById<View>(R.id.item_goods_list_tv_amount) as TextView
    }

    override fun getItemCount(): Int = itemList.size

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The casts are strict. A missing key or a value of another type throws, so a discount
        // stored as the Int 20 fails here instead of becoming 20.0.
        val img = itemList[position]["goodsImg"] as String
        val amount = itemList[position]["goodsDiscount"] as Double

        Glide.with(context)
            .load(img)
            .into(holder.ivPic)

        // The Double is turned into text before CommUtil formats it. The result is then prefixed
        // with the currency sign and a full-width colon.
        holder.tvAmount.text = String.format("¥：%s", CommUtil.getCurrencyFormt(amount.toString()))

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods_list_img, parent, false)
        return ViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
