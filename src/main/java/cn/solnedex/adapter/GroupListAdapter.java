/*
 * Shows group-buy goods: image, name, struck-through original price, discounted price and a count
 * of 爱豆豆. A row's "group" entry decides whether its next button is visible. That button opens
 * GroupCommodityActivity with the goods number. A tap elsewhere on the row passes the position,
 * shopId and goodsNo to the optional OnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.group.GroupCommodityActivity;
import cn.solnedex.model.goods.GoodsListModel;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    public Context context;
    public List<Map<String,Object>> itemList;
    public OnItemClickListener onItemClickListener;
    //定义接口
    public interface OnItemClickListener{
        /**
         * Hands over both ids from the bound row so the host need not look them up in the list
         * again.
         */
        void onItemClick(View view, int position, String shopId, String goodsNo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GroupListAdapter(Context context, List<Map<String,Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_group_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupListAdapter.ViewHolder holder, final int position) {
        final String goodsNo = (String) itemList.get(position).get("goodsNo");
        final String shopId = (String) itemList.get(position).get("shopId");
        String picUrl = (String) itemList.get(position).get("goodsImg");
        String name = (String) itemList.get(position).get("goodsName");
        // Only whether the group is null is used here. A value of another type throws on the cast.
        GoodsListModel.Data.X.Group group = (GoodsListModel.Data.X.Group) itemList.get(
                position).get("group");
        // Both branches set visibility, because a recycled holder may still be hidden from an
        // earlier row.
        if(group == null){
            holder.nextButton.setVisibility(View.GONE);
        }else{
            holder.nextButton.setVisibility(View.VISIBLE);
        }
        String describe = (String) itemList.get(position).get("goodsDescribe");
        // These are boxed Doubles. A missing value reaches String.valueOf as the text "null"
        // rather than throwing.
        Double discount = (Double) itemList.get(position).get("goodsDiscount");//优惠价
        Double amount = (Double) itemList.get(position).get("goodsAmount");//原价
        // Must be stored as an Integer; unboxing a missing value throws.
        int pension = (int) itemList.get(position).get("pension");//爱豆豆

        Glide.with(context).load(picUrl).into(holder.picImage);
        holder.nameText.setText(name);
        // Strike-through is added to the other flags of this text's paint.
        holder.amountText.getPaint().setFlags(holder.amountText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // The ¥ sign is prefixed by concatenation. For example, 99.0 passes "99.0" to
        // CommUtil.getCurrencyFormt.
        holder.amountText.setText("￥"+CommUtil.getCurrencyFormt(String.valueOf(amount)));
        holder.discountText.setText(String.format("￥%s", CommUtil.getCurrencyFormt(String.valueOf(discount))));
        // %d needs an integral argument. The int boxes to an Integer, so 5 gives "爱豆豆：5个".
        holder.pensionText.setText(String.format("爱豆豆：%d个", pension));

        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only goodsNo travels with the intent; shopId is passed only through the item
                // listener.
                Intent intent = new Intent(context, GroupCommodityActivity.class);
                intent.putExtra("goodsNo",goodsNo);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position,shopId, goodsNo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per map in itemList.
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView picImage;
        public TextView nameText,discountText,amountText,pensionText;
        public TextView nextButton;
        //绑定视图文件的id
        public ViewHolder(View view) {
            super(view);
            picImage = (ImageView) view.findViewById(R.id.item_group_iv_pic);
            nameText = (TextView) view.findViewById(R.id.item_group_tv_name);
            discountText = (TextView) view.findViewById(R.id.item_group_tv_discount);
            amountText = (TextView) view.findViewById(R.id.item_group_tv_amount);
            pensionText = (TextView) view.findViewById(R.id.item_group_tv_pension);
            nextButton = (TextView) view.findViewById(R.id.item_group_tv_next);
        }
    }
}
