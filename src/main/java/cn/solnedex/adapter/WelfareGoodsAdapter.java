/*
 * Lists welfare goods with name, stock count, image and a mixed price of money plus points or
 * beans. The goods kind picks which amount follows the money. Item clicks go to an optional
 * OnItemClickListener with the bound position.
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
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.model.enumE.GoodsKind;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * RecyclerView的适配器
 */
public class WelfareGoodsAdapter extends RecyclerView.Adapter<WelfareGoodsAdapter.ViewHolder> {

    //声明新的成员变量context变量，来获取外部传进来的context
    private Context context;
    /**
     * itemList must not be null, because getItemCount reads its size directly.
     */
    private List<GoodsPageEntity> itemList;

    public WelfareGoodsAdapter(Context context, List<GoodsPageEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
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
        String name = itemList.get(position).getGoodsName();
        String imgUrl = itemList.get(position).getGoodsImg();
        // The kind must be non-null, because equals is called on it.
        String welKind = itemList.get(position).getGoodsKind();
        double price = itemList.get(position).getGoodsDiscount();
        int stock = itemList.get(position).getGoodsStock();

        // Both amounts are read for every item, but only the one matching the kind is shown.
        double integralAmount = itemList.get(position).getIntegralAmount();//积分 积分礼包
        double pensionAmount = itemList.get(position).getPensionAmount();//养老豆
        holder.tvName.setText(name);
        // Stock 8 shows as 剩余8件.
        holder.tvNum.setText("剩余" + stock + "件");
        // Only the INTEGRAL and PENSION kinds set tvMoney. Any other kind leaves the text as it
        // was when the view was recycled.
        if (welKind.equals(GoodsKind.INTEGRAL.name())) {
            // The amount is cast to int, which truncates: price 9.9 with 100.7 points shows the
            // formatted price, then +100积分.
            holder.tvMoney.setText(String.format("¥%s+%s积分", CommUtil.getCurrencyFormt(String.valueOf(price)), (int) (integralAmount)));
        } else if (welKind.equals(GoodsKind.PENSION.name())) {
            holder.tvMoney.setText(String.format("¥%s+%s豆豆", CommUtil.getCurrencyFormt(String.valueOf(price)), (int) (pensionAmount)));
        }

        // No placeholder is set, so a recycled view can show the previous image until the new one
        // loads.
        Glide.with(context).load(imgUrl).into(holder.ivPic);
        //借用一个监听对象来监听item的点击事件，当点击ViewHolder成员变量的itemView（即布局文件item中所有的控件），就会触发这个监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_goods, parent, false);
        return new ViewHolder(view);
    }

    //定义一个内部类ViewHolder，继承自RecyclerView.ViewHolder，使用ViewHolder来对每个子项布局进行描述
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvNum;
        public TextView tvMoney;
        public ImageView ivPic;

        //ViewHolder的构造方法接收一个view参数，这个view便是RecyclerView子项的最外层布局，RecyclerView中的每一项都是View类的实例
        public ViewHolder(View view) {
            super(view);
            //引入控件变量
            tvName = view.findViewById(R.id.item_welfare_tv_name);
            // These ids must exist in item_welfare_goods, or binding fails on a null view.
            tvMoney = view.findViewById(R.id.item_welfare_discount);
            tvNum = view.findViewById(R.id.item_welfare_num);
            ivPic = view.findViewById(R.id.item_welfare_iv_pic);
        }
    }

}
