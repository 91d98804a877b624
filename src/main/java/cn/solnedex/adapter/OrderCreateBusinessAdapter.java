/*
 * Builds one row per shop in an order being created. Each row holds a nested vertical list of that
 * shop's goods, drawn by OrderCreateCommodityAdapter, and a shop name fetched from the server.
 * Binding clears the name, tags the name view with the shop id and posts a shop-info request. The
 * reply callback writes the name only while that tag still holds the requested shop id, so a
 * recycled row does not show another shop's name. A non-zero server code produces a toast, and the
 * start, error, finish and failure callbacks do nothing.
 */
package cn.solnedex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.http.BaseCallBack;
import cn.solnedex.http.OkHttpManager;
import cn.solnedex.model.info.ShopInfoModel;
import cn.solnedex.model.order.OrderCreateByShopRequest;
import cn.solnedex.util.Constants;
import cn.solnedex.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class OrderCreateBusinessAdapter extends RecyclerView.Adapter<OrderCreateBusinessAdapter.ViewHolder>{

    private Context context;
    private List<OrderCreateByShopRequest> orderShopList;
    private OnItemClickListener onItemClickListener;

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        RecyclerView goodsList;

        ViewHolder(View view){
            super(view);
            nameText = (TextView)view.findViewById(R.id.item_ocb_tv_name);
            goodsList = (RecyclerView)view.findViewById(R.id.item_ocb_rv);
        }
    }

    public OrderCreateBusinessAdapter(Context context,List<OrderCreateByShopRequest> orderShopList){

        this.context = context;
        this.orderShopList = orderShopList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return orderShopList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList = orderShopList.get(position).getOrderGoodsList();
        String shopId = orderShopList.get(position).getShopId();
        // A new child adapter and layout manager are made on each bind, so the nested list always
        // shows the goods of the shop now bound to this row.
        OrderCreateCommodityAdapter adapter = new OrderCreateCommodityAdapter(context,orderGoodsList);
        holder.goodsList.setLayoutManager(new LinearLayoutManager(context));
        holder.goodsList.setAdapter(adapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });

        // Cleared first so a recycled row does not keep showing the previous shop's name while the
        // request is still in flight.
        holder.nameText.setText("");
        holder.nameText.setTag(shopId);
        requestForShopInfo(holder, shopId);
    }

    private void requestForShopInfo(final ViewHolder holder, final String shopId) {

        // The shop id travels as a query parameter, while the POST body is an empty map.
        String url = Constants.server_shop_info + "?shopId=" + shopId;

        OkHttpManager.post(url, new HashMap<>(),new BaseCallBack<ShopInfoModel>(){

            @Override
            public void onSuccess(ShopInfoModel response) {

                // Only code "0" counts as success. Any other code shows the server's message as a
                // toast and leaves the name blank.
                if("0".equals(response.getCode())) {

                    String shopname = response.getData().getShopName();
                    // Skip replies for a shop this row no longer shows.
                    if (holder.nameText.getTag() != shopId) {
                        return;
                    }
                    holder.nameText.setText(shopname);
                } else  {
                    ToastUtils.showToast(context, response.getMessage());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the row root's layout params apply while
        // RecyclerView attaches the view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_create_bussiness,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        return viewHolder;
    }
}
