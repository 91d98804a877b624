/*
 * Shows the shopping cart one row per shop: each row has the shop name, a tick box and a nested
 * RecyclerView backed by its own ShopCarCommodityAdapter for that shop's cart items. Ticking the
 * box sends one batch update through ShopCarUpdateBatchImple for every item id of the shop, with
 * isChecked "Y" or "N". A reply with code "0" arrives in getData and calls onRefreshDataListener
 * so the host can reload. Refresh requests raised inside a nested commodity adapter are passed to
 * the same listener. requestForFee counts shipping fee replies in shopCount and hands
 * orderShopList to onGetDataListener once the count equals the number of shops.
 * onRefreshDataListener and onGetDataListener are called without null checks, so they must be set
 * before any reply or nested refresh arrives.
 */
package cn.solnedex.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.http.BaseCallBack;
import cn.solnedex.http.OkHttpManager;
import cn.solnedex.model.order.OrderCreateByShopRequest;
import cn.solnedex.model.shopcar.ShopCarListCommodityModel;
import cn.solnedex.model.shopcar.ShopCarUpdateBatchModel;
import cn.solnedex.presenter.shopCar.updateBatch.ShopCarUpdateBatchImple;
import cn.solnedex.presenter.shopCar.updateBatch.ShopCarUpdateBatchListener;
import cn.solnedex.util.Constants;
import cn.solnedex.util.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 购物车商家列表适配器
 */

public class ShopCarBusinessAdapter extends RecyclerView.Adapter<ShopCarBusinessAdapter.ViewHolder> implements ShopCarUpdateBatchListener {

    /**
     * Activity handed to each nested commodity adapter and to ShopCarUpdateBatchImple, and used
     * for toasts.
     */
    public Activity context;
    public ShopCarUpdateBatchImple shopCarUpdateBatchImple;
    /**
     * Each map is one shop, read with the keys "carts" (a List of cart items), "customerId",
     * "shopId" and "shopName"; onBindViewHolder casts these values, so other types fail at bind
     * time.
     */
    public List<Map<String, Object>> itemList;
    /**
     * Filled by requestForFee, one OrderCreateByShopRequest per parsed fee reply.
     */
    public List<OrderCreateByShopRequest> orderShopList = new ArrayList<>();
    /**
     * Counts fee replies that reached the end of requestForFee; compared with itemList.size() to
     * decide when orderShopList is complete.
     */
    public int shopCount;//购物车商家数量统计
    /**
     * Shop ids whose box the user last ticked, so the box keeps its state across rebinds.
     */
    private Set<String> checkedShopIds = new HashSet<>();
    public OnItemClickListener onItemClickListener;
    public OnRefreshDataListener onRefreshDataListener;
    public OnGetDataListener onGetDataListener;

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * item内item数据传输刷新接口
     */
    public interface OnRefreshDataListener {
        void onRefreshData();
    }

    /**
     * 取得结算所要参数
     */
    public interface OnGetDataListener {
        void getData(List<OrderCreateByShopRequest> orderShopList);
    }

