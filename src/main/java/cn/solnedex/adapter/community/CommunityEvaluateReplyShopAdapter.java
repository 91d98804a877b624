/*
 * Renders the replies under one evaluation as rows, each showing a coloured name, a full-width
 * colon and the reply text together in one TextView. CommunityEvaluateShopAdapter builds one of
 * these for each row that has replies, passing that row's reply list. A bind builds a small HTML
 * string from one reply, parses it with Html.fromHtml into the TextView, and forwards row taps to
 * an optional listener.
 */
package cn.solnedex.adapter.community;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel;
import cn.solnedex.util.StringUtil;

import java.util.List;

public class CommunityEvaluateReplyShopAdapter extends RecyclerView.Adapter<CommunityEvaluateReplyShopAdapter.ViewHolder> {
    
    private Context context;
    private List<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem.CommentReply> itemList;
    private OnItemClickListener onItemClickListener;
    
    public interface OnItemClickListener {
        public void onItemClick(View itemView, int position);
    }
    
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        
        public ViewHolder(View itemView) {
            super(itemView);
            
            tvName = itemView.findViewById(R.id.item_marketing_circle_evaluate_tv_name);
        }
    }
    
    public CommunityEvaluateReplyShopAdapter(Context context, List<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem.CommentReply> itemList) {
        this.context = context;
        this.itemList = itemList;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    @Override
    public int getItemCount() {
        return itemList.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull CommunityEvaluateReplyShopAdapter.ViewHolder holder, final int position) {
        // Content goes through StringUtil.unicodeToString before it is escaped, so whatever
        // characters that call produces are escaped as well.
        String username = itemList.get(position).getUsername();
        String content = StringUtil.unicodeToString(itemList.get(position).getContent());
        
        // String.valueOf turns a null name or content into the text "null", so htmlEncode never
        // receives null.
        try {
            // user text is escaped so it cannot inject markup into the HTML
            String str = "<font color='#5B90D5'>" + TextUtils.htmlEncode(String.valueOf(username)) + "：" + "</font>"
                    + TextUtils.htmlEncode(String.valueOf(content));
            // The font tag becomes a colour span. Escaped text shows its own characters, e.g.
            // "A&B" is sent as "A&amp;B" and displays as "A&B".
            holder.tvName.setText(Html.fromHtml(str));
        } catch (Exception e) {
            // If building or parsing the markup fails, the row keeps its previous text, and the
            // click handler below is still set.
            e.printStackTrace();
        }
        
        // The lambda captures the position from this bind and passes it to the listener as is.
        holder.itemView.setOnClickListener(v -> {
           if(onItemClickListener != null) {
               onItemClickListener.onItemClick(holder.itemView, position);
           }
        });
    }
    
    @NonNull
    @Override
    public CommunityEvaluateReplyShopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent to get its layout params but is not attached;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_circle_evaluate_reply, viewGroup, false);
    
        return new CommunityEvaluateReplyShopAdapter.ViewHolder(view);
    }
}
