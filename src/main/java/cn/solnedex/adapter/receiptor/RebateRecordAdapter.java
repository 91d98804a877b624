/*
 * Shows dividend records held as maps. Each row gets the district name, a label for the month
 * before finishDate's month, the amount/points pair and the finish date. The label's month and
 * year come from splitting finishDate on "-". Row taps go to an optional listener with the bound
 * position.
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
import cn.solnedex.util.CommUtil;

import java.util.List;
import java.util.Map;

public class RebateRecordAdapter extends RecyclerView.Adapter<RebateRecordAdapter.ViewHolder>{

    private Context context;
    /**
     * Each map must hold String "districtName" and "finishDate" and Integer "amount" and "point".
     */
    private List<Map<String, Object>> itemList;

    public RebateRecordAdapter(Context context, List<Map<String, Object>> itemList){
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
        String districtName = (String) itemList.get(position).get("districtName");
        String finishDate = (String) itemList.get(position).get("finishDate");
        // Casting Object to int unboxes an Integer, so a missing value throws NullPointerException
        // and a Long or Double throws ClassCastException.
        int amount = (int) itemList.get(position).get("amount");
        int point = (int) itemList.get(position).get("point");
        // finishDate needs at least two "-"-separated parts with digits in both, or parsing
        // throws.
        int year = Integer.parseInt(finishDate.split("-")[0]);
        // Subtracting one makes the label name the month before finishDate's month, for example
        // "05" gives 4.
        int month = Integer.parseInt(finishDate.split("-")[1]) - 1;
        // A month part of "01" yields 0, so the label rolls back to month 12 of the previous year.
        if (month == 0) {
            month = 12;
            year = year - 1;
        }
        holder.tvDistrict.setText(districtName);
        holder.tvName.setText(month + "月分红" + "（" + year + "年度）");
        // Same format as rebate details: amount 100 and point 5 give "¥", the formatted "1.0",
        // then "/5".
        holder.tvAmount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(amount * 0.01)) + "/" + point);
        holder.tvTime.setText(finishDate);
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receiptor_rebate_record,parent,false);
        return new RebateRecordAdapter.ViewHolder(itemView);
    }

    /**
     * Holds the text views of one record row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDistrict, tvName, tvAmount, tvTime, tvNum;

        //自己定义的构造函数，里面的参数就是item布局文件最外层的引用
        public ViewHolder(View view) {
            super(view);
            tvDistrict = view.findViewById(R.id.item_receiptor_rebate_record_tv_district);
            tvName = view.findViewById(R.id.item_receiptor_rebate_record_tv_name);
            tvAmount = view.findViewById(R.id.item_receiptor_rebate_record_tv_amount);
            tvTime = view.findViewById(R.id.item_receiptor_rebate_record_tv_time);
            tvNum = view.findViewById(R.id.item_receiptor_rebate_record_tv_num);
        }

    }
}
