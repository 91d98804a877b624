/*
 * A RecyclerView adapter that shows prize-draw entries. Each row gets a name and a picture loaded
 * with Glide, a drawn-state block shown only for the random code "0000", and a progress bar with a
 * percentage of stock already taken. Tapping the prize text opens MyPrizeActivity and tapping the
 * announce text opens WinCarouselActivity for that entry's id. A tap on the whole row goes to the
 * listener set through setOnItemClickListener, if any.
 */
package cn.solnedex.adapter.win;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import cn.solnedex.activity.function.win.MyPrizeActivity;
import cn.solnedex.activity.function.win.WinCarouselActivity;
import cn.solnedex.entity.win.WinListEntity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 抽奖
 */
public class WinParticipationListAdapter extends RecyclerView.Adapter<WinParticipationListAdapter.ViewHolder> {
    private Context context;
    private List<WinListEntity> itemList;
    /**
     * Stays null until setOnItemClickListener is called; while null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    //定义一个构造方法
    public WinParticipationListAdapter(Context context, List<WinListEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic; // 图片展示

        public TextView tvName;//标题

        public TextView tvAnnounce;//公告

        public TextView tvPrize;//我的奖品

        public TextView tvQuote;//已抢


        public LinearLayout llOpen;//开奖布局

        public RelativeLayout rlState;

        public TextView tvExpired;//活动过期

        public ProgressBar progressBar;

        //定义主页中的列表布局
        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.item_win_par_list_iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.item_win_par_list_tv1);
            tvAnnounce = (TextView) itemView.findViewById(R.id.item_win_par_list_tv_announce);
            tvPrize = (TextView) itemView.findViewById(R.id.item_win_par_list_tv_prize);
            tvQuote = (TextView) itemView.findViewById(R.id.item_win_par_list_tv_quote);
            llOpen = (LinearLayout) itemView.findViewById(R.id.item_win_par_list_ll_open);
            rlState = (RelativeLayout) itemView.findViewById(R.id.item_win_par_list_rl_state);
            tvExpired = (TextView) itemView.findViewById(R.id.item_win_par_list_tv_expired);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_win_par_list_progress_bar);
        }
    }

    @Override
    public int getItemCount() {
        // 设置返回的列表的大小
        return itemList.size();
    }

    /**
     * 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 声明一个 点击事件接口每一们来写实现都要实现的方法
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 适配  绑定ViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //绑定 ViewHolder 中的控件 和 数据源中的数据
        String name = itemList.get(position).getName();
        String pictureUrl = itemList.get(position).getPictureUrl();
        String randomCode = itemList.get(position).getRandomCode();

        holder.tvName.setText(name);
        Glide.with(context).load(pictureUrl).into(holder.ivPic);

        // Holders are recycled, so every view is reset here first; without this a row rebound from
        // a drawn entry would keep showing the drawn-state block.
        holder.rlState.setVisibility(View.GONE);
        holder.llOpen.setVisibility(View.GONE);
        holder.tvExpired.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Cleared before the calculation below so that, if it throws, the row shows empty text
        // rather than the previous entry's percentage.
        holder.tvQuote.setText("");

        // Only the exact code "0000" shows the drawn state; a null or empty code leaves it hidden.
        if (!TextUtils.isEmpty(randomCode) && randomCode.equals("0000")) {
            holder.rlState.setVisibility(View.VISIBLE);
            holder.llOpen.setVisibility(View.VISIBLE);
        }

        try {
            // A goods count of zero makes the division below throw ArithmeticException, which is
            // caught; the text then stays empty.
            int allNum = itemList.get(position).getGoodsNum();
            int useNum = itemList.get(position).getBuyNum();
            // Sales above stock are capped, so the percentage never goes past 100; for example 60
            // bought of 50 gives 100%.
            if (useNum > allNum){
                useNum = allNum;
            }
            holder.progressBar.setMax(allNum);
            holder.progressBar.setProgress(useNum);
            // Integer division truncates: 3 bought of 50 gives 300 / 50 = 6.
            int percent = (useNum * 100) / allNum;
            // Any non-zero sale is shown as at least 10%, so the 6% above becomes "已抢10%"; zero
            // sales stay at 0%.
            if (useNum > 0 && percent < 10) {
                percent = 10;
            }
            // The bar is rescaled to 0..100 so it matches the displayed percentage, including the
            // 10% floor.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(percent);

            holder.tvQuote.setText("已抢" + percent + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //处理点击事件
        holder.tvPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyPrizeActivity.class);
                intent.putExtra("type","0");
                context.startActivity(intent);
            }
        });

        //处理点击事件
        holder.tvAnnounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WinCarouselActivity.class);
                // Looks up the id from the position captured when the row was bound, at the moment
                // of the tap.
                intent.putExtra("activityId",itemList.get(position).getId());
                intent.putExtra("type","0");
                context.startActivity(intent);

            }
        });


        //对点击事件进行处理
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position from bind time, not the holder's current adapter
                    // position.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    // 用户创建 ViewHolder
    @Override
    public WinParticipationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_win_participation_list, parent, false);
        // 创建 ViewHolder
        return new WinParticipationListAdapter.ViewHolder(itemView);
    }
}
