/*
 * Lists the shops of an order being created, one row per OrderCreateByShopRequest. Each row holds
 * a nested RecyclerView driven by OrderCreateGoodsAdapter, which receives that shop's goods list.
 * When showShop is true, the shop name is fetched by shopId over OkGo. A fresh token object set as
 * tvName's tag ensures that only the latest request for a holder writes its name.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.MainApi;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.info.shop.ShopInfoNewEntity;
import cn.solnedex.model.order.OrderCreateByShopRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 订单确认页面的订单商店适配器
 */
public class OrderCreateShopAdapter extends RecyclerView.Adapter<OrderCreateShopAdapter.ViewHolder> {

    private Context context;
    private List<OrderCreateByShopRequest> orderShopList;
    /**
     * Read at each bind, so a change through setShowShop affects only rows bound afterwards.
     */
    private Boolean showShop = true;//是否显示店铺名称

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OrderCreateShopAdapter(Context context, List<OrderCreateByShopRequest> orderShopList) {
        this.context = context;
        this.orderShopList = orderShopList;
    }

    @NonNull
    @Override
    public OrderCreateShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_create_shop, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each call tags tvName with a new object, so comparing by identity in onResult rejects
     * replies from earlier binds of the same holder.
     */
    private void requestForShopInfo(ViewHolder holder, String shopId){
        final Object token = new Object();
        holder.tvName.setTag(token);
        OkGo.<BaseResponse<ShopInfoNewEntity>>get(MainApi.Shop.shop_info_new + "/" + shopId)
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(Response<BaseResponse<ShopInfoNewEntity>> response) {}

                    @Override
                    public void onResult(BaseResponse<ShopInfoNewEntity> response) {
                        // Comparing by reference is intended: only this call's own token matches,
                        // and a later bind or a cleared tag makes the reply be dropped.
                        if (holder.tvName.getTag() == token) {
                            holder.tvName.setText(response.getData().getShopName());
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        List<OrderCreateByShopRequest.OrderGoodsListBean> goodsList = orderShopList.get(position).getOrderGoodsList();
        String shopId = orderShopList.get(position).getShopId();

        // A new goods adapter and layout manager are created on every bind, so the inner list
        // always shows this row's goods.
        OrderCreateGoodsAdapter goodsAdapter = new OrderCreateGoodsAdapter(context, goodsList);//商品适配器
        holder.rv.setLayoutManager(new LinearLayoutManager(context));//商品RecyclerView 线性布局
        holder.rv.setAdapter(goodsAdapter);//商品RecyclerView 适配器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        if(showShop){
            holder.tvName.setVisibility(View.VISIBLE);
            // The name is cleared first so that a recycled holder does not show another shop's
            // name while the request is pending.
            holder.tvName.setText("");
            this.requestForShopInfo(holder, shopId);
        } else {
            holder.tvName.setVisibility(View.GONE);
            // Clearing the tag makes any reply still pending for this holder fail the token check.
            holder.tvName.setTag(null);
            holder.tvName.setText("");
        }
    }

    /**
     * Only stores the flag; the caller must refresh the list for rows already shown.
     */
    public void setShowShop(Boolean showShop) {
        this.showShop = showShop;
    }

    @Override
    public int getItemCount() {
        return orderShopList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public RecyclerView rv;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_ocb_tv_name);
            rv = view.findViewById(R.id.item_ocb_rv);
        }
    }

}
