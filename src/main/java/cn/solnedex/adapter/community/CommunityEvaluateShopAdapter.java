/*
 * Shows evaluation items in the same row layout that CommunityEvaluateAdapter uses, and also fills
 * a nested RecyclerView in each row with that item's replies. onCreateViewHolder inflates the row,
 * and the ViewHolder caches its views, including rvReply. onBindViewHolder sets name, avatar, time
 * and content, then gives rvReply a new CommunityEvaluateReplyShopAdapter over the item's reply
 * list or clears it. Last, it installs a click handler that reports the row's bind-time position
 * to an optional listener. The outer list stays owned by the caller and is read on every bind.
 */
package cn.solnedex.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel;
import cn.solnedex.util.StringUtil;
import cn.solnedex.view.CircularImage;

import com.bumptech.glide.Glide;

import java.util.List;

public class CommunityEvaluateShopAdapter extends RecyclerView.Adapter<CommunityEvaluateShopAdapter.ViewHolder>{
    
    private Context context;
    private List<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem> itemList;
    private OnItemClickListener onItemClickListener;
    
    /**
     * Receives the tapped row view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircularImage ivPic;
        public TextView tvName;
        public TextView tvDesc;
        public TextView tvTime;
        public TextView tvReply;
        public ImageView ivMsg;
        public RecyclerView rvReply;
        
        /**
         * If the rvReply lookup returns null, the reply setup in onBindViewHolder throws and is
         * caught there; the text and avatar are already set by then.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            
            ivPic = itemView.findViewById(R.id.item_marketing_circle_evaluate_ci);
            tvName = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_name);
            tvDesc = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_desc);
            tvTime = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_time);
            tvReply = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_reply);
            ivMsg = itemView.findViewById(R.id.item_marketing_circle_evaluate_iv_msg);
            rvReply = itemView.findViewById(R.id.item_marketing_circle_evaluate_rv_reply);
        }
    }
    
    public CommunityEvaluateShopAdapter(Context context, List<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }
    
    public void setOnItemClickListener(CommunityEvaluateShopAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public int getItemCount() {
        // Counts only outer items; each nested reply adapter counts its own replies.
        return itemList.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull CommunityEvaluateShopAdapter.ViewHolder holder, final int position) {
        itemList.get(position).getAdminId();
        String username = itemList.get(position).getUsername();
        String headIcon = itemList.get(position).getHeadIcon();
        String content = itemList.get(position).getContent();
        String createDate = itemList.get(position).getCreateDate();
        
        // The text and image setters run before the reply setup, so a failure in the nested list
        // still leaves them showing.
        try {
            holder.tvName.setText(username);
            Glide.with(context).load(headIcon).into(holder.ivPic);
            holder.tvTime.setText(createDate);
            holder.tvDesc.setText(StringUtil.unicodeToString(content));
    
            // Every bind of a row with replies builds a new reply adapter and layout manager, so
            // the nested list always matches the current item. A null or empty reply list clears
            // rvReply.
            List<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem.CommentReply> commentReplyList = itemList.get(position).getCommentReplyList();
            if (commentReplyList != null && !commentReplyList.isEmpty()) {
                // Each nested adapter gets the outer context and this item's own reply list, and
                // no click listener is set on it.
                CommunityEvaluateReplyShopAdapter evaluateReplyAdapter = new CommunityEvaluateReplyShopAdapter(context, commentReplyList);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                holder.rvReply.setLayoutManager(layoutManager);
                holder.rvReply.setAdapter(evaluateReplyAdapter);
            } else {
                // Clearing matters because holders are recycled; without it, a row with no replies
                // would keep showing another item's replies.
                holder.rvReply.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The lambda captures the bind-time position, which is passed to the listener unchanged.
        holder.itemView.setOnClickListener(v -> {
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }
    
    @NonNull
    @Override
    public CommunityEvaluateShopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_circle_evaluate, viewGroup, false);
        
        return new CommunityEvaluateShopAdapter.ViewHolder(view);
    }
}
