/*
 * Binds order goods into rows of a refund-style list. When the order is a pick-up order, each row
 * also gets a pick-up point line whose address opens a bottom dialog with call, copy and navigate
 * actions. Adapter-wide settings (express type, order type, pay price type, shop info and the
 * total discount) arrive through setters and are read on every bind, so they should be set before
 * the list is shown or followed by a refresh. For the two order types checked in onBindViewHolder,
 * the dialog uses the shop info from setShopInfo; for other orders each row fetches its pick-up
 * point by id. Navigation first geocodes the address over HTTP and only then passes coordinates to
 * CommUtil.goMap.
 */
package cn.solnedex.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.order.OrderGoods;
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity;
import cn.solnedex.http.ApiJsonCallBack;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.enumE.OrderType;
import cn.solnedex.model.setUpShop.ShopAddressModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.TelPhoneUtils;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundGoodsAdapter extends RecyclerView.Adapter<OrderRefundGoodsAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show only after a notify call.
     */
    private List<OrderGoods> orderGoodsList;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Shown as the total amount on every row, not per goods; it is set through setDiscount.
     */
    private double discount;
    /**
     * Only the value "3" shows the ivMer badge; the empty default hides it.
     */
    private String payPriceType = "";
    /**
     * The three shop fields feed the pick-up dialog for the order types routed to setFullAddress,
     * and stay null until setShopInfo is called.
     */
    private String shopAddress;
    private String shopName;
    private String shopPhone;
    /**
     * Must be set before any row binds while expressType is "1", because onBindViewHolder calls
     * equals on it there.
     */
    private String orderType;
    /**
     * "1" turns on the pick-up line; any other value, including the default "0", hides it.
     */
    private String expressType = "0";

    public OrderRefundGoodsAdapter(Context context, List<OrderGoods> orderGoodsList) {
        this.context = context;
        this.orderGoodsList = orderGoodsList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName, tvSpecName, tvAmount, tvAmountTotal, tvNum, tvNumTotal;
        public ImageView ivMer;
        public Button btn1, btn2;
        public RelativeLayout rlPickUp;
        public TextView tvPickUpName;
        public TextView tvPickUpAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMer = itemView.findViewById(R.id.item_order_goods_refund_iv_mer);
            ivPic = itemView.findViewById(R.id.item_order_goods_refund_iv);
            tvName = itemView.findViewById(R.id.item_order_goods_refund_tv_name);
            tvSpecName = itemView.findViewById(R.id.item_order_goods_refund_tv_spec_name);
            tvAmountTotal = itemView.findViewById(R.id.item_order_goods_refund_tv_amount_total);
            tvNumTotal = itemView.findViewById(R.id.item_order_goods_refund_tv_num_total);
            tvAmount = itemView.findViewById(R.id.item_order_goods_refund_tv_money);
            tvNum = itemView.findViewById(R.id.item_order_goods_refund_tv_num);
            btn1 = itemView.findViewById(R.id.item_order_goods_refund_btn1);
            btn2 = itemView.findViewById(R.id.item_order_goods_refund_btn2);
            rlPickUp = itemView.findViewById(R.id.item_orc_rl_pick_up);
            tvPickUpName = itemView.findViewById(R.id.item_orc_tv_pick_up_name);
            tvPickUpAddress = itemView.findViewById(R.id.item_orc_tv_pick_up_address);
        }
    }


    @Override
    public int getItemCount() {
        return orderGoodsList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_goods_refund, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String goodsName = orderGoodsList.get(position).getGoodsName();
        String goodsImage = orderGoodsList.get(position).getGoodsImage();
        String goodsSpecName = orderGoodsList.get(position).getGoodsSpecName();
        String goodsSpecName2 = orderGoodsList.get(position).getGoodsSpecName2();
        Double goodsDiscount = orderGoodsList.get(position).getGoodsDiscount();
        int goodsNum = orderGoodsList.get(position).getGoodsNum();
        holder.tvName.setText(goodsName);
        // Clearing the tag first means a pick-up request from an earlier binding of this recycled
        // holder no longer matches, so its result is dropped.
        holder.rlPickUp.setTag(null);

        if (expressType.equals("1")) {
            holder.rlPickUp.setVisibility(View.VISIBLE);
            // Null or 0 means the goods has no pick-up point, and the line is then hidden.
            Long selfPickUpId = orderGoodsList.get(position).getSelfPickUpId();
            if (orderType.equals(OrderType.FULL_REDUCE.getValue()) ||
                    orderType.equals(OrderType.WINNING_PLATFORM.getValue())) { //满减-获取门店地址
                // These two order types take their pick-up data from the shop info instead of
                // requesting it by id.
                holder.tvPickUpName.setText("自提点");
                setFullAddress(holder, position);
            } else {
                //获取商家自提点地址信息
                if (selfPickUpId == null || selfPickUpId == 0) {
                    holder.rlPickUp.setVisibility(View.GONE);
                } else {
                    requestForPickUpAddressInfo(holder, selfPickUpId);
                }
            }
        } else {
            holder.rlPickUp.setVisibility(View.GONE);
        }

        if ("3".equals(payPriceType)) {
            holder.ivMer.setVisibility(View.VISIBLE);
        } else {
            holder.ivMer.setVisibility(View.GONE);
        }
        // The unit price comes from this goods' own goodsDiscount, while the total line repeats
        // the adapter-wide discount on every row.
        holder.tvAmount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));
        holder.tvNum.setText("X" + goodsNum);
        holder.tvAmountTotal.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(discount)));
        holder.tvNumTotal.setText("共" + goodsNum + "件");
        // The spec line appears only when the first spec name is non-empty; the second name is
        // handed to CommUtil.getSpecName alongside it.
        if (TextUtils.isEmpty(goodsSpecName)) {
            holder.tvSpecName.setVisibility(View.GONE);
        } else {
            holder.tvSpecName.setVisibility(View.VISIBLE);
            holder.tvSpecName.setText("规格：" + CommUtil.getSpecName(goodsSpecName, goodsSpecName2));
        }
        Glide.with(context).load(goodsImage)
                .placeholder(R.drawable.gwc_spjz)
                .error(R.drawable.gwc_spjz)
                .into(holder.ivPic);
        // Both action buttons are hidden for every row.
        holder.btn1.setVisibility(View.GONE);
        holder.btn2.setVisibility(View.GONE);
        // position is captured at bind time and passed to the listener together with the row view.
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
     * Changes only the total label; rows already on screen keep the old value until they are
     * rebound.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * 设置满减订单自提点信息
     *
     * @param holder
     * @param position
     */
    private void setFullAddress(ViewHolder holder, int position) {
        // Only the address view is clickable; the dialog reads the shop fields at click time, so a
        // later setShopInfo takes effect without rebinding.
        holder.tvPickUpAddress.setOnClickListener(v -> onShopInfoClick(v));
    }

    /**
     * 根据自提点ID获取商家自提点地址
     *
     * @param holder
     * @param pickUpId 自提点ID
     */
    private void requestForPickUpAddressInfo(ViewHolder holder, long pickUpId) {
        // The endpoint takes a list of ids joined by HttpUtils.listToString; here the list always
        // holds the single id.
        List<Long> ids = new ArrayList<>();
        ids.add(pickUpId);
        // The tag records which id this holder is waiting for, and onResult compares against it.
        holder.rlPickUp.setTag(pickUpId);
        // Tagging with the adapter groups all of its requests under one OkGo tag.
        OkGo.<BaseResponse<PickUpAddressListEntity>>get(MainApi.Order.pick_up_info + "/" + HttpUtils.listToString(ids))
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<PickUpAddressListEntity>> response) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(BaseResponse<PickUpAddressListEntity> response) {
                        // With null or empty data the row is left unchanged.
                        if (null == response.getData() || response.getData().isEmpty()) return;
                        // Long.valueOf compares by value with the stored tag. If the holder was
                        // rebound to id 8 after asking for id 5, the tag is 8 and the answer for 5
                        // is ignored; a rebind to the same id still accepts it.
                        if (!Long.valueOf(pickUpId).equals(holder.rlPickUp.getTag())) return;
                        // Only the first item is used, matching the single id that was sent.
                        PickUpAddressListEntity.PickUpAddressListEntityItem item = response.getData().get(0);
                        holder.tvPickUpName.setText("自提点：" + item.getName());
                        //地址点击事件
                        holder.tvPickUpAddress.setOnClickListener(v -> onPickUpAddressClick(item, v));
                    }
                });
    }

    /**
     * 自提点地址点击事件
     * 展示自提点信息弹框
     *
     * @param item
     * @param v
     */
    private void onPickUpAddressClick(PickUpAddressListEntity.PickUpAddressListEntityItem item, View v) {
        // Shows the point's name, address and first phone field.
        showPickUpInfoDialog(item.getName(), item.getAddress(), item.getPhone1());
    }

    /**
     * 自提点地址点击
     * 返回当前订单门店信息
     *
     * @param v
     */
    private void onShopInfoClick(View v) {
        // Uses the shop fields as they are at click time, not at bind time.
        showPickUpInfoDialog(shopName, shopAddress, shopPhone);
    }

    public void setShopInfo(String shopName, String shopAddress, String shopPhone) {
        this.shopName = shopName;
        this.shopAddress = shopAddress;
        this.shopPhone = shopPhone;
    }

    /**
     * 展示自提点信息示例弹框
     */
    private void showPickUpInfoDialog(String shopName, String shopAddress, String shopPhone) {
        // A new dialog is built on every click.
        final Dialog dialog = new Dialog(context, R.style.ActionDialogAnimationStyleCenter);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pick_up_info, null);
        TextView tvShopName1 = contentView.findViewById(R.id.dialog_pick_up_info_tv_shop_name);
        ImageView ivCall = contentView.findViewById(R.id.dialog_pick_up_info_iv_call);
        ImageView ivCancel = contentView.findViewById(R.id.dialog_pick_up_info_iv_cancel);
        TextView tvName = contentView.findViewById(R.id.dialog_pick_up_info_tv_name);
        TextView tvLocation = contentView.findViewById(R.id.dialog_pick_up_info_tv_location);
        TextView tvCopy = contentView.findViewById(R.id.dialog_pick_up_info_tv_copy);
        TextView tvAddress = contentView.findViewById(R.id.dialog_pick_up_info_tv_address);
        //赋值
        tvShopName1.setText(shopName);
        tvAddress.setText(shopAddress);
        // The name line joins name and phone as name(phone), e.g. "Shop" and "123" give
        // "Shop(123)"; by string concatenation, a null phone is printed as the text null.
        String name = shopName + "(" + shopPhone + ")";
        tvName.setText(name);
        //点击事件
        ivCall.setOnClickListener(v -> onPhoneClick(shopPhone, v));
        tvLocation.setOnClickListener(v -> onLocationClick(shopAddress, v));
        tvCopy.setOnClickListener(v -> onCopyClick(shopAddress, v));
        ivCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with full width, content height and zero offsets makes the dialog sit
        // along the bottom edge, sized to its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 拨打电话事件
     *
     * @param phone
     * @param v
     */
    private void onPhoneClick(String phone, View v) {
        // The phone value is passed to TelPhoneUtils as given, whether or not it is empty.
        TelPhoneUtils.telPhone(context, phone);
    }

    /**
     * 地址复制事件
     *
     * @param address
     * @param v
     */
    private void onCopyClick(String address, View v) {
        copyAddress(address);
    }

    private void copyAddress(String address) {
        // A null or empty address returns without touching the clipboard or showing the toast.
        if (TextUtils.isEmpty(address)) return;
        // Uses the text-only android.content.ClipboardManager API; the copied text replaces the
        // current clip.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(address);
        ToastUtils.showToast(context, "地址已复制");
    }

    /**
     * 导航事件
     *
     * @param address
     * @param v
     */
    private void onLocationClick(String address, View v) {
        requestForLocation(address);
    }

    private void requestForLocation(String addr) {
        // No request is sent for an empty address, so navigating then does nothing.
        if (TextUtils.isEmpty(addr)) return;
        // The address is sent as a query parameter of a geocode request built on
        // Constants.amap_rest_url.
        String url = Constants.amap_rest_url + "v3/geocode/geo?key=YOUR_AMAP_KEY";
        OkGo.<ShopAddressModel>get(url)
                .tag(this)
                .params("address", addr)
                .execute(new ApiJsonCallBack<ShopAddressModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<ShopAddressModel> response) {
                        ShopAddressModel model = response.body();
                        // Continues only when infocode is "10000" and at least one geocode came
                        // back; otherwise nothing happens.
                        if (model.getInfocode().equals("10000") && !model.getGeocodes().isEmpty()) {
                            // Only the first geocode is used. Its location is a
                            // "longitude,latitude" string, e.g. "120.15,30.28" splits into
                            // "120.15" and "30.28".
                            String location = model.getGeocodes().get(0).getLocation();
                            String longitude = location.split(",")[0];
                            String latitude = location.split(",")[1];
                            location(longitude, latitude, addr);
                        }
                    }
                });
    }

    private void location(String longitude, String latitude, String addr) {
        // Both parts must be non-empty before they are parsed to doubles for CommUtil.goMap, which
        // also receives the original address.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            CommUtil.goMap(context, Double.parseDouble(longitude), Double.parseDouble(latitude), addr);
        }
    }

    /**
     * Read on each bind, so rows already shown keep the old mode until they are rebound.
     */
    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayPriceType(String payPriceType) {
        this.payPriceType = payPriceType;
    }
}
