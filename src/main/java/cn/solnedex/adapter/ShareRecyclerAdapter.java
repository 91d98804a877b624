/*
 * Shows a grid of shared items, each with an image loaded by Glide from the row's "fileUrl" and a
 * caption from its "shareName". Each image's height comes from the grid's width and span count,
 * scaled by a factor that depends on type. Item clicks go to an optional OnItemClickListener along
 * with the bound position.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView的适配器
 */
public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.ViewHolder> {

    //声明新的成员变量context变量，来获取外部传进来的context
    private Activity context;
    /**
     * Each row is a string map. Only the "fileUrl" and "shareName" keys are read; a missing key
     * yields null for the load and for the text.
     */
    private List<HashMap<String, String>> mData;
    private String type;
    private GridLayoutManager gridLayoutManager;

    /**
     * The context must really be an Activity, or the cast throws ClassCastException.
     * gridLayoutManager should be the manager attached to this list, because its measured width
     * drives the item height.
     */
    public ShareRecyclerAdapter(Context context, List<HashMap<String, String>> mDate, GridLayoutManager gridLayoutManager, String type) {
        this.context = (Activity) context;
        this.mData = mDate;
        this.gridLayoutManager = gridLayoutManager;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are bound.
        return mData == null ? 0 : mData.size();
    }

    //创建一个监听对象
    private OnItemClickListener onItemClickListener;

    //暴露接口给Activity，以此来操作item的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //onBindViewHolder，说白了就是绑定数据，将数据和View组件联系起来，holder.xxx就可以设置View组件了
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //设置宽度边界,如果gridview设置多行的话
        ViewGroup.LayoutParams params = holder.itemRvIv.getLayoutParams();//先获取imagview的layoutPrarms参数
        // Type "0" gives shorter cells. For width 1080 and span 3, the integer division gives 360,
        // so the height is 396 here and 540 in the other branch.
        if (null != type && "0".equals(type)) {
            params.height = (int) (gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount() * 1.1);
        } else {
            params.height = (int) (gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount() * 1.5);
        }
        // The placeholder shows until the image arrives. Loading through an Activity ties the
        // request to that Activity's lifecycle.
        Glide.with(context).load(mData.get(position).get("fileUrl")).placeholder(R.drawable.wjz).into(holder.itemRvIv);
        holder.itemRvTv.setText(mData.get(position).get("shareName"));
        //借用一个监听对象来监听item的点击事件，当点击ViewHolder成员变量的itemView（即布局文件item中所有的控件），就会触发这个监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The position passed on is the one captured when this holder was last bound.
            @Override
            public void onClick(View v) {
                //为了保证OnItemClickListener对象不为空的情况下才会调用onItemClick(holder.itemView, position)方法
                if (onItemClickListener != null) {
                    //holder.itemView是RecyclerView布局
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    //在ViewHolder创建完之后，就会绑定到子项的View上，自动调用这条语句来进行设置，在这里有一个inflater
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//parent当前指定的adapter的视图的父视图
        //加载布局的小工具，通过LayoutInflater的from方法可以构建出一个LayoutInflater对象，然后调用对象的inflate方法就可以动态加载布局文件
        //inflate()方法接收3个参数，第一个参数:要加载的布局文件的ID，第二个参数:指定分层的父布局，如果不指定则为null，第三个参数:false时表示只让我我们在父布局中声明的layout属性生效，但不返回父布局，返回加载好布局的实例
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv, parent, false);
        return new ViewHolder(view);
    }

    //定义一个内部类ViewHolder，继承自RecyclerView.ViewHolder，使用ViewHolder来对每个子项布局进行描述
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemRvIv;
        public TextView itemRvTv;

        //ViewHolder的构造方法接收一个view参数，这个view便是RecyclerView子项的最外层布局，RecyclerView中的每一项都是View类的实例
        public ViewHolder(View view) {
            super(view);
            // These ids must exist in item_rv, or the bind step fails on a null view.
            itemRvIv = view.findViewById(R.id.item_rv_iv);
            itemRvTv = view.findViewById(R.id.item_rv_tv);
        }
    }

}
