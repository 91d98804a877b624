/*
 * Shows goods rows as a picture, a price and a pension amount, keeping one list object whose
 * contents setData replaces. onBindViewHolder turns the row's "goodsDiscount" and "pensionAmount"
 * into text with toString, so any value type works for them. It hands "goodsImg" to Glide
 * unchanged. Row taps go to the listener set through setOnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class SearchCommodityByBusAdapter extends RecyclerView.Adapter<SearchCommodityByBusAdapter.ViewHolder> {
    //item点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public OnItemClickListener onItemClickListener;
    /**
     * getItemCount treats a null list as empty. setData, however, clears and refills this same
     * object, so it needs a non-null list that allows changes, and a list passed to the
     * constructor is altered in place.
     */
    public List<Map<String, Object>> itemList;
    public Context context;

    public SearchCommodityByBusAdapter(Context context, List<Map<String, Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView picImage; //图片
        public TextView moneyText; //价格
        public TextView pensionText;   //养老金
        public ViewHolder(View view){
            super(view);
            picImage = (ImageView) view.findViewById(R.id.item_search_commodity_by_bus_iv);
            pensionText = (TextView) view.findViewById(R.id.item_search_commodity_by_bus_pension);
            moneyText = (TextView) view.findViewById(R.id.item_search_commodity_by_bus_money);
        }
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    /**
     * 设置数据
     *
     * @param data 商品model 列表
     */
    public void setData(List<Map<String, Object>> data) {
        // Clearing before addAll means that passing the adapter's own list here leaves it empty.
        // notifyDataSetChanged then redraws every row.
        itemList.clear();
        itemList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // toString on the raw values means a missing key throws NullPointerException. A Double
        // 12.0 shows as ￥12.0, and an Integer 12 shows as ￥12.
        String goodsDiscount = itemList.get(position).get("goodsDiscount").toString();
        String pensionAmount = itemList.get(position).get("pensionAmount").toString();
        holder.moneyText.setText("￥" + goodsDiscount);
        holder.pensionText.setText("养老金" + pensionAmount);
        // The map value goes to Glide as it is, so any model type Glide accepts, such as a URL
        // string, can be stored under "goodsImg".
        Glide.with(context).load(itemList.get(position).get("goodsImg")).into(holder.picImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // Taps are ignored until a listener is set. The position passed is the one
                    // captured at bind time.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_commodity_by_bus, parent, false);
        return new ViewHolder(view);
    }
}
