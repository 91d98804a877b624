/*
 * Lists transaction rows from maps, each showing a type label, a time and an amount.
 * onCreateViewHolder inflates item_aidoudou, and the holder looks up the three text views once.
 * onBindViewHolder reads "createDate", "type" and "amount" from the row at the given position and
 * turns the type code into a label. It also forwards row taps to the listener set through
 * setOnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

public class PensionDetailAdapter extends RecyclerView.Adapter<PensionDetailAdapter.ViewHolder> {
    //item点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public OnItemClickListener onItemClickListener;
    /**
     * Rows are read by position on every bind, so each map must carry "createDate" and "type" as
     * strings and "amount" as a Double.
     */
    public List<Map<String, Object>> itemList;
    public Context context;
    public PensionDetailAdapter(Context context, List<Map<String, Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView typeText;  //交易类型
        public TextView timeText;  //时间
        public TextView amountText;    //金额
        public ViewHolder(View view){
            super(view);
            typeText = (TextView)view.findViewById(R.id.item_add_tv_describe);
            timeText = (TextView)view.findViewById(R.id.item_add_tv_time);
            amountText = (TextView)view.findViewById(R.id.item_add_tv_num);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final PensionDetailAdapter.ViewHolder holder, final int position) {
        String createTime = (String) itemList.get(position).get("createDate");
        String type = (String) itemList.get(position).get("type");
        // The cast requires a Double. An Integer or String stored under "amount" makes this line
        // throw, while a missing key leaves amount null.
        Double amount = (Double) itemList.get(position).get("amount");
        // Only "exchange" and "recharge" set a label; any other type clears typeText.
        if("exchange".equals(type)){
            holder.typeText.setText("养老金兑换");
        }else if("recharge".equals(type)){
            holder.typeText.setText("养老金充值");
        }else{
            holder.typeText.setText("");
        }
        // Concatenation prints the Double's toString form, so 12.5 shows as ￥12.5, 10 shows as
        // ￥10.0 and a null amount shows as ￥null.
        holder.amountText.setText("￥"+amount);
        holder.timeText.setText(createTime);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // The listener gets the row view and the position captured at bind time, not a
                    // fresh adapter position.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public PensionDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aidoudou, parent, false);
        return new PensionDetailAdapter.ViewHolder(view);
    }
}
