/*
 * Shows the customer's own VIP cards, each row built from one CustomerVipListDataBean. A row has a
 * name, a district/type label, a card image loaded by Glide and a badge for the card's state. The
 * open marker is always hidden here, and row clicks only report the position to the optional
 * listener.
 */
package cn.solnedex.adapter.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.platformVip.CustomerVipListDataBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 适配器
 *
 */

public class MyVipCardListNewAdapter extends RecyclerView.Adapter<MyVipCardListNewAdapter.ViewHolder> {
    private Context context;
    //item数据
    private List<CustomerVipListDataBean> itemList;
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
     * Holds the row's views, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlBg;
        public ImageView ivBg;
        public TextView tvName;
        public TextView tvLabel;//标签
        public TextView tvOpen;//可好礼
        public ImageView ivBgClose;//关闭

        public ViewHolder(View itemView) {
            super(itemView);
            rlBg = itemView.findViewById(R.id.item_vip_rl_bg);
            ivBg = itemView.findViewById(R.id.item_vip_iv_bg);
            ivBgClose = itemView.findViewById(R.id.item_vip_iv_bg_close);
            tvName = itemView.findViewById(R.id.item_vip_tv_name);
            tvLabel = itemView.findViewById(R.id.item_vip_tv_label);
            tvOpen = itemView.findViewById(R.id.item_vip_tv_open);
        }
    }

    public MyVipCardListNewAdapter(Context context, List<CustomerVipListDataBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String name = itemList.get(position).getVipTypeName();
        String districtName = itemList.get(position).getDistrictName();
        String typeName = itemList.get(position).getTypeName();
        String state = itemList.get(position).getState();
        String vipImgSrc = itemList.get(position).getCardImg();
        // The type is appended only when non-empty. District "A" with type "B" gives "A/B", while
        // a null or empty type leaves just "A".
        if (TextUtils.isEmpty(typeName)) {
            holder.tvLabel.setText(districtName);
        } else {
            holder.tvLabel.setText(districtName + '/' + typeName);
        }
        holder.tvOpen.setVisibility(View.GONE);
        holder.tvName.setText(name);

        // The badge is hidden first so a recycled row never keeps the previous card's badge; only
        // states "1" and "2" bring it back.
        holder.ivBgClose.setVisibility(View.GONE);
        // state must be non-null, since equals is called on it. "1" shows label_overdue and "2"
        // shows label_forbidden; any other value leaves the badge hidden.
        if (state.equals("1")) {
            holder.ivBgClose.setVisibility(View.VISIBLE);
            holder.ivBgClose.setImageResource(R.drawable.label_overdue);
        } else if (state.equals("2")) {
            holder.ivBgClose.setVisibility(View.VISIBLE);
            holder.ivBgClose.setImageResource(R.drawable.label_forbidden);
        }
        // The card image URL from getCardImg is loaded by Glide into the background view.
        Glide.with(context).load(vipImgSrc).into(holder.ivBg);

        // Unlike MyVipCardListAdapter, a click here opens no screen; it only reports the position
        // captured at bind time to the listener.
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
    public MyVipCardListNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_vip_card_list, parent, false);
        return new MyVipCardListNewAdapter.ViewHolder(v);
    }


}
