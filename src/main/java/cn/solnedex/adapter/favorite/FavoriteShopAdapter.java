/*
 * Shows favorite shops as rows with a logo, a name, a star rating and an enter button; open shops
 * also get a three-column strip of up to three goods, fetched per row by an OkGo POST. State 1
 * means open: the button opens ShopActivity, and the goods request runs on every bind. Any other
 * state greys the row, labels it closed and hides the strip. Ticked checkboxes are kept in
 * positionList as adapter positions, which binding reads back and callers can read or replace. The
 * goods strip's tag holds the shopId of the request the row is waiting for, so a reply whose
 * shopId no longer matches is dropped.
 */
package cn.solnedex.adapter.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration;
import cn.solnedex.adapter.nearby.NearbyGoodsByShopAdapter;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.goods.GoodsPageEntity;
import cn.solnedex.entity.goods.GoodsPageVo;
import cn.solnedex.entity.shop.ShopCollectPageEntity;
import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.enumE.GoodsKind;
import cn.solnedex.util.Constants;
import cn.solnedex.view.CircularImage;
import cn.solnedex.view.RatingBar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteShopAdapter extends RecyclerView.Adapter<FavoriteShopAdapter.ViewHolder> {

    // 定义一个接口来处理列表项的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private Context context;
    private List<ShopCollectPageEntity>itemList;
    // 定义一个变量来保存被点击的position
    private List<Integer> positionList = new ArrayList<>();
    // 声明一个接口实例
    private OnItemClickListener onItemClickListener;
    /**
     * False by default, so checkboxes stay hidden until setShowCheckBox(true) is called and rows
     * are bound again.
     */
    private boolean showCheckBox = false;
    public FavoriteShopAdapter(Context context, List<ShopCollectPageEntity>itemList){
        this.context=context;
        this.itemList=itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_shop,parent,false);
        return new ViewHolder(itemView);
    }

    /**
     * description：记录或移除勾选的position
     */
    private void togglePosition(ViewHolder holder, int position, View view) {
        // Runs from the checkbox click listener, after the CheckBox has already flipped, so
        // isChecked is the new state. Integer.valueOf makes remove(Object) drop the value;
        // remove(position) would drop by index instead, so position 5 would remove the sixth entry
        // rather than the entry 5.
        if (holder.checkBox.isChecked()){
            positionList.add(position);
        }else {
            positionList.remove(Integer.valueOf(position));
        }
    }

    /**
     * Sets name, rating, colours and button for open or closed state, starts the goods request for
     * open shops, restores the checkbox tick and installs click listeners. All of this is redone
     * on every bind, because the holders are reused.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int state=itemList.get(position).getState();
        final String shopId=itemList.get(position).getShopId();
        String logo=itemList.get(position).getLogo();
        String shopName=itemList.get(position).getShopName();
        int praiseStar=itemList.get(position).getPraiseStar();
        // praiseStar is an int rating, converted to a float for setStar.
        holder.ratingBar.setStar(Float.valueOf(praiseStar));
        holder.tvShopName.setText(shopName);

        // Only state 1 counts as open. Each bind of an open shop sends a fresh goods request for
        // this holder.
        if (state==1){
            holder.tvShopName.setTextColor(context.getResources().getColor(R.color.text_black));

            holder.btnEnter.setText("进店");
            holder.btnEnter.setTextColor(context.getResources().getColor(R.color.red_cc));
            holder.btnEnter.setBackgroundResource(R.drawable.bg_border_rec_primary_30);

            //请求店铺商品列表
            requestForGoodsList(holder,shopId);

        }else {
            holder.tvShopName.setTextColor(context.getResources().getColor(R.color.text_gray_9));

            holder.btnEnter.setText("已关店");
            holder.btnEnter.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.btnEnter.setBackgroundResource(R.drawable.bg_border_rectangle_gray_30);
            // Clearing the tag makes any goods reply still in flight for this holder fail its tag
            // check, so a closed shop does not show another shop's goods.
            holder.rvGoods.setTag(R.id.item_favorite_shop_rv, null);
            holder.rvGoods.setVisibility(View.INVISIBLE);
        }

        // The logo is loaded for both open and closed shops.
        Glide.with(context).load(logo).into(holder.ivLogo);

        // A recycled holder may still carry the tick of the row it showed before.
        holder.checkBox.setChecked(false);
        // Linear scan. Comparing an Integer element with the int position unboxes it, so values
        // are compared; for example positionList [0, 4] ticks the row at position 4.
        if (!positionList.isEmpty()){
            for (int i = 0; i < positionList.size(); i++) {
                if (positionList.get(i)==position){
                    holder.checkBox.setChecked(true);
                    break;
                }
            }
        }
        // Visibility follows the flag at bind time, so changing the flag needs a rebind, such as
        // notifyDataSetChanged, before it shows.
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // 设置checkbox的点击事件
        holder.checkBox.setOnClickListener(v -> togglePosition(holder, position,v));


        holder.btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is checked again on click, so a closed shop's button does nothing even
                // though it still receives clicks.
                if (state==1){
                    Intent intent=new Intent(context, ShopActivity.class);
                    intent.putExtra("shopId",shopId);
                    context.startActivity(intent);
                }
            }
        });
        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // 调用接口中的方法，处理点击事件
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * description：请求店铺商品列表数据（最多3条）
     */
    private void requestForGoodsList(ViewHolder holder, String shopId) {
        // Asks for page 1 with page size 3 of normal goods of this shop under
        // Constants.PROVIDER_ID, with dis and stock both "N". The Gson-serialised vo is sent as
        // the JSON body.
        GoodsPageVo vo=new GoodsPageVo();
        vo.setPageNo(1);
        vo.setPageSize(3);
        vo.setProviderId(Constants.PROVIDER_ID);
        vo.setShopId(shopId);
        vo.setGoodsKind(GoodsKind.NORMAL.name());
        vo.setShopId(shopId);
        vo.setDis("N");
        vo.setStock("N");
        Gson gson = new Gson();
        String json=gson.toJson(vo);
        // The tag is set before the request goes out, so the reply can tell whether this holder is
        // still bound to this shop.
        holder.rvGoods.setTag(R.id.item_favorite_shop_rv, shopId);
        // Tagging the request with the context groups it with OkGo, so all requests for that
        // context can be cancelled by that tag.
        OkGo.<BaseResponse<BasePageResponse<GoodsPageEntity>>>post(MainApi.Goods.goods_page)
                .tag(context)
                .upJson(json)
                .execute(new JsonCallBack<BaseResponse<BasePageResponse<GoodsPageEntity>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<BasePageResponse<GoodsPageEntity>>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<BasePageResponse<GoodsPageEntity>> baseResp) {
                        // Holders are recycled while requests run. If the strip's tag no longer
                        // holds this call's shopId, the holder now shows another row or a closed
                        // shop, and the reply is ignored.
                        if (holder.rvGoods.getTag(R.id.item_favorite_shop_rv) != shopId){
                            return;
                        }
                        //没有商品列表数据
                        if (baseResp.getData().getTotal()==0){
                            // A total of 0 hides the strip with INVISIBLE rather than GONE, so the
                            // row keeps its height.
                            holder.rvGoods.setVisibility(View.INVISIBLE);
                            return;
                        }
                        holder.rvGoods.setVisibility(View.VISIBLE);
                        List<Map<String, Object>> mapList = new ArrayList<>();
                        for (int i=0;i<baseResp.getData().getList().size();i++){
                            // Stops at three items even if the server returns more than the
                            // requested page size.
                            if (mapList.size()==3){
                                break;
                            }else {
                                GoodsPageEntity entity=baseResp.getData().getList().get(i);
                                Map<String, Object>map=new HashMap<>();
                                map.put("shopId", entity.getShopId());
                                map.put("goodsNo", entity.getGoodsNo());
                                map.put("goodsImg", entity.getGoodsImg());
                                map.put("goodsName", entity.getGoodsName());
                                map.put("goodsDiscount", entity.getGoodsDiscount());
                                map.put("fullReduceId",entity.getFullReduceId());
                                // No full-reduce name is available from this response, so an empty
                                // string is passed to the nested adapter.
                                map.put("fullReduceName","");
                                map.put("goodsKind",entity.getGoodsKind());
                                mapList.add(map);
                            }
                        }
                        //商品列表数据
                        NearbyGoodsByShopAdapter goodsByShopAdapter = new NearbyGoodsByShopAdapter(context, mapList);
                        // Three columns, so the up to three goods fill a single row.
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                        Map<String, Integer> spacesMap = new HashMap<>();
                        spacesMap.put("left_decoration", 10);
                        spacesMap.put("right_decoration", 10);
                        // The decoration is added only when none exists yet. The same RecyclerView
                        // is bound many times, and adding it each time would stack the 10-unit
                        // left and right spacing.
                        if (holder.rvGoods.getItemDecorationCount()==0){
                            holder.rvGoods.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesMap));
                        }
                        // Each reply installs a new layout manager and adapter, replacing whatever
                        // the recycled holder showed before.
                        holder.rvGoods.setLayoutManager(layoutManager);
                        holder.rvGoods.setAdapter(goodsByShopAdapter);
                    }
                });
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    // 提供访问positionList的公共方法
    public List<Integer> getPositionList() {
        // Returns the live list rather than a copy, so changes made by the caller show up in the
        // ticks on the next bind.
        return positionList;
    }

    // 提供一个公共方法来设置接口实例
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // 添加一个设置positionList的方法
    public void setPositionList(List<Integer> positionList) {
        // Replaces the reference, so later togglePosition calls write into the caller's list.
        this.positionList = positionList;
    }
    // 添加一个方法来设置是否显示CheckBox
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Looks up the row's views once; rvGoods also stores the pending shopId as a tag keyed by its
     * own view id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public CircularImage ivLogo;
        public TextView tvShopName,tvDistance;
        public RatingBar ratingBar;
        public Button btnEnter;
        public RecyclerView rvGoods;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.item_favorite_shop_checkbox);
            ivLogo=itemView.findViewById(R.id.item_favorite_shop_iv);
            tvShopName=itemView.findViewById(R.id.item_favorite_shop_tv_name);
            tvDistance=itemView.findViewById(R.id.item_favorite_shop_tv_distance);
            ratingBar=itemView.findViewById(R.id.item_favorite_shop_ratingbar);
            btnEnter=itemView.findViewById(R.id.item_favorite_shop_enter);
            rvGoods=itemView.findViewById(R.id.item_favorite_shop_rv);
        }
    }
}
