/*
 * Shows each cart item of one shop with checked state, name, image, spec, price, points, pension
 * count and quantity, and turns taps into cart changes. Tapping the check image or the plus or
 * minus button sends an update through ShopCarUpdateImple, and a long press opens a dialog that
 * sends a delete through ShopCarDelImple. Update and delete replies with code "0" call
 * onRefreshDataListener, which the shop adapter passes upward so the list reloads from the server
 * instead of itemList being changed here. Each bind also requests the item's spec price; each "0"
 * reply adds a checked item once to orderGoodsList and feeList and increments count. When count
 * equals itemList.size(), both lists go to onGetDataListener, which is called without a null check
 * and must be set beforehand.
 */
package cn.solnedex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.commodity.CommodityDetailsActivity;
import cn.solnedex.http.BaseCallBack;
import cn.solnedex.http.OkHttpManager;
import cn.solnedex.model.goods.GoodsSpecBySpecIdModel;
import cn.solnedex.model.goods.GoodsStockModel;
import cn.solnedex.model.order.OrderCreateByShopRequest;
import cn.solnedex.model.order.OrderShippingFeeRequest;
import cn.solnedex.model.shopcar.ShopCarDeleteModel;
import cn.solnedex.model.shopcar.ShopCarListCommodityModel;
import cn.solnedex.model.shopcar.ShopCarUpdateModel;
import cn.solnedex.presenter.goods.stock.GoodsStockListener;
import cn.solnedex.presenter.shopCar.del.ShopCarDelImple;
import cn.solnedex.presenter.shopCar.del.ShopCarDelListener;
import cn.solnedex.presenter.shopCar.update.ShopCarUpdateImple;
import cn.solnedex.presenter.shopCar.update.ShopCarUpdateListener;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * 购物车商品适配器
 */

public class ShopCarCommodityAdapter extends RecyclerView.Adapter<ShopCarCommodityAdapter.ViewHolder> implements GoodsStockListener, ShopCarUpdateListener, ShopCarDelListener {

    public Activity context;
    public List<ShopCarListCommodityModel.Data.Carts.X> itemList;
    /**
     * Ids already added to orderGoodsList and feeList, so a second spec reply for the same item
     * after a rebind does not add it again.
     */
    public List<Integer> itemCheckedList = new ArrayList<>();
    public List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList = new ArrayList<>();
    /**
     * One OrderShippingFeeRequest (goods number and quantity) per checked item, typed Object to
     * match the feeList parameter of the shop adapter's requestForFee.
     */
    public List<Object> feeList = new ArrayList<>();
    /**
     * Counts spec price replies with code "0"; when it equals itemList.size(), the settlement
     * lists are handed on.
     */
    public int count;//规格,数量和,比对原本数量决定商家结算信息的返回
    public ShopCarUpdateImple shopCarUpdateImple;
    public ShopCarDelImple shopCarDelImple;
    public OnItemClickListener onItemClickListener;
    public OnRefreshDataListener onRefreshDataListener;
    public OnGetDataListener onGetDataListener;

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * item内item数据传输刷新接口
     */
    public interface OnRefreshDataListener {
        void refreshData();
    }

    /**
     * 取得结算所要参数
     */
    public interface OnGetDataListener {
        void getData(List<OrderCreateByShopRequest.OrderGoodsListBean> orderGoodsList, List<Object> feeList);
    }

