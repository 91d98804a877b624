/*
 * Lists goods rows, each as a picture and a name, from maps in itemList. onCreateViewHolder
 * inflates item_refund_apply_commodity, and the holder looks up the picture and text views once.
 * onBindViewHolder reads "goodsName" and "goodsImg", sets the name and loads the picture through
 * Glide. The same drawable is shown while loading and on failure. Row taps go to the listener set
 * through setOnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class RefundApplyCommodityAdapter extends RecyclerView.Adapter<RefundApplyCommodityAdapter.ViewHolder> {
    //item点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public OnItemClickListener onItemClickListener;
    /**
     * Each map needs "goodsName" and "goodsImg" as strings, and other keys are ignored. A
     * non-string value under either key makes the bind cast throw.
     */
    public List<Map<String, Object>> itemList;
    public Context context;
    public RefundApplyCommodityAdapter(Context context, List<Map<String, Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView picImage;  //图片
        public TextView describeText;   //描述
        public ViewHolder(View view){
            super(view);
            picImage = (ImageView)view.findViewById(R.id.item_ra_iv);
            describeText = (TextView)view.findViewById(R.id.item_ra_tv_describe);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String goodsName = (String) itemList.get(position).get("goodsName");
        String goodsImg = (String) itemList.get(position).get("goodsImg");
        holder.describeText.setText(goodsName);
        // Loading through the adapter's context ties the request to that context's lifecycle in
        // Glide, so it stops with the owning screen.
        Glide.with(context)
                .load(goodsImg)
                .placeholder(R.drawable.gwc_spjz)   //图片加载出来前，显示的图片
                .error(R.drawable.gwc_spjz)         //图片加载失败后，显示的图片
                .into(holder.picImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap has no effect. Otherwise the listener receives the
                // row view and the position captured when the row was bound.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_apply_commodity, parent, false);
        return new ViewHolder(view);
    }
}
