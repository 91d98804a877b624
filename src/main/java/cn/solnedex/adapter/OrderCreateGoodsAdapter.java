/*
 * Renders each goods row of one shop's block on the order-creation screen, choosing the price text
 * by the item's goodsKind and showing a merchant-price marker where it applies. For a self-pickup
 * row, the adapter starts an OkGo lookup of the pick-up point. When the reply comes back, the
 * point's name fills the row and a tap on the address opens a bottom dialog. From that dialog the
 * user can dial the point, open a map, or copy the address. Holders are recycled, so the pick-up
 * id is stored as a tag on tvPickUpName, and a late reply is applied only if the holder still
 * carries the same id.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.http.LogTools;
import cn.solnedex.model.order.OrderCreateByShopRequest;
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
 * The adapter keeps the caller's list reference and reads it on every bind and count, so the
 * caller must notify the adapter after changing that list.
 */
public class OrderCreateGoodsAdapter extends RecyclerView.Adapter<OrderCreateGoodsAdapter.ViewHolder> {

    private Context context;
    private List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList;

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OrderCreateGoodsAdapter(Context context, List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList) {
        this.context = context;
        this.orderGoodsList = orderGoodsList;
    }

    @NonNull
    @Override
    public OrderCreateGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_create_goods, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Read from the app's stored settings on every bind; it is used only in the merchant-price
        // test below.
        String openShopId = BaseApplication.getSpUtils().getString("shopId");
        String goodsName = orderGoodsList.get(position).getGoodsName();
        String expressType = orderGoodsList.get(position).getExpressType();
        String goodsSpecName = orderGoodsList.get(position).getGoodsSpecName();
        long goodsSpecId = orderGoodsList.get(position).getGoodsSpecId();
        String goodsImage = orderGoodsList.get(position).getGoodsImage();
        String goodsKind = orderGoodsList.get(position).getGoodsKind();
        Double goodsDiscount = orderGoodsList.get(position).getGoodsDiscount();
        Long selfPickUpId = orderGoodsList.get(position).getSelfPickUpId();

