/*
 * Binds a list of group-buy goods to rows that show a picture, a name, a group price and a
 * single-buy price. For goods that have a group, each row also shows the team size and the number
 * of units already joined. Each bind reads one GoodsPageEntity by position and writes every view,
 * so a recycled row never keeps an earlier item's text or button state. The join button opens
 * GroupGoodsActivity directly with the goods number. A tap on the whole row goes to the listener
 * set through setOnItemClickListener, together with the shop id and goods number.
 */
package cn.solnedex.adapter.group;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.group.GroupGoodsActivity;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and binding read it directly, so callers change
     * it and then notify the adapter.
     */
    private List<GoodsPageEntity> itemList;
    /**
     * Stays null until setOnItemClickListener is called, and row taps are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    //Item 点击接口
    public interface OnItemClickListener {
        /**
         * Receives the row view, the position captured at bind time, and that item's shop id and
         * goods number.
         */
        void onItemClick(View view, int position, String shopId, String goodsNo);

    }

    //构造器
    public GroupListAdapter(Context context, List<GoodsPageEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    //重写三个方法和ViewHolder类
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    //item 点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String goodsNo = itemList.get(position).getGoodsNo();
        final String shopId = itemList.get(position).getShopId();
        final String goodsImg = itemList.get(position).getGoodsImg();
        final String goodsName = itemList.get(position).getGoodsName();
        final long groupId = itemList.get(position).getGroupId();
        final Double goodsDiscount = itemList.get(position).getGoodsDiscount();
        // The getter's value is cast to Double, so any other runtime type makes this line throw
        // ClassCastException.
        final Double goodsGroupAmount = (Double) itemList.get(position).getGoodsGroupAmount();

        final int groupCustomerNum;
        int saleNum;
        int simulateSaleNum;

        // Despite its name, tvDiscount shows the group price; String.valueOf turns the Double into
        // text before CommUtil formats it.
        holder.tvDiscount.setText(String.format("¥%s", CommUtil.getCurrencyFormt(String.valueOf(goodsGroupAmount))));
        holder.tvNext.setVisibility(View.VISIBLE);
        // A groupId of 0 means the goods have no group. The join button is hidden and the
        // headcount and sold views are cleared.
        if (groupId == 0) {
            //隐藏按钮
            holder.tvNext.setVisibility(View.GONE);
            holder.tvPersonal.setText("");
            holder.tvSaleNum.setText("");
        } else {
            groupCustomerNum = itemList.get(position).getGroupCustomerNum();
            saleNum = itemList.get(position).getSaleNum();
            simulateSaleNum = itemList.get(position).getSimulateSaleNum();

            // Example: a groupCustomerNum of 3 shows "3人团".
            holder.tvPersonal.setText(groupCustomerNum + "人团");
            // The joined figure adds the real and simulated counts, e.g. saleNum 12 and
            // simulateSaleNum 30 show "已拼42件".
            holder.tvSaleNum.setText("已拼" + (saleNum + simulateSaleNum) + "件");
            holder.tvNext.setVisibility(View.VISIBLE);
        }
        itemList.get(position).getGoodsAmount();
        Glide.with(context).load(goodsImg).into(holder.ivPic);
        holder.tvName.setText(goodsName);
        // The single-buy price comes from goodsDiscount and is formatted the same way as the group
        // price.
        holder.tvAmount.setText("单买价 ¥" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));

        // The join button skips the item listener and opens the group goods page with only the
        // goods number.
        holder.tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, GroupGoodsActivity.class);
                intent.putExtra("goodsNo", goodsNo);
                context.startActivity(intent);
            }
        });
        // position is captured when the row is bound, so the listener receives the bind-time
        // index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position, shopId, goodsNo);
                }
            }
        });
    }

    @Override
    public GroupListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_goods, parent, false);
        return new GroupListAdapter.ViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvDiscount;
        public TextView tvAmount;
        public TextView tvPersonal;
        public TextView tvSaleNum;
        public TextView tvNext;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_group_iv_pic);
            tvName = itemView.findViewById(R.id.item_group_tv_name);
            tvDiscount = itemView.findViewById(R.id.item_group_tv_discount);
            tvAmount = itemView.findViewById(R.id.item_group_tv_amount);
            tvPersonal = itemView.findViewById(R.id.item_group_tv_personal);
            tvSaleNum = itemView.findViewById(R.id.item_group_tv_sale_num);
            tvNext = itemView.findViewById(R.id.item_group_tv_next);
        }
    }
}
