/*
 * Binds a list of WinDetailsModel.Data.FullnameGoods into item_win_home_goods_list rows. Each row
 * shows a name, a formatted price with a ¥ prefix, and an image loaded with Glide against the
 * given Activity. A click on a row is forwarded to the optional OnItemClickListener with the row
 * view and its position.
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
import cn.solnedex.util.CommUtil

import com.bumptech.glide.Glide

class WinHomeGoodsListAdapter(private val context: Activity, private val itemList: List<WinDetailsModel.Data.FullnameGoods>) : RecyclerView.Adapter<WinHomeGoodsListAdapter.ViewHolder>() {
    /**
     * Read once at construction, so later changes to the stored value are not seen by this
     * adapter.
     */
    private val customerId: String = BasePrivacyActivity.spUtils.getString("customerId")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_win_home_goods_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goodsName = itemList[position].goodsName
        val price = itemList[position].price
        val goodsImg = itemList[position].goodsImg
        holder.tvName.text = goodsName
        // price goes through toString before CommUtil.getCurrencyFormt, and the ¥ sign is
        // prepended here rather than by the formatter.
        holder.tvPrice.text = "¥" + CommUtil.getCurrencyFormt(price.toString())
        Glide.with(context).load(goodsImg).into(holder.ivPic)
        // onItemClickListener is looked up at click time, so registering it after rows are bound
        // still works. With no listener set, the click does nothing.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.itemView, position) }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView = itemView.findViewById(R.id.item_win_home_goods_list_iv_pic)
        var tvName: TextView = itemView.findViewById(R.id.item_win_home_goods_list_tv_name)
        var tvPrice: TextView = itemView.findViewById(R.id.item_win_home_goods_list_tv_price)
    }

    //点击事件
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }
}