        int goodsNum = orderGoodsList.get(position).getGoodsNum();
        // The int cast drops any fractional part, so both counts are shown as whole numbers.
        int pensionAmount = (int) orderGoodsList.get(position).getPensionAmount();//养老豆个数
        int integralAmount = (int) orderGoodsList.get(position).getIntegralAmount();//积分个数
        // All three conditions must hold: if expressType is "1" but selfPickUpId is null, the
        // pick-up section stays hidden and no request is made.
        if(!TextUtils.isEmpty(expressType) && expressType.equals("1") && selfPickUpId != null){//自提订单
            holder.rlPickUp.setVisibility(View.VISIBLE);
            // Runs asynchronously; the name and address click handler are filled in later, only
            // once the reply arrives.
            this.requestForPickUpAddressInfo(holder, selfPickUpId);
        } else {
            holder.rlPickUp.setVisibility(View.GONE);
        }
        holder.itemORCDescribe.setText(goodsName);//商品名字
        if (!TextUtils.isEmpty(goodsSpecName)) {
            holder.tvSpec.setText(goodsSpecName);
        } else {
            // Clears text left over from a previously bound item, because holders are reused.
            holder.tvSpec.setText("");
        }
        // The marker is hidden first so that only the merchant branch below can turn it back on.
        holder.ivMer.setVisibility(View.GONE);
        // A null or empty kind is priced the same way as "NORMAL".
        if(TextUtils.isEmpty(goodsKind) || goodsKind.equals("NORMAL")){
            String isOpenMerchantPrice = orderGoodsList.get(position).getIsOpenMerchantPrice();
            // The merchant price replaces the discount price only when CommUtil.isMer accepts the
            // stored shopId and the item's flag is exactly "Y".
            if(CommUtil.isMer(openShopId) && isOpenMerchantPrice != null && isOpenMerchantPrice.equals("Y")) {
                double merchantPrice = orderGoodsList.get(position).getMerchantPrice();
                holder.itemORCMoney.setText("\u00a5" + CommUtil.getCurrencyFormt(String.valueOf(merchantPrice)));//商家价格
                holder.ivMer.setVisibility(View.VISIBLE);
            }  else {
                holder.itemORCMoney.setText("\u00a5" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)));//商品金额
                holder.ivMer.setVisibility(View.GONE);
            }
        } else if(goodsKind.equals("PENSION")){//养老豆
            String suffix = "";
            // Example: with goodsDiscount 12.5 and 30 beans, the text is the formatted "¥12.5"
            // plus "+30豆豆"; with a discount of 0, it is just "30豆豆".
            if(goodsDiscount.doubleValue() != 0){//如果金额不为0
                suffix = "\u00a5" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)) + "+";
            }
            holder.itemORCMoney.setVisibility(View.VISIBLE);
            holder.itemORCMoney.setText(suffix + pensionAmount + "豆豆");
        } else if(goodsKind.equals("INTEGRAL")){//积分
            String suffix = "";
            // Works like the pension branch: with a discount of 0 and 200 points, the text is
            // "200积分"; otherwise the formatted yen amount and "+" come first.
            if(goodsDiscount.doubleValue() != 0){//如果金额不为0
                suffix = "\u00a5" + CommUtil.getCurrencyFormt(String.valueOf(goodsDiscount)) + "+";
            }
            holder.itemORCMoney.setVisibility(View.VISIBLE);
            holder.itemORCMoney.setText(suffix + integralAmount + "积分");
        }
        // Example: a goodsNum of 3 is shown as "x3".
        holder.itemORCCount.setText("x" + goodsNum);//商品数量

        // The empty handler replaces any address listener that a recycled holder kept from an
        // earlier item; the pick-up reply installs the real handler once it arrives after this
        // bind.
        holder.tvPickUpAddress.setOnClickListener((view) -> {

        });

        // The gwc_spjz drawable shows while the image loads and also stays if loading fails.
        Glide.with(context).load(goodsImage)
                .placeholder(R.drawable.gwc_spjz)
                .error(R.drawable.gwc_spjz)
                .into(holder.itemORCIv);//商品图片

        // Reports the position this holder was bound with, and passes the row's root view as the
        // clicked view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * Dials the pick-up point's first phone number through TelPhoneUtils.
     */
    private void onCallClick(PickUpAddressListEntity.PickUpAddressListEntityItem item , View v){
        TelPhoneUtils.telPhone(context, item.getPhone1());
    }

    /**
     * Empty or null addresses return early, so nothing is copied and no toast appears.
     */
    private void copyAddress(String address){
        if(TextUtils.isEmpty(address)){
            return;
        }
        // Uses the android.content ClipboardManager, whose setText replaces the current clip with
        // plain text.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(address);
        ToastUtils.showToast(context, "地址已复制");
    }

    /**
     * Converts the stored coordinates to strings, longitude first, and uses the address as the
     * label shown on the map.
     */
    private void onMapClick(PickUpAddressListEntity.PickUpAddressListEntityItem item , View v){
        this.location(String.valueOf(item.getLongitude()) , String.valueOf(item.getLatitude()), item.getAddress());
    }

    private void onCopyAddressClick(PickUpAddressListEntity.PickUpAddressListEntityItem item , View v){
        this.copyAddress(item.getAddress());
    }

    /**
     * Skips the map call when either coordinate string is empty; otherwise it parses both and
     * passes them to CommUtil.goMap.
     */
    private void location(String longitude, String latitude, String shopName) {
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            LogTools.i("location", "lon:" + longitude + ", lat:" + latitude);
            CommUtil.goMap(context, Double.parseDouble(longitude), Double.parseDouble(latitude), shopName);
        }
    }

    /**
     * Fetches one pick-up point by id and shows its name in the holder, ignoring a reply that
     * arrives after the holder has been rebound to a different pick-up id.
     */
    private void requestForPickUpAddressInfo(ViewHolder holder, long id){
        List<Long> idList = new ArrayList<>();
        idList.add(id);
        // The boxed id stored here is compared against in onResult, so a reply for an earlier item
        // cannot overwrite the holder's current row.
        holder.tvPickUpName.setTag(id);
        // The id list is joined by HttpUtils.listToString and appended as a path segment. Tagging
        // the request with this adapter lets OkGo cancel all of the adapter's requests at once by
        // that tag.
        OkGo.<BaseResponse<PickUpAddressListEntity>>get(MainApi.Order.pick_up_info + "/" + HttpUtils.listToString(idList))
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(Response<BaseResponse<PickUpAddressListEntity>> response) {}

                    @Override
                    public void onResult(BaseResponse<PickUpAddressListEntity> response) {
                        // The reply is applied only if it holds at least one item and the holder's
                        // tag still equals this request's id.
                        if(response.getData() != null && !response.getData().isEmpty()
                                && Long.valueOf(id).equals(holder.tvPickUpName.getTag())){
                            // Only the first entry is used, since the request asked for a single
                            // id.
                            PickUpAddressListEntity.PickUpAddressListEntityItem item = response.getData().get(0);
                            holder.tvPickUpName.setText(item.getName());
                            // The listener captures this item, so the dialog shows the data from
                            // this reply.
                            holder.tvPickUpAddress.setOnClickListener((view) -> {
                                OrderCreateGoodsAdapter.this.onPickUpAddressClick(item, view);
                            });
                        }
                    }
                });
    }

    private void onPickUpAddressClick(PickUpAddressListEntity.PickUpAddressListEntityItem item , View v){
        this.showPickUpInfoDialog(item);
    }

    /**
     * Builds a new dialog each time it is called, wiring its call, map, copy and close actions to
     * the given pick-up item.
     */
    private void showPickUpInfoDialog(PickUpAddressListEntity.PickUpAddressListEntityItem item){
        final Dialog dialog = new Dialog(context, R.style.ActionDialogAnimationStyleCenter);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pick_up_info, null);

        TextView tvShopName = (TextView) view.findViewById(R.id.dialog_pick_up_info_tv_shop_name);
        ImageView ivCall = (ImageView) view.findViewById(R.id.dialog_pick_up_info_iv_call);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.dialog_pick_up_info_iv_cancel);
        TextView tvName = (TextView) view.findViewById(R.id.dialog_pick_up_info_tv_name);
        TextView tvLocation = (TextView) view.findViewById(R.id.dialog_pick_up_info_tv_location);
        TextView tvCopy = (TextView) view.findViewById(R.id.dialog_pick_up_info_tv_copy);
        TextView tvAddress = (TextView) view.findViewById(R.id.dialog_pick_up_info_tv_address);

        tvShopName.setText(item.getName());
        tvAddress.setText(item.getAddress());
        // Example: a name "East Gate" and phone "123" give "East Gate(123)".
        tvName.setText(item.getName() + "(" + item.getPhone1() + ")");
        ivCall.setOnClickListener((v) -> {
            this.onCallClick(item, v);
        });
        tvLocation.setOnClickListener((v) -> {
            this.onMapClick(item, v);
        });
        tvCopy.setOnClickListener((v) -> {
            this.onCopyAddressClick(item, v);
        });
        ivCancel.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        // The window is adjusted after the content is set and before show(), so the dialog opens
        // pinned to the bottom, full width and as tall as its content.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return orderGoodsList.size();
    }


    /**
     * Looks up every row view once in the constructor, so binds reuse the references instead of
     * searching again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemORCIv;
        public TextView itemORCDescribe;
        public TextView itemORCMoney;
        public TextView itemORCCount;
        public ImageView ivMer;
        public RelativeLayout rlPickUp;
        public TextView tvPickUpName;
        public TextView tvPickUpAddress;
        public TextView tvSpec;

        public ViewHolder(View view) {
            super(view);
            itemORCIv = (ImageView) view.findViewById(R.id.item_orc_iv);
            itemORCDescribe = (TextView) view.findViewById(R.id.item_orc_tv_name);
            ivMer = (ImageView) view.findViewById(R.id.item_orc_iv_mer);
            tvSpec = (TextView) view.findViewById(R.id.item_orc_tv_spec);
            itemORCMoney = (TextView) view.findViewById(R.id.item_orc_money);
            itemORCCount = (TextView) view.findViewById(R.id.item_orc_count);
            rlPickUp = (RelativeLayout)view.findViewById(R.id.item_orc_rl_pick_up);
            tvPickUpName = (TextView)view.findViewById(R.id.item_orc_tv_pick_up_name);
            tvPickUpAddress = (TextView)view.findViewById(R.id.item_orc_tv_pick_up_address);
        }
    }
}
