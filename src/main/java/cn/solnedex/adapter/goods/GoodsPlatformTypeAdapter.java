/*
 * Shows a row of platform categories, each with an image and a name, and marks the selected one by
 * scaling its image to 1.2 and coloring its name with the theme's colorPrimary. The selected index
 * is a single field. A tap sets it, rebinds all rows and then tells the listener. setPosition
 * changes it without a refresh, so it takes effect at the next bind.
 */
package cn.solnedex.adapter.goods;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.view.CircularImage;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 商品列表-平台分类
 */
public class GoodsPlatformTypeAdapter extends RecyclerView.Adapter<GoodsPlatformTypeAdapter.ViewHolder> {

    private List<Map<String, Object>> itemList;
    private Context context;

    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setPosition or a tap changes it.
     */
    private int position;

    private TypedValue typedValue;

    public GoodsPlatformTypeAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;

        // The theme color is resolved once here, and typedValue.data is then used as the
        // highlighted text color on every bind.
        typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not notify the adapter, so the highlight moves only when rows are next bound.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl = (String) itemList.get(position).get("img");
        String typeName = (String) itemList.get(position).get("goodsTypeName");

        // Both branches set the scale and color because a recycled holder may still carry the last
        // row's highlight.
        if (this.position == position) {
            holder.ivPic.setScaleX(1.2f);
            holder.ivPic.setScaleY(1.2f);
            holder.tvName.setTextColor(typedValue.data);
        } else {
            holder.ivPic.setScaleX(1.0f);
            holder.ivPic.setScaleY(1.0f);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.text_black_3));
        }

        holder.tvName.setText(typeName);

        Glide.with(context)
                .load(imageUrl)
                .into(holder.ivPic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound. notifyDataSetChanged
                // rebinds every row, so the old row drops back to scale 1.0 and the tapped row
                // grows to 1.2 before the listener is called.
                setPosition(position);

                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_platform_type, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircularImage ivPic;
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivPic = itemView.findViewById(R.id.item_goods_platform_type_iv);
            this.tvName = itemView.findViewById(R.id.item_goods_platform_type_tv);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
