/*
 * Shows the goods of an existing order, with name, price, quantity and an optional spec line built
 * by CommUtil.getSpecName. When the order state passed to the constructor is "3", each row shows a
 * button that packs the item into an EvaluateGoodsVo and opens EvaluateAddActivity. orderType and
 * payPriceType are set through setters after construction. The merchant marker depends on
 * payPriceType when a row is bound, while the evaluate click reads orderType at the moment of the
 * tap.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.evaluate.EvaluateAddActivity;
import cn.solnedex.entity.goods.evaluate.EvaluateGoodsVo;
import cn.solnedex.entity.order.OrderGoods;
import cn.solnedex.model.enumE.OrderType;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrderGoodsNewAdapter extends RecyclerView.Adapter<OrderGoodsNewAdapter.ViewHolder> {

    private Context context;
    private List<OrderGoods> itemList;

    private String state;
    private String orderNo;
    private String shopId;
    private String orderType;
    /**
     * Defaults to empty, which hides the merchant marker until setPayPriceType supplies "3".
     */
    private String payPriceType = "";

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * orderType is not set here; it has to come from setOrderType.
     */
    public OrderGoodsNewAdapter(Context context, String state, String orderNo, String shopId, List<OrderGoods> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.state = state;
        this.orderNo = orderNo;
        this.shopId = shopId;
    }

    @NonNull
    @Override
    public OrderGoodsNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String goodsName = itemList.get(position).getGoodsName();
        String goodsImage = itemList.get(position).getGoodsImage();
        String goodsSpecName = itemList.get(position).getGoodsSpecName();
        String goodsSpecName2 = itemList.get(position).getGoodsSpecName2();
        Double goodsDiscount = itemList.get(position).getGoodsDiscount();
        int goodsNum = itemList.get(position).getGoodsNum();

        holder.tvName.setText(goodsName);//商品名字
        // The price always uses goodsDiscount, formatted by CommUtil with a yen sign in front.
        holder.tvAmount.setText("\u00a5" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));//商品价格
        holder.tvNum.setText("X" + goodsNum);//商品数量
        // A null or empty first spec name hides the spec line entirely; otherwise both spec names
        // go to CommUtil.getSpecName.
        if(TextUtils.isEmpty(goodsSpecName)){
            holder.tvSpecName.setVisibility(View.GONE);
        } else {
            holder.tvSpecName.setVisibility(View.VISIBLE);
            holder.tvSpecName.setText("规格：" + CommUtil.getSpecName(goodsSpecName, goodsSpecName2));//商品规格
        }

        Glide.with(context).load(goodsImage)
                .placeholder(R.drawable.bg_rec_place80)
                .error(R.drawable.bg_rec_place80)
                .into(holder.ivPic);//商品图片

        //状态为"3"时显示评价按钮
        if ("3".equals(state)) {
            holder.btn1.setVisibility(View.VISIBLE);
        } else {
            holder.btn1.setVisibility(View.GONE);
        }

        // Only the exact value "3" shows the marker; null, empty or any other value hides it.
        if(!TextUtils.isEmpty(payPriceType) && payPriceType.equals("3")){
            holder.ivMer.setVisibility(View.VISIBLE);
        } else {
            holder.ivMer.setVisibility(View.GONE);
        }

        // Builds the evaluation payload from the item at the bound position, together with this
        // adapter's orderNo.
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderGoods orderGoods = itemList.get(position);
                EvaluateGoodsVo vo = new EvaluateGoodsVo();
                vo.setOrderNo(orderNo);
                vo.setGoodsNo(orderGoods.getGoodsNo());
                vo.setGoodsImg(orderGoods.getGoodsImage());
                vo.setGoodsName(orderGoods.getGoodsName());
                vo.setGoodsSpecName(orderGoods.getGoodsSpecName());
                vo.setGoodsSpecName2(orderGoods.getGoodsSpecName2());
                vo.setGoodsDiscount(orderGoods.getGoodsDiscount());
                Intent intent = new Intent(context, EvaluateAddActivity.class);
                intent.putExtra("goods", vo);
                // isFull is true only when orderType equals the FULL_REDUCE value of OrderType.
                intent.putExtra("isFull", orderType.equals(OrderType.FULL_REDUCE.getValue()));
                context.startActivity(intent);
            }
        });

        // Passes the row's root view and the bound position to the optional listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvSpecName;
        public TextView tvAmount;
        public TextView tvNum;
        public ImageView ivMer;
        public Button btn1;

        public ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.item_order_goods_iv);
            tvName = view.findViewById(R.id.item_order_goods_tv_name);
            tvSpecName = view.findViewById(R.id.item_order_goods_tv_spec_name);
            tvAmount = view.findViewById(R.id.item_order_goods_tv_money);
            tvNum = view.findViewById(R.id.item_order_goods_tv_num);
            btn1 = view.findViewById(R.id.item_order_goods_btn);
            ivMer = view.findViewById(R.id.item_order_goods_iv_mer);
        }
    }

    /**
     * Stores the value without refreshing the list; it is read each time the evaluate button is
     * tapped.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Rows already on screen keep their marker state until they are bound again.
     */
    public void setPayPriceType(String payPriceType) {
        this.payPriceType = payPriceType;
    }
}
