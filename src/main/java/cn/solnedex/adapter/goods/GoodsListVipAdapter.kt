/*
 * Shows a list of VIP-card goods, one item_goods_vip row per GoodsOfVipCardModel. Each row has an
 * image, a name, a sales figure, a struck-through original price, and a coupon label and amount
 * chosen by couponType. The host passes in the list and an Activity that Glide uses for image
 * loading. It may call setBoughtCard to show the enter button on every row, and it can register
 * item and share listeners, which receive the row view and its position.
 */
package cn.solnedex.adapter.goods

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.base.BaseApplication
import cn.solnedex.model.platformVip.GoodsOfVipCardModel
import cn.solnedex.util.CommUtil

import com.bumptech.glide.Glide

class GoodsListVipAdapter(private val context: Activity, private val itemList: List<GoodsOfVipCardModel>) :
        RecyclerView.Adapter<GoodsListVipAdapter.ViewHolder>() {
    /**
     * Read once when the adapter is constructed, so a later change to the stored customerId is not
     * seen here.
     */
    private val customerId: String = BaseApplication.getSpUtils().getString("customerId")
    /**
     * Read only in onBindViewHolder. setBoughtCard does not refresh any rows, so rows already on
     * screen keep their old tvEnter visibility until they are bound again, for example after
     * notifyDataSetChanged.
     */
    private var boughtCard = false

    fun setBoughtCard(boughtCard: Boolean) {
        this.boughtCard = boughtCard
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_vip, parent, false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val goodsImg = itemList[position].goodsImg      //商品图片
        val goodsName = itemList[position].goodsName    //商品名称
        val goodsAmount = itemList[position].goodsAmount   //商品原价
        val saleNum = itemList[position].saleNum        //销量
        val cardType = itemList[position].couponType    //卡券类型
        val simulateSaleNum = itemList[position].simulateSaleNum    //模拟销量

        Glide.with(context).load(goodsImg).into(holder.ivPic)
        holder.tvName.text = goodsName
        // The shown figure is saleNum + simulateSaleNum, so it includes the simulated count as
        // well as the real one.
        holder.tvSaleNum.text = "销量${saleNum + simulateSaleNum}"
        holder.tvAmount.text = String.format("¥%s", CommUtil.getCurrencyFormt(goodsAmount.toString()))
        // ORs in the strike-through flag so the paint's other flags stay as they were. Every row
        // sets it, so a recycled view never needs it cleared.
        holder.tvAmount.paint.flags = holder.tvAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Types 1 and 2 show goodsDiscount, and type 3 shows retailAmount. Any other couponType
        // sets neither tvLabel nor tvDiscount, so a recycled holder keeps the text from the row it
        // showed before.
        if (cardType == "1") {
            //1满减券
            holder.tvLabel.text = "满减券"
            val goodsDiscount = itemList[position].goodsDiscount    //金额
            holder.tvDiscount.text = String.format("¥%s", CommUtil.getCurrencyFormt(goodsDiscount.toString()))
        } else if (cardType == "2") {
            //2现金券
            holder.tvLabel.text = "现金券"
            val goodsDiscount = itemList[position].goodsDiscount    //金额
            holder.tvDiscount.text = String.format("¥%s", CommUtil.getCurrencyFormt(goodsDiscount.toString()))
        } else if (cardType == "3") {
            //3抵扣券
            holder.tvLabel.text = "抵扣券"
            val retailAmount = itemList[position].retailAmount
            holder.tvDiscount.text = String.format("¥%s", CommUtil.getCurrencyFormt(retailAmount.toString()))
        }

        if (boughtCard) {
            holder.tvEnter.visibility = View.VISIBLE
        } else {
            holder.tvEnter.visibility = View.GONE
        }

        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. The position passed is the one captured when the row was bound.
        holder.tvShare.setOnClickListener {
            onShareClickListener?.onShareClick(holder.itemView, position)
        }

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, position)
        }
    }
    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView = itemView.findViewById(R.id.item_commodity_vip_iv_pic)
        var tvName: TextView = itemView.findViewById(R.id.item_commodity_vip_tv_name)
        var tvEnter: TextView = itemView.findViewById(R.id.item_commodity_vip_tv_enter)
        var tvSaleNum: TextView = itemView.findViewById(R.id.item_commodity_vip_tv_salenum)
        var tvDiscount: TextView = itemView.findViewById(R.id.item_commodity_vip_tv_discount)
        var tvAmount: TextView = itemView.findViewById(R.id.item_commodity_vip_tv_amount)
        var tvShare: TextView = itemView.findViewById(R.id.item_commodity_vip_tv_share)
        //卡券类型角标
        var tvLabel: TextView = itemView.findViewById(R.id.item_commodity_vip_tv_label)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    interface OnShareClickListener {
        fun onShareClick(view: View, position: Int)
    }

    private var onShareClickListener: OnShareClickListener? = null

    fun setOnShareClickListener(listener: OnShareClickListener) {
        onShareClickListener = listener
    }
}
