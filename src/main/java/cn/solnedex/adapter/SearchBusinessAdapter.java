/*
 * Shows shop search results, with one row per SearchShopListEntity holding the shop logo, its
 * name, a goods count and a horizontal strip of that shop's goods. Every bind sends a POST to the
 * goods page API for the row's shop. When the reply arrives, it fills in the count text and gives
 * the inner RecyclerView a new SearchGoodsByBusAdapter. The inner list's tag records which request
 * the row was last bound for, so a reply that arrives after the row has been recycled is dropped.
 * The enter button opens ShopActivity directly, and a tap on the row goes to the optional listener
 * with the shop id.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.entity.goods.GoodsPageVo;
import cn.solnedex.entity.shop.SearchShopListEntity;
import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.enumE.GoodsKind;
import cn.solnedex.util.Constants;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索商品时的商家适配器
 */
public class SearchBusinessAdapter extends RecyclerView.Adapter<SearchBusinessAdapter.ViewHolder> {

    private Context context;
    private List<SearchShopListEntity> itemList;

    public SearchBusinessAdapter(Context context, List<SearchShopListEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemBusinessIv;//商家Logo
        public TextView itemBusinessTvName;//商家名字
        public TextView itemBusinessTvCount;//商品总数
        public Button itemBusinessBtnEnter;//进入店铺按钮
        /**
         * Inner horizontal list of up to three goods; its tag holds the shop id of the request
         * whose reply may fill it.
         */
        public RecyclerView itemBusinessRv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBusinessIv = itemView.findViewById(R.id.item_search_business_iv);
            itemBusinessTvName = itemView.findViewById(R.id.item_search_business_tv_name);
            itemBusinessTvCount = itemView.findViewById(R.id.item_search_business_count);
            itemBusinessBtnEnter = itemView.findViewById(R.id.item_search_business_enter);
            itemBusinessRv = itemView.findViewById(R.id.item_search_business_rv);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    private OnItemClickListener onItemClickListener;

    /**
     * 设置Item的点击事件监听接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the shop id of the tapped row rather than its position.
         */
        void onItemClick(View view, String id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Declared final so the click listeners created below can capture it.
        final String shopId = itemList.get(position).getShopId();
        String shopName = itemList.get(position).getShopName();


        holder.itemBusinessTvName.setText(shopName);
        //渲染商家Logo
        Glide.with(context).load(itemList.get(position).getLogo()).into(holder.itemBusinessIv);

        //请求店铺商品列表
        requestForGoodsList(holder, shopId);

        holder.itemBusinessBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                // ShopActivity receives the shop under the extra key "shopId".
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, shopId);
                }
            }
        });


    }

    /**
     * 请求店铺商品列表
     *
     * @param holder
     * @param shopId
     */
    private void requestForGoodsList(final ViewHolder holder, String shopId) {
        GoodsPageVo vo = new GoodsPageVo();
        // Page 1 with a page size of 3 limits the strip to at most three goods, while the reply's
        // total still counts every matching item.
        vo.setPageNo(1);
        vo.setPageSize(3);
        vo.setProviderId(Constants.PROVIDER_ID);
        vo.setShopId(shopId);
        vo.setGoodsKind(GoodsKind.NORMAL.name());
        vo.setShopId(shopId);
        vo.setDis("N");
        vo.setStock("N");
        final String requestShopId = shopId;
        // The tag is set before the request is sent, so a later bind of this holder overwrites it
        // and turns this request's reply stale.
        holder.itemBusinessRv.setTag(requestShopId);

        Gson gson = new Gson();
        // The request body is the JSON form of vo as produced by Gson.
        String json = gson.toJson(vo);

        // Tagging with the context groups the request under that context in OkGo, so it can be
        // cancelled by that tag.
        OkGo.<BaseResponse<BasePageResponse<GoodsPageEntity>>>post(MainApi.Goods.goods_page).tag(context)
                .upJson(json)
                .execute(new JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                    @Override
                    public void onResult(BaseResponse<BasePageResponse<GoodsPageEntity>> response) {
                        // Compares by reference, so the check passes only while the tag is still
                        // the same String object stored when this request started. Replies for a
                        // row rebound since then are ignored.
                        if (holder.itemBusinessRv.getTag() != requestShopId) {
                            return;
                        }
                        // getData() must be non-null here. total counts across all pages, so 12
                        // shows "共12件商品" even though at most three goods are listed.
                        int total = response.getData().getTotal();
                        holder.itemBusinessTvCount.setText("共" + total + "件商品");
                        if (total == 0) {
                            // INVISIBLE keeps the space the strip takes in the layout, unlike
                            // GONE.
                            holder.itemBusinessRv.setVisibility(View.INVISIBLE);
                        } else {
                            holder.itemBusinessRv.setVisibility(View.VISIBLE);

                            List<Map<String, Object>> list = new ArrayList<>();
                            List<GoodsPageEntity> rows = response.getData().getList();
                            for (int i = 0; i < rows.size(); i++) {
                                Map<String, Object> itemMap = new HashMap<>();
                                itemMap.put("shopId", rows.get(i).getShopId());
                                itemMap.put("goodsNo", rows.get(i).getGoodsNo());
                                itemMap.put("goodsImg", rows.get(i).getGoodsImg());
                                itemMap.put("fullReduceId", rows.get(i).getFullReduceId());
                                // The name is always empty here, so the inner adapter shows its
                                // promotion label without text for goods whose fullReduceId is
                                // non-zero.
                                itemMap.put("fullReduceName", "");

                                list.add(itemMap);
                            }
                            // Each reply creates a new adapter and layout manager, replacing
                            // whatever the recycled row showed before.
                            SearchGoodsByBusAdapter mAdapter = new SearchGoodsByBusAdapter(context, list);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                            holder.itemBusinessRv.setLayoutManager(layoutManager);
                            holder.itemBusinessRv.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<BasePageResponse<GoodsPageEntity>>> response) {
                    }
                });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_business, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

}
