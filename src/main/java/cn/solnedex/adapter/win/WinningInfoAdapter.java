/*
 * Lists prizes with their winners: each row shows the prize name, its image loaded by Glide, and
 * one line per winner's phone number. onBindViewHolder takes the WinWinnersEntity at the position
 * and fills the name and image. It then builds the winner text from getCustomers, passing each
 * number through CommUtil.addBarToMobile. Rows inflate item_winning_info, and the ViewHolder
 * caches its three views.
 */
package cn.solnedex.adapter.win;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.win.WinWinnersEntity;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 中奖名单适配器：每个奖品的图片、名称与中奖人手机号
 */
public class WinningInfoAdapter extends RecyclerView.Adapter<WinningInfoAdapter.ViewHolder> {
    private Context context;
    private List<WinWinnersEntity> itemList;

    public WinningInfoAdapter(Context context, List<WinWinnersEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WinWinnersEntity entity = itemList.get(position);
        holder.tvName.setText(entity.getName());
        Glide.with(context).load(entity.getImg()).into(holder.ivImg);

        // One line per winner, the phone number shown with its middle digits masked.
        StringBuilder winners = new StringBuilder();
        // A null customer list leaves the text empty. Setting the text anyway also clears any
        // winners left from the row's earlier use.
        if (entity.getCustomers() != null) {
            for (WinWinnersEntity.Customer customer : entity.getCustomers()) {
                // The separator goes before every entry but the first, so three winners a, b, c
                // give "a\nb\nc" with no trailing newline.
                if (winners.length() > 0) {
                    winners.append("\n");
                }
                winners.append(CommUtil.addBarToMobile(customer.getMobile()));
            }
        }
        holder.tvCustomers.setText(winners.toString());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_winning_info, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public TextView tvName;
        public TextView tvCustomers;

        public ViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.item_winning_info_iv);
            tvName = view.findViewById(R.id.item_winning_info_tv_name);
            tvCustomers = view.findViewById(R.id.item_winning_info_tv_customers);
        }
    }
}
