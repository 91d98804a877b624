/*
 * Lists RsuExchangeRecordEntity records in a RecyclerView, with one row per entity showing a state
 * badge, the creation date and the assets amount. onBindViewHolder picks the badge text, color and
 * background from the state string. A tap on a row goes to the optional listener with the bound
 * position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.account.rsu.RsuExchangeRecordEntity;

import java.util.List;

public class RsuRecordAdapter extends RecyclerView.Adapter<RsuRecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, so the adapter's notify methods must be called after the caller changes
     * this list.
     */
    private List<RsuExchangeRecordEntity> itemList;

    public RsuRecordAdapter(Context context,List<RsuExchangeRecordEntity> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvState;
        public TextView tvAssets;
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvState = itemView.findViewById(R.id.item_rsu_tv_state);
            tvAssets = itemView.findViewById(R.id.item_rsu_tv_assets);
            tvTime = itemView.findViewById(R.id.item_rsu_tv_time);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    private RsuRecordAdapter.OnItemClickListener onItemClickListener;

    /**
     * 设置Item的点击事件监听接口
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(RsuRecordAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final RsuRecordAdapter.ViewHolder holder, final int position) {
        // getState must not return null, because equals is called on the result directly below.
        String state = itemList.get(position).getState();//0:生效,2:作废
        String createDate = itemList.get(position).getCreateDate();
        int assets = itemList.get(position).getAssets();

        // State "0" shows a green active badge, "2" a gray voided badge, and "1" hides the badge.
        // The shown cases set VISIBLE again because a recycled row may have been set to GONE by an
        // earlier bind.
        if(state.equals("0")){
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("生效中");
            holder.tvState.setTextColor(Color.parseColor("#3EB852"));
            holder.tvState.setBackgroundResource(R.drawable.bg_border_rec_green_30);
        }else if(state.equals("1")){
            holder.tvState.setVisibility(View.GONE);
        }else if(state.equals("2")){
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("已作废");
            holder.tvState.setTextColor(Color.parseColor("#dddddd"));
            holder.tvState.setBackgroundResource(R.drawable.bg_border_rectangle_gray_30);
        }else {
            // Any other state only clears the text, so visibility, color and background stay as
            // the recycled row last had them.
            holder.tvState.setText("");
        }
        holder.tvTime.setText(createDate);
        // String concatenation prefixes the amount, so assets of 50 is shown as "+50".
        holder.tvAssets.setText("+"+assets);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    // position is the value captured at bind time, not a fresh lookup made at
                    // click time.
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });

    }

    @Override
    public RsuRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rsu_exchange_record,parent,false);
        RsuRecordAdapter.ViewHolder vh = new RsuRecordAdapter.ViewHolder(v);

        return vh;
    }

}
