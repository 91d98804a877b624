/*
 * Shows VIP cards as rows, each with its type name, the single district name set on the adapter
 * and a background picked by position. DistrictAdapter builds one of these per district and sets
 * the district name. It later swaps the card list through setItemList and then calls
 * notifyDataSetChanged itself. A row click first informs the optional listener and then opens
 * CustomerVipInfoActivity with the card's vipTypeId.
 */
package cn.solnedex.adapter.vip;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.vip.platform.CustomerVipInfoActivity;
import cn.solnedex.model.platformVip.CustomerVipListDataBean;

import java.util.List;

/**
 * 适配器
 *
 */

public class MyVipCardListAdapter extends RecyclerView.Adapter<MyVipCardListAdapter.ViewHolder> {
    private Context context;
    //item数据
    private List<CustomerVipListDataBean> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty, so rows show a blank district until setDistrictName is called before they are
     * bound.
     */
    private String districtName="";

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlBg;
        public ImageView ivBg;
        public TextView tvName;
        public TextView tvDistrict;

        public ViewHolder(View itemView) {
            super(itemView);
            rlBg = itemView.findViewById(R.id.item_my_vip_rl_bg);
            ivBg = itemView.findViewById(R.id.item_my_vip_iv_bg);
            tvName = itemView.findViewById(R.id.item_my_vip_tv_name);
            tvDistrict = itemView.findViewById(R.id.item_my_vip_tv_district);
        }
    }

    public MyVipCardListAdapter(Context context, List<CustomerVipListDataBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Affects only rows bound after the call; nothing is refreshed here.
     */
    public void setDistrictName(String name) {
        this.districtName = name;
    }

    /**
     * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged or
     * a related notify method afterwards.
     */
    public void setItemList(List<CustomerVipListDataBean> itemList){
        this.itemList = itemList;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int vipTypeId=0;
        // Backgrounds cycle every four rows: blue, orange, red, green. For example, position 5
        // gives 5 % 4 = 1, which is orange.
        switch (position % 4) {
            case 0:
                holder.ivBg.setImageResource(R.drawable.bg_platform_card_blue);
                break;
            case 1:
                holder.ivBg.setImageResource(R.drawable.bg_platform_card_orange);
                break;
            case 2:
                holder.ivBg.setImageResource(R.drawable.bg_platform_card_red);
                break;
            case 3:
                holder.ivBg.setImageResource(R.drawable.bg_platform_card_green);
                break;
            default:
                break;
        }

        vipTypeId = itemList.get(position).getVipTypeId();
        String vipImgSrc = itemList.get(position).getCardImg();
        String name = itemList.get(position).getVipTypeName();
        holder.tvName.setText(name);
        holder.tvDistrict.setText(districtName);
        // The anonymous listener may capture only effectively final locals, and vipTypeId is
        // assigned twice, hence the copy.
        int finalVipTypeId = vipTypeId;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
                // Runs after the callback on every click, whether or not a listener is set, and
                // passes the id as the int extra "vipTypeId".
                Intent intent = new Intent(context, CustomerVipInfoActivity.class);
                intent.putExtra("vipTypeId", finalVipTypeId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public MyVipCardListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_vip_card_list, parent, false);
        return new MyVipCardListAdapter.ViewHolder(v);
    }


}
