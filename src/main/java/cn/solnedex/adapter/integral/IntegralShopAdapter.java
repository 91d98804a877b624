/*
 * Binds one row per nearby shop, showing logo, name, star rating, distance and a phone icon, and
 * starts a goods request for that shop on every bind. The request asks for page 1 with 3 NORMAL
 * goods. When the reply arrives, the goods fill a nested horizontal list in the holder's rvGoods.
 * Before each request a fresh token is stored on rvGoods, so a reply that comes back after the
 * holder was rebound is dropped. The phone icon passes the shop's cellphone to
 * TelPhoneUtils.telPhone, and row clicks go to the listener set through setOnItemClickListener.
 */
package cn.solnedex.adapter.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.entity.goods.GoodsPageVo;
import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.enumE.GoodsKind;
import cn.solnedex.model.shop.NearbyShopModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.TelPhoneUtils;
import cn.solnedex.view.RatingBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralShopAdapter extends RecyclerView.Adapter<IntegralShopAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference from the constructor, not copied, so getItemCount and every bind read the
     * caller's list directly.
     */
    private List<NearbyShopModel.Data.X> itemList;
    /**
     * Null until setOnItemClickListener is called; row clicks are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    public IntegralShopAdapter(Context context, List<NearbyShopModel.Data.X> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All fields come from the entry at the bind-time position, and the click listeners below
        // capture that same position.
        String logo = itemList.get(position).getLogo();
        String shopName = itemList.get(position).getShopName();
        int praiseStar = itemList.get(position).getPraiseStar();
        String shopId = itemList.get(position).getShopId();
        double distance = itemList.get(position).getDistance();
        holder.tvShopName.setText(shopName);
        Glide.with(context).load(logo).into(holder.ivPic);
        // praiseStar is an int widened to float for the rating bar, so 4 becomes 4.0.
        holder.ratingBar.setStar(Float.valueOf(praiseStar));
        // If CommUtil.getCurrencyFormt throws, the error is only logged and tvDistance keeps
        // whatever text this holder had before.
        try {
            // distance is in meters; from 1000 on it is shown in km
            if (distance >= 1000) {
                // For example, 1500 meters is scaled to about 1.5 before formatting, and then "km"
                // is appended.
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance * 0.001)) + "km");
            } else {
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance)) + "m");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every bind, including when a recycled holder is rebound, and fills rvGoods
        // asynchronously when the reply arrives.
        requestForGoodsList(holder, shopId);
        holder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cellphone is looked up at click time, using the position captured at bind
                // time.
                String cellphone = itemList.get(position).getCellphone();
                TelPhoneUtils.telPhone(context, cellphone);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position captured when the row was bound, together with the row
                    // view.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * Builds a GoodsPageVo for page 1 with 3 NORMAL goods of the shop, serializes it with Gson and
     * posts it as JSON to MainApi.Goods.goods_page, grouped under the context as its OkGo tag.
     */
    private void requestForGoodsList(final ViewHolder holder, String shopId) {
        GoodsPageVo model = new GoodsPageVo();
        model.setPageNo(1);
        model.setPageSize(3);
        model.setProviderId(Constants.PROVIDER_ID);
        model.setShopId(shopId);
        model.setGoodsKind(GoodsKind.NORMAL.name());
        model.setShopId(shopId);
        model.setDis("N");
        model.setStock("N");
        Gson gson = new Gson();
        String upRawMsg = gson.toJson(model);
        // A new object is made per call and compared by identity in onResult; the rvGoods view id
        // is reused as the tag key.
        final Object requestToken = new Object();
        holder.rvGoods.setTag(R.id.item_integral_shop_rv, requestToken);
        PostRequest request = OkGo.post(MainApi.Goods.goods_page)
                .tag(context)
                .upJson(upRawMsg);
        request.execute(new JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<BaseResponse<BasePageResponse<GoodsPageEntity>>> response) {

            }

            // All rendering happens here; onStart and onSuccess do nothing.
            @Override
            public void onResult(BaseResponse<BasePageResponse<GoodsPageEntity>> response) {
                // The holder has since been bound again, so this reply belongs to another row.
                if (holder.rvGoods.getTag(R.id.item_integral_shop_rv) != requestToken) {
                    return;
                }
                // A total of zero hides the list with INVISIBLE, which, unlike GONE, keeps its
                // layout space.
                if (response.getData().getTotal() == 0) {
                    holder.rvGoods.setVisibility(View.INVISIBLE);
                } else {
                    holder.rvGoods.setVisibility(View.VISIBLE);
                    // Each goods entity is flattened into a string-keyed map, and fullReduceName
                    // is always an empty string.
                    List<Map<String, Object>> result = new ArrayList<>();
                    for (int i = 0; i < response.getData().getList().size(); i++) {
                        GoodsPageEntity entity = response.getData().getList().get(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("shopId", entity.getShopId());
                        map.put("goodsNo", entity.getGoodsNo());
                        map.put("goodsImg", entity.getGoodsImg());
                        map.put("goodsName", entity.getGoodsName());
                        map.put("integralAmount", entity.getIntegralAmount());
                        map.put("fullReduceId", entity.getFullReduceId());
                        map.put("fullReduceName", "");
                        result.add(map);
                    }
                    IntegralGoodsByShopAdapter adapter = new IntegralGoodsByShopAdapter(context, result);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    // Spacing settings for RecyclerViewSpacesItemDecoration, keyed by
                    // right_decoration with the value 16.
                    Map<String, Integer> map = new HashMap<>();
                    map.put("right_decoration", 16);
                    // recycled holders already carry the spacing decoration
                    if (holder.rvGoods.getItemDecorationCount() == 0) {
                        holder.rvGoods.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
                    }
                    // A new layout manager and a new adapter are set on every reply, replacing
                    // whatever goods the previous shop left in this holder.
                    holder.rvGoods.setLayoutManager(linearLayoutManager);
                    holder.rvGoods.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the views of item_integral_shop once per holder, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvShopName;
        public RatingBar ratingBar;
        public TextView tvPraise;
        public TextView tvDistance;
        public ImageView ivPhone;
        public RecyclerView rvGoods;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_integral_shop_iv);
            tvShopName = itemView.findViewById(R.id.item_integral_shop_tv_name);
            ratingBar = itemView.findViewById(R.id.item_integral_shop_ratingbar);
            tvPraise = itemView.findViewById(R.id.item_integral_shop_praise);
            tvDistance = itemView.findViewById(R.id.item_integral_shop_tv_distance);
            ivPhone = itemView.findViewById(R.id.item_integral_shop_iv_phone);
            rvGoods = itemView.findViewById(R.id.item_integral_shop_rv);
        }
    }

    /**
     * Row-click callback that receives the row view and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
