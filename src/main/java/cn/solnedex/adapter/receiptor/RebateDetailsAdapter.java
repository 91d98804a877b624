/*
 * Shows rebate detail rows with order number, time, shop name and an amount/points pair taken from
 * MyRebatePageModel items. Row taps go to an optional listener with the bound position.
 */
package cn.solnedex.adapter.receiptor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.receiptor.MyRebatePageModel;
import cn.solnedex.util.CommUtil;

import java.util.List;

public class RebateDetailsAdapter extends RecyclerView.Adapter<RebateDetailsAdapter.ViewHolder>{

    private Context context;
    /**
     * Kept as passed in and read by position.
     */
    private List<MyRebatePageModel> itemList;

    public RebateDetailsAdapter(Context context, List<MyRebatePageModel> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    /**
     * Optional; while null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String transNo = itemList.get(position).getTransNo();
        String createDate = itemList.get(position).getCreateDate();
        String shopName = itemList.get(position).getShopName();
        int amount = itemList.get(position).getAmount();
        int point = itemList.get(position).getPoint();
        // A null or empty transNo shows as "无" instead of a blank number.
        String orderNo = TextUtils.isEmpty(transNo) ? "无" : transNo;
        holder.tvOrderNo.setText("订单编号:" + orderNo);
        // createDate is shown exactly as received, with no parsing.
        holder.tvTime.setText(createDate);
        holder.tvShopName.setText(shopName);
        // Builds "¥" + the formatted amount/100 + "/" + points. For example, amount 100 and point
        // 5 format "1.0", then append "/5".
        holder.tvRebateAmount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(amount * 0.01)) + "/" + point);
        // 设置条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // Passes the position captured when this row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receiptor_rebate_details,parent,false);
        return new RebateDetailsAdapter.ViewHolder(itemView);
    }

    /**
     * Holds the text views of one detail row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDistrict, tvOrderNo, tvShopName, tvTime, tvRebateAmount;

        //自己定义的构造函数，里面的参数就是item布局文件最外层的引用
        public ViewHolder(View view) {
            super(view);
            tvDistrict = view.findViewById(R.id.item_receiptor_rebate_details_tv_district);
            tvOrderNo = view.findViewById(R.id.item_receiptor_rebate_details_tv_order_no);
            tvShopName = view.findViewById(R.id.item_receiptor_rebate_details_tv_shop_name);
            tvTime = view.findViewById(R.id.item_receiptor_rebate_details_tv_time);
            tvRebateAmount = view.findViewById(R.id.item_receiptor_rebate_details_tv_rebate_amount);
        }
    }
}
