/*
 * Binds nearby shop rows with logo, name, combined star rating, an optional type name, a
 * description with fallback text and distance. Each row also shows up to ten labels in a wrapping
 * flex list and has two controls that open ShopActivity for the shop. Row clicks go to the
 * listener set through setOnItemClickListener. requestForGoodsList posts for a shop's first three
 * NORMAL goods and shows them in a three-column grid of NearbyGoodsByShopAdapter tiles inside the
 * given holder's rvGoods.
 */
package cn.solnedex.adapter.nearby;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.api.MainApi;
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
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyShopAAdapter extends RecyclerView.Adapter<NearbyShopAAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference from the constructor, not copied; getItemCount and every bind read it
     * directly.
     */
    private List<NearbyShopEntity> itemList;
    private OnItemClickListener onItemClickListener;

    public NearbyShopAAdapter(Context context, List<NearbyShopEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_shop_a, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String logo = itemList.get(position).getLogo();
        String shopName = itemList.get(position).getShopName();
        String typeName = itemList.get(position).getTypeName();
        double synStar = itemList.get(position).getSynStar();
        String description = itemList.get(position).getDescription();
        String shopId = itemList.get(position).getShopId();
        double distance = itemList.get(position).getDistance();
        holder.tvShopName.setText(shopName);
        Glide.with(context).load(logo).into(holder.ivPic);
        // synStar is a double narrowed to float for the rating bar.
        holder.ratingBar.setStar((float) synStar);
        // A null or empty typeName hides the view and clears its text, so a recycled holder never
        // shows the previous shop's type.
        if (TextUtils.isEmpty(typeName)) {
            holder.tvTypeName.setVisibility(View.GONE);
            holder.tvTypeName.setText("");
        } else {
            holder.tvTypeName.setVisibility(View.VISIBLE);
            holder.tvTypeName.setText(typeName);
        }
        // A null or empty description falls back to a fixed placeholder text.
        if (!TextUtils.isEmpty(description)) {
            holder.tvDesc.setText(description);
        } else {
            holder.tvDesc.setText("这个商家有点懒~");
        }
        // A distance of exactly 0 hides the view, but its text is still set below.
        if (distance == 0) {
            holder.tvDistance.setVisibility(View.GONE);
        } else {
            holder.tvDistance.setVisibility(View.VISIBLE);
        }
        // If formatting throws, the error is only logged and tvDistance keeps its old text; for
        // example, 800 stays in meters with "m" appended.
        try {
            // distance is in meters; from 1000 on it is shown in km
            if (distance >= 1000) {
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance * 0.001)) + "km");
            } else {
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance)) + "m");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> labels = itemList.get(position).getLabelNames();
        // A null or empty label list hides rvLabel, so a recycled holder does not keep old labels
        // on screen.
        if (labels != null && !labels.isEmpty()) {
            // show at most 10 labels
            if (labels.size() > 10) {
                // subList returns a view backed by the entity's list, not a copy; with 14 labels,
                // indexes 0 to 9 are kept.
                labels = labels.subList(0, 10);
            }
            holder.rvLabel.setVisibility(View.VISIBLE);
            ShopLabelAdapter adapter = new ShopLabelAdapter(context, labels);
            // Labels are shown for display only, so the label list is set not clickable, not
            // enabled and not pressed.
            holder.rvLabel.setClickable(false);
            holder.rvLabel.setEnabled(false);
            holder.rvLabel.setPressed(false);
            // Labels flow left to right in rows, wrap onto new rows when a row fills up, start at
            // the left edge and stretch to the height of their row.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
            holder.rvLabel.setLayoutManager(flexboxLayoutManager);
            holder.rvLabel.setAdapter(adapter);
        } else {
            holder.rvLabel.setVisibility(View.GONE);
        }

        // rlShop and btnEnterShop each open ShopActivity with this row's shopId, while itemView
        // only notifies the listener.
        holder.rlShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            }
        });
        holder.btnEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * Serializes a GoodsPageVo for page 1 with 3 NORMAL goods of the shop and posts it to
     * MainApi.Goods.goods_page under the context tag; the reply is written into the holder that
     * was passed in.
     */
    private void requestForGoodsList(final ViewHolder holder, String shopId) {
        GoodsPageVo model = new GoodsPageVo();
        model.setPageNo(1);
        model.setPageSize(3);
        model.setProviderId(Constants.PROVIDER_ID);
        model.setGoodsKind(GoodsKind.NORMAL.name());
        model.setShopId(shopId);
        model.setDis("N");
        model.setStock("N");
        Gson gson = new Gson();
        String upRawMsg = gson.toJson(model);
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

            @Override
            public void onResult(BaseResponse<BasePageResponse<GoodsPageEntity>> response) {
                // A total of zero hides the grid with INVISIBLE, which keeps its layout space.
                if (response.getData().getTotal() == 0) {
                    holder.rvGoods.setVisibility(View.INVISIBLE);
                } else {
                    holder.rvGoods.setVisibility(View.VISIBLE);
                    List<Map<String, Object>> result = new ArrayList<>();
                    // Stops at the end of the returned list or after three maps, whichever comes
                    // first, so the grid never gets more than three tiles.
                    for (int i = 0; i < response.getData().getList().size() && result.size() != 3; i++) {
                        GoodsPageEntity entity = response.getData().getList().get(i);
                        Map<String, Object> map = new HashMap<>();
                        map.put("shopId", entity.getShopId());
                        map.put("goodsNo", entity.getGoodsNo());
                        map.put("goodsImg", entity.getGoodsImg());
                        map.put("goodsName", entity.getGoodsName());
                        // goodsDiscount is the field read here, in place of integralAmount.
                        map.put("goodsDiscount", entity.getGoodsDiscount());
                        map.put("fullReduceId", entity.getFullReduceId());
                        map.put("fullReduceName", "");
                        // goodsKind is copied into the map because NearbyGoodsByShopAdapter reads
                        // it on click to pick the detail page.
                        map.put("goodsKind", entity.getGoodsKind());
                        result.add(map);
                    }
                    NearbyGoodsByShopAdapter adapter = new NearbyGoodsByShopAdapter(context, result);
                    // Three columns, so up to three goods fill a single grid row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
                    holder.rvGoods.setLayoutManager(gridLayoutManager);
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
     * Looks up the views of item_nearby_shop_a once per holder, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvShopName;
        public RatingBar ratingBar;
        public TextView tvDesc;
        public TextView tvDistance;
        public RecyclerView rvGoods;
        public Button btnEnterShop;
        public RelativeLayout rlShop;
        public RecyclerView rvLabel;
        public TextView tvTypeName;
        public ImageView ivMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_nearby_shop_a_iv);
            tvTypeName = itemView.findViewById(R.id.item_nearby_shop_a_tv_type_name);
            btnEnterShop = itemView.findViewById(R.id.item_nearby_shop_a_enter);
            tvShopName = itemView.findViewById(R.id.item_nearby_shop_a_tv_name);
            ratingBar = itemView.findViewById(R.id.item_nearby_shop_a_ratingbar);
            tvDesc = itemView.findViewById(R.id.item_nearby_shop_a_tv_desc);
            tvDistance = itemView.findViewById(R.id.item_nearby_shop_a_tv_distance);
            rvGoods = itemView.findViewById(R.id.item_nearby_shop_a_rv);
            rlShop = itemView.findViewById(R.id.item_nearby_shop_a_rl);
            rvLabel = itemView.findViewById(R.id.item_nearby_shop_a_rv_labelnames);
            ivMore=itemView.findViewById(R.id.item_nearby_shop_a_iv_more);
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
