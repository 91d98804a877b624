/*
 * Shows a growth-value history, one row per map with growthValue, remark, createDate and
 * recordType. Each bind takes the title from the AwardType constant named by recordType and prints
 * the date and remark as given. The signed value is coloured by its sign, and row clicks go to the
 * optional listener with the position.
 */
package cn.solnedex.adapter.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.enumE.AwardType;

import java.util.List;
import java.util.Map;

public class GrowthRecordAdapter extends RecyclerView.Adapter<GrowthRecordAdapter.ViewHolder> {
    private Context context;
    //item数据
    private List<Map<String, Object>> itemList;
    /**
     * Optional; when null, row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the four text views, found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvContent;
        public TextView itemTime;
        public TextView itemMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_growth_record_name);
            tvContent = itemView.findViewById(R.id.item_growth_record_content);
            itemTime = itemView.findViewById(R.id.item_growth_record_time);
            itemMoney = itemView.findViewById(R.id.item_growth_record_money);
        }
    }

    public GrowthRecordAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // growthValue must be present as an Integer, since the cast unboxes it.
        int growthValue = (int) itemList.get(position).get("growthValue");
        String remark = (String) itemList.get(position).get("remark");
        String createDate = (String) itemList.get(position).get("createDate");
        String recordType = (String) itemList.get(position).get("recordType");

        // recordType must match an AwardType constant name exactly. Enum.valueOf throws
        // IllegalArgumentException for any other string, including a case mismatch.
        holder.tvName.setText(AwardType.valueOf(recordType).getTitle());
        holder.itemTime.setText(createDate);
        holder.tvContent.setText(remark);
        // Only positive values get an explicit plus sign and yellow_2, so 5 shows "+5". A value of
        // 0 shows "0" and -3 shows "-3" in text_black_3, with the minus sign coming from
        // String.valueOf.
        if(growthValue>0){
            holder.itemMoney.setText("+"+ growthValue);
            holder.itemMoney.setTextColor(context.getResources().getColor(R.color.yellow_2));

        }else{
            holder.itemMoney.setText(String.valueOf(growthValue));
            holder.itemMoney.setTextColor(context.getResources().getColor(R.color.text_black_3));

        }
        // The listener reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public GrowthRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_record, parent, false);
        return new GrowthRecordAdapter.ViewHolder(v);
    }


}
