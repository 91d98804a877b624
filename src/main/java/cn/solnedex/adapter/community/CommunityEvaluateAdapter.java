/*
 * Binds a caller-owned list of evaluation items to rows of the item_marketing_circle_evaluate
 * layout in a RecyclerView. onCreateViewHolder inflates a row, and the ViewHolder looks up its
 * child views once. Each bind then fills name, avatar, time and content from one item and installs
 * a click handler that forwards to an optional listener. The list is read directly on every count
 * and bind, so the caller must follow any change to it with the usual notify calls.
 */
package cn.solnedex.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel;
import cn.solnedex.util.StringUtil;
import cn.solnedex.view.CircularImage;

import com.bumptech.glide.Glide;

import java.util.List;

public class CommunityEvaluateAdapter extends RecyclerView.Adapter<CommunityEvaluateAdapter.ViewHolder> {

    private Context context;
    private List<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem> itemList;
    private OnItemClickListener onItemClickListener;

    /**
     * Receives the tapped row view and the adapter position captured when that row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircularImage ivPic;
        public TextView tvName;
        public TextView tvDesc;
        public TextView tvTime;
        public TextView tvReply;
        public ImageView ivMsg;

        /**
         * Looks up the child views once per inflated row so later binds reuse them; tvReply and
         * ivMsg are found here but never written by this adapter.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            ivPic = itemView.findViewById(R.id.item_marketing_circle_evaluate_ci);
            tvName = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_name);
            tvDesc = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_desc);
            tvTime = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_time);
            tvReply = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_reply);
            ivMsg = itemView.findViewById(R.id.item_marketing_circle_evaluate_iv_msg);
        }
    }

    public CommunityEvaluateAdapter(Context context, List<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list; an empty list shows no rows.
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        itemList.get(position).getAdminId();
        String username = itemList.get(position).getUsername();
        String headIcon = itemList.get(position).getHeadIcon();
        String createDate = itemList.get(position).getCreateDate();
        String content = StringUtil.unicodeToString(itemList.get(position).getContent());

        // Any exception while filling the views is printed and ignored, so the row may show
        // partial or recycled content, and the click handler below is still installed.
        try {
            holder.tvName.setText(username);
            Glide.with(context).load(headIcon).into(holder.ivPic);
            holder.tvTime.setText(createDate);
            holder.tvDesc.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(v -> {
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_circle_evaluate, viewGroup, false);
        return new ViewHolder(view);
    }

}
