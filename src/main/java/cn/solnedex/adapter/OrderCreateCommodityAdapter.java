/*
 * Draws each goods line of one shop's pending order: name, optional spec, price, quantity, image
 * and, for two goods kinds, an extra amount labelled 豆豆 or 积分. The price is chosen in two passes.
 * The spec check picks the spec price or the goods price, both ending in "+", and the goods-kind
 * check may then overwrite that text. OrderCreateBusinessAdapter creates one instance per shop
 * row, and row taps go to an optional listener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.model.order.OrderCreateByShopRequest;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class OrderCreateCommodityAdapter extends RecyclerView.Adapter<OrderCreateCommodityAdapter.ViewHolder> {

    private Context context;
    private List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList;
    private OnItemClickListener onItemClickListener;


    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameText;
        private TextView specText;
        private TextView numText;
        private TextView priceText;
        private TextView doudouText;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.item_orc_image);
            nameText = (TextView) view.findViewById(R.id.item_orc_tv_name);
            specText = (TextView) view.findViewById(R.id.item_orc_tv_spec);
            numText = (TextView) view.findViewById(R.id.item_orc_tv_num);
            priceText = (TextView) view.findViewById(R.id.item_orc_tv_price);
            doudouText = (TextView) view.findViewById(R.id.item_orc_doudou);
        }
    }

    public OrderCreateCommodityAdapter(Context context, List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList) {

        this.context = context;
        this.orderGoodsList = orderGoodsList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return orderGoodsList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String name = orderGoodsList.get(position).getGoodsName();
        final String spec = orderGoodsList.get(position).getGoodsSpecName();
        final long specId = orderGoodsList.get(position).getGoodsSpecId();
        final double specMoney = orderGoodsList.get(position).getGoodsSpecDiscount();
        final String imageUrl = orderGoodsList.get(position).getGoodsImage();
        final String goodsKind = orderGoodsList.get(position).getGoodsKind();
        final Double money = orderGoodsList.get(position).getGoodsDiscount();
        final int num = orderGoodsList.get(position).getGoodsNum();
        orderGoodsList.get(position).getIntegral();
        // Both amounts are cast to int, which drops any fraction, so a value of 12.9 shows as 12.
        final int pension = (int) orderGoodsList.get(position).getPensionAmount();
        final int integral = (int) orderGoodsList.get(position).getIntegralAmount();

        holder.nameText.setText(name);
        // A spec id of 0 leaves the spec label empty and uses the goods price. For example, spec
        // id 5 with a spec price of 30 shows "规格：" plus the spec name, and the formatted 30
        // followed by "+".
        if (specId == 0) {
            holder.specText.setText("");
            holder.priceText.setText("￥" + CommUtil.getCurrencyFormt(String.valueOf(money)) + "+");
        } else {
            holder.specText.setText(String.format("规格：%s",spec));
            holder.priceText.setText("￥" + CommUtil.getCurrencyFormt(String.valueOf(specMoney)) + "+");
        }
        // With no goods kind, the price is rewritten from the goods price without the trailing
        // "+", even when a spec price was chosen above, and the extra amount is hidden.
        if (TextUtils.isEmpty(goodsKind)) {
            holder.priceText.setText("￥" + CommUtil.getCurrencyFormt(String.valueOf(money)));
            holder.doudouText.setVisibility(View.GONE);
        } else {
            // goodsKind is non-empty here, so calling equals on it is safe from null. Any kind
            // other than the two handled hides the extra amount but keeps the price text ending in
            // "+".
            if (goodsKind.equals("PENSION")) {
                holder.doudouText.setVisibility(View.VISIBLE);
                holder.doudouText.setText(pension + "豆豆");
            } else if (goodsKind.equals("INTEGRAL")) {
                holder.doudouText.setVisibility(View.VISIBLE);
                holder.doudouText.setText(integral + "积分");
            } else {
                holder.doudouText.setVisibility(View.GONE);
            }
        }


        holder.numText.setText("x" + num);
        // One drawable serves as the placeholder while the image loads and as the fallback when
        // loading fails.
        Glide.with(context).load(imageUrl).placeholder(R.drawable.gwc_spjz).
                error(R.drawable.gwc_spjz).into(holder.image);

        // Row taps are forwarded only when a listener has been set, with the position captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_create_commodity, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }
}
