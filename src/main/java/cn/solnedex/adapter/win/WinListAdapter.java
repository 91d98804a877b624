/*
 * Binds WinListEntity records into rows from item_win_list, showing a name, a picture, a rounded
 * win probability and a progress bar for the share already taken. onCreateViewHolder inflates a
 * row, ViewHolder caches its views, and onBindViewHolder fills them from itemList. A tap on the
 * whole row goes to the optional listener.
 */
package cn.solnedex.adapter.win;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.win.WinListEntity;

import com.bumptech.glide.Glide;

import java.util.List;

public class WinListAdapter extends RecyclerView.Adapter<WinListAdapter.ViewHolder> {

    private List<WinListEntity> itemList;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public WinListAdapter(Context context, List<WinListEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvProbability;
        public TextView tvQuote;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_win_list_iv_pic);
            tvName = itemView.findViewById(R.id.item_win_list_tv1);
            tvProbability = itemView.findViewById(R.id.win_details_tv_probability);
            tvQuote = itemView.findViewById(R.id.item_win_list_tv_quote);
            progressBar = itemView.findViewById(R.id.item_win_list_progress_bar);
        }
    }

    // 自定义接口，用于回调按钮点击事件到Activity
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // 绑定数据
        String name = itemList.get(position).getName();
        String pictureUrl = itemList.get(position).getPictureUrl();
        holder.tvName.setText(name);
        Glide.with(context).load(pictureUrl).into(holder.ivPic);

        double probability = itemList.get(position).getProbability();
        // Probability is read as a fraction and rounded to a whole percent; for example, 0.256
        // gives 25.6, which rounds to 26 and shows as 26%中奖.
        holder.tvProbability.setText(Math.round(probability * 100) + "%中奖");

        // Any exception here is printed and binding continues, so the row click listener is still
        // set.
        try {
            int goodsNum = itemList.get(position).getGoodsNum();
            int buyNum = itemList.get(position).getBuyNum();
            // Caps the bought count at the stock so the share tops out at 100.
            if(buyNum > goodsNum) {
                buyNum = goodsNum;
            }
            holder.progressBar.setMax(goodsNum);
            holder.progressBar.setProgress(buyNum);
            // Uses integer division; for example, 3 of 50 gives 300/50 = 6, and zero stock gives 0
            // instead of dividing by zero.
            int i = goodsNum == 0 ? 0 : buyNum * 100 / goodsNum;
            // A nonzero sale shows as at least 10, so the 6 above becomes 10, while nothing sold
            // stays at 0.
            if(buyNum > 0 && i < 10){
                i = 10;
            }
            // The final scale is 0 to 100 so the bar matches the 已抢 text, overriding the raw
            // values set before.
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(i);

            holder.tvQuote.setText("已抢" + i + "%");
        }catch (Exception e) {
            e.printStackTrace();
        }

        // 设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the bind-time position; with no listener set, the tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_win_list, parent, false);
        return new ViewHolder(view);
    }
}
