/*
 * Binds WinPrize entries into item_win_prize_list rows showing name, formatted price, quantity and
 * image, and forwards row clicks to an optional OnItemClickListener. The adapter keeps the
 * caller's list reference as given, so its count and contents follow that list. Changes only reach
 * the screen once the caller makes a notify call.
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
import cn.solnedex.entity.win.WinPrize
import cn.solnedex.util.CommUtil

import com.bumptech.glide.Glide

class WinPrizeListAdapter(private val context: Activity, private val itemList: List<WinPrize>) : RecyclerView.Adapter<WinPrizeListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_win_prize_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.tvName.text = itemList[position].name
        holder.tvPrice.text = "¥" + CommUtil.getCurrencyFormt(itemList[position].price.toString())
        // The count is followed by 份, so a num of 3 shows as 3份.
        holder.tvNum.text = itemList[position].num.toString() + "份"
        Glide.with(context).load(itemList[position].img).into(holder.ivPic)

        // The position passed is the one captured at bind time. If no listener is set, the click
        // does nothing.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.itemView, position) }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView = itemView.findViewById(R.id.item_win_prize_list_iv_pic)
        var tvName: TextView = itemView.findViewById(R.id.item_win_prize_list_tv_name)
        var tvPrice: TextView = itemView.findViewById(R.id.item_win_prize_list_tv_price)
        var tvNum: TextView = itemView.findViewById(R.id.item_win_prize_list_tv_num)
    }

    //点击事件
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Null until setOnItemClickListener is called, and each call replaces the previous listener.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }
}
