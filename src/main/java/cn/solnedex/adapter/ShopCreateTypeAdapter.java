/*
 * Single-choice list of shop types. Each row shows a type name and a check icon that is marked
 * only when its position equals positionSelect. A click stores the new selection, rebinds every
 * row so the old mark clears, and then reports the position.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.shop.ShopTypeListEntity;

import java.util.List;

/**
 * 类别适配器
 */
public class ShopCreateTypeAdapter extends RecyclerView.Adapter<ShopCreateTypeAdapter.ViewHolder> {

    private Context context;
    private List<ShopTypeListEntity> itemList;

    /**
     * -1 means no selection; any value outside the list range also marks nothing.
     */
    private int positionSelect = -1;

    public ShopCreateTypeAdapter(Context context, List<ShopTypeListEntity> itemList) {
        this.context = context;
        this.itemList = itemList;

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Does not notify the adapter. Call it before attaching, or follow it with a notify, for the
     * icons to reflect the change.
     */
    public void setPositionSelect(int positionSelect) {
        this.positionSelect = positionSelect;
    }

    //监听对象，用于监听item的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    //onBindViewHolder，说白了就是绑定数据，将数据和View组件联系起来，holder.xxx就可以设置View组件了
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String keyName = itemList.get(position).getTypeName();
        holder.tv.setText(keyName);
        if (position == positionSelect) {
            holder.ivSelect.setImageResource(R.drawable.check_blue);
        } else {
            holder.ivSelect.setImageResource(R.drawable.btn_bg_border_oval_gray);

        }

        // The selection changes only when a listener is set. Without one, clicks leave
        // positionSelect and the icons as they are.
        holder.itemView.setOnClickListener((View view) -> {
            if (onItemClickListener != null) {
                positionSelect = position;
                // A full rebind is needed because the previously selected row, which may be
                // anywhere, must switch back to the gray icon.
                notifyDataSetChanged();
                onItemClickListener.onItemClick(holder.itemView, positionSelect);
            }
        });
    }

    //在ViewHolder创建完之后，就会绑定到子项的View上，自动调用这条语句来进行设置，在这里有一个inflater
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//parent当前指定的adapter的视图的父视图
        //加载布局的小工具，通过LayoutInflater的from方法可以构建出一个LayoutInflater对象，然后调用对象的inflate方法就可以动态加载布局文件
        //inflate()方法接收3个参数，第一个参数:要加载的布局文件的ID，第二个参数:指定分层的父布局，如果不指定则为null，第三个参数:false时表示只让我我们在父布局中声明的layout属性生效，但不返回父布局，返回加载好布局的实例
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_create_type, parent, false);
        return new ViewHolder(view);
    }

    //定义一个内部类ViewHolder，继承自RecyclerView.ViewHolder，使用ViewHolder来对每个子项布局进行描述
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivSelect;
        public TextView tv;

        //ViewHolder的构造方法接收一个view参数，这个view便是RecyclerView子项的最外层布局，RecyclerView中的每一项都是View类的实例
        public ViewHolder(View view) {
            super(view);
            ivSelect = view.findViewById(R.id.iv_select);
            tv = view.findViewById(R.id.tv_name);
        }
    }

}
