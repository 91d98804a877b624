/*
 * Shows one rebate row per district item: district name, receiver name, a "收益" label built from
 * that name, an amount, points and a percentage. amount is held in hundredths and scaled down for
 * display, and receiptorPercent is a fraction. Row taps go to an optional listener.
 * RebateNextAdapter inflates the same layout.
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
import cn.solnedex.model.receiptor.MyDistrictRebateListModel;
import cn.solnedex.util.CommUtil;

import java.util.List;
import java.util.Locale;

public class MyDistrictRebateAdapter extends RecyclerView.Adapter<MyDistrictRebateAdapter.ViewHolder>{

    private Context context;
    /**
     * Items are kept as passed in and read by position.
     */
    private List<MyDistrictRebateListModel.MyDistrictRebateListModelItem> itemList;

    public MyDistrictRebateAdapter(Context context, List<MyDistrictRebateListModel.MyDistrictRebateListModelItem> itemList){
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
        // Points are shown as the raw integer with no scaling.
        holder.tvPoint.setText(String.valueOf(point));
        // receiptorPercent is a fraction, and it is formatted with one decimal place. For
        // example, 0.5 is shown as "50.0%".
        holder.tvPercent.setText(String.format(Locale.US, "%.1f%%", receiptorPercent * 100));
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_district_rebate,parent,false);
        return new MyDistrictRebateAdapter.ViewHolder(itemView);
    }

    /**
     * Holds the six text views of one rebate row.
     */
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