    public ShopCarCommodityAdapter(Activity context, List<ShopCarListCommodityModel.Data.Carts.X> list) {
        this.context = context;
        this.itemList = list;
        shopCarUpdateImple = new ShopCarUpdateImple(context, this);
        shopCarDelImple = new ShopCarDelImple(context, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView chooseImage, commodityImage;
        public TextView nameText, stateText, specText, moneyText, integralText, pensionText,numText;
        public Button subButton,addButton;

        public ViewHolder(View view) {
            super(view);
            chooseImage = (ImageView) view.findViewById(R.id.item_st_commodity_iv_choose);
            commodityImage = (ImageView) view.findViewById(R.id.item_st_commodity_iv);
            nameText = (TextView) view.findViewById(R.id.item_st_commodity_tv_name);
            stateText = (TextView) view.findViewById(R.id.item_st_commodity_tv_state);
            TextView describeText = (TextView) view.findViewById(R.id.item_st_commodity_tv_describe);
            specText = (TextView) view.findViewById(R.id.item_st_commodity_specifications);
            moneyText = (TextView) view.findViewById(R.id.item_st_commodity_money);
            pensionText = (TextView) view.findViewById(R.id.item_st_commodity_tv_pension);
            integralText = (TextView) view.findViewById(R.id.item_st_commodity_tv_integral);
            numText = (TextView) view.findViewById(R.id.item_st_commodity_tv_num);
            subButton = (Button) view.findViewById(R.id.item_st_commodity_btn_sub);
            addButton = (Button) view.findViewById(R.id.item_st_commodity_btn_add);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_car_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // These values are captured when the row is bound and used by the click listeners below,
        // so taps before a refresh still see the bind-time quantity and checked state.
        final int amount = itemList.get(position).getGoodsNum();
        final String checked = itemList.get(position).isChecked();
        final String shopId = itemList.get(position).getShopId();
        final String goodsNo = itemList.get(position).getGoodsNo();
        final String customerId = itemList.get(position).getCustomerId();
        String state = itemList.get(position).getState();//商品状态
        String specifications = itemList.get(position).getGoodsSpecName();
        double specificationsNum = itemList.get(position).getGoodsSpecDiscount();
        int pension = itemList.get(position).getPension();//爱豆价格
        int integral = itemList.get(position).getIntegral();//积分
        final int id = itemList.get(position).getId();

        // A spec id of 0 means no spec. In that case specText is cleared.
        if (itemList.get(position).getGoodsSpecId() != 0) {
            holder.specText.setText(specifications);
        } else {
            holder.specText.setText("");
        }

        // Shows the item's discount price at once; requestForSpec overwrites it with the spec
        // price when its reply arrives.
        holder.moneyText.setText("￥"+CommUtil.getCurrencyFormt(String.valueOf( itemList.get(position).getGoodsDiscount() )));
        requestForSpec(holder, position);

        // A state of "N" hides the check image while keeping its space (INVISIBLE) and shows the
        // state text; any other state shows the check image and removes the state text.
        if (state.equals("N")) {//商品下架状态
            holder.chooseImage.setVisibility(View.INVISIBLE);
            holder.stateText.setVisibility(View.VISIBLE);
        } else {
            holder.chooseImage.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
        }

        // One map per bound row, reused by every tap on the check image; each tap overwrites the
        // same three keys.
        final Map<String, Object> params = new HashMap<>();

        if ("Y".equals(checked)) {//修改选中与否状态
            holder.chooseImage.setImageResource(R.drawable.checkbox_s_green);
        } else {
            holder.chooseImage.setImageResource(R.drawable.checkbox_gray);
        }
        holder.numText.setText(String.valueOf(amount));
        holder.integralText.setText(integral+"积分");
        holder.pensionText.setText(String.format("爱豆豆%d个",pension));

        //商品选择状态
        holder.chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                params.put("customerId", customerId);
                params.put("id", id);
            // Sends the opposite of the bind-time checked value; for example checked "Y" sends
            // isChecked "N", and a second tap before the refresh sends "N" again.
            if ("Y".equals(checked)) {
                params.put("isChecked", "N");
            } else {
                params.put("isChecked", "Y");
            }
            requestForUpdate(params);
            }
        });

