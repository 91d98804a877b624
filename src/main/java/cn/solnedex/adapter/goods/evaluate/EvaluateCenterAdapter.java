/*
 * Binds a list of EvaluateCenterEntity items into rows, each with a product image, a name, a spec
 * line and one action button. The button's label and target depend on the entry's evaluation
 * number. When it is empty, EvaluateAddActivity opens with an EvaluateGoodsVo built from the
 * entry. Otherwise EvaluateDetailsActivity receives the entry itself. A tap on the row goes to an
 * optional OnItemClickListener along with the bound position.
 */
package cn.solnedex.adapter.goods.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.evaluate.EvaluateAddActivity;
import cn.solnedex.activity.evaluate.EvaluateDetailsActivity;
import cn.solnedex.entity.goods.evaluate.EvaluateCenterEntity;
import cn.solnedex.entity.goods.evaluate.EvaluateGoodsVo;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class EvaluateCenterAdapter extends RecyclerView.Adapter<EvaluateCenterAdapter.ViewHolder> {
    /**
     * Keeps the caller's list reference without copying it, so the caller must notify the adapter
     * after changing that list.
     */
    private List<EvaluateCenterEntity> itemList = null;
    private Context context = null;
    private OnItemClickListener onItemClickListener;

    public EvaluateCenterAdapter(Context context, List<EvaluateCenterEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        final String goodsName = itemList.get(position).getGoodsName();
        final String goodsImg = itemList.get(position).getGoodsImg();
        final String goodsSpecName = itemList.get(position).getGoodsSpecName();
        final String goodsSpecName2 = itemList.get(position).getGoodsSpecName2();
        /**
         评论编号 为空时是去评论,否则是查看评论
         */
        final String evalNo = itemList.get(position).getEvalNo();
        // A null or empty evaluation number picks the add label, and any non-empty value picks the
        // view label; the click handler below branches the same way.
        if (TextUtils.isEmpty(evalNo)) {
            holder.tvAdd.setText("去评价");
        } else {
            holder.tvAdd.setText("查看评价");
        }
        holder.tvGoodsName.setText(goodsName);
        // Both spec names are passed to CommUtil.getSpecName, and its result fills the single spec
        // text view.
        holder.tvSpecName.setText(CommUtil.getSpecName(goodsSpecName,goodsSpecName2));
        Glide.with(context).load(goodsImg).into(holder.ivPic);

        // The lambda captures evalNo and position from this bind, so the screen it opens matches
        // the label set above for the same row.
        holder.tvAdd.setOnClickListener(v -> {
            try {
                Intent intent;
                if (TextUtils.isEmpty(evalNo)) {//去评论
                    EvaluateCenterEntity itemEntity = itemList.get(position);
                    intent = new Intent(context,EvaluateAddActivity.class);
                    // Only the fields copied here reach the add screen under the "goods" key.
                    EvaluateGoodsVo goodsVo = new EvaluateGoodsVo();
                    goodsVo.setGoodsNo(itemEntity.getGoodsNo());
                    goodsVo.setGoodsImg(itemEntity.getGoodsImg());
                    goodsVo.setGoodsName(itemEntity.getGoodsName());
                    goodsVo.setGoodsDiscount(itemEntity.getGoodsDiscount());
                    goodsVo.setGoodsSpecName(itemEntity.getGoodsSpecName());
                    goodsVo.setGoodsSpecName2(itemEntity.getGoodsSpecName2());
                    goodsVo.setOrderNo(itemEntity.getOrderNo());
                    intent.putExtra("goods",goodsVo);
                    // isFull is true only when the full-reduce id is present and non-zero; the
                    // null check runs first, so a missing id gives false instead of failing on
                    // unboxing.
                    intent.putExtra("isFull",itemEntity.getFullReduceId() != null && itemEntity.getFullReduceId() != 0);
                } else {//查看评论
                    intent = new Intent(context, EvaluateDetailsActivity.class);
                    // Here the whole entity is cast to Parcelable and sent under the same "goods"
                    // key that the add branch uses.
                    intent.putExtra("goods",(Parcelable) itemList.get(position));
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and without one row taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }


    @Override
    public EvaluateCenterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_center, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the four views once per holder so that later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGoodsName, tvSpecName, tvAdd;
        public ShapeableImageView ivPic;

        public ViewHolder(View v) {
            super(v);
            tvGoodsName = v.findViewById(R.id.item_evaluate_center_goods_name);
            tvSpecName = v.findViewById(R.id.item_evaluate_list_spec_name);
            tvAdd = v.findViewById(R.id.item_evaluate_list_tv_add);
            ivPic = v.findViewById(R.id.item_evaluate_center_goods_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
