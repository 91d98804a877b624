/*
 * Binds one row per order in an order list: the shop name, a nested list of the order's goods, the
 * item count with the shipping-mode name and the total, a status text, and up to four action
 * buttons picked from the order's state string and shipping mode. Button taps open other
 * activities, confirmation dialogs or a pickup QR code dialog, and some send OkGo requests tagged
 * with the activity. After a state change, a confirmed receipt or the QR dialog closing, the
 * host's OnRefresh callback is called so it can reload the list. Unpaid orders run a countdown on
 * their row, which is stopped when the row detaches.
 */
package cn.solnedex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.PaymentCenterActivity;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.activity.auth.Auth1Activity;
import cn.solnedex.activity.auth.AuthAlipayActivity;
import cn.solnedex.activity.auth.AuthHActivity;
import cn.solnedex.activity.evaluate.EvaluateCenterActivity;
import cn.solnedex.activity.order.LogisticsActivity;
import cn.solnedex.activity.order.OrderDetailsActivity;
import cn.solnedex.activity.order.RefundApplyActivity;
import cn.solnedex.activity.order.RefundDetailsActivity;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.dialog.CustomDialog;
import cn.solnedex.dialog.CustomDialog2;
import cn.solnedex.entity.order.OrderGoods;
import cn.solnedex.entity.order.OrderPageEntity;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.account.auth.AuthStateModel;
import cn.solnedex.model.enumE.OrderState;
import cn.solnedex.model.enumE.OrderType;
import cn.solnedex.model.manager.order.OrderStateVo;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.ConvertUtil;
import cn.solnedex.util.CountDownUtil;
import cn.solnedex.util.DateUtil;
import cn.solnedex.util.OpenActManager;
import cn.solnedex.util.ToastUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host must call setOnRefreshListener before any pay countdown reaches zero, because
 * showCountdown calls refresh without checking for a listener.
 */
public class OrderShopNewAdapter extends RecyclerView.Adapter<OrderShopNewAdapter.ViewHolder> {

    /**
     * Activity used to inflate dialogs, start activities, read colors and tag requests; it also
     * supplies the screen width for the auth tips dialog.
     */
    private Activity context;
    /**
     * Overwritten on every bind with the goods of the order being bound, so after binding it holds
     * the last bound row's list rather than any particular row's.
     */
    private List<OrderGoods> orderGoodsList;
    /**
     * Backing list of orders. Several handlers look up an order by the position captured at bind
     * time, so replacing or reordering this list without rebinding makes those handlers read
     * whatever order now sits at that index.
     */
    private List<OrderPageEntity> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Replaced on every bind by the nested adapter built for that row; onBindViewHolder attaches
     * its item click listener after the try block and relies on this field having just been set.
     */
    private OrderGoodsNewAdapter orderGoodsAdapter;
    /**
     * Host callback asked to reload after server-side changes, after the QR dialog closes, and
     * when a pay countdown reaches zero.
     */
    private OnRefresh onRefresh;
    /**
     * Most recently shown QR dialog; dismissQrDialog closes whichever dialog this field holds at
     * that moment.
     */
    private Dialog qrDialog;

