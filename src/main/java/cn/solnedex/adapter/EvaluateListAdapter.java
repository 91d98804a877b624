/*
 * Binds reviews: user name, text, date, shop reply, avatar, star rating and three photo slots. On
 * each bind it turns img1 to img3 into a fresh list of one-key maps. It gives that list to a new
 * EvaluateImageListAdapter on the row's nested RecyclerView, laid out by a new two-column vertical
 * StaggeredGridLayoutManager. The itemImageList field is replaced on every bind, so afterwards it
 * holds the images of the row bound last. Taps on a row go to the optional OnItemClickListener
 * with the bind-time position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.view.CircularImage;
import cn.solnedex.view.RatingBar;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EvaluateListAdapter extends RecyclerView.Adapter<EvaluateListAdapter.ViewHolder> {

    public Context context;
    public List<Map<String, Object>> itemList;
    public List<Map<String, Object>> itemImageList;
    public OnItemClickListener onItemClickListener;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EvaluateListAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public EvaluateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_evaluate_list, parent, false);
        return new EvaluateListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EvaluateListAdapter.ViewHolder holder, final int position) {
        //图片列表
        itemImageList = new ArrayList<>();
        //用户名
        String name = (String) itemList.get(position).get("username");
        //匿名
        String anonymous = (String) itemList.get(position).get("anonymous");
        //用户头像地址
        String headImg = (String) itemList.get(position).get("avatar");
        //评论内容
        String content = (String) itemList.get(position).get("content");
        //回复内容
        String reply = (String) itemList.get(position).get("reply");
        //创建时间
        String createDate = (String) itemList.get(position).get("createDate");

        //商品评价
        int goodsAssess = (int) itemList.get(position).get("goodsAssess");


        //图片地址列表
        List<String> imgList = new ArrayList<>();
        // The three image keys are read without checks, and null values still go into the list.
        String image1 = (String) itemList.get(position).get("img1");
        String image2 = (String) itemList.get(position).get("img2");
        String image3 = (String) itemList.get(position).get("img3");

        imgList.add(image1);
        imgList.add(image2);
        imgList.add(image3);

        // Each URL, null included, becomes a map under "img", the key EvaluateImageListAdapter
        // reads, so every review yields exactly three image rows.
        for (String imgaddress : imgList) {
            Map<String, Object> data = new HashMap<>();
            data.put("img", imgaddress);
            itemImageList.add(data);
        }

        //加载评价图片列表
        EvaluateImageListAdapter evaluateImageListAdapter = new EvaluateImageListAdapter(context, itemImageList);
        //创建StaggeredGridLayoutManager
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // A new manager and adapter are set on every bind. This replaces whatever a previous
        // review left in the recycled nested list.
        holder.recyclerView.setLayoutManager(mLayoutManager);

        holder.recyclerView.setAdapter(evaluateImageListAdapter);
        holder.nameText.setText(name);
        holder.contentText.setText(content);
        // Only the part before the first space of createDate is shown. A null createDate throws
        // here.
        holder.timeText.setText(createDate.split(" ")[0]);
        // A null reply clears the text, so a recycled row shows no earlier reply. Otherwise the
        // reply gets the shop-reply prefix.
        holder.replyText.setText(reply == null ? "" : "店家回复：" + reply);

        Glide.with(context).load(headImg).into(holder.headImage);
        // goodsAssess must be stored as an Integer. It is widened to a float for the rating bar,
        // so 4 becomes 4.0f.
        holder.ratingBar.setStar(Float.valueOf(goodsAssess));

        holder.itemView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        // Sets the number of reviews; each review's images are counted separately by its nested
        // adapter.
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView contentText;
        public TextView timeText;
        public TextView replyText;
        public RatingBar ratingBar;
        public CircularImage headImage;
        public RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_evaluate_list_tv_name);
            contentText = (TextView) view.findViewById(R.id.item_evaluate_list_tv_content);
            timeText = (TextView) view.findViewById(R.id.item_evaluate_list_tv_time);
            replyText = (TextView) view.findViewById(R.id.item_evaluate_list_tv_reply);
            ratingBar = (RatingBar) view.findViewById(R.id.item_evaluate_list_rating_bar);
            recyclerView = (RecyclerView) view.findViewById(R.id.item_evaluate_list_rv);
            headImage = (CircularImage) view.findViewById(R.id.item_evaluate_list_head);

        }
    }
}
