/*
 * Shows a list of VIP card offers in a RecyclerView, one row per map in itemList.
 * onCreateViewHolder inflates item_rv_speed_vip, and the ViewHolder binds its views through
 * ButterKnife. onBindViewHolder then reads the row's map and fills the name, validity,
 * struck-through original price and discount price. A row click hands the map's "id" value to the
 * registered OnItemClickListener, not the adapter position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

/**
 * 速卡VIP列表适配器
 */
public class SpeedVipAdapter extends RecyclerView.Adapter<SpeedVipAdapter.ViewHolder> {
    public OnItemClickListener onItemClickListener;
    public Context context;
    public List<Map<String, Object>> itemList;

    public SpeedVipAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The "id" value must be stored as an Integer, since a null or another type throws when it
        // is cast and unboxed. It is captured here so the click handler reports this row's id.
        int id = (int) itemList.get(position).get("id");
        // The strike-through flag is ORed in, so it stays set on later binds of a recycled holder,
        // and repeating it changes nothing.
        holder.itemSpeedVipTvMoney.getPaint().setFlags(holder.itemSpeedVipTvMoney.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
        //赋值控件
        holder.itemSpeedVipTvName.setText(itemList.get(position).get("vipCardName").toString());
        // String concatenation turns a missing value into "null", whereas the toString call above
        // throws on a missing vipCardName. Example: vipValidity 30 gives "30天VIP服务".
        holder.itemSpeedVipTvValidity.setText(itemList.get(position).get("vipValidity") + "天VIP服务");
        holder.itemSpeedVipTvMoney.setText("￥" + itemList.get(position).get("vipMoney"));
        holder.itemSpeedVipTvDiscount.setText("￥" + itemList.get(position).get("vipDiscount"));
        //监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks. Without a listener, clicks do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, id);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_speed_vip, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_speed_vip_tv_name)
        public TextView itemSpeedVipTvName;
        @BindView(R.id.item_speed_vip_tv_validity)
        public TextView itemSpeedVipTvValidity;
        @BindView(R.id.item_speed_vip_btn)
        public Button itemSpeedVipBtn;
        @BindView(R.id.item_speed_vip_tv_discount)
        public TextView itemSpeedVipTvDiscount;
        @BindView(R.id.item_speed_vip_tv_money)
        public TextView itemSpeedVipTvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder here, so every later onBindViewHolder on a recycled
            // holder can use the fields directly.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
