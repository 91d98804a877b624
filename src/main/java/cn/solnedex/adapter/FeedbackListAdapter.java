/*
 * Binds FeedbackPageEntity records into item_feedback_list rows showing a colored state badge, a
 * creation date, the reason text and a nested three-column grid of attached pictures.
 * onBindViewHolder fills the text views. initImg then parses the entity's comma-separated picture
 * URLs and installs a fresh FeedbackImgListAdapter on the row's inner RecyclerView. Row clicks are
 * forwarded to the optional OnItemClickListener with the bound position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.feedback.FeedbackPageEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.ViewHolder> {
    private List<FeedbackPageEntity> itemList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public FeedbackListAdapter(Context context, List<FeedbackPageEntity> itemList) {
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
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // state must be non-null. UNSOLVED, FOLLOW_UP and SOLVED each set both the badge text and
        // its background color, and any other value sets neither.
        String state = itemList.get(position).getState();
        if (state.equals("UNSOLVED")) {
            holder.tvState.setText("未解决");
            holder.tvState.setBackgroundResource(R.color.other_orange);
        } else if (state.equals("FOLLOW_UP")) {
            holder.tvState.setText("进行中");
            holder.tvState.setBackgroundResource(R.color.other_green);
        } else if (state.equals("SOLVED")) {
            holder.tvState.setText("已完成");
            holder.tvState.setBackgroundResource(R.color.text_gray_9);
        }

        // getCreateDate is shown as returned, with no date formatting here.
        String time = itemList.get(position).getCreateDate();
        holder.tvTime.setText(time);

        String reason = itemList.get(position).getReason();
        holder.tvReason.setText(reason);

        initImg(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * Builds a new inner adapter and layout manager on every bind, so the nested grid matches the
     * entity now bound.
     */
    private void initImg(ViewHolder holder, int position) {
        String urls = itemList.get(position).getPictureUrl();

        // With no URLs it clears rvImg and returns.
        if (TextUtils.isEmpty(urls)) {
            // Removing the adapter keeps a recycled row from showing the pictures of the feedback
            // it held before.
            holder.rvImg.setAdapter(null);
            return;
        }

        List<String> urlList;
        // A value without commas becomes a one-element mutable list. Otherwise split gives a
        // fixed-size list and drops trailing empty pieces, so "a.jpg,b.jpg," yields two URLs.
        if (!urls.contains(",")) {
            urlList = new ArrayList<>();
            urlList.add(urls);
        } else {
            urlList = Arrays.asList(urls.split(","));
        }

        FeedbackImgListAdapter adapter = new FeedbackImgListAdapter(context, urlList);

        // A span count of 3 lays pictures out three per row, so four URLs fill one row and start a
        // second.
        holder.rvImg.setLayoutManager(new GridLayoutManager(context, 3));
        holder.rvImg.setAdapter(adapter);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvImg;
        public TextView tvTime;
        public TextView tvState;
        public TextView tvReason;

        public ViewHolder(View view) {
            super(view);
            rvImg = view.findViewById(R.id.item_feedback_rv_img);
            tvTime = view.findViewById(R.id.item_feedback_tv_time);
            tvState = view.findViewById(R.id.item_feedback_tv_state);
            tvReason = view.findViewById(R.id.item_feedback_tv_reason);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
