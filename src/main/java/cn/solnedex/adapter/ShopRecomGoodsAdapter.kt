/*
 * Fills item_shop_recom_goods rows from GoodsPageEntity items in the same way as ShopGoodsAdapter,
 * but has no goods-kind branch and no pension view. The discount here always shows with a plain ¥
 * prefix. ViewHolder caches the row's views once, and onBindViewHolder fills them from the item at
 * the given position. Row clicks go to the listener stored by setOnItemClickListener.
 */
package cn.solnedex.adapter

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.entity.goods.GoodsPageEntity
import cn.solnedex.util.CommUtil
import com.bumptech.glide.Glide

class ShopRecomGoodsAdapter(
    private val context: Activity,
    private val itemList: List<GoodsPageEntity>
) : RecyclerView.Adapter<ShopRecomGoodsAdapter.ViewHolder>() {
    /**
     * Null until set; a click while it is null does nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return itemList.size
    }

    // 定义点击监听接口
    interface OnItemClickListener {
        /**
         * view is the bound row and position is the index the row was bound at.
         */
        fun onItemClick(view: View?, position: Int)
    }

    // 设置点击监听器
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }


    // ViewHolder 类
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once per inflated row and reused on every later bind of that holder.
         */
        var ivPic: ImageView
        var ivShopCar: ImageView
        var tvName: TextView
        var tvDiscount: TextView
        var tvMerPrice: TextView
        var llMer: LinearLayout
        var tvAmount: TextView

        init {
            ivPic = itemView.findViewById<ImageView>(R.id.item_shop_iv)
            ivShopCar = itemView.findViewById<ImageView>(R.id.item_shop_iv_add)
            tvName = itemView.findViewById<TextView>(R.id.item_shop_tv_name)
            tvDiscount = itemView.findViewById<TextView>(R.id.item_shop_tv_discount)
            tvMerPrice = itemView.findViewById<TextView>(R.id.item_shop_tv_mer_price)
            llMer = itemView.findViewById<LinearLayout>(R.id.item_shop_ll_mer)
            tvAmount = itemView.findViewById<TextView>(R.id.item_shop_tv_amount)
        }
    }

    // 创建新的 ViewHolder 对象
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, while parent provides
        // the layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_shop_recom_goods, parent, false)
        return ViewHolder(view)
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goodsName = itemList[position].goodsName
        val goodsAmount = itemList[position].goodsAmount
        val goodsDiscount = itemList[position].goodsDiscount
        val isOpenMerchantPrice = itemList[position].isOpenMerchantPrice

        val merchantPrice = itemList[position].merchantPrice
        // Any non-empty value other than "N" enables the merchant price, for example "Y"; null, ""
        // and "N" hide it.
        if (!isOpenMerchantPrice.isNullOrEmpty() && isOpenMerchantPrice != "N") {
            holder.llMer.visibility = View.VISIBLE
            holder.tvMerPrice.visibility = View.VISIBLE
            holder.tvMerPrice.text =
                java.lang.String.format(
                    "¥%s",
                    CommUtil.getCurrencyFormt(merchantPrice.toString())
                )
        } else {
            // INVISIBLE keeps llMer's space in the layout while it is hidden, whereas tvMerPrice
            // is GONE. Both are reset here because rows are recycled.
            holder.llMer.visibility = View.INVISIBLE
            holder.tvMerPrice.visibility = View.GONE
        }

        holder.tvName.text = goodsName

        // Always prefixed with ¥; for example, a discount of 12.5 becomes ¥ followed by
        // CommUtil.getCurrencyFormt("12.5").
        holder.tvDiscount.text = "¥" + CommUtil.getCurrencyFormt(goodsDiscount.toString())

        // ORing the strike-through flag on each bind has the same effect every time, so recycled
        // rows never build up extra paint state.
        val paint = holder.tvAmount.paint
        //添加中划线
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        holder.tvAmount.text = "¥" + CommUtil.getCurrencyFormt(goodsAmount.toString())
        // 使用 Glide 加载图片
        Glide.with(context).load(itemList[position].goodsImg)
            .placeholder(R.drawable.dp_spjz) // 设置 placeholder 图片
            .error(R.drawable.dp_spjz) // 设置加载失败时的图片
            .into(holder.ivPic)

        // 设置点击监听器到整个条目视图
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onItemClickListener != null) {
                    // Reports the position captured when this row was bound.
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })
    }
}
