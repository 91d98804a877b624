/*
 * Shows nearby shops, each row with logo, name, star rating, distance and an enter button, and
 * sometimes a 3-column strip of up to three of that shop's goods loaded separately for each row.
 * onBindViewHolder fills the row from its NearbyShopEntity. When the saved "versionId" differs
 * from Constants.VERSION_ID, it calls requestForGoodsList, which posts a page query and fills the
 * row's nested RecyclerView when the reply arrives. The shop id is stored as the nested list's tag
 * before the request, so a reply that arrives after the holder was rebound can be dropped. Row
 * taps go to the optional listener, while the enter button opens ShopActivity itself.
 */
package cn.solnedex.adapter.nearby;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.entity.goods.GoodsPageVo;
import cn.solnedex.entity.shop.NearbyShopEntity;
import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.enumE.GoodsKind;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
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

public class NearbyShopAdapter extends RecyclerView.Adapter<NearbyShopAdapter.ViewHolder>{

    /**
     * Used for Glide, starting ShopActivity, tagging requests and building the nested goods
     * adapter.
     */
    private Context context;
    /**
     * Kept as passed in; getItemCount and binding read it by position.
     */
    private List<NearbyShopEntity> itemList;

    public NearbyShopAdapter(Context context, List<NearbyShopEntity> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    /**
     * Optional; while null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String logo = itemList.get(position).getLogo();
        String shopName = itemList.get(position).getShopName();
        double synStar = itemList.get(position).getSynStar();
        String shopId = itemList.get(position).getShopId();
        double distance = itemList.get(position).getDistance();
        holder.tvShopName.setText(shopName);
        Glide.with(context).load(logo).into(holder.ivPic);
        holder.ratingBar.setStar((float) synStar);
        // Both branches set a drawable because holders are reused; otherwise a holder that once
        // showed row 0 would keep that background elsewhere.
        if (position == 0) {
            holder.rlBg.setBackgroundResource(R.drawable.bg_solid_white_corner_bottom_5);
        }else {
            holder.rlBg.setBackgroundResource(R.drawable.bg_solid_white_5);
        }
        // A distance of exactly 0.0 hides the label; the visible case is set again for reused
        // holders.
        if (distance == 0.0) {
            holder.tvDistance.setVisibility(View.GONE);
        }else {
            holder.tvDistance.setVisibility(View.VISIBLE);
        }
        try {
            // Below 1000 the value is shown with "m". From 1000 up it is multiplied by 0.001 and
            // shown with "km", so 2500 becomes 2.5 before formatting.
            if (distance >= 1000) {
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance * 0.001)) + "km");
            }else {
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance)) + "m");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before the request so that onResult can compare against this exact String object.
        holder.rvGoods.setTag(shopId);
        // The goods strip and the "进店" label are only set up when the stored versionId (default
        // -1) differs from Constants.VERSION_ID.
        if (BaseApplication.getSpUtils().getInt("versionId", -1) != Constants.VERSION_ID) {
            requestForGoodsList(holder, shopId);
            holder.tvEnter.setText("进店");
        }
        // Opens the shop directly with its id under "shopId", separately from the row listener.
        holder.tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ShopActivity.class);
                it.putExtra("shopId", shopId);
                context.startActivity(it);
            }
        });
        // 设置条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }
    /**
     * Asks for page 1 with page size 3, which fills one row of the 3-column grid. The query is for
     * NORMAL goods of this shop and provider, with dis and stock set to "N". It is sent as a JSON
     * body.
     */
    private void requestForGoodsList(ViewHolder holder, String shopId) {
        GoodsPageVo goodsPageVo = new GoodsPageVo();
        goodsPageVo.setPageNo(1);
        goodsPageVo.setPageSize(3);
        goodsPageVo.setProviderId(Constants.PROVIDER_ID);
        goodsPageVo.setGoodsKind(GoodsKind.NORMAL.name());
        goodsPageVo.setShopId(shopId);
        goodsPageVo.setDis("N");
        goodsPageVo.setStock("N");
        String goodsVo = new Gson().toJson(goodsPageVo);
        // Tagged with the context so OkGo can cancel every request made by this adapter's screen
        // by that tag.
        PostRequest<BaseResponse<BasePageResponse<GoodsPageEntity>>> request = OkGo.<BaseResponse<BasePageResponse<GoodsPageEntity>>>post(MainApi.Goods.goods_page).tag(context);
        request.upJson(goodsVo).execute(new JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(Response<BaseResponse<BasePageResponse<GoodsPageEntity>>> baseResponseResponse) {

            }
            @Override
            public void onResult(BaseResponse<BasePageResponse<GoodsPageEntity>> baseResponse) {
                // This is a reference comparison with the String set as the tag during binding. If
                // the holder was rebound to another shop meanwhile, the tag is a different object
                // and this reply is ignored.
                if (holder.rvGoods.getTag() != shopId) {
                    return;
                }
                // A total of zero makes the strip INVISIBLE, so it still keeps its space in the
                // row, unlike GONE.
                if (baseResponse.getData().getTotal() == 0) {
                    holder.rvGoods.setVisibility(View.INVISIBLE);
                } else {
                    holder.rvGoods.setVisibility(View.VISIBLE);
                    // Each goods entry becomes a map for NearbyGoodsByShopAdapter, and
                    // fullReduceName is always empty here.
                    List<Map<String, Object>> listMaps = new ArrayList<>();
                    for (int i=0; i<baseResponse.getData().getList().size(); i++) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("shopId", baseResponse.getData().getList().get(i).getShopId());
                        map.put("goodsNo", baseResponse.getData().getList().get(i).getGoodsNo());
                        map.put("goodsImg", baseResponse.getData().getList().get(i).getGoodsImg());
                        map.put("fullReduceId", baseResponse.getData().getList().get(i).getFullReduceId());
                        map.put("fullReduceName", "");
                        listMaps.add(map);
                    }
                    // A new adapter and grid manager are made on every reply, replacing whatever a
                    // reused holder showed before.
                    NearbyGoodsByShopAdapter homeGoodsAdapter = new NearbyGoodsByShopAdapter(context, listMaps);
                    RecyclerView.LayoutManager manager = new GridLayoutManager(context, 3);
                    Map<String, Integer> spaceMap = new HashMap<>();
                    spaceMap.put("left_decoration", 10);
                    spaceMap.put("right_decoration", 10);
                    // The decoration is added only once per nested list. Adding it on each reply
                    // would stack another 10 left and 10 right of spacing every time the holder is
                    // reused.
                    if (holder.rvGoods.getItemDecorationCount() == 0) {
                        holder.rvGoods.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceMap));
                    }
                    holder.rvGoods.setLayoutManager(manager);
                    holder.rvGoods.setAdapter(homeGoodsAdapter);
                }
            }
        });
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_shop_mine,parent,false);
        return new NearbyShopAdapter.ViewHolder(itemView);
    }

    /**
     * Looks up the row's views once per inflated row so binding can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        public TextView tvShopName, tvDistance, tvEnter;
        public RatingBar ratingBar;
        public RecyclerView rvGoods;
        public RelativeLayout rlBg;

        public ViewHolder(View view) {
            super(view);
            rlBg = view.findViewById(R.id.item_nearby_shop_rl_bg);
            ivPic = view.findViewById(R.id.item_nearby_shop_iv);
            tvShopName = view.findViewById(R.id.item_nearby_shop_tv_name);
            ratingBar = view.findViewById(R.id.item_nearby_shop_ratingbar);
            tvDistance = view.findViewById(R.id.item_nearby_shop_tv_distance);
            tvEnter = view.findViewById(R.id.item_nearby_shop_enter);
            rvGoods = view.findViewById(R.id.item_nearby_shop_rv);
        }
    }
}
