/*
 * Shows one row per map in itemList. Each row loads the map's "imgPath" into the goods image with
 * Glide and gets its own horizontal photo list, which starts empty. onCreateViewHolder inflates
 * the row layout and ViewHolder looks up its views once. onBindViewHolder fills them for each
 * position and sends row taps to the listener set by setOnItemClickListener.
 */
package cn.solnedex.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.view.RatingBar
import com.bumptech.glide.Glide

/**
 * 描述：评价 商品 RecyclerVIew适配器
 */
class EvaluateAddGoodsAdapter(private val context: Context, private val itemList: List<Map<String, Any>>) : RecyclerView.Adapter<EvaluateAddGoodsAdapter.ViewHolder>() {

    // 点击监听对象
    private var onItemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one. It may be set after
     * rows are bound, because the click lambda reads the field when the tap happens.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A new empty list and a new PhotoListAdapter are made on every bind, so a recycled row
        // does not keep the photo adapter of the row it showed before.
        val imgList = ArrayList<String>()
        val adapter = PhotoListAdapter(context, imgList)
        holder.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.recyclerView.adapter = adapter

        // The cast throws if the map has no "imgPath" entry or its value is not a String, for
        // example when a missing key gives null.
        val imgStr = itemList[position]["imgPath"] as String
        Glide.with(context)
                .load(imgStr)
                .into(holder.ivGoods)


        // 设置点击监听
        holder.itemView.setOnClickListener {
            // 有监听对象
            if (onItemClickListener != null) {
                // 开启回调
                onItemClickListener!!.onItemClick(holder.itemView, position)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // 加载到父组件
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_evaluate_add_goods, parent, false)

        return ViewHolder(itemView)
    }

    /**
     * 定义并赋值子布局viewHolder中的控件
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These lookups run once per inflated row. If an id is missing from
         * item_evaluate_add_goods, the non-null property throws when the holder is constructed.
         */
        var ratingBar: RatingBar = itemView.findViewById(R.id.item_evaluate_add_rating_bar_goods)
        var ivGoods: ImageView = itemView.findViewById(R.id.item_evaluate_add_iv_goods)
        var ivPhoto: ImageView = itemView.findViewById(R.id.item_evaluate_add_iv_photo)
        var tvState: TextView = itemView.findViewById(R.id.item_evaluate_add_tv_goods_state)
        var etContent: EditText = itemView.findViewById(R.id.item_evaluate_add_et_content)
        var recyclerView: RecyclerView = itemView.findViewById(R.id.item_evaluate_add_rv)

    }


    // 定义点击事件监听的接口
    interface OnItemClickListener {
        /**
         * view is the row's itemView, and position is the value captured when the row was last
         * bound.
         */
        fun onItemClick(view: View, position: Int)
    }
}
