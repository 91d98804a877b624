/*
 * Binds a list of WinHistoryListEntity records into RecyclerView rows from
 * item_win_participation_list, showing a name, a picture, state views and a progress bar for the
 * share already taken. onCreateViewHolder inflates a row, and ViewHolder looks up its views once.
 * onBindViewHolder then fills those views for each position from the shared itemList. Two text
 * views in each row open other screens directly, while a tap on the whole row goes to the listener
 * set through setOnItemClickListener, if one is set.
 */
package cn.solnedex.adapter.win;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.function.win.MyPrizeHistoryActivity;
import cn.solnedex.activity.function.win.WinCarouselActivity;
import cn.solnedex.entity.win.WinHistoryListEntity;

import com.bumptech.glide.Glide;

import java.util.List;

public class WinHistoryListAdapter extends RecyclerView.Adapter<WinHistoryListAdapter.ViewHolder> {

    /**
     * The constructor keeps the caller's list itself, so getItemCount and binding both read
     * whatever that list holds at the time.
     */
    private List<WinHistoryListEntity> itemList;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public WinHistoryListAdapter(Context context, List<WinHistoryListEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The row count follows itemList, so an empty list shows no rows.
        return itemList.size();
    }

    /**
     * Caches each row's view lookups so binding does not search the layout again on recycle.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvAnnounce;
        public TextView tvPrize;
        public TextView tvQuote;
        public LinearLayout llOpen;
        public RelativeLayout rlState;
        public TextView tvExpired;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_win_par_list_iv_pic);
            tvName = itemView.findViewById(R.id.item_win_par_list_tv1);
            tvAnnounce = itemView.findViewById(R.id.item_win_par_list_tv_announce);
            tvPrize = itemView.findViewById(R.id.item_win_par_list_tv_prize);
            tvQuote = itemView.findViewById(R.id.item_win_par_list_tv_quote);
            llOpen = itemView.findViewById(R.id.item_win_par_list_ll_open);
            rlState = itemView.findViewById(R.id.item_win_par_list_rl_state);
            tvExpired = itemView.findViewById(R.id.item_win_par_list_tv_expired);
            progressBar = itemView.findViewById(R.id.item_win_par_list_progress_bar);
        }
    }

    // 自定义接口，用于回调按钮点击事件到Activity
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Passing null stops forwarding, and row taps are then ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // 绑定数据
        String name = itemList.get(position).getName();
        String pictureUrl = itemList.get(position).getPictureUrl();
        String state = itemList.get(position).getState();
        holder.tvName.setText(name);
        Glide.with(context).load(pictureUrl).into(holder.ivPic);

        // Rows are recycled, so every state view is hidden first; without this, a row last bound
        // with state "2" or "3" would keep those views showing.
        holder.rlState.setVisibility(View.GONE);
        holder.llOpen.setVisibility(View.GONE);
        holder.tvExpired.setVisibility(View.GONE);

        holder.progressBar.setVisibility(View.VISIBLE);

        // A null state, or any value other than "2" or "3", leaves all three state views hidden.
        if (state != null) {
            if (state.equals("2")) {
                holder.llOpen.setVisibility(View.VISIBLE);
                holder.rlState.setVisibility(View.VISIBLE);
            } else if (state.equals("3")) {
                holder.tvExpired.setVisibility(View.VISIBLE);
                holder.rlState.setVisibility(View.VISIBLE);
            }
        }

        // Any exception in this block is printed and binding carries on, so the click listeners
        // below are still attached.
        try {
            int goodsNum = itemList.get(position).getGoodsNum();
            int goodsBuyNum = itemList.get(position).getGoodsBuyNum();
            // Caps the bought count at the stock so the share never passes 100; for example, 250
            // of 200 becomes 200 of 200.
            if (goodsBuyNum > goodsNum) {
                goodsBuyNum = goodsNum;
            }
            holder.progressBar.setMax(goodsNum);
            holder.progressBar.setProgress(goodsBuyNum);
            // Gives an integer percentage, or 0 when the stock is zero or less; for example, 5 of
            // 200 gives 500/200 = 2.
            int i = goodsNum > 0 ? goodsBuyNum * 100 / goodsNum : 0;
            // Any nonzero sale shows at least 10, so the 2 above becomes 10 and the row reads
            // 已抢10%; a zero sale stays at 0.
            if (goodsBuyNum > 0 && i < 10) {
                i = 10;
            }

            // The bar ends up on a 0 to 100 scale that matches the text, replacing the raw max and
            // progress set just above.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(i);

            holder.tvQuote.setText("已抢" + i + "%");
        }catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPrizeHistoryActivity.class);
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });

        holder.tvAnnounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WinCarouselActivity.class);
                // Reads the entity at the position captured when this row was bound.
                intent.putExtra("activityId", itemList.get(position).getId());
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });

        // 设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps report the bind-time position along with the row view.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_win_participation_list, parent, false);
        return new ViewHolder(view);
    }
}
