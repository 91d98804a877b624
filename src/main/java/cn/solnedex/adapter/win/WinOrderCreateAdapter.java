/*
 * Shows the goods of a prize order being created, with one RecyclerView row per WinCreateOrderVo
 * holding a name, spec, price, picture and quantity. Rows come from item_order_create_goods, and
 * onBindViewHolder forwards whole-row taps to the optional listener. For pick-up points,
 * requestForPickUpAddressInfo fetches a point by id through OkGo, writes its name into the row and
 * makes the address open a bottom dialog built by showPickUpInfoDialog. That dialog's buttons call
 * the private helpers that dial, open a map and copy the address.
 */
package cn.solnedex.adapter.win;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity;
import cn.solnedex.entity.win.WinCreateOrderVo;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.http.LogTools;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.TelPhoneUtils;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品订单创建商品适配器
 */
public class WinOrderCreateAdapter extends RecyclerView.Adapter<WinOrderCreateAdapter.ViewHolder> {
    /**
     * The caller's list is kept as given, and both the row count and binding read from it.
     */
    private List<WinCreateOrderVo> orderGoodsList;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public WinOrderCreateAdapter(Context context, List<WinCreateOrderVo> orderGoodsList) {
        this.context = context;
        this.orderGoodsList = orderGoodsList;
    }

    @Override
    public int getItemCount() {
        return orderGoodsList.size();
    }

    /**
     * Hands the point's getPhone1 number to TelPhoneUtils; the dialog's call icon uses this.
     */
    private void callPickUpPhone(PickUpAddressListEntity.PickUpAddressListEntityItem item, View view) {
        TelPhoneUtils.telPhone(context, item.getPhone1());
    }

    /**
     * Turns the point's coordinates into strings so location can check and parse them; longitude
     * is passed first.
     */
    private void openPickUpMap(PickUpAddressListEntity.PickUpAddressListEntityItem item, View view) {
        location(String.valueOf(item.getLongitude()), String.valueOf(item.getLatitude()), item.getAddress());
    }

    private void copyAddress(String address) {
        // A null or empty address does nothing and shows no toast.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Puts the address into the clipboard as plain text, replacing what was there before.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        cmb.setText(address);
        // 提示地址已复制
        ToastUtils.showToast(context, "地址已复制");
    }

    private void copyPickUpAddress(PickUpAddressListEntity.PickUpAddressListEntityItem item, View view) {
        copyAddress(item.getAddress());
    }

