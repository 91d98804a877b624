/*
 * Binds evaluation entries into rows with avatar, name, date, star rating, labels and text, an
 * optional reply, a pinned marker and a nested image grid. On each bind, the comma-separated image
 * field becomes a list that feeds a fresh EvaluateImageListAdapter in a three-column staggered
 * grid. The comma-separated label field turns into colored #label# tags placed ahead of the text
 * and parsed through Html.fromHtml. The pinned marker and the reply card are shown or hidden on
 * every bind, so recycled rows never keep a previous item's state. Row taps go to an optional
 * OnItemClickListener.
 */
package cn.solnedex.adapter.goods.evaluate;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.solnedex.R;
import cn.solnedex.entity.goods.evaluate.EvaluatePageEntity;
import cn.solnedex.view.RatingBar;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EvaluateListAdapter extends RecyclerView.Adapter<EvaluateListAdapter.ViewHolder> {
    private List<EvaluatePageEntity> itemList = null;
    /**
     * Reassigned on every bind, so it holds only the images of the row bound last; each nested
     * adapter keeps its own reference to its list.
     */
    private List<String> itemImageList = null;
    private Activity context = null;
    private OnItemClickListener onItemClickListener;

    public EvaluateListAdapter(Activity context, List<EvaluatePageEntity> itemList) {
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
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        itemImageList = new ArrayList<>();
        final String customerName = itemList.get(position).getCustomerName();
        final String customerAvatar = itemList.get(position).getCustomerAvatar();
        final String evalTxt = itemList.get(position).getEvalTxt();
        final String evalReply = itemList.get(position).getEvalReply();
        final String createDate = itemList.get(position).getCreateDate();
        final String evalLable = itemList.get(position).getEvalLable();

        // Only a top value of exactly 1 shows the pinned marker; any other value hides it.
        if(itemList.get(position).getTop() == 1){
            holder.llTop.setVisibility(View.VISIBLE);
        }else {
            holder.llTop.setVisibility(View.GONE);
        }
        holder.tvName.setText(customerName);

        //图片
        String evalImg = itemList.get(position).getEvalImg();
        if (!TextUtils.isEmpty(evalImg)) {
            // Example: "a.jpg,b.jpg" splits into two URLs, while a lone "a.jpg" is added to the
            // empty list created at the start of this bind.
            if(evalImg.contains(",")){
                itemImageList = Arrays.asList(evalImg.split(","));
            }else {
                itemImageList.add(evalImg);
            }
            EvaluateImageListAdapter adapter = new EvaluateImageListAdapter(context, itemImageList);
            // A change duration of zero turns off the change animation for items in the nested
            // grid.
            holder.recyclerView.getItemAnimator().setChangeDuration(0);
            // A new layout manager and a new adapter are set on each bind, replacing whatever a
            // recycled holder had.
            holder.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
            holder.recyclerView.setAdapter(adapter);
        } else {
            // a recycled holder must not keep the images of a previous item
            holder.recyclerView.setAdapter(null);
        }

        //标签，显示评论内容
        StringBuilder label = new StringBuilder();
        if (!TextUtils.isEmpty(evalLable)) {
            // Example: "good,fast" becomes "#good# #fast# ", and a single "good" becomes "#good#
            // "; each tag ends with a space that separates it from what follows.
            if(evalLable.contains(",")){
                List<String> labelList = Arrays.asList(evalLable.split(","));
                for (String item : labelList) {
                    label.append("#").append(item).append("# ");
                }
            }else {
                label.append("#").append(evalLable).append("# ");
            }

        }
        // The labels sit inside a font tag so only they take that color, while evalTxt follows the
        // closing tag and goes through the same HTML parsing; with no labels the tag wraps an
        // empty string.
        holder.tvContent.setText(Html.fromHtml("<font color='#AF1A14'>" + label.toString() + "</font>" + evalTxt));
        // Only the text before the first space is shown, so a date and time separated by a space
        // display as the date alone; a value with no space shows in full.
        holder.tvTime.setText(createDate.split(" ")[0]);

        if (!TextUtils.isEmpty(evalReply)) {
            holder.cardViewReply.setVisibility(View.VISIBLE);
            holder.tvReply.setText(evalReply);
        } else {
            holder.cardViewReply.setVisibility(View.GONE);
            // The reply text is cleared as well as hidden, so a recycled holder never carries the
            // previous item's reply.
            holder.tvReply.setText("");
        }

        Glide.with(context).load(customerAvatar).into(holder.ivHead);
        // The cast truncates toward zero, so a score of 4.7 is passed to the rating bar as 4.0.
        int star = (int)itemList.get(position).getSynScore();
        holder.ratingBar.setStar(Float.valueOf(star));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }


    @Override
    public EvaluateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvContent, tvTime, tvReply;
        public ShapeableImageView ivHead;
        public RecyclerView recyclerView;
        public CardView cardViewReply;
        public RatingBar ratingBar;
        public LinearLayout llTop;
        public ViewHolder(View v) {
            super(v);
            // Each view is looked up once per holder and reused across binds.
            llTop = v.findViewById(R.id.item_evaluate_list_ll_top);
            tvName = v.findViewById(R.id.item_evaluate_list_tv_name);
            tvContent = v.findViewById(R.id.item_evaluate_list_tv_content);
            tvTime = v.findViewById(R.id.item_evaluate_list_tv_time);
            cardViewReply = v.findViewById(R.id.item_evaluate_list_cardview_reply);
            tvReply = v.findViewById(R.id.item_evaluate_list_tv_reply);
            ratingBar = v.findViewById(R.id.item_evaluate_list_rating_bar);
            recyclerView = v.findViewById(R.id.item_evaluate_list_rv);
            ivHead = v.findViewById(R.id.item_evaluate_list_head);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
