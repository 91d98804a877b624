/*
 * Shows goods platform types as round images with names, enlarging the selected one and tinting
 * its name with the theme's colorPrimary. The selected index is held in position. Binding compares
 * each row's index with it, and a click sets it, refreshes all rows and then tells the listener.
 * Callers can preselect a row with setPosition followed by a refresh. Since position starts at 0,
 * the first row is selected by default.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.view.CircularImage;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

/**
 * 商品类型适配器
 */
public class CommodityPlatformTypeAdapter extends RecyclerView.Adapter<CommodityPlatformTypeAdapter.ViewHolder> {

    public List<Map<String, Object>> itemList;
    public Context context;
    public OnItemClickListener onItemClickListener;
    /**
     * The selected row index, 0 by default; a value outside 0 to size-1 leaves every row
     * unselected.
     */
    public int position;
    public TypedValue typedValue;

    public CommodityPlatformTypeAdapter(Context context, List<Map<String, Object>> listMap) {
        this.context = context;
        this.itemList = listMap;
        // Resolved once from the context's theme with resolveRefs true, so typedValue.data holds
        // the final colour value used for the selected name.
        typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(CommodityPlatformTypeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int index) {
        //获取数据
        String img = (String) itemList.get(index).get("img");
        String goodsTypeName = (String) itemList.get(index).get("goodsTypeName");

        // Each branch sets both the scale and the colour, so a recycled holder drops any earlier
        // highlight; with position 2, row 2 is scaled to 1.2 and rows 0, 1 and 3 go back to 1.0.
        if (position == index) {
            holder.avatarView.setScaleX(1.2f);
            holder.avatarView.setScaleY(1.2f);
            holder.nameView.setTextColor(typedValue.data);
        } else {
            holder.avatarView.setScaleX(1.0f);
            holder.avatarView.setScaleY(1.0f);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_black_3));
        }
        //赋值
        holder.nameView.setText(goodsTypeName);

        //glide直接加载使用url显示图片
        Glide.with(context).load(img).into(holder.avatarView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中当前项并刷新
                setPosition(index);
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, index);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_platform_type, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircularImage avatarView;
        public TextView nameView;

        public ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.item_goods_platform_type_iv);
            nameView = view.findViewById(R.id.item_goods_platform_type_tv);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
