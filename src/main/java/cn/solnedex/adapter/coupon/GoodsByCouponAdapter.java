/*
 * Shows the goods linked to a coupon, one row each with shop name, joined address, goods name,
 * formatted price and image. A phone button on each row dials that row's shop number through
 * TelPhoneUtils. Row taps go to an optional listener together with the position.
 */
package cn.solnedex.adapter.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.coupon.GoodsByCouponDataBean;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.TelPhoneUtils;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 优惠券详情-相关商品适配器
 */
public class GoodsByCouponAdapter extends RecyclerView.Adapter<GoodsByCouponAdapter.ViewHolder> {

        /**
         * Held by reference; getItemCount reads its size directly, so a null list throws there.
         */
        private List<GoodsByCouponDataBean.X> itemList;
        private Context context;
        private OnItemClickListener onItemClickListener;

        public GoodsByCouponAdapter(Context context, List<GoodsByCouponDataBean.X> itemList) {
                this.context = context;
                this.itemList = itemList;
        }

        @Override
        public int getItemCount() {
                return itemList.size();
        }

        // 提供set方法
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
                this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

                String goodsImg = itemList.get(position).getGoodsImg();
                String goodsName = itemList.get(position).getGoodsName();
                // A primitive double, converted to text and then formatted by
                // CommUtil.getCurrencyFormt; no currency sign is added here.
                double goodsDiscount = itemList.get(position).getGoodsDiscount();
                String phone = itemList.get(position).getCellphone();
                String shopName = itemList.get(position).getShopName();
                String province = itemList.get(position).getProvince();
                String city = itemList.get(position).getCity();
                String area = itemList.get(position).getArea();
                String shopAddress = itemList.get(position).getShopAddress();

                holder.tvShopName.setText(shopName);
                // The address parts are joined with no separator, and empty or null parts are
                // skipped, e.g. province "A", city null, area "B", shopAddress "C" gives "ABC".
                StringBuilder address = new StringBuilder();
                if (!TextUtils.isEmpty(province)) address.append(province);
                if (!TextUtils.isEmpty(city)) address.append(city);
                if (!TextUtils.isEmpty(area)) address.append(area);
                if (!TextUtils.isEmpty(shopAddress)) address.append(shopAddress);
                holder.tvShopAddress.setText(address.toString());
                holder.tvGoodsName.setText(goodsName);
                holder.tvDiscount.setText(CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));
                // Glide ties the load to the context and replaces any earlier request on this
                // reused ImageView, so a recycled row does not keep showing an old image.
                Glide.with(context).load(goodsImg).into(holder.ivPic);
                holder.ivPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Uses the phone number captured for this row when it was bound.
                                TelPhoneUtils.telPhone(context,phone);
                        }
                });

                //条目点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The listener is optional; with none set, row taps do nothing.
                                if (onItemClickListener != null) {
                                        onItemClickListener.onItemClick(holder.itemView, position);
                                }
                        }
                });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated against the parent for layout params but not attached, because
                // RecyclerView attaches rows itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list_by_coupon, parent, false);
                return new ViewHolder(view);
        }

        /**
         * Looks up each child view once per created row so later binds reuse the references.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
                public TextView tvGoodsName;//商品名称
                public TextView tvDiscount;//商品价格
                public TextView tvShopName;   //店铺名
                public TextView tvShopAddress; //店铺地址
                public ImageView ivPic; // 商品图片
                public ImageView ivPhone; // 拨打电话

                public ViewHolder(View view) {
                        super(view);
                        tvGoodsName = view.findViewById(R.id.item_goods_list_by_coupon_tv_name);
                        tvDiscount = view.findViewById(R.id.item_goods_list_by_coupon_tv_discount);
                        tvShopName = view.findViewById(R.id.item_goods_list_by_coupon_tv_shop_name);
                        tvShopAddress = view.findViewById(R.id.item_goods_list_by_coupon_tv_shop_address);
                        ivPic = view.findViewById(R.id.item_goods_list_by_coupon_iv);
                        ivPhone = view.findViewById(R.id.item_goods_list_by_coupon_tv_shop_phone);
                }
        }

        // 定义接口
        public interface OnItemClickListener {
                void onItemClick(View view, int position); //传递item 的view 和 位置
        }

        public interface OnItemSelectListener {
                void onItemSelect(View view, int position); //传递item 的view 和 位置
        }

}