    public ShopCarBusinessAdapter(Activity context, List<Map<String, Object>> list) {
        this.context = context;
        this.itemList = list;
        shopCarUpdateBatchImple = new ShopCarUpdateBatchImple(context, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView commodityList;
        public CheckBox selectBox;
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            selectBox = itemView.findViewById(R.id.item_stc_business_iv_select);
            nameText = itemView.findViewById(R.id.item_stc_business_tv_name);
            commodityList = itemView.findViewById(R.id.item_stc_business_rv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_car_business, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopCarBusinessAdapter.ViewHolder holder, final int position) {
        // A new nested adapter is built from this shop's "carts" list on every bind, so its
        // counters and settlement lists start empty each time the row is bound.
        List<ShopCarListCommodityModel.Data.Carts.X> commodityList = (List<ShopCarListCommodityModel.Data.Carts.X>) itemList.get(position).get("carts");

        final ShopCarCommodityAdapter shopCarCommodityAdapter = new ShopCarCommodityAdapter(context, commodityList);
        final String customerId = (String) itemList.get(position).get("customerId");
        final String shopId = (String) itemList.get(position).get("shopId");

        holder.commodityList.setLayoutManager(new LinearLayoutManager(context));
        // A change duration of 0 makes item change animations in the nested list instant.
        holder.commodityList.getItemAnimator().setChangeDuration(0);
        holder.commodityList.setAdapter(shopCarCommodityAdapter);

        holder.nameText.setText((String) itemList.get(position).get("shopName"));

        // The box is restored on every bind from the state the user last set for this shop.
        holder.selectBox.setChecked(checkedShopIds.contains(shopId));

        // Holds every cart item id of this shop, with no filtering by state, so the batch update
        // covers all of them.
        final List<Integer> idList = new ArrayList<>();
        for (ShopCarListCommodityModel.Data.Carts.X item : commodityList) {
            idList.add(item.getId());
        }

        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //批量修改商品选中状态
                Map<String, Object> params = new HashMap<>();//1.customerId 2.idList 3.isChecked
                params.put("customerId", customerId);
                params.put("idList", idList);
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // the state the user just chose.
                if (holder.selectBox.isChecked()) {
                    params.put("isChecked", "Y");
                    // The local set is updated at once, before the server replies, so the box
                    // keeps the new state on rebinds even if the reply code is not "0".
                    checkedShopIds.add(shopId);
                } else {
                    params.put("isChecked", "N");
                    checkedShopIds.remove(shopId);
                }
                requestForUpdateBatch(params);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position captured when this row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

        shopCarCommodityAdapter.setOnRefreshListener(new ShopCarCommodityAdapter.OnRefreshDataListener() {
            @Override
            public void refreshData() {
                // Forwards the nested list's refresh to the host.
                onRefreshDataListener.onRefreshData();//此处监听是item内item列表的数据,相当于解耦刷新数据
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions.
        return position;
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void getData(ShopCarUpdateBatchModel model) {
        // A code other than "0" shows the server message and skips the refresh, so the items keep
        // their old checked state.
        if (!"0".equals(model.getCode())) {
            ToastUtils.showToast(context, model.getMessage());
            return;
        }
        onRefreshDataListener.onRefreshData();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    public void setOnGetDataListener(OnGetDataListener listener) {
        this.onGetDataListener = listener;
    }

    /**
     * 网请------------------------------------------------->>>>>>>>>>>>>>>
     */
    //获取商家运费,所有商家返回后回调结算参数
    private void requestForFee(final List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList, List<Object> feeList, final String shopId) {
        // Posts feeList as JSON and expects a body with "code", "message" and a "data" object
        // keyed by shop id.
        OkHttpManager.postJson(Constants.server_shipping_fee, feeList, new BaseCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                OrderCreateByShopRequest request = new OrderCreateByShopRequest();
                try {
                    JSONObject object = (JSONObject) new JSONTokener(response).nextValue();
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (!"0".equals(code)) {
                        ToastUtils.showToast(context, message);
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    request.setShopId(shopId);
                    request.setOrderGoodsList(orderGoodsList);
                    // Reads the fee stored under this shop's id; for example data {"12": 8.0} with
                    // shopId "12" gives a shipping fee of 8.0.
                    if (data != null) {
                        request.setShippingFee(data.getDouble(shopId));
                    }
                    orderShopList.add(request);
                } catch (JSONException e) {
                    // On a JSON error the request is still added, with only the fields set before
                    // the error, so the shop is still counted.
                    orderShopList.add(request);
                }
                // A code other than "0" returns before this increment, so that shop is not counted
                // and the completion check below does not fire for it.
                shopCount++;
                // With three shops, the third counted reply makes shopCount 3 and delivers
                // orderShopList.
                if (shopCount == itemList.size()) {
                    onGetDataListener.getData(orderShopList);
                }
            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    //更换批量商品选中状态
    private void requestForUpdateBatch(Map<String, Object> params) {
        // The reply comes back through getData or showError of this adapter.
        shopCarUpdateBatchImple.shopCarUpdateBatch(params);
    }

    /**
     * 网请-------------------------------------------------<<<<<<<<<<<<<<<<
     */
}
