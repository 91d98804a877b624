/*
 * Shows platform VIP cards built from PlatformVipPageModel items. Each row has a name, a
 * district/type label, an image loaded by Glide and an open marker driven by the item's isGet
 * string. Row clicks only report the position captured at bind time to the optional listener.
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
import cn.solnedex.model.platformVip.PlatformVipPageModel;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 适配器
 *
 */

public class PlatformVipCardListNewAdapter extends RecyclerView.Adapter<PlatformVipCardListNewAdapter.ViewHolder> {
    private Context context;
    //item数据
    private List<PlatformVipPageModel> itemList;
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
        public TextView tvLabel;

        public TextView tvOpen;

        public ViewHolder(View itemView) {
            super(itemView);
            rlBg = itemView.findViewById(R.id.item_vip_rl_bg);
            ivBg = itemView.findViewById(R.id.item_vip_iv_bg);
            tvName = itemView.findViewById(R.id.item_vip_tv_name);
            tvLabel = itemView.findViewById(R.id.item_vip_tv_label);
            tvOpen = itemView.findViewById(R.id.item_vip_tv_open);
        }
    }

    public PlatformVipCardListNewAdapter(Context context, List<PlatformVipPageModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String name = itemList.get(position).getName();
        String districtName = itemList.get(position).getDistrictName();
        String typeName = itemList.get(position).getTypeName();
        String vipImgSrc = itemList.get(position).getCardImg();
        // isGet is a String rather than a boolean, so the marker test below compares text.
        String isGet=itemList.get(position).isGet();
        // The type is appended only when non-empty. District "A" with type "B" gives "A/B", while
        // a null or empty type leaves just "A".
        if (TextUtils.isEmpty(typeName)) {
            holder.tvLabel.setText(districtName);
        } else {
            holder.tvLabel.setText(districtName + '/' + typeName);
        }
        // A null or empty isGet, or "0", hides the marker; any other string, such as "1", shows
        // it. TextUtils.isEmpty is checked first, so equals is never called on null. Visibility is
        // set in both branches, so recycled rows are always reset.
        if(TextUtils.isEmpty(isGet)||isGet.equals("0")){
            holder.tvOpen.setVisibility(View.GONE);
        }else{
            holder.tvOpen.setVisibility(View.VISIBLE);
        }
        holder.tvName.setText(name);
        // The card image URL is loaded by Glide into the background view.
        Glide.with(context).load(vipImgSrc).into(holder.ivBg);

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
    public PlatformVipCardListNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_platform_vip_card_list_new, parent, false);
        return new PlatformVipCardListNewAdapter.ViewHolder(v);
    }


}
