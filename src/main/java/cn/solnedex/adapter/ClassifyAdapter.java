/*
 * Shows platform goods categories as image-and-text cells. Each bind sets the category name and
 * loads its image with Glide, showing the sy_jz drawable while the image loads and when loading
 * fails. Clicks report the bind-time position to an optional listener, and the caller looks the
 * category up in the list it supplied.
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
import cn.solnedex.entity.goods.GoodsPlatformTypeListEntity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @description: 平台商品分类适配器
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's category list; the adapter only reads it.
     */
    private List<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> itemList;
    private OnItemClickListener onItemClickListener;

    /**
     * RecyclerView的item点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ClassifyAdapter(Context context, List<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 将item的数据展示到view的指定位置
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The category name goes into the text view; the image is loaded separately below.
        String name = itemList.get(position).getGoodsTypeName();
        holder.itemTv.setText(name);

        // The same drawable serves as placeholder and error image, so a missing or broken URL
        // looks the same as an image that is still loading.
        Glide.with(context)
                .load(itemList.get(position).getImg())
                .placeholder(R.drawable.sy_jz)
                .error(R.drawable.sy_jz)
                .into(holder.itemIv);

        // 设置ItemView的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position passed is the one captured at bind time; it indexes the
                    // caller's list.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * 返回RecyclerView需要展示的view
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_text, parent, false);
        return new ViewHolder(itemView);
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemTv;
        public ImageView itemIv;

        public ViewHolder(View view) {
            super(view);
            itemIv = view.findViewById(R.id.item_iv);
            itemTv = view.findViewById(R.id.item_tv);
        }
    }
}
