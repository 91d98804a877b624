/*
 * Lists the shops that offer a product. Each row shows the shop's name, its address and its
 * distance. isDefault ("1") shows the best-shop label, and either isDefault or isChoice ("0")
 * greys out the name and address and hides the distance. Tapping the location text copies the
 * row's shop and spec fields into a ShopInfoFullModel and opens ShopInfoFullActivity with it.
 * Tapping anywhere else on the row calls the registered OnItemClickListener with the bound
 * position.
 */
package cn.solnedex.adapter.goods;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.goods.ShopInfoFullActivity;
import cn.solnedex.model.full.ServiceTimeModel;
import cn.solnedex.model.full.ShopDefaultInfoFullModel;
import cn.solnedex.model.full.ShopInfoFullModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.view.RadiusCardView;

import java.util.List;

/**
 * 商品详情-店铺列表数据适配器
 */
public class ShopListFullAdapter extends RecyclerView.Adapter<ShopListFullAdapter.ViewHolder> {

    /**
     * Rows in display order. The caller's list is kept as is, so getItemCount follows any later
     * change to it.
     */
    private List<ShopDefaultInfoFullModel> itemList;
    private Context context;

    private OnItemClickListener onItemClickListener;

    private String stockGoodsNo;
    private Long stockGoodsSpecId;

