/*
 * Binds shopping-cart rows to a RecyclerView and turns taps on a row into server requests sent
 * through OkGo. Those requests toggle the check state, change the quantity, delete the row, add
 * the goods to favorites, or switch between delivery and self pick-up. Requests that change the
 * cart end by calling the refresh listener, so the owning screen reloads the list; nothing here
 * edits itemList directly. One Dialog is reused for the delivery-mode choice, and the pending
 * choice lives in mExpressType, mSelfPickUpId and mSelfPickUpAddress until submit or cancel clears
 * them. Replies that arrive after a holder has been rebound are matched against a token stored in
 * a view tag and dropped when it no longer matches.
 */
package cn.solnedex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.goods.GoodsDetailsActivity;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.entity.goods.GoodsInfoEntity;
import cn.solnedex.entity.goods.car.Cart;
import cn.solnedex.entity.goods.car.ShopCarUpdateVo;
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.enumE.ShippingMode;
import cn.solnedex.model.goods.GoodsPurchasedCountEntity;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarGoodsAdapter extends RecyclerView.Adapter<ShopCarGoodsAdapter.ViewHolder> {

    /**
     * Held as an Activity, not a plain Context, because the dialogs read the window manager from
     * it and the row click starts an activity with it.
     */
    private Activity context;
    private List<Cart> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten with the bound row's customer id on every onBindViewHolder, so checkbox,
     * quantity and mode updates send whatever value the most recent bind left here.
     */
    private String customerId;
    private OnRefreshDataListener onRefreshDataListener;
    //模式选择
    private Dialog moedeDialog;
    //快递类型
    private String mExpressType = null;
    //自提点地址id
    private Long mSelfPickUpId = null;
    //自提点地址
    private String mSelfPickUpAddress = null;
    //配送商品
    private String EXPRESS_DELIVERY = "0";
    //门店自提
    private String EXPRESS_SELF_PICK_UP = "1";


    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it. The
     * mode dialog is created once here, and showModeDialog swaps in a freshly inflated content
     * view each time it opens.
     */
    public ShopCarGoodsAdapter(Activity con, List<Cart> list) {
        this.context = con;
        this.itemList = list;
        moedeDialog = new Dialog(con, R.style.ActionSheetDialogStyle);
    }

    /**
     * The row's position is all that is needed, because showModeDialog reads every value it shows
     * from itemList.
     */
    private void onExpressTypeClick(int pos, View view) {
        showModeDialog(pos);
    }

    /**
     * The confirmation dialog is dismissed first, then the delete is sent; the row disappears only
     * when the refresh listener reloads the list.
     */
    private void onDeleteClick(Dialog dialog, long id, View view) {
        dialog.dismiss();
        requestDel(id);
    }

    /**
     * Puts all three mode buttons back to the gray style and hides both the fee line and the
     * address list. setModeItem then highlights one button, so calling it after this one leaves
     * exactly one highlighted.
     */
    private void clearModeState(View view) {
        TextView tvMode1 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode1);
        TextView tvMode2 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode2);
        TextView tvMode3 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode3);
        TextView tvShippingFee = view.findViewById(R.id.dialog_shop_car_mode_tv_shipping_fee);
        RecyclerView rvAddress = view.findViewById(R.id.dialog_shop_car_mode_rv_address);
        tvShippingFee.setVisibility(View.GONE);
        rvAddress.setVisibility(View.GONE);
        tvMode1.setBackgroundResource(R.drawable.item_border_bg_gray);
        tvMode1.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        tvMode2.setBackgroundResource(R.drawable.item_border_bg_gray);
        tvMode2.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        tvMode3.setBackgroundResource(R.drawable.item_border_bg_gray);
        tvMode3.setTextColor(context.getResources().getColor(R.color.text_gray_9));
    }

    /**
     * Dismisses the confirmation dialog before the favorite request, so the dialog closes whatever
     * the server answers.
     */
    private void onFavoriteClick(Dialog dialog, int pos, View view) {
        dialog.dismiss();
        requestForAddFavorite(pos);
    }

    /**
     * Clears the pending mode, pick-up id and address, so the next time the dialog opens it starts
     * from nothing and not from this row's unsent choice.
     */
    private void onModeCancelClick(View view) {
        moedeDialog.dismiss();
        mExpressType = null;
        mSelfPickUpAddress = null;
        mSelfPickUpId = null;
    }

    /**
     * Pick-up needs a chosen point: with mExpressType "1" and mSelfPickUpId null it shows a toast
     * and returns without sending. A null mExpressType passes the check and is sent as null.
     */
    private void onModeSubmitClick(Long id, View view) {
        moedeDialog.dismiss();
        if (mExpressType != null) {
            if (mExpressType.equals(EXPRESS_SELF_PICK_UP) && mSelfPickUpId == null) {
                showToast("请选择自提点");
                return;
            }
        }
        // The update carries the row id, the customer and the three pending mode fields;
        // requestUpdate refreshes the list once the server replies.
        ShopCarUpdateVo shopCarUpdateVo = new ShopCarUpdateVo();
        shopCarUpdateVo.setId(id);
        shopCarUpdateVo.setCustomerId(customerId);
        shopCarUpdateVo.setExpressType(mExpressType);
        shopCarUpdateVo.setSelfPickUpId(mSelfPickUpId);
        shopCarUpdateVo.setSelfPickUpAddress(mSelfPickUpAddress);
        requestUpdate(shopCarUpdateVo);
        // Cleared only after the request has been queued, because the object above already holds
        // the values to send.
        mExpressType = null;
        mSelfPickUpAddress = null;
        mSelfPickUpId = null;
    }

    /**
     * The single id is wrapped in a list and joined by HttpUtils.listToString into the last path
     * segment of the batch-delete URL.
     */
    private void requestDel(long id) {
        List<Long> list = new ArrayList<>();
        list.add(id);
        OkGo.<BaseResponse<Object>>delete(MainApi.ShopCar.car_batch_del + "/" + HttpUtils.listToString(list))
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<Object>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Object>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<Object> response) {
                        // The listener may be unset, in which case the delete is sent but the list
                        // is not reloaded.
                        if (onRefreshDataListener != null) {
                            onRefreshDataListener.refreshData();
                        }
                    }
                });
    }

    /**
     * Posts the row's goodsNo as a path segment; the reply is not read and the list is not
     * refreshed afterwards.
     */
    private void requestForAddFavorite(int pos) {
        String goodsNo = itemList.get(pos).getGoodsNo();
        OkGo.<BaseResponse<Object>>post(MainApi.Goods.goods_collect_add + "/" + goodsNo)
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<Object>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Object>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<Object> response) {

                    }
                });
    }

    /**
     * Fetches the goods record to learn which delivery modes it offers. Its expressType string is
     * tested with contains for "0" and "1": "0,1" shows both buttons and preselects delivery,
     * while "1" alone shows pick-up and preselects it. The request is tagged with the activity,
     * not the adapter.
     */
    private void requestForGoodsInfo(View view, int pos) {
        TextView tvMode1 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode1);
        TextView tvMode2 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode2);
        TextView tvMode3 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode3);
        String customerId = itemList.get(pos).getCustomerId();
        String goodsNo = itemList.get(pos).getGoodsNo();
        OkGo.<BaseResponse<GoodsInfoEntity>>get(MainApi.Goods.goods_info + "/" + goodsNo).tag(context)
                .execute(new JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<GoodsInfoEntity>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<GoodsInfoEntity> response) {
                        // The mode buttons only get their click listeners once this reply arrives,
                        // so until then tapping them does nothing.
                        String expressType = response.getData().getExpressType();
                        if (!TextUtils.isEmpty(expressType)) {
                            if (expressType.contains(EXPRESS_DELIVERY)) {
                                tvMode1.setVisibility(View.VISIBLE);
                            }
                            if (expressType.contains(EXPRESS_SELF_PICK_UP)) {
                                tvMode2.setVisibility(View.VISIBLE);
                            }
                            // Delivery wins when both codes are present. A non-empty string
                            // containing neither code still falls back to delivery, without making
                            // any button visible.
                            if (expressType.contains(EXPRESS_DELIVERY)) {
                                mExpressType = EXPRESS_DELIVERY;
                            } else if (expressType.contains(EXPRESS_SELF_PICK_UP)) {
                                mExpressType = EXPRESS_SELF_PICK_UP;
                            } else {
                                mExpressType = EXPRESS_DELIVERY;
                            }
                            // Same clear-then-set order as the click handlers below, so the fee
                            // line or address list matches the preselected mode.
                            clearModeState(view);
                            setModeItem(view, mExpressType);
                        }
                        // Each tap overwrites the pending mode; a point picked earlier in the
                        // address list stays in mSelfPickUpId even after switching to delivery.
                        tvMode1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mExpressType = EXPRESS_DELIVERY;
                                clearModeState(view);
                                setModeItem(view, mExpressType);
                            }
                        });
                        tvMode2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mExpressType = EXPRESS_SELF_PICK_UP;
                                clearModeState(view);
                                setModeItem(view, mExpressType);
                            }
                        });
                        tvMode3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        //请求自提地址
                        requestForPickUp(view, pos);
                    }
                });
    }

    /**
     * Loads the pick-up points for the row's shop into the dialog's address list. On an empty or
     * missing list it returns early, leaving mSelfPickUpId null, which makes submit with pick-up
     * show the "choose a point" toast.
     */
    private void requestForPickUp(View view, int pos) {
        RecyclerView rvAddress = view.findViewById(R.id.dialog_shop_car_mode_rv_address);
        String shopId = itemList.get(pos).getShopId();
        OkGo.<BaseResponse<PickUpAddressListEntity>>get(MainApi.Order.pick_up_list)
                .tag(this)
                .params("shopId", shopId)
                .execute(new JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<PickUpAddressListEntity>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<PickUpAddressListEntity> response) {
                        if (response.getData() == null || response.getData().isEmpty()) {
                            return;
                        }
                        PickUpAddressListEntity entity = response.getData();
                        // Built on each reply; the RecyclerView belongs to the content view just
                        // inflated by showModeDialog, so it receives one decoration per dialog
                        // opening.
                        PickUpAddressAdapter pickUpAddressAdapter = new PickUpAddressAdapter(context, entity);
                        Map<String, Integer> mapItemSpace = new HashMap<>();
                        mapItemSpace.put("bottom_decoration", 30);
                        rvAddress.addItemDecoration(new RecyclerViewSpacesItemDecoration(mapItemSpace));
                        rvAddress.setLayoutManager(new LinearLayoutManager(context));
                        rvAddress.setAdapter(pickUpAddressAdapter);
                        // A tap records that point's id and address as the pending pick-up choice.
                        pickUpAddressAdapter.setOnItemClickListener((v, position) -> {
                            mSelfPickUpId = entity.get(position).getId();
                            mSelfPickUpAddress = entity.get(position).getAddress();
                        });
                        // The first point is preselected, so submitting pick-up without tapping
                        // the list sends entry 0.
                        mSelfPickUpId = entity.get(0).getId();
                        mSelfPickUpAddress = entity.get(0).getAddress();
                    }
                });
    }


    /**
     * Fills the row's pick-up address from the point's id. A fresh token is stored in the address
     * view's tag, and the reply writes only if that tag is still the same object, so a holder
     * recycled for another row keeps its own address.
     */
    private void requestForPickUpAddressInfo(ViewHolder holder, long id) {
        List<Long> list = new ArrayList<>();
        list.add(id);
        final Object token = new Object();
        // Any later bind of this holder replaces or clears this tag, which makes this request's
        // reply stale.
        holder.tvPickUpAddress.setTag(token);
        OkGo.<BaseResponse<PickUpAddressListEntity>>get(MainApi.Order.pick_up_info + "/" + HttpUtils.listToString(list))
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
                        // Skips empty replies as well as stale ones; only the first entry's
                        // address is shown.
                        if (response.getData() == null || response.getData().isEmpty() || holder.tvPickUpAddress.getTag() != token) {
                            return;
                        }
                        holder.tvPickUpAddress.setText(response.getData().get(0).getAddress());
                    }
                });
    }

    /**
     * Asks whether the goods is already in favorites, then opens the delete dialog with that
     * answer. The dialog therefore appears only after the server replies.
     */
    private void requestForState(int pos) {
        String goodsNo = itemList.get(pos).getGoodsNo();
        OkGo.<BaseResponse<Boolean>>get(MainApi.Goods.goods_collect_state + "/" + goodsNo)
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<Boolean>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<Boolean> booleanBaseResponse) {
                        // true means already collected, which hides the favorite option in the
                        // dialog.
                        boolean data = booleanBaseResponse.getData();
                        showDelDialog(pos, data);
                    }
                });
    }

    /**
     * Works out the allowed quantity range for the row and wires the minus and plus buttons to it.
     * The limit is the per-customer maximum minus what the customer has already bought. The
     * buttons get this row's limits only when the reply arrives, and they capture num, the
     * quantity at bind time.
     */
    private void requestPurchasedCount(ViewHolder holder, int pos, int num) {
        long id = itemList.get(pos).getId();
        long goodsSpecId = itemList.get(pos).getGoodsSpecId();
        String goodsNo = itemList.get(pos).getGoodsNo();
        String customerId = itemList.get(pos).getCustomerId();
        int minShopping = itemList.get(pos).getMinShopping();
        int maxShopping = itemList.get(pos).getMaxShopping();
        final Object token = new Object();
        holder.tvAdd.setTag(token);
        OkGo.<BaseResponse<GoodsPurchasedCountEntity>>get(MainApi.Goods.purchased_count)
                .tag(context)
                .params("customerId", customerId)
                .params("goodsNo", goodsNo)
                .params("goodsSpecId", goodsSpecId)
                .execute(new JsonCallBack<BaseResponse<GoodsPurchasedCountEntity>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<GoodsPurchasedCountEntity>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<GoodsPurchasedCountEntity> response) {
                        // A reply for a row that has since been bound again is dropped.
                        if (holder.tvAdd.getTag() != token) {
                            return;
                        }
                        // maxShopping 0 is read as no limit and becomes 9999. Otherwise, for
                        // example, max 5 with 3 already bought gives 2.
                        int maxCount = (maxShopping == 0 ? 9999 : maxShopping - response.getData().getPurchasedCount());
                        // If the customer has already bought the maximum or more, for example 5 of
                        // 5, the result would be 0 or less; the range is kept at 1 instead.
                        if (maxCount <= 0) {
                            maxCount = 1;
                        }
                        // A cart quantity above the limit is pushed down to it, for example from 4
                        // to 2, and the refresh then rebinds the row with the new number.
                        if (num > maxCount) {
                            updateGoods(id, maxCount);
                        }
                        // A minimum of 0 or less is treated as 1, so minus can never take the
                        // quantity below one.
                        int min = (minShopping > 0 ? minShopping : 1);
                        holder.tvSub.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap sends num - 1 from this bind; the displayed number only
                                // changes after the refresh rebinds the row.
                                if (num <= min) {
                                    return;
                                }
                                updateGoods(id, num - 1);
                            }
                        });
                        int max = maxCount;
                        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // max is a copy of maxCount, because the listener needs a value
                                // that is not reassigned; with max 2 and num 2, plus does nothing.
                                if (num >= max) {
                                    return;
                                }
                                updateGoods(id, num + 1);
                            }
                        });
                    }
                });
    }

    /**
     * Serializes the whole update object with Gson and sends it as a JSON PUT. The same endpoint
     * serves quantity, check-state and delivery-mode changes, and each caller fills only the
     * fields it changes. The list refreshes on every reply.
     */
    private void requestUpdate(ShopCarUpdateVo shopCarUpdateVo) {
        String json = new Gson().toJson(shopCarUpdateVo);
        OkGo.<BaseResponse<Object>>put(MainApi.ShopCar.car_update)
                .tag(this)
                .upJson(json)
                .execute(new JsonCallBack<BaseResponse<Object>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Object>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<Object> response) {
                        if (onRefreshDataListener != null) {
                            onRefreshDataListener.refreshData();
                        }
                    }
                });
    }

    /**
     * Highlights the button for the given mode: delivery also shows the shipping-fee line, and
     * pick-up also shows the address list. Any other value leaves everything as clearModeState
     * left it.
     */
    private void setModeItem(View view, String expressType) {
        TextView tvMode1 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode1);
        TextView tvMode2 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode2);
        TextView tvMode3 = view.findViewById(R.id.dialog_shop_car_mode_tv_mode3);
        TextView tvShippingFee = view.findViewById(R.id.dialog_shop_car_mode_tv_shipping_fee);
        RecyclerView rvAddress = view.findViewById(R.id.dialog_shop_car_mode_rv_address);
        if (expressType.equals(EXPRESS_DELIVERY)) {
            tvMode1.setBackgroundResource(R.drawable.bg_border_rec_primary);
            tvMode1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            tvShippingFee.setVisibility(View.VISIBLE);
        } else if (expressType.equals(EXPRESS_SELF_PICK_UP)) {
            tvMode2.setBackgroundResource(R.drawable.bg_border_rec_primary);
            tvMode2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            rvAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a centered confirmation dialog whose width is the screen width less 100 pixels, for
     * example 980 on a 1080-wide screen. It offers delete, plus add-to-favorites only when
     * isChecked says the goods is not yet collected.
     */
    private void showDelDialog(int pos, boolean isChecked) {
        String customerId = itemList.get(pos).getCustomerId();
        long id = itemList.get(pos).getId();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_shop_car_del, null);
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        lp.width = width - 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;//新位置X坐标
        lp.y = 0;//新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
        TextView tvFavorite = contentView.findViewById(R.id.item_shop_car_del_tv_favorite);
        if (isChecked) {
            tvFavorite.setVisibility(View.GONE);
        } else {
            tvFavorite.setVisibility(View.VISIBLE);
        }
        // Both actions close this dialog themselves, in onDeleteClick and onFavoriteClick.
        contentView.findViewById(R.id.item_shop_car_del_tv).setOnClickListener(v -> onDeleteClick(dialog, id, v));
        tvFavorite.setOnClickListener(v -> onFavoriteClick(dialog, pos, v));
    }

    /**
     * Opens the shared mode dialog at the bottom of the screen, full width and two thirds of the
     * screen height, for example 1280 on a 1920-high display. It fills in the image, the discount
     * price and the shipping fee from the row. requestForGoodsInfo then decides which mode buttons
     * appear.
     */
    private void showModeDialog(int pos) {
        String goodsImg = itemList.get(pos).getGoodsImg();
        String isOpenMerchantPrice = itemList.get(pos).isOpenMerchantPrice();
        String expressType = itemList.get(pos).getExpressType();
        Long id = itemList.get(pos).getId();
        double shippingFee = itemList.get(pos).getShippingFee();
        double goodsDiscount = itemList.get(pos).getGoodsDiscount();
        double goodsAmount = itemList.get(pos).getGoodsAmount();
        double merchantPrice = itemList.get(pos).getMerchantPrice();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_car_mode, null);
        // A new content view is inflated on every opening, so no listener or list from an earlier
        // row carries over.
        moedeDialog.setContentView(contentView);
        Window dialogWindow = moedeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height * 2 / 3;
        lp.x = 0;//新位置X坐标
        lp.y = 0;//新位置Y坐标
        dialogWindow.setAttributes(lp);
        moedeDialog.show();
        ImageView ivCancel = contentView.findViewById(R.id.dialog_shop_car_mode_iv_cancel);
        TextView tvMoney = contentView.findViewById(R.id.dialog_shop_car_mode_tv_money);
        LinearLayout llMer = contentView.findViewById(R.id.dialog_shop_car_mode_ll_mer);
        TextView tvMerPrice = contentView.findViewById(R.id.dialog_shop_car_mode_tv_mer_price);
        TextView tvShippingFee = contentView.findViewById(R.id.dialog_shop_car_mode_tv_shipping_fee);
        RecyclerView rvAddress = contentView.findViewById(R.id.dialog_shop_car_mode_rv_address);
        TextView tvSubmit = contentView.findViewById(R.id.dialog_shop_car_mode_tv_submit);
        ImageView ivPic = contentView.findViewById(R.id.dialog_shop_car_mode_iv_pic);

        Glide.with(context).load(goodsImg).into(ivPic);
        tvMoney.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));
        // The merchant price row appears only when CommUtil.isMer accepts the shopId saved in
        // preferences and the row's flag is exactly "Y".
        if (CommUtil.isMer(BaseApplication.getSpUtils().getString("shopId"))) {
            if (!TextUtils.isEmpty(isOpenMerchantPrice) && isOpenMerchantPrice.equals("Y")) {
                tvMerPrice.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(merchantPrice)));
                llMer.setVisibility(View.VISIBLE);
            } else {
                llMer.setVisibility(View.GONE);
            }
        } else {
            llMer.setVisibility(View.GONE);
        }
        tvShippingFee.setText("配送费用:¥" + CommUtil.getCurrencyFormt(String.valueOf(shippingFee)));
        ivCancel.setOnClickListener(v -> onModeCancelClick(v));
        // The id is captured now, so submit updates the row this dialog was opened for, even if
        // the list has changed since.
        tvSubmit.setOnClickListener(v -> onModeSubmitClick(id, v));
        requestForGoodsInfo(contentView, pos);
    }

    private void showToast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    /**
     * Sends just the new quantity for one cart row. Both the range checks in requestPurchasedCount
     * and the automatic reduction go through here.
     */
    private void updateGoods(long id, int goodsNum) {
        ShopCarUpdateVo shopCarUpdateVo = new ShopCarUpdateVo();
        shopCarUpdateVo.setCustomerId(customerId);
        shopCarUpdateVo.setId(id);
        shopCarUpdateVo.setGoodsNum(goodsNum);
        requestUpdate(shopCarUpdateVo);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    //设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_shop_car_goods, parent, false);
        return new ViewHolder(v);
    }


    /**
     * Fills one cart row from itemList. Pricing uses the merchant price when both the merchant
     * check and the row flag allow it. Otherwise the discount price is shown with the original
     * amount struck through beside it. Each bind also starts the purchased-count request and, for
     * pick-up rows, the address lookup.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //购买数量
        final int goodsNum = itemList.get(position).getGoodsNum();
        //选中状态
        final String isChecked = itemList.get(position).isChecked();
        String shopId = itemList.get(position).getShopId();
        String goodsNo = itemList.get(position).getGoodsNo();
        customerId = itemList.get(position).getCustomerId();
        String state = itemList.get(position).getState();
        final double shippingFee = itemList.get(position).getShippingFee();
        String isOpenMerchantPrice = itemList.get(position).isOpenMerchantPrice();
        String expressType = itemList.get(position).getExpressType();
        double goodsDiscount = itemList.get(position).getGoodsDiscount();
        double goodsAmount = itemList.get(position).getGoodsAmount();
        double merchantPrice = itemList.get(position).getMerchantPrice();
        // Same merchant-price rule as in showModeDialog, so the list row and the dialog agree on
        // which price is shown.
        if (CommUtil.isMer(BaseApplication.getSpUtils().getString("shopId"))) {
            if (!TextUtils.isEmpty(isOpenMerchantPrice) && isOpenMerchantPrice.equals("Y")) {
                holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(merchantPrice)));
                holder.tvAmount.setVisibility(View.GONE);
                holder.ivMer.setVisibility(View.VISIBLE);
            } else {
                holder.tvAmount.setVisibility(View.VISIBLE);
                holder.ivMer.setVisibility(View.GONE);
                holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));
                holder.tvAmount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(goodsAmount)));
                // The strike-through flag is OR-ed into the existing paint flags, so other flags
                // on the text stay as they were.
                holder.tvAmount.getPaint().setFlags(holder.tvAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            holder.tvAmount.setVisibility(View.VISIBLE);
            holder.ivMer.setVisibility(View.GONE);
            holder.tvDiscount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));
            holder.tvAmount.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(goodsAmount)));
            holder.tvAmount.getPaint().setFlags(holder.tvAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // INVISIBLE keeps the checkbox's space, so rows with state "N" line up with the rest while
        // showing the state label instead.
        if (state.equals("N")) {
            holder.ivChoose.setVisibility(View.INVISIBLE);
            holder.tvState.setVisibility(View.VISIBLE);
        } else {
            holder.ivChoose.setVisibility(View.VISIBLE);
            holder.tvState.setVisibility(View.GONE);
        }

        // The constant comes first, so a null isChecked counts as unchecked without throwing.
        if ("Y".equals(isChecked)) {
            holder.ivChoose.setImageResource(R.drawable.checkbox_s_red);
        } else {
            holder.ivChoose.setImageResource(R.drawable.checkbox);
        }


        // Looks up the matching ShippingMode by its value and takes its title. An empty code, or
        // one with no match, leaves the text empty.
        String expressTypeText = "";
        if (!TextUtils.isEmpty(expressType)) {
            for (int i = 0; i < ShippingMode.values().length; i++) {
                ShippingMode shippingMode = ShippingMode.values()[i];
                if (expressType.equals(shippingMode.getValue())) {
                    expressTypeText = shippingMode.getTitle();
                    break;
                }
            }
        }
        holder.tvShippingMode.setText(expressTypeText);

        String specName1 = itemList.get(position).getGoodsSpecName();
        String specName2 = itemList.get(position).getGoodsSpecName2();
        // The fee view shows the mode title and the spec names joined by CommUtil.getSpecName,
        // separated by two spaces.
        holder.tvShippingFee.setText(expressTypeText + "  " + CommUtil.getSpecName(specName1, specName2));
        holder.tvNum.setText(String.valueOf(goodsNum));
        long integral = itemList.get(position).getIntegral();
        holder.tvIntegral.setText(integral + "积分");
        final long id = itemList.get(position).getId();
        // Sends the opposite of the check state seen at bind time; the checkbox image only changes
        // when the refresh rebinds the row.
        holder.ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCarUpdateVo shopCarUpdateVo = new ShopCarUpdateVo();
                shopCarUpdateVo.setCustomerId(customerId);
                shopCarUpdateVo.setId(id);
                if ("Y".equals(isChecked)) {
                    shopCarUpdateVo.setChecked("N");
                } else {
                    shopCarUpdateVo.setChecked("Y");
                }
                requestUpdate(shopCarUpdateVo);
            }
        });
        holder.tvExpressType.setOnClickListener(v -> onExpressTypeClick(position, v));
        holder.tvName.setText(itemList.get(position).getGoodsName());
        Glide.with(context).load(itemList.get(position).getGoodsImg())
                .placeholder(R.drawable.gwc_spjz).error(R.drawable.gwc_spjz)
                .into(holder.ivPic);
        //点击商品进入商品详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到商品详情
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                intent.putExtra("goodsNo", goodsNo);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            }
        });
        // A long press first asks for the favorite state, and the delete dialog opens only after
        // that reply.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                requestForState(position);
                // Returning true consumes the long press, so the item click does not also run on
                // release.
                return true;
            }
        });
        // Starts a network request on every bind, including rebinds after each refresh.
        requestPurchasedCount(holder, position, goodsNum);
        Long selfPickUpId = itemList.get(position).getSelfPickUpId();
        // "1" is the same code as EXPRESS_SELF_PICK_UP. Rows without a pick-up point clear both
        // the tag and the text, so a recycled holder shows no old address and drops any reply
        // still pending for its previous row.
        if ("1".equals(expressType) && selfPickUpId != null) {
            requestForPickUpAddressInfo(holder, selfPickUpId);
        } else {
            holder.tvPickUpAddress.setTag(null);
            holder.tvPickUpAddress.setText("");
        }
    }

    /**
     * Can be registered through setOnItemClickListener, but the listener is not called anywhere in
     * this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Called after each delete or cart update reply, so that the owner reloads the list and the
     * rows are bound again.
     */
    public interface OnRefreshDataListener {
        void refreshData();
    }

    /**
     * Looks up each child view once per inflated row, so every bind reuses the same references
     * instead of searching the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivMer;
        public ImageView ivChoose;
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvState;
        public TextView tvSpec;
        public TextView tvDiscount;
        public TextView tvPension;
        public TextView tvIntegral;
        public TextView tvNum;
        public TextView tvSub;
        public TextView tvAdd;
        public TextView tvAmount;
        public TextView tvShippingMode;
        public TextView tvShippingFee;
        public TextView tvExpressType;
        public TextView tvPickUpAddress;

        public ViewHolder(View v) {
            super(v);
            ivMer = v.findViewById(R.id.item_st_goods_tv_mer);
            ivChoose = v.findViewById(R.id.item_st_goods_iv_choose);
            ivPic = v.findViewById(R.id.item_st_goods_iv);
            tvName = v.findViewById(R.id.item_st_goods_tv_name);
            tvState = v.findViewById(R.id.item_st_goods_tv_state);
            tvSpec = v.findViewById(R.id.item_st_goods_specifications);
            tvDiscount = v.findViewById(R.id.item_st_goods_money);
            tvPension = v.findViewById(R.id.item_st_goods_tv_pension);
            tvIntegral = v.findViewById(R.id.item_st_goods_tv_integral);
            tvNum = v.findViewById(R.id.item_st_goods_tv_num);
            tvSub = v.findViewById(R.id.item_st_goods_btn_sub);
            tvAdd = v.findViewById(R.id.item_st_goods_btn_add);
            tvAmount = v.findViewById(R.id.item_st_goods_tv_amount);
            tvShippingMode = v.findViewById(R.id.item_st_goods_tv_shipping_mode);
            tvShippingFee = v.findViewById(R.id.item_st_goods_tv_shipping_fee);
            tvExpressType = v.findViewById(R.id.item_st_goods_tv_express_type);
            tvPickUpAddress = v.findViewById(R.id.item_st_goods_tv_pick_up_address);
        }
    }
}