    private void location(String lon, String lat, String address) {
        // If either coordinate is missing, no map opens; otherwise both strings are parsed back to
        // doubles and passed to CommUtil.goMap with the address.
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            return;
        }
        LogTools.i("location", "lon:" + lon + ", lat:" + lat);
        CommUtil.goMap(context, Double.parseDouble(lon), Double.parseDouble(lat), address);
    }

    /**
     * Caches lookups for a goods row, including the pick-up block whose name and address fields
     * requestForPickUpAddressInfo fills.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemORCIv;
        public TextView itemORCDescribe;
        public TextView tvSpec;
        public TextView itemORCMoney;
        public ImageView ivMer;
        public TextView itemORCCount;
        public RelativeLayout rlPickUp;
        public TextView tvPickUpName;
        public TextView tvPickUpAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            itemORCIv = itemView.findViewById(R.id.item_orc_iv);
            itemORCDescribe = itemView.findViewById(R.id.item_orc_tv_name);
            ivMer = itemView.findViewById(R.id.item_orc_iv_mer);
            tvSpec = itemView.findViewById(R.id.item_orc_tv_spec);
            itemORCCount = itemView.findViewById(R.id.item_orc_count);
            itemORCMoney = itemView.findViewById(R.id.item_orc_money);
            rlPickUp = itemView.findViewById(R.id.item_orc_rl_pick_up);
            tvPickUpName = itemView.findViewById(R.id.item_orc_tv_pick_up_name);
            tvPickUpAddress = itemView.findViewById(R.id.item_orc_tv_pick_up_address);
        }
    }

    // 自定义接口，用于回调按钮点击事件到Activity
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // 绑定数据
        String goodsName = orderGoodsList.get(position).getGoodsName();
        String goodsSpecName1 = orderGoodsList.get(position).getGoodsSpecName1();
        String goodsSpecName2 = orderGoodsList.get(position).getGoodsSpecName2();
        String goodsImage = orderGoodsList.get(position).getGoodsImage();
        Double goodsPrice = orderGoodsList.get(position).getGoodsPrice();
        String shippingMode = orderGoodsList.get(position).getShippingMode();
        int buyNum = orderGoodsList.get(position).getBuyNum();

        holder.itemORCDescribe.setText(goodsName);
        // CommUtil.getSpecName merges the two spec names, and the result is prefixed with 规格：.
        holder.tvSpec.setText(String.format("规格：%s", CommUtil.getSpecName(goodsSpecName1, goodsSpecName2)));
        // CommUtil.getCurrencyFormt formats the price from its string form, and 元 is appended.
        holder.itemORCMoney.setText(CommUtil.getCurrencyFormt(String.valueOf(goodsPrice)) + "元");
        holder.ivMer.setVisibility(View.GONE);
        // The quantity reads as a multiplier; for example, 3 becomes x3.
        holder.itemORCCount.setText("x" + buyNum);

        // The same drawable is shown while the image loads and if loading fails.
        Glide.with(context).load(goodsImage)
                .placeholder(R.drawable.gwc_spjz).error(R.drawable.gwc_spjz).into(holder.itemORCIv);

        // The pick-up block ends up hidden in either branch, whatever shippingMode holds.
        if (!TextUtils.isEmpty(shippingMode) && shippingMode.equals("1")) {
            holder.rlPickUp.setVisibility(View.GONE);
        } else {
            holder.rlPickUp.setVisibility(View.GONE);
        }

        // 设置点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position given at bind time; with no listener set, the tap is
                // ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public WinOrderCreateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_create_goods, parent, false);
        return new WinOrderCreateAdapter.ViewHolder(view);
    }

    /**
     * Wraps the one pick-up point id in a list and appends HttpUtils.listToString of that list to
     * the pick_up_info path for a GET request. Tagging the request with this adapter lets OkGo
     * cancel it by that tag. The holder passed in is the row that gets written when the reply
     * arrives.
     */
    private void requestForPickUpAddressInfo(ViewHolder holder, long param) {
        List<Long> params = new ArrayList<>();
        params.add(param);
        OkGo.<BaseResponse<PickUpAddressListEntity>>get(MainApi.Order.pick_up_info + "/" + HttpUtils.listToString(params)).tag(this)
                .execute(new JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<PickUpAddressListEntity>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<PickUpAddressListEntity> pickUpAddressListEntityBaseResponse) {
                        // A reply with no data, or with an empty list, leaves the row unchanged.
                        if (pickUpAddressListEntityBaseResponse.getData() == null || pickUpAddressListEntityBaseResponse.getData().isEmpty()) {
                            return;
                        }
                        // Only the first returned point is used.
                        PickUpAddressListEntity.PickUpAddressListEntityItem item = pickUpAddressListEntityBaseResponse.getData().get(0);
                        holder.tvPickUpName.setText(item.getName());
                        // Replaces any earlier address click listener on this row.
                        holder.tvPickUpAddress.setOnClickListener(v -> showPickUpInfo(item, v));
                    }

                    private void showPickUpInfo(PickUpAddressListEntity.PickUpAddressListEntityItem item, View v) {
                        showPickUpInfoDialog(item);
                    }
                });
    }

    private void showPickUpInfoDialog(PickUpAddressListEntity.PickUpAddressListEntityItem item) {
        // A new dialog is built on each call, so each tap opens a fresh one.
        Dialog dialog = new Dialog(context, R.style.ActionDialogAnimationStyleCenter);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_pick_up_info, null);
        TextView tvShopName = v.findViewById(R.id.dialog_pick_up_info_tv_shop_name);
        ImageView ivCall = v.findViewById(R.id.dialog_pick_up_info_iv_call);
        ImageView ivCancel = v.findViewById(R.id.dialog_pick_up_info_iv_cancel);
        TextView tvName = v.findViewById(R.id.dialog_pick_up_info_tv_name);
        TextView tvLocation = v.findViewById(R.id.dialog_pick_up_info_tv_location);
        TextView tvCopy = v.findViewById(R.id.dialog_pick_up_info_tv_copy);
        TextView tvAddress = v.findViewById(R.id.dialog_pick_up_info_tv_address);

        tvShopName.setText(item.getName());
        tvAddress.setText(item.getAddress());
        // The contact line joins the name and the first phone number as name(phone).
        tvName.setText(item.getName() + "(" + item.getPhone1() + ")");
        ivCall.setOnClickListener(v1 -> callPickUpPhone(item, v1));
        tvLocation.setOnClickListener(v1 -> openPickUpMap(item, v1));
        tvCopy.setOnClickListener(v1 -> copyPickUpAddress(item, v1));
        // The cancel icon dismisses the dialog, while the call, map and copy buttons leave it
        // open.
        ivCancel.setOnClickListener(v1 -> dialog.dismiss());

        dialog.setContentView(v);
        // 获得dialog的window窗口
        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom of the screen; with the attributes below, it spans the
        // full width and wraps its content height.
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得window窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zero offsets keep the dialog flush with the bottom edge.
        lp.x = 0;
        lp.y = 0;
        // 将属性设置给窗口
        dialogWindow.setAttributes(lp);

        // The dialog is shown only after its window attributes are set, so it appears at the
        // bottom at full width.
        dialog.show();
    }

}