    public ShopListFullAdapter(Context context, List<ShopDefaultInfoFullModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * 打开店铺详情
     */
    private void openShopInfo(ShopDefaultInfoFullModel shopDefaultInfoFullModel, View view) {
        // The GoodsSpec is built from the row's spec fields and nested with the shop's location,
        // contact and business-hours list. Any exception while copying or starting the activity is
        // caught and only printed, so a bad row leaves the tap with no visible effect.
        try {
            List<ServiceTimeModel> dobusinessdateList = shopDefaultInfoFullModel.getDobusinessdateList();
            ShopInfoFullModel.GoodsSpec goodsSpec = new ShopInfoFullModel.GoodsSpec(
                    shopDefaultInfoFullModel.getExpressType(),   //expressType
                    shopDefaultInfoFullModel.getGoodsNo(),   //goodsNo
                    shopDefaultInfoFullModel.getGoodsSpecDiscount(),   //goodsSpecDiscount
                    shopDefaultInfoFullModel.getGoodsSpecId(),   //goodsSpecId
                    shopDefaultInfoFullModel.getGoodsSpecStock(),   //goodsSpecStock
                    shopDefaultInfoFullModel.isForceFree(),   //isForceFree
                    shopDefaultInfoFullModel.getRetailAmount()   //retailAmount
            );
            ShopInfoFullModel shopInfoFullModel = new ShopInfoFullModel(
                    shopDefaultInfoFullModel.getArea(),   //area
                    shopDefaultInfoFullModel.getCellphone(),   //cellphone
                    shopDefaultInfoFullModel.getCity(),   //city
                    shopDefaultInfoFullModel.getDimensionY(),   //dimensionY
                    shopDefaultInfoFullModel.getDistance(),   //distance
                    dobusinessdateList,   //dobusinessdateList
                    goodsSpec,   //goodsSpec
                    shopDefaultInfoFullModel.getLongitudeX(),   //longitudeX
                    shopDefaultInfoFullModel.getProvince(),   //province
                    shopDefaultInfoFullModel.getShopAddress(),   //shopAddress
                    shopDefaultInfoFullModel.getShopId(),   //shopId
                    shopDefaultInfoFullModel.getShopName()   //shopName
            );
            // The receiving activity reads the model from the "shopInfoFullModel" extra.
            Intent intent = new Intent(context, ShopInfoFullActivity.class);
            intent.putExtra("shopInfoFullModel", shopInfoFullModel);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为最优店铺
     *
     * @param isDefault 判断字段
     */
    private Boolean isDefault(String isDefault) {
        // Only "1" counts as the best shop. Null, empty and any other value give false.
        if (TextUtils.isEmpty(isDefault))
            return false;
        return isDefault.equals("1");
    }

    /**
     * 是否为选中店铺
     *
     * @param isChoice 判断字段
     */
    private Boolean isChoice(String isChoice) {
        // Only "0" marks a chosen shop. Null, empty and any other value give false.
        if (TextUtils.isEmpty(isChoice))
            return false;
        return isChoice.equals("0");
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setStockGoodsNo(String stockGoodsNo) {
        this.stockGoodsNo = stockGoodsNo;
    }

    public void setStockGoodsSpecId(Long stockGoodsSpecId) {
        this.stockGoodsSpecId = stockGoodsSpecId;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopDefaultInfoFullModel shopDefaultInfoFullModel = itemList.get(position);
        String isDefault = shopDefaultInfoFullModel.isDefault();
        String isChoice = shopDefaultInfoFullModel.isChoice();

        // 最优标签
        if (isDefault(isDefault)) {
            holder.viewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.viewLabel.setVisibility(View.GONE);
        }

        // 默认店铺 // 选中店铺
        if (isDefault(isDefault) || isChoice(isChoice)) {
            holder.tvShopName.setTextColor(context.getResources().getColor(R.color.text_gray_d));
            holder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_gray_d));
            holder.tvDistance.setVisibility(View.GONE);
        } else {
            holder.tvShopName.setTextColor(context.getResources().getColor(R.color.text_black_2));
            holder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.tvDistance.setVisibility(View.VISIBLE);
        }

        // 店铺名称
        holder.tvShopName.setText(shopDefaultInfoFullModel.getShopName());

        // 地址
        String province = shopDefaultInfoFullModel.getProvince() == null ? "" : shopDefaultInfoFullModel.getProvince(); // 省
        String city = shopDefaultInfoFullModel.getCity() == null ? "" : shopDefaultInfoFullModel.getCity(); // 市
        String area = shopDefaultInfoFullModel.getArea() == null ? "" : shopDefaultInfoFullModel.getArea(); // 区
        String shopAddress = shopDefaultInfoFullModel.getShopAddress() == null ? "" : shopDefaultInfoFullModel.getShopAddress(); // 店铺地址
        // Null parts became "" above, so "null" never appears. Parts are joined with no separator,
        // so province "A", a null city, area "B" and address "C" give "ABC".
        holder.tvAddress.setText(province + city + area + shopAddress);

        // 距离
        double shopDistance = shopDefaultInfoFullModel.getDistance();
        // Distance is taken as metres. Values of 1000 and above are shown in km, so 1000 becomes
        // 1000 * 0.001 = 1.0, then "1.0" goes to getCurrencyFormt and "km" is appended. Below
        // that, 850 becomes "850.0" and then "m".
        if (shopDistance >= 1000) { // 大于1000 单位：km
            holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(shopDistance * 0.001)) + "km");
        } else { // 小于1000 单位：m
            holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(shopDistance)) + "m");
        }

        // 定位
        holder.tvLocation.setOnClickListener(view -> {
            // Tapping the location text opens the shop's detail page and does not go to
            // onItemClickListener.
            openShopInfo(shopDefaultInfoFullModel,view);
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the index captured at bind time, which is not re-read when the
                // tap happens.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list_full, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RadiusCardView viewLabel;
        public TextView tvShopName;
        public TextView tvDistance;
        public TextView tvAddress;
        public TextView tvLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            // All five views are looked up once per holder and reused for every row bound to it.
            this.viewLabel = itemView.findViewById(R.id.item_shop_list_tv_label);
            this.tvShopName = itemView.findViewById(R.id.item_shop_list_tv_shop_name);
            this.tvDistance = itemView.findViewById(R.id.item_shop_list_tv_distance);
            this.tvAddress = itemView.findViewById(R.id.item_shop_list_tv_address);
            this.tvLocation = itemView.findViewById(R.id.item_shop_list_tv_location);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
