/*
 * Binds a list of search-result goods, each a string-keyed map, into rows of a RecyclerView.
 * onCreateViewHolder inflates a row and ViewHolder caches its views once. onBindViewHolder casts
 * the map fields, fills the image, name, struck-through original price, bean or points price and
 * sales count. It then binds two clicks: the row calls the optional listener, and the next label
 * opens GoodsDetailsIntegralActivity directly.
 */
package cn.solnedex.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.util.CommUtil
import com.bumptech.glide.Glide

/**
 * Each map must hold goodsNo, shopId, goodsImg, goodsName and goodsKind as String; goodsDiscount,
 * goodsAmount, pensionAmount and integralAmount as Double; and saleNum as Int.
 */
class DoudouGoodsSearchAdapter(val context: Activity, private val itemList: List<Map<String, Any>>) :
    RecyclerView.Adapter<DoudouGoodsSearchAdapter.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, shopId: String?, goodsNo: String?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // These are unchecked casts. A missing key or a value of another type (say an Int where
        // Double is expected) throws while binding.
        val goodsNo = itemList[position]["goodsNo"] as String
        val shopId = itemList[position]["shopId"] as String
        val goodsImg = itemList[position]["goodsImg"] as String
        val goodsName = itemList[position]["goodsName"] as String
        val goodsDiscount = itemList[position]["goodsDiscount"] as Double
        val goodsKind = itemList[position]["goodsKind"] as String
        val goodsAmount = itemList[position]["goodsAmount"] as Double
        val pensionAmount = itemList[position]["pensionAmount"] as Double
        val integralAmount = itemList[position]["integralAmount"] as Double
        val saleNum = itemList[position]["saleNum"] as Int
        Glide.with(context).load(goodsImg).into(holder.ivPic)
        holder.tvName.text = goodsName
        val amountPaint = holder.tvAmount.getPaint()
        // OR-ing the flag keeps any flags already set on the paint and adds a strike-through to
        // the original price.
        amountPaint.flags = amountPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvAmount.text = String.format("原价 ¥%s",CommUtil.getCurrencyFormt(goodsAmount.toString()))
        // The cash part becomes a prefix. A discount of 0.0 gives "", so pensionAmount 80.0 prints
        // "80豆豆". A nonzero discount prints "¥", the formatted discount, then "+" before the
        // points.
        val disprice = if (goodsDiscount == 0.0) "" else "¥" + CommUtil.getCurrencyFormt(goodsDiscount.toString()) + "+"
        // toInt truncates, so 80.9 shows as 80. A goodsKind other than PENSION or INTEGRAL leaves
        // tvMoney's text untouched.
        if (goodsKind == "PENSION") {
            holder.tvMoney!!.text = String.format("%s%s豆豆", disprice, pensionAmount.toInt())
        } else if (goodsKind == "INTEGRAL") {
            holder.tvMoney!!.text = String.format("%s%s积分", disprice, integralAmount.toInt())
        }
        holder.tvSale.text = "已售：" + saleNum
        Glide.with(context).load(goodsImg).into(holder.ivPic)

        // This button does not go through onItemClickListener. It always starts the details screen
        // with the shopId and goodsNo extras.
        holder.tvNext.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, GoodsDetailsIntegralActivity::class.java)
                intent.putExtra("shopId", shopId)
                intent.putExtra("goodsNo", goodsNo)
                context.startActivity(intent)
            }
        })



        // 环绕每一个item点击事件
        holder.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // With no listener set, a row tap does nothing. The position passed is the one
                // captured when this row was bound.
                if (onItemClickListener != null) {
                    // 监听点击 item
                    onItemClickListener!!.onItemClick(holder.itemView, position,shopId,goodsNo)
                }
            }
        })
    }

    /**
     * Passing parent with attachToRoot false lets the row use the RecyclerView's layout params
     * without adding it to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoudouGoodsSearchAdapter.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_doudou_goods_search, parent, false)
        return ViewHolder(view)
    }

    /**
     * The views are looked up once per holder in init, so binding only sets their contents.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView
        var tvAmount: TextView
        var tvMoney: TextView
        var tvNext: TextView
        var tvSale: TextView
        var ivPic: ImageView

        init {
            tvName = itemView.findViewById(R.id.item_doudou_goods_search_tv_name)
            tvMoney = itemView.findViewById(R.id.item_doudou_goods_search_money)
            tvAmount = itemView.findViewById(R.id.item_doudou_goods_search_amount)
            tvNext = itemView.findViewById(R.id.item_doudou_goods_search_tv_next)
            tvSale = itemView.findViewById(R.id.item_doudou_goods_search_tv_sale)
            ivPic = itemView.findViewById(R.id.item_doudou_goods_search_iv_pic)
        }
    }
}
