/*
 * Binds a RecyclerView of refund goods, and each row shows the name and image taken from one map
 * in itemList under the keys "goodsName" and "goodsImg". Rows are inflated from
 * item_refund_apply_goods, and a tap on a row goes to the listener set through
 * setOnItemClickListener, if one is set.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class RefundApplyGoodsAdapter extends RecyclerView.Adapter<RefundApplyGoodsAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, and getItemCount and onBindViewHolder read it directly, so
     * the adapter's notify methods must be called after the caller changes it.
     */
    private List<Map<String, Object>> itemList;

    public RefundApplyGoodsAdapter(Context context,List<Map<String, Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivGoodsImg;
        public TextView tvDescribe;

        public ViewHolder(View itemView) {
            super(itemView);
            ivGoodsImg = itemView.findViewById(R.id.item_ra_iv);
            tvDescribe = itemView.findViewById(R.id.item_ra_tv_describe);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    private OnItemClickListener onItemClickListener;

    /**
     * 设置Item的点击事件监听接口
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both values are cast to String, so a value of another type under either key throws
        // ClassCastException during binding.
        String goodsName = (String) itemList.get(position).get("goodsName");
        String goodsImg = (String) itemList.get(position).get("goodsImg");

        holder.tvDescribe.setText(goodsName);

        Glide.with(context)
                .load(goodsImg)
                .placeholder(R.drawable.gwc_spjz)
                .error(R.drawable.gwc_spjz)
                .into(holder.ivGoodsImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    // position is captured at bind time, so if rows are inserted or removed
                    // without a rebind, the listener gets the index the row had when it was last
                    // bound.
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_apply_goods,parent,false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

}