        //添加按钮状态
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, an amount of 4 sends goodsNum 5; the shown number changes only
                // after the refresh rebinds the row, so two fast taps both send 5.
                int count= amount;
                count++;
                //更换购物车列表
                Map<String, Object> params = new HashMap<>();
                params.put("customerId", customerId);
                params.put("id", id);
                params.put("goodsNum", count);
                requestForUpdate(params);
            }
        });

        //减少按钮状态
        holder.subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = amount;
                // The quantity is not lowered below 1 here; at 1 the tap does nothing, and
                // removing the item goes through the long-press dialog.
                if(count<=1){
                    return;
                }
                //更换购物车列表
                Map<String, Object> params = new HashMap<>();
                params.put("customerId", customerId);
                params.put("id", id);
                params.put("goodsNum", count-1);
                requestForUpdate(params);
            }
        });



        holder.nameText.setText(itemList.get(position).getGoodsName());
        // The same drawable is shown while loading and when loading fails.
        Glide.with(context).load(itemList.get(position).getGoodsImg()).placeholder(R.drawable.gwc_spjz).error(R.drawable.gwc_spjz)
                .into(holder.commodityImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                intent.putExtra("goodsNo", goodsNo);
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDelDialog(customerId,id);
                // Returning true consumes the long press, so the detail page click does not also
                // open.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void getData(ShopCarUpdateModel model) {
        if (!"0".equals(model.getCode())) {
            showToast(model.getMessage());
            return;
        }
        // A successful update only asks the parent to reload; itemList and the shown values change
        // on the next bind.
        onRefreshDataListener.refreshData();
    }

    @Override
    public void getData(@NotNull GoodsStockModel model) {
        // Stock replies only report errors; a "0" code does nothing.
        if (!"0".equals(model.getCode())) {
            showToast(model.getMessage());
        }
    }

    @Override
    public void getData(ShopCarDeleteModel model) {
        if (!"0".equals(model.getCode())) {
            showToast(model.getMessage());
            return;
        }
        // A successful delete reloads through the parent instead of removing the row here.
        onRefreshDataListener.refreshData();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    public void setOnGetDataListener(OnGetDataListener listener) {
        this.onGetDataListener = listener;
    }

    private void showToast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    /**
     * 网请-------------------------------------------------->>>>>>>>>>>>>>>
     */
    //更新购物车商品
    private void requestForUpdate(Map<String, Object> params) {
        shopCarUpdateImple.shopCarUpdate(params);
    }

    //删除购物车商品
    private void requestForDel(Map<String, Object> params) {
        shopCarDelImple.shopCarDel(params);
    }

    //获取商品规格价格
    private void requestForSpec(final ViewHolder holder, int position) {
        // Values for this position are read now, so the callback uses the item as it was at bind
        // time.
        final int id = itemList.get(position).getId();
        final String checked = itemList.get(position).isChecked();
        final String shopId = itemList.get(position).getShopId();
        final ShopCarListCommodityModel.Data.Carts.X item = itemList.get(position);

        // The item's goodsSpecId is sent as a query parameter, including a spec id of 0.
        OkHttpManager.get(Constants.server_goods_spec_details +
                "?goodsSpecId=" + itemList.get(position).getGoodsSpecId(), new BaseCallBack<GoodsSpecBySpecIdModel>() {
            @Override
            public void onSuccess(GoodsSpecBySpecIdModel responseInfo) {
                // A code other than "0" returns before count++, so this item is not counted and
                // the completion check cannot reach itemList.size() in this round.
                if (!"0".equals(responseInfo.getCode())) {
                    return;
                }

                double specificationsMoney = 0.0;

                // If reading the spec price throws, specificationsMoney stays 0.0, the bind-time
                // price stays on screen, and a checked item is still added with a spec discount of
                // 0.0.
                try {
                    specificationsMoney = responseInfo.getData().getGoodsSpecDiscount();
                    holder.moneyText.setText("￥" + CommUtil.getCurrencyFormt(String.valueOf(specificationsMoney)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //修改所需结算参数
                if (!itemCheckedList.contains(id) && checked.equals("Y")) {
                    itemCheckedList.add(id);
                    //商品集合
                    OrderCreateByShopRequest.OrderGoodsListBean model = new OrderCreateByShopRequest.OrderGoodsListBean();
                    model.setGoodsAmount(item.getGoodsAmount());
                    model.setGoodsDiscount(item.getGoodsDiscount());
                    model.setGoodsImage(item.getGoodsImg());
                    model.setGoodsName(item.getGoodsName());
                    model.setGoodsNo(item.getGoodsNo());
                    model.setGoodsNum(item.getGoodsNum());
                    model.setGoodsSpecId(item.getGoodsSpecId());
                    model.setGoodsSpecName(item.getGoodsSpecName());
                    model.setGoodsSpecDiscount(specificationsMoney);
                    model.setIntegral(item.getIntegral());
                    // The int pension value is widened to long for the request bean.
                    model.setPension((long) item.getPension());

                    orderGoodsList.add(model);

                    //商品运费集合
                    OrderShippingFeeRequest model2 = new OrderShippingFeeRequest(item.getGoodsNo(), item.getGoodsNum());
                    feeList.add(model2);
                }
                count++;
                // With three items, the third "0" reply makes count 3 and delivers both lists;
                // later rebinds push count past the size, so the equality does not fire again.
                if (count == itemList.size()) {
                    onGetDataListener.getData(orderGoodsList, feeList);
                }
            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 网请------------------------------------------------->>>>>>>>>>>>>>>
     */

    private void showDelDialog(String customerId,int id){
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
        // 自定义布
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_shop_car_del, null);

        // 定义Dialog布局和参数
        final Dialog dialog = new Dialog(context,
                R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // 获得dialog的window窗口
        Window window = dialog.getWindow();

        // 获得window窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // 设置窗口高度
        lp.height = 100;

        // 设置窗口位置
        lp.x = 0;
        lp.y = 0;

        window.setAttributes(lp);
        dialog.show();

        // Tapping the text closes the dialog and sends the delete; the result arrives in
        // getData(ShopCarDeleteModel), which refreshes on code "0".
        TextView btsure = view.findViewById(R.id.item_shop_car_del_tv);
        btsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Map<String, Object> params = new HashMap<>();
                params.put("customerId", customerId);
                params.put("id", id);
                requestForDel(params);
            }
        });
    }
}
