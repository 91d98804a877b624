/*
 * Lists goods categories from map rows, each with a picture, a name and a "next" text and arrow.
 * onBindViewHolder reads "img", "goodsTypeName" and "id", loads the picture with Glide and sets
 * the name. It wires both the next text and the next arrow to toGoodsList, which starts
 * GoodsListActivity with that id. A tap elsewhere on the row goes to the listener set through
 * setOnItemClickListener instead, because a child view with its own click listener takes the tap.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.commodity.GoodsListActivity;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class PlatformTypeAdapter extends RecyclerView.Adapter<PlatformTypeAdapter.ViewHolder> {
    //item点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public OnItemClickListener onItemClickListener;
    public List<Map<String, Object>> itemList;
    /**
     * Used both for Glide loads and for startActivity in toGoodsList. Starting an activity from a
     * non-Activity context without FLAG_ACTIVITY_NEW_TASK fails, so an Activity context is
     * expected.
     */
    public Context context;
    public PlatformTypeAdapter(Context context, List<Map<String, Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView picImage; //图片
        public ImageView nextImage;    //下一步Image
        public TextView nextText;  //下一步Text
        public TextView nameText;  //名称
        public ViewHolder(View view){
            super(view);
            picImage = (ImageView) view.findViewById(R.id.item_platform_type_iv_pic);
            nextImage = (ImageView) view.findViewById(R.id.item_platform_type_iv_next);
            nextText = (TextView) view.findViewById(R.id.item_platform_type_tv_next);
            nameText = (TextView) view.findViewById(R.id.item_platform_type_tv_name);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final PlatformTypeAdapter.ViewHolder holder, final int position) {
        String imgUrl = (String) itemList.get(position).get("img");
        String goodsTypeName = (String) itemList.get(position).get("goodsTypeName");
        // Casting Object to int unboxes an Integer. The row's "id" must therefore be a present
        // Integer: null throws NullPointerException, and a Double or Long throws
        // ClassCastException.
        final int id = (int) itemList.get(position).get("id");
        holder.nameText.setText(goodsTypeName);
        // The load runs asynchronously into a recycled ImageView. Glide replaces any request still
        // pending on that view, so a fast scroll does not show an older row's picture.
        Glide.with(context).load(imgUrl).into(holder.picImage);
        // The text and the arrow lead to the same goods list, each using the id captured when this
        // row was bound.
        holder.nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGoodsList(id);
            }
        });
        holder.nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGoodsList(id);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until a listener is set. The position passed is the one
                // captured at bind time.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public PlatformTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_platform_type, parent, false);
        return new PlatformTypeAdapter.ViewHolder(view);
    }

    //去往商品列表
    private void toGoodsList(Integer platformId) {
        // The bind code passes an int that is boxed to Integer here. It travels as the
        // "platformTypeId" extra, so the receiving activity finds the category id under that key.
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("platformTypeId", platformId);
        context.startActivity(intent);
    }
}