    /**
     * Keeps the caller's list reference, so the host must notify this adapter after changing that
     * list for the change to show.
     */
    public OrderShopNewAdapter(Activity context, List<OrderPageEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRefreshListener(OnRefresh onRefresh) {
        this.onRefresh = onRefresh;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView itself adds the row view to
        // the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //禁止复用该条目
        holder.setIsRecyclable(false);

        // These values are read once here, so the button handlers below act on the order as it was
        // when the row was bound.
        OrderPageEntity orderPageEntity = itemList.get(position);
        final String finalState = orderPageEntity.getState();
        final String finalOrderType = orderPageEntity.getOrderType();
        final String shippingMode = orderPageEntity.getShippingMode();
        final String finalShopId = orderPageEntity.getShopId();
        final String finalOrderNo = orderPageEntity.getOrderNo();
        final String finalOrderDate = orderPageEntity.getOrderDate();
        final Double finalDiscount = orderPageEntity.getDiscount();
        final String finalPayPriceType = orderPageEntity.getPayPriceType();
        // Any exception thrown while binding, such as from a null goods list or state, is printed
        // and the row is left partly bound; the item click handlers after the block are still
        // installed.
        try {
            String shopName = orderPageEntity.getShopName();
            final String finalShippingMode = orderPageEntity.getShippingMode();
            orderGoodsList = orderPageEntity.getOrderGoodsList();
            Map<String, Integer> goodsRvDecoration = new HashMap<>();
            goodsRvDecoration.put("top_decoration", 16);
            // A fresh nested adapter is built on each bind and receives the order's state, number,
            // shop id and goods, so each goods line can act on its parent order.
            orderGoodsAdapter = new OrderGoodsNewAdapter(context,
                    finalState, finalOrderNo, finalShopId, orderGoodsList);
            orderGoodsAdapter.setPayPriceType(finalPayPriceType);
            orderGoodsAdapter.setOrderType(finalOrderType);
            LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(context);
            // Sets a top spacing of 16 under the key "top_decoration". The decoration is added
            // only once per nested list, so rebinding the same holder does not stack it.
            if (holder.rvGoods.getItemDecorationCount() == 0) {
                holder.rvGoods.addItemDecoration(new RecyclerViewSpacesItemDecoration(goodsRvDecoration));
            }
            // A new layout manager is created on each bind, because one layout manager cannot be
            // attached to two RecyclerViews at once.
            holder.rvGoods.setLayoutManager(goodsLayoutManager);
            holder.rvGoods.setAdapter(orderGoodsAdapter);
            holder.tvShopName.setText(shopName);
            // Sums goodsNum over all goods lines. For two lines with 2 and 3 items the text starts
            // with 5件商品; an empty list gives 0.
            int allNum = 0;
            for (int i = 0; i < orderGoodsList.size(); i++) {
                allNum = allNum + orderGoodsList.get(i).getGoodsNum();
            }

            String fontOpen = "<font color='#AF1A14'>";
            String fontClose = "</font>";
            // The shipping-mode name and the ¥-prefixed total, formatted from the discount, are
            // wrapped in red font tags and rendered through Html.fromHtml. A null discount reaches
            // the formatter as the string null.
            holder.tvTotalAmount.setText(Html.fromHtml(allNum + "件商品" + fontOpen + CommUtil.getShippingModeName(finalShippingMode, "") + fontClose + "，"
                    + "共" + fontOpen + "¥" + CommUtil.getCurrencyFormt(String.valueOf(finalDiscount)) + fontClose));
            // setState runs after the nested list and the total are filled; it resets all four
            // buttons before showing the ones the state needs, and it starts the pay countdown for
            // unpaid orders.
            setState(holder, position);
            //商家点击
            holder.tvShopName.setOnClickListener(view -> startShopActivity(finalShopId, view));
            // State 8 opens the refund details screen; every other state first asks for
            // confirmation and then opens the refund application.
            holder.btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalState.equals("8"))  //售后详情
                    {
                        Intent intent = new Intent(context, RefundDetailsActivity.class);
                        intent.putExtra("state", finalState);
                        intent.putExtra("orderNo", finalOrderNo);
                        context.startActivity(intent);
                        return;
                    }
                    showRefundDialog(orderPageEntity);  //申请售后
                }
            });

            holder.btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shipping mode is read again at click time using the bind-time position,
                    // so it reflects the list entry currently at that index.
                    String shippingMode = itemList.get(position).getShippingMode();
                    // Only states 10, 4 and 8 do anything here; in state 8 the logistics screen
                    // opens only for shipping mode 0, and any other state falls through to the
                    // empty default.
                    switch (finalState) {
                        case "10":  //物流查询
                            // The logistics screen is always opened with the NORMAL order type,
                            // whatever this order's own type is.
                            Intent logisticsIntent = new Intent(context, LogisticsActivity.class);
                            logisticsIntent.putExtra("orderNo", finalOrderNo);
                            logisticsIntent.putExtra("orderType", OrderType.NORMAL.getValue());
                            context.startActivity(logisticsIntent);
                            break;
                        case "4":
                        {
                            //退款中==> 退款详情
                            Intent intent = new Intent(context, RefundDetailsActivity.class);
                            intent.putExtra("state", finalState);
                            intent.putExtra("orderNo", finalOrderNo);
                            context.startActivity(intent);
                            break;
                        }
                        case "8": {
                            if (shippingMode.equals("0")) {
                                Intent intent = new Intent(context, LogisticsActivity.class);
                                intent.putExtra("orderNo", finalOrderNo);
                                intent.putExtra("orderType", OrderType.NORMAL.getValue());
                                context.startActivity(intent);
                            }
                            break;
                        }
                        default:
                            //未处理的状态
                            break;
                    }
                }
            });

            holder.btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each action is chosen by a literal state string, while setState picks the
                    // labels through OrderState values, so a label and its action match only while
                    // those enum values equal these literals.
                    switch (finalState) {
                        case "0":  //立即支付
                        {
                            // The payment screen receives the order type, amount, shop, number and
                            // order date. finalDiscount is a boxed Double, so Java's overload
                            // rules store it as a Serializable extra.
                            Intent intent = new Intent(context, PaymentCenterActivity.class);

                            intent.putExtra("type", finalOrderType);
                            intent.putExtra("money", finalDiscount);
                            intent.putExtra("shopId", finalShopId);
                            intent.putExtra("orderNo", finalOrderNo);
                            intent.putExtra("orderDate", finalOrderDate);

                            context.startActivity(intent);
                            break;
                        }
                        case "1":  //核销码
                            // Uses the shipping mode captured at bind time; only mode 1, which
                            // setState marks as self-pickup, goes on to the coupon and QR code
                            // checks.
                            if (shippingMode.equals("1")) {
                                requestForCheckQRCode(position);
                            }
                            break;
                        case "2":  //删除订单
                            // Deletion asks first; confirming sends state 6 for this order through
                            // requestUpdateState, which shows a toast and refreshes the list when
                            // a result arrives.
                            CustomDialog.Builder builderDelete = new CustomDialog.Builder(context);
                            builderDelete.setTitle("删除订单");
                            builderDelete.setMessage("是否确认删除订单？");
                            builderDelete.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    OrderStateVo orderStateVo = new OrderStateVo();
                                    orderStateVo.setOrderNo(finalOrderNo);
                                    orderStateVo.setState("6");
                                    requestUpdateState(orderStateVo);
                                }
                            });
                            builderDelete.setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builderDelete.create().show();
                            break;
                        case "3":  //评价
                            // The evaluation screen receives only the state and the order number.
                            Intent intent = new Intent(context, EvaluateCenterActivity.class);
                            intent.putExtra("state", finalState);
                            intent.putExtra("orderNo", finalOrderNo);
                            context.startActivity(intent);
                            break;
                        case "4": // 退款详情
                        // States 4 and 5 share the refund details screen, which here also receives
                        // the shop id, unlike the btn2 path for state 4.
                        case "5": // 退款详情
                            Intent refundIntent = new Intent(context, RefundDetailsActivity.class);
                            refundIntent.putExtra("state", finalState);
                            refundIntent.putExtra("orderNo", finalOrderNo);
                            refundIntent.putExtra("shopId", finalShopId);
                            context.startActivity(refundIntent);
                            break;
                        case "8": {
                            // In state 8, self-pickup orders go to the QR code flow and all other
                            // shipping modes go to receipt confirmation.
                            if (shippingMode.equals("1")) {
                                requestForCheckQRCode(position);
                            } else {
                                showConfirmOrder(finalOrderType, finalOrderNo);
                            }
                            break;
                        }
                        case "10":
                            // State 10 always goes straight to the receipt confirmation dialog.
                            showConfirmOrder(finalOrderType, finalOrderNo);
                            break;
                        default:
                            //未处理的状态
                            break;
                    }
                }
            });
            // setState shows btn4 only for the two unpaid states, and tapping it always offers
            // deletion, using the same state 6 request as btn3 in state 2.
            holder.btn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除订单
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle("提醒");
                    builder.setMessage("是否确认删除订单");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            OrderStateVo orderStateVo = new OrderStateVo();
                            orderStateVo.setOrderNo(finalOrderNo);
                            orderStateVo.setState("6");
                            requestUpdateState(orderStateVo);
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //点击
        final boolean isRefund = itemList.get(position).isRefund();
        final String fullReduceCouponId = itemList.get(position).getFullReduceCouponId();
        final String providerCouponId = itemList.get(position).getProviderCouponId();
        final String checkPhoto = itemList.get(position).getCheckPhoto();
        final String shopId = finalShopId;
        final String state = finalState;
        // A tap anywhere on the row opens order details with the order number, refund flag, check
        // photo, both coupon ids, shop and state, and then notifies the optional item listener
        // with the bind-time position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看订单详情
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("orderNo", finalOrderNo);
                intent.putExtra("isRefund", isRefund);
                intent.putExtra("checkPhoto", checkPhoto);
                intent.putExtra("fullReduceCouponId", fullReduceCouponId);
                intent.putExtra("providerCouponId", providerCouponId);
                intent.putExtra("shopId", shopId);
                intent.putExtra("state", state);
                context.startActivity(intent);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        // A tap on a goods line opens the same order details screen as a row tap, but
        // onItemClickListener is not notified.
        orderGoodsAdapter.setOnItemClickListener(new OrderGoodsNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //查看订单详情
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("orderNo", finalOrderNo);
                intent.putExtra("checkPhoto", checkPhoto);
                intent.putExtra("fullReduceCouponId", fullReduceCouponId);
                intent.putExtra("providerCouponId", providerCouponId);
                intent.putExtra("isRefund", isRefund);
                intent.putExtra("shopId", shopId);
                intent.putExtra("state", state);
                context.startActivity(intent);
            }
        });
    }

    private void showRefundDialog(OrderPageEntity orderPageEntity) {
        //退款
        final String finalOrderNo = orderPageEntity.getOrderNo();
        final String finalState = orderPageEntity.getState();
        final String finalOrderType = orderPageEntity.getOrderType();
        String tip;
        // The order type must be non-null because equals is called on it; JD orders get a tip
        // about shipping costs, and all other types get the tip about undamaged goods.
        if (!finalOrderType.equals(OrderType.JD.getValue())) {
            tip = "是否发起退款申请\n请确保商品无人为损坏";
        } else {
            tip = "申请退款，快递费用不退";
        }
        CustomDialog.Builder builderRefund = new CustomDialog.Builder(context);
        builderRefund.setTitle("温馨提示");
        builderRefund.setMessage(tip);
        // Only the positive button opens the refund application, passing the order's state and
        // number; the negative button just closes the dialog.
        builderRefund.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, RefundApplyActivity.class);
                intent.putExtra("state", finalState);
                intent.putExtra("orderNo", finalOrderNo);
                context.startActivity(intent);
            }
        });
        builderRefund.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderRefund.create().show();
    }

    /**
     * 确认收货
     */
    private void showConfirmOrder(String orderType, String orderNo) {
        // Only one button is registered, labelled 确认 through setNegativeButton; tapping it sends
        // the completion request and then dismisses the dialog.
        CustomDialog.Builder builderDaiFaHUo = new CustomDialog.Builder(context);
        builderDaiFaHUo.setTitle("确认收货");
        builderDaiFaHUo.setMessage("订单" + orderNo + "确认收货");
        builderDaiFaHUo.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestOrderComplete(orderNo);
                dialog.dismiss();
            }
        });

        builderDaiFaHUo.create().show();
    }

    /**
     * 设置订单状态
     */
    private void setState(final ViewHolder holder, int position) {
        // The status text and its color are reset first, so a state whose branch sets neither
        // still shows an empty status in the primary color.
        holder.tvState.setText("");
        holder.tvState.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        String state = itemList.get(position).getState();
        String shippingMode = itemList.get(position).getShippingMode();
        String kuaidi = itemList.get(position).getLogisticCode();
        String orderType = itemList.get(position).getOrderType();
        boolean isRefund = itemList.get(position).isRefund();
        String orderDate = itemList.get(position).getOrderDate();
        // All four buttons are hidden before the matching branch reveals its own, so a state with
        // no branch shows no buttons at all.
        clearState(holder);
        // The minus-one and zero states are treated the same way: pay and delete buttons, plus a
        // countdown to the order date shifted by DateUtil.timeAdd with 15.
        if (state.equals(OrderState.ORDER_STATE_MINUS_1.getValue())) {
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn4.setVisibility(View.VISIBLE);
            holder.btn3.setText("立即支付");
            holder.btn4.setText("删除订单");
            startPayCountdown(holder, position, DateUtil.timeAdd(orderDate, 15));
        } else if (state.equals(OrderState.ORDER_STATE_0.getValue())) {  //待付款：立即支付、删除订单
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn4.setVisibility(View.VISIBLE);
            holder.btn3.setText("立即支付");
            holder.btn4.setText("删除订单");
            startPayCountdown(holder, position, DateUtil.timeAdd(orderDate, 15));
        } else if (state.equals(OrderState.ORDER_STATE_1.getValue())) { //待发货
            // In state 1, modes 0 and 2 only show 待发货, while self-pickup (1) also shows the QR
            // code button; any other mode leaves the status empty.
            if (shippingMode.equals("0")) {  //物流
                holder.tvState.setText("待发货");
            } else if (shippingMode.equals("1")) {  //门店自提
                holder.tvState.setText("待核销");
                holder.btn3.setVisibility(View.VISIBLE);
                holder.btn3.setText("核销码");
            } else if (shippingMode.equals("2")) {
                holder.tvState.setText("待发货");
            }
        } else if (state.equals(OrderState.ORDER_STATE_8.getValue())) {
            if (shippingMode.equals("0")) {  //物流
                // For logistics orders, the tracking and receipt buttons appear only once a
                // logistic code exists; an empty code means there is nothing to track yet.
                if (TextUtils.isEmpty(kuaidi)) {
                    holder.tvState.setText("待发货");
                } else {
                    holder.tvState.setText("待收货");
                    holder.btn2.setVisibility(View.VISIBLE);
                    holder.btn3.setVisibility(View.VISIBLE);
                    holder.btn2.setText("查看物流");
                    holder.btn3.setText("确认收货");
                }
            } else if (shippingMode.equals("1")) {  //门店自提
                holder.tvState.setText("待核销");
                holder.btn3.setVisibility(View.VISIBLE);
                holder.btn3.setText("核销码");
            } else if (shippingMode.equals("3")) {
                holder.tvState.setText("待消费");
            } else if (shippingMode.equals("5")) {
                holder.tvState.setText("待配送");
            }
            holder.tvState.setText("退款失败");
        } else if (state.equals(OrderState.ORDER_STATE_10.getValue())) {      //待收货：查看物流、确认收货
            // State 10 shows the tracking and receipt buttons whatever the shipping mode is, and
            // these match the btn2 and btn3 handlers for state 10.
            holder.tvState.setText("待收货");
            holder.btn2.setVisibility(View.VISIBLE);
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn2.setText("查看物流");
            holder.btn3.setText("确认收货");
        } else if (state.equals(OrderState.ORDER_STATE_2.getValue())) { //交易关闭
            // Closed and finished states use gray status text; closed orders offer deletion
            // through btn3, which its handler maps from state 2.
            holder.tvState.setText("交易关闭");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn3.setText("删除订单");
        } else if (state.equals(OrderState.ORDER_STATE_3.getValue())) { //已完成
            holder.tvState.setText("已完成");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            if (orderType.equals(OrderType.OFFLINE.getValue())) {

            }
        } else if (state.equals(OrderState.ORDER_STATE_7.getValue())) { //已完成
            // State 7 shows the same finished label and gray color as state 3, with no buttons.
            holder.tvState.setText("已完成");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        } else if (state.equals(OrderState.ORDER_STATE_4.getValue())) {
            //退款详情
            holder.tvState.setText("退款中");
            // Refund states 4 and 5 both send btn3 to the refund details screen; 4 keeps the
            // primary color and 5 turns gray.
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn3.setText("退款详情");
        } else if (state.equals(OrderState.ORDER_STATE_5.getValue())) {
            //退款详情
            holder.tvState.setText("交易关闭");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            holder.btn3.setVisibility(View.VISIBLE);
            holder.btn3.setText("退款详情");
        }
    }

    /**
     * The buttons are hidden rather than removed, so setState can show any of them again by
     * changing visibility alone.
     */
    private void clearState(ViewHolder holder) {
        holder.btn1.setVisibility(View.GONE);
        holder.btn2.setVisibility(View.GONE);
        holder.btn3.setVisibility(View.GONE);
        holder.btn4.setVisibility(View.GONE);
    }

    /**
     * endDate comes from setState. It is expanded with DateUtil.addBarAndColonToDateString and
     * compared with the current time, and only a compare result of -1 counts as still payable. Any
     * other result marks the order as timed out and hides the pay button, while the delete button
     * stays.
     */
    private void startPayCountdown(ViewHolder holder, int position, String endDate) {
        //当前时间不早于截止时间则已超时
        String orderDate = DateUtil.addBarAndColonToDateString(endDate);
        // The current time is formatted with the ALL_TIME pattern so that DateUtil.compareDate
        // compares it against the expanded end date.
        String time = DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME);
        int compare = DateUtil.compareDate(time, orderDate);
        if (compare != -1) {
            holder.tvState.setText("订单已超时，请重新下单");
            holder.btn3.setVisibility(View.GONE);
            return;
        }
        // The countdown is stored on the holder so onViewDetachedFromWindow can stop it; its
        // listener receives the day, hour, minute and second as strings.
        CountDownUtil cd = new CountDownUtil();
        holder.countDown = cd;
        cd.initEndTime(DateUtil.addBarAndColonToDateString(endDate));
        cd.calcTime();
        cd.startRun();
        cd.setOnTimeListener((day, hour, min, sec) -> {
            showCountdown(holder, day, hour, min, sec);
        });
    }

    private void showCountdown(ViewHolder holder, String day, String hour, String min, String sec) {
        // Days are folded into hours: day 1 and hour 2 give 26, shown as 26; day 0 and hour 5 give
        // 5, padded to 05. Minutes and seconds are shown as received and parsed only for the zero
        // check.
        int hours = Integer.parseInt(day) * 24 + Integer.parseInt(hour);
        String hoursText = hours < 10 ? "0" + hours : String.valueOf(hours);
        // When hours, minutes and seconds add up to zero, the host is asked to reload so the
        // expired order gets its new state.
        if (hours + Integer.parseInt(min) + Integer.parseInt(sec) == 0) {
            onRefresh.refresh();
        }
        String fontOpen = "<font color='#222222'>";
        String fontClose = "</font>";
        holder.tvState.setText(Html.fromHtml(fontOpen + "请在" + fontClose + hoursText
                + ":" + min
                + ":" + sec + fontOpen + "之内付款" + fontClose));
    }

    /** Rows are not reused (setIsRecyclable(false)), so a row that leaves the list is let go. */
    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // The holder field is set only when a countdown was started, so rows that are not unpaid
        // skip this.
        if (holder.countDown != null) {
            holder.countDown.stopRun();
        }
    }

    /**
     * Receives the row view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Host hook that reloads the order list.
     */
    public interface OnRefresh {
        void refresh();
    }

    /**
     * Holds the row's views. tvShoppingMode is filled only by setShippingMode.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvShopName;
        public TextView tvState;
        public TextView tvShoppingMode;
        public TextView tvTotalAmount;
        public RecyclerView rvGoods;
        public Button btn1;
        public Button btn2;
        public Button btn3;
        public Button btn4;
        /**
         * Set only when a pay countdown starts, so it stays null for rows without one.
         */
        private CountDownUtil countDown;

        public ViewHolder(View itemView) {
            super(itemView);
            tvShopName = itemView.findViewById(R.id.item_order_shop_tv_name);
            tvState = itemView.findViewById(R.id.item_order_shop_tv_state);
            tvShoppingMode = itemView.findViewById(R.id.item_order_shop_tv_shipping_mode);
            tvTotalAmount = itemView.findViewById(R.id.item_order_shop_tv_amount_total);
            rvGoods = itemView.findViewById(R.id.item_order_shop_rv);
            btn1 = itemView.findViewById(R.id.item_order_shop_btn1);
            btn2 = itemView.findViewById(R.id.item_order_shop_btn2);
            btn3 = itemView.findViewById(R.id.item_order_shop_btn3);
            btn4 = itemView.findViewById(R.id.item_order_shop_btn4);
        }
    }

    /**
     * 实名认证检测
     */
    private void requestForAuthState(Integer position) {
        // Asks the server for the user's real-name state. Missing data or a missing state leads to
        // the supplement tips dialog, INIT shows an under-review toast, SUCCESS opens the QR code
        // dialog, and any other value also leads to the tips dialog.
        GetRequest<BaseResponse<AuthStateModel>> request = OkGo.<BaseResponse<AuthStateModel>>get(MainApi.User.real_state).tag(context);
        request.execute(new JsonCallBack<BaseResponse<AuthStateModel>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<BaseResponse<AuthStateModel>> response) {

            }

            @Override
            public void onResult(BaseResponse<AuthStateModel> response) {

                if (response.getData() == null || response.getData().getState() == null) {
                    showAuthStateTipsDialog();
                    return;
                }

                if (response.getData().getState().equals("INIT")) {
                    ToastUtils.showToast(context, "认证审核中");
                    return;
                }

                if (response.getData().getState().equals("SUCCESS")) {
                    showQRCodeDialog(position);
                    return;
                }

                showAuthStateTipsDialog();
            }
        });

    }

    /**
     * 核销码检测
     */
    private void requestForCheckQRCode(Integer position) {
        // Without a coupon id the photo check is skipped and the QR code is shown directly.
        String id = getCouponId(position);
        if (TextUtils.isEmpty(id)) {
            showQRCodeDialog(position);
            return;
        }
        // The coupon id is appended as a path segment, and the request is tagged with the activity
        // so OkGo can cancel it by that tag.
        GetRequest<BaseResponse<Boolean>> request = OkGo.<BaseResponse<Boolean>>get(MainApi.Order.order_check_photo + "/" + id).tag(context);
        request.execute(new JsonCallBack<BaseResponse<Boolean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<BaseResponse<Boolean>> response) {

            }

            @Override
            public void onResult(BaseResponse<Boolean> response) {
                // A true result while the order has no check photo means verification is needed
                // first. The stored realState decides the next step: empty or F asks for real-name
                // authentication, and any other value queries the server through
                // requestForAuthState.
                if (response.getData() && TextUtils.isEmpty(itemList.get(position).getCheckPhoto())) {
                    String realState = BaseApplication.getSpUtils().getString("realState");
                    if (TextUtils.isEmpty(realState) || realState.equals("F")) {
                        showAuthDialog();
                        return;
                    }
                    requestForAuthState(position);
                    return;
                }
                // A false result, or an order that already has a check photo, opens the QR code
                // dialog.
                showQRCodeDialog(position);
            }
        });
    }

    /**
     * Prefers the full-reduce coupon id, then the provider coupon id, and returns an empty string
     * when both are empty; requestForCheckQRCode treats that as no check needed.
     */
    private String getCouponId(Integer position) {
        String ticket = itemList.get(position).getFullReduceCouponId();
        if (!TextUtils.isEmpty(ticket)) {
            return ticket;
        }
        ticket = itemList.get(position).getProviderCouponId();
        if (!TextUtils.isEmpty(ticket)) {
            return ticket;
        }
        return "";
    }

    private void showQRCodeDialog(Integer position) {
        // For WINNING_PLATFORM orders the address id is sent as the shopId parameter instead of
        // the shop id.
        String finalShopId = itemList.get(position).getOrderType().equals(OrderType.WINNING_PLATFORM.getValue()) ?
                itemList.get(position).getAddressId() : itemList.get(position).getShopId();
        String finalOrderNo = itemList.get(position).getOrderNo();
        qrDialog = new Dialog(context, R.style.ActionDialogAnimationStyleCenter);
        //获得dialog的view:
        View containView = LayoutInflater.from(context).inflate(R.layout.dialog_order_qr_code, null);
        TextView btn = containView.findViewById(R.id.dialog_order_qr_code_btn);
        ImageView ivCode = containView.findViewById(R.id.dialog_order_qr_code_iv_code);
        btn.setOnClickListener(this::dismissQrDialog);
        // The code request starts before the dialog is shown, and the image is filled in whenever
        // the response arrives.
        requestQrCode(ivCode, finalOrderNo, finalShopId);
        qrDialog.setContentView(containView);
        // Closing the dialog in any way, by the button or otherwise, triggers the host refresh.
        qrDialog.setOnDismissListener(this::onQrDialogDismiss);
        //调整dialog背景大小
        Window dialogWindow = qrDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the full width and wraps its content height, centered with no offset.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        qrDialog.show();
    }

    private void requestQrCode(ImageView ivCode, String finalOrderNo, String finalShopId) {
        // The order number is a path segment and the shop id a query parameter; on a result, the
        // returned string is turned into the bitmap by ConvertUtil.stringToBitmap.
        GetRequest<BaseResponse<String>> request = OkGo.<BaseResponse<String>>get(MainApi.Order.order_qr_code + "/" + finalOrderNo)
                .tag(context)
                .params("shopId", finalShopId);
        request.execute(new JsonCallBack<BaseResponse<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<BaseResponse<String>> response) {

            }

            @Override
            public void onResult(BaseResponse<String> response) {
                ivCode.setImageBitmap(ConvertUtil.stringToBitmap(response.getData()));
            }
        });
    }

    /**
     * Target of the QR dialog's dismiss listener; it refreshes only when a host callback is set.
     */
    private void onQrDialogDismiss(DialogInterface dialog) {
        if (onRefresh != null) {
            onRefresh.refresh();
        }
    }

    private void dismissQrDialog(View view) {
        qrDialog.dismiss();
    }

    private void showAuthTipsDialog() {
        // The dialog is made 100 pixels narrower than the screen width.
        int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        //获得dialog的view:
        View containView = LayoutInflater.from(context).inflate(R.layout.dialog_auth_tips, null);
        ImageView ivCancel = containView.findViewById(R.id.dialog_auth_tips_iv_cancel);
        Button btn1 = containView.findViewById(R.id.dialog_auth_tips_btn1);
        Button btn2 = containView.findViewById(R.id.dialog_auth_tips_btn2);
        ivCancel.setOnClickListener(view -> dialog.dismiss());
        // Each button closes the dialog before opening its own authentication screen through
        // OpenActManager; the close icon only dismisses.
        btn1.setOnClickListener(view -> openAuthAlipayActivity(dialog, view));
        btn2.setOnClickListener(view -> openAuthHActivity(dialog, view));
        dialog.setContentView(containView);
        //调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = screenWidth - 100; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void openAuthHActivity(Dialog dialog, View view) {
        dialog.dismiss();
        OpenActManager.get().goActivity(context, AuthHActivity.class);
    }

    private void openAuthAlipayActivity(Dialog dialog, View view) {
        dialog.dismiss();
        OpenActManager.get().goActivity(context, AuthAlipayActivity.class);
    }

    private void startShopActivity(String shopId, View view) {
        //进入店铺
        Intent intent = new Intent(context, ShopActivity.class);
        // The shop screen receives only the shop id taken from the order.
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    private void showAuthStateTipsDialog() {
        // Shown when verification needs more material; confirming opens the auth tips dialog,
        // which offers the two authentication routes.
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("确认本人核销，请补充资料！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showAuthTipsDialog();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void requestOrderComplete(String orderNo) {
        // A PUT to order_complete with the order number as a path segment; when a result arrives,
        // the success toast is shown and the host reloads so the row picks up its new state.
        PutRequest<BaseResponse<Boolean>> request = OkGo.<BaseResponse<Boolean>>put(MainApi.Order.order_complete + "/" + orderNo).tag(context);
        request.execute(new JsonCallBack<BaseResponse<Boolean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<BaseResponse<Boolean>> response) {

            }

            @Override
            public void onResult(BaseResponse<Boolean> response) {
                ToastUtils.showToast(context, "收货成功");
                if (onRefresh != null) {
                    onRefresh.refresh();
                }
            }
        });
    }

    private void showAuthDialog() {
        // Shown when no usable real-name state is stored; confirming opens Auth1Activity with
        // isSenior set to true.
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("该功能是会员服务，需要实名认证！");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(context, Auth1Activity.class);
                intent.putExtra("isSenior", true);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void requestUpdateState(OrderStateVo orderStateVo) {
        // The order number is a path segment and the new state a query parameter; a result shows a
        // status-changed toast and asks the host to reload.
        PutRequest<BaseResponse<Boolean>> request = OkGo.<BaseResponse<Boolean>>put(MainApi.Order.order_update_state + "/" + orderStateVo.getOrderNo())
                .tag(context)
                .params("state", orderStateVo.getState());
        request.execute(new JsonCallBack<BaseResponse<Boolean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Response<BaseResponse<Boolean>> response) {

            }

            @Override
            public void onResult(BaseResponse<Boolean> response) {
                ToastUtils.showToast(context, "订单状态已改变");
                if (onRefresh != null) {
                    onRefresh.refresh();
                }
            }
        });
    }

    private void setShippingMode(ViewHolder holder, int position) {
        String shippingMode = itemList.get(position).getShippingMode();
        // Maps shipping modes 0, 1, 3 and 5 to a label text and background color; any other mode
        // leaves the label as it was.
        if (shippingMode.equals("0")) {
            holder.tvShoppingMode.setText("快递");
            holder.tvShoppingMode.setBackgroundResource(R.color.colorPrimary);
        } else if (shippingMode.equals("1")) {
            holder.tvShoppingMode.setText("自提");
            holder.tvShoppingMode.setBackgroundResource(R.color.orange);
        } else if (shippingMode.equals("3")) {
            holder.tvShoppingMode.setText("店内消费");
            holder.tvShoppingMode.setBackgroundResource(R.color.orange);
        } else if (shippingMode.equals("5")) {
            holder.tvShoppingMode.setText("商家配送");
            holder.tvShoppingMode.setBackgroundResource(R.color.orange);
        }
    }
}
