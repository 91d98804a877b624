/*
 * Shows district rebate rows like MyDistrictRebateAdapter: district, receiver name, a "收益" label,
 * the amount scaled by 0.01, points and a percentage. The only difference is how the percentage is
 * rounded and printed. Row taps go to an optional listener with the bound position.
 */
package cn.solnedex.adapter.receiptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.receiptor.MyDistrictRebateListModel.MyDistrictRebateListModelItem;
import cn.solnedex.util.CommUtil;

import java.util.List;

/**
 * Uses the same layout and view ids as MyDistrictRebateAdapter but binds
 * MyDistrictRebateListModelItem items. Keep the two in step when the layout changes.
 */
public class RebateNextAdapter extends RecyclerView.Adapter<RebateNextAdapter.ViewHolder>{

    private Context context;
    /**
     * Kept as passed in and read by position.
     */
    private List<MyDistrictRebateListModelItem> itemList;

    public RebateNextAdapter(Context context, List<MyDistrictRebateListModelItem> itemList){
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
        String districtName = itemList.get(position).getDistrictName();
        String receiptorName = itemList.get(position).getReceiptorName();
        int amount = itemList.get(position).getAmount();
        int point = itemList.get(position).getPoint();
        double receiptorPercent = itemList.get(position).getReceiptorPercent();
        holder.tvDistrict.setText(districtName);
        holder.tvName.setText(receiptorName);
        // Built by string concatenation, so a null name shows as "null收益".
        holder.tvPercentName.setText(receiptorName + "收益");
        // The amount is scaled by 0.01, so 100 becomes "1.0" before getCurrencyFormt formats it.
        holder.tvAmount.setText(CommUtil.getCurrencyFormt(String.valueOf(amount * 0.01)));
        holder.tvPoint.setText(String.valueOf(point));
        // Rounds the fraction to one decimal of a percent. For example, 0.1234 becomes 123.4,
        // rounds to 123 and divides to 12.3, giving "12.3%". The text comes from Double.toString,
        // so 0.5 shows as "50.0%" and no locale applies.
        holder.tvPercent.setText(Math.round(receiptorPercent * 1000) / 10.0 + "%");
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
        // Inflates the same layout as MyDistrictRebateAdapter, so the view ids below must match
        // that layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_district_rebate,parent,false);
        return new RebateNextAdapter.ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDistrict, tvName, tvAmount, tvPoint, tvPercent, tvPercentName;

        //自己定义的构造函数，里面的参数就是item布局文件最外层的引用
        public ViewHolder(View view) {
            super(view);
            tvDistrict = view.findViewById(R.id.item_my_district_rebate_tv_district);
            tvName = view.findViewById(R.id.item_my_district_rebate_tv_name);
            tvAmount = view.findViewById(R.id.item_my_district_rebate_tv_amount);
            tvPoint = view.findViewById(R.id.item_my_district_rebate_tv_point);
            tvPercent = view.findViewById(R.id.item_my_district_rebate_tv_percent);
            tvPercentName = view.findViewById(R.id.item_my_district_rebate_tv_percent_name);
        }
    }
}
