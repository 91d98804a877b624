/*
 * Shows a list of orders, one row per map. Each row has the shop name, a nested list of its goods,
 * a status text, and up to four action buttons whose visibility and labels depend on the order's
 * state code and shipping mode. A button tap either opens another screen with the order number and
 * related extras, or, after a confirmation dialog, sends a state change or receipt confirmation
 * through the two presenters built in the constructor. The adapter is the listener for both
 * presenters. Their results come back through getData, which shows a toast and, on code "0", asks
 * the OnRefresh callback to reload. Tapping a row or any goods item opens the order details
 * screen.
 */
package cn.solnedex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.PaymentCenterStoreActivity;
import cn.solnedex.activity.order.LogisticsActivity;
import cn.solnedex.activity.order.OrderDetailsStoreActivity;
import cn.solnedex.activity.order.RefundApplyStoreActivity;
import cn.solnedex.activity.order.RefundDetailsStoreActivity;
import cn.solnedex.dialog.CustomDialog;
import cn.solnedex.model.manager.order.OrderCompleteModel;
import cn.solnedex.model.manager.order.OrderStateModel;
import cn.solnedex.model.order.OrderListModel;
import cn.solnedex.presenter.implpresenter.manager.order.OrderCompleteImple;
import cn.solnedex.presenter.implpresenter.manager.order.OrderStateImple;
import cn.solnedex.presenter.implview.manager.order.OrderCompleteListener;
import cn.solnedex.presenter.implview.manager.order.OrderStateListener;
import cn.solnedex.util.ToastUtils;
import cn.solnedex.adapter.support.RecyclerViewSpacesItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * 订单适配器
 */
public class OrderBusinessAdapter extends RecyclerView.Adapter<OrderBusinessAdapter.ViewHolder> implements OrderStateListener, OrderCompleteListener {

    /**
     * onBindViewHolder reads each map by key: "orderNo", "shopId", "state", "shopName" and
     * "shippingMode" as Strings, "discount" as a Double, "isRefund" as a boolean and
     * "orderGoodsList" as the goods list. The isRefund cast unboxes, so a missing entry throws
     * before the try block is reached.
     */
    public List<Map<String, Object>> itemList;
    public Context context;
    /**
     * Overwritten on every bind with the current row's goods, so it holds the goods of whichever
     * row was bound last.
     */
    public List<OrderListModel.Data.X.OrderGoods> orderGoodsList;
    /**
     * Replaced by a new goods adapter on each bind. The click listener set at the end of
     * onBindViewHolder goes to the instance created during that bind.
     */
    public OrderCommodityAdapter orderCommodityAdapter;
    /**
     * Holds the pickup-code dialog most recently built by showExtractCode, and its buttons dismiss
     * it through this field.
     */
    public Dialog dialog1;
    public OrderCompleteImple orderCompleteImple;
    public OrderStateImple orderStateImple;

    public OrderBusinessAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
        // Both presenters get this adapter as their listener, so their responses land in
        // onRequestStart, onRequestFinish, showError and the two getData overloads.
        orderStateImple = new OrderStateImple(context, OrderBusinessAdapter.this);
        orderCompleteImple = new OrderCompleteImple(context, OrderBusinessAdapter.this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_business, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final String orderNo = (String) itemList.get(position).get("orderNo");
        final String shopId = (String) itemList.get(position).get("shopId");
        // Sent as the "money" extra to the payment screen when the order is awaiting payment.
        final Double discount = (Double) itemList.get(position).get("discount");     //支付金额
        final String state = (String) itemList.get(position).get("state");
        final boolean isRefund = (boolean) itemList.get(position).get("isRefund");
        // An exception while building the row, such as a null state or shipping mode, is printed
        // and the rest of the set-up inside the block is skipped. The row click listener after the
        // catch is still installed.
        try {
            String shopName = (String) itemList.get(position).get("shopName");
            String shippingMode = (String) itemList.get(position).get("shippingMode");
            orderGoodsList = (List<OrderListModel.Data.X.OrderGoods>) itemList.get(position).get("orderGoodsList");

            // The key "top_decoration" with value 16 is handed to
            // RecyclerViewSpacesItemDecoration, which decides how it is applied.
            Map<String, Integer> spaceMap = new HashMap<>();
            spaceMap.put("top_decoration", 16);
            orderCommodityAdapter = new OrderCommodityAdapter(context, state, orderNo, shopId, orderGoodsList);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            // Decorations build up on a recycled nested list, so spacing is added only when none
            // exists yet. Adding it on every bind would stack the gap once per rebind.
            if (holder.goodsList.getItemDecorationCount() == 0) {
                holder.goodsList.addItemDecoration(new RecyclerViewSpacesItemDecoration(spaceMap));
            }
            // A new layout manager and goods adapter are attached on each bind, replacing those
            // left from the row the holder showed before.
            holder.goodsList.setLayoutManager(manager);
            holder.goodsList.setAdapter(orderCommodityAdapter);

            holder.nameText.setText(shopName);
            // Hides every button and then reveals those the state needs. The click handlers below
            // branch on the same state codes, so a button's action matches its label only while
            // the two stay in step.
            setState(holder, state, shippingMode, isRefund);

            holder.refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //申请退款
                    Intent i = new Intent(context, RefundApplyStoreActivity.class);
                    i.putExtra("state", state);
                    i.putExtra("orderNo", orderNo);
                    context.startActivity(i);
                }
            });
            // Acts only for state "1" with shipping mode "0", where it opens logistics, and for
            // state "4", where it opens refund details. In every other case setState hides it.
            holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state.equals("1")) {
                        if (shippingMode.equals("0")) {
                            //查看物流
                            Intent i = new Intent(context, LogisticsActivity.class);
                            i.putExtra("orderNo", orderNo);
                            context.startActivity(i);
                        }
                    } else if (state.equals("4")) {
                        //退款中
                        Intent i = new Intent(context, RefundDetailsStoreActivity.class);
                        i.putExtra("state", state);
                        i.putExtra("orderNo", orderNo);
                        context.startActivity(i);
                    }
                }
            });
            // Action by state: "0" opens payment with the amount, shop and order. "1" confirms
            // receipt, by a dialog when shippingMode is "0" and through the pickup-code dialog
            // otherwise. "2" asks, then sends state "6". "4" asks, then sends state "1". "5" opens
            // refund details. setState leaves it hidden for state "3".
            holder.primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state.equals("0")) {
                        //待付款
                        Intent intent = new Intent(context, PaymentCenterStoreActivity.class);
                        intent.putExtra("money", discount);
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("orderNo", orderNo);
                        context.startActivity(intent);
                    } else if (state.equals("1")) {
                        if (shippingMode.equals("0")) {
                            //确认收货
                            new CustomDialog.Builder(context).setTitle("确认收货").setMessage("订单" + orderNo + "确认收货").setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A TreeMap keeps the request parameters ordered by key; here
                                    // it holds only the order number.
                                    Map<String, Object> map = new TreeMap<>();
                                    map.put("orderNo", orderNo);
                                    requestForOrderConfirm(map);
                                    dialog.dismiss();
                                }
                            }).create().show();
                        } else {
                            //自提输码收货
                            showExtractCode(orderNo);
                        }
                    } else if (state.equals("2")) {
                        // 删除订单
                        new CustomDialog.Builder(context).setTitle("删除订单").setMessage("是否确认删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> map = new TreeMap<>();
                                map.put("orderNo", orderNo);
                                // Deleting a cancelled order is sent as state "6".
                                map.put("state", "6");
                                requestForOrderState(map);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else if (state.equals("4")) {
                        //退款中
                        new CustomDialog.Builder(context).setTitle("提醒").setMessage("是否确认取消退款").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> map = new TreeMap<>();
                                map.put("orderNo", orderNo);
                                // Cancelling a refund sends the order back to state "1", the same
                                // code setState shows as awaiting receipt.
                                map.put("state", "1");
                                requestForOrderState(map);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else if (state.equals("5")) {
                        //退款完成
                        Intent i = new Intent(context, RefundDetailsStoreActivity.class);
                        i.putExtra("state", state);
                        i.putExtra("orderNo", orderNo);
                        i.putExtra("shopId", shopId);
                        context.startActivity(i);
                    }
                }
            });
            // setState shows this button only for state "0", so the path always starts from an
            // unpaid order.
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消订单
                    new CustomDialog.Builder(context).setTitle("提醒").setMessage("是否确认取消订单").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, Object> map = new TreeMap<>();
                            map.put("orderNo", orderNo);
                            // Cancelling sends state "2", which setState then shows as cancelled
                            // with a delete button.
                            map.put("state", "2");
                            requestForOrderState(map);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try block, so tapping the row opens details even when building the row
        // failed part way.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入订单详情
                Intent i = new Intent(context, OrderDetailsStoreActivity.class);
                i.putExtra("orderNo", orderNo);
                i.putExtra("shopId", shopId);
                i.putExtra("state", state);
                context.startActivity(i);
            }
        });
        // Goods taps go to the same details screen as a row tap, and the tapped item's position is
        // not used.
        orderCommodityAdapter.setOnItemClickListener(new OrderCommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //进入订单详情
                Intent i = new Intent(context, OrderDetailsStoreActivity.class);
                i.putExtra("orderNo", orderNo);
                i.putExtra("shopId", shopId);
                i.putExtra("state", state);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView stateText;
        public RecyclerView goodsList;
        public Button refundButton;
        public Button secondaryButton;
        public Button primaryButton;
        public Button cancelButton;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_order_business_tv_name);
            stateText = itemView.findViewById(R.id.item_order_business_tv_state);
            goodsList = itemView.findViewById(R.id.item_order_business_rv);
            refundButton = itemView.findViewById(R.id.item_order_business_btn1);
            secondaryButton = itemView.findViewById(R.id.item_order_business_btn2);
            primaryButton = itemView.findViewById(R.id.item_order_business_btn3);
            cancelButton = itemView.findViewById(R.id.item_order_business_btn4);
        }
    }

    /**
     * Hides all four buttons first, so a recycled holder does not keep buttons from the state it
     * showed before.
     */
    private void clearState(ViewHolder holder) {
        holder.refundButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.primaryButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
    }

    /**
     * Example: state "1" with shippingMode "1" and isRefund true shows the refund button and the
     * pickup button, while secondary and cancel stay hidden. An unknown state code leaves every
     * button hidden and the status text as it was from the previous binding.
     */
    private void setState(ViewHolder holder, String state, String shippingMode, boolean isRefund) {
        clearState(holder);
        if (state.equals("0")) {
            //待付款
            holder.stateText.setText("等待支付");
            holder.primaryButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.primaryButton.setText("立即支付");
            holder.cancelButton.setText("取消订单");
        } else if (state.equals("1")) {
            //待收货
            if (isRefund) {
                // The refund button appears only in state "1" with the isRefund flag, whatever the
                // shipping mode.
                holder.refundButton.setVisibility(View.VISIBLE);
                holder.refundButton.setText("申请退款");
            }
            if (shippingMode.equals("0")) {
                holder.stateText.setText("正在配送");
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText("查看物流");
                holder.primaryButton.setText("确认收货");
            } else if (shippingMode.equals("1")) {
                holder.stateText.setText("等待提货");
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText("自提收货");
            } else if (shippingMode.equals("2")) {
                // Mode "2" shows the delivering status with no action button apart from the
                // optional refund one.
                holder.stateText.setText("正在配送");
            }
        } else if (state.equals("2")) {
            //已取消
            holder.stateText.setText("已取消");
            holder.primaryButton.setVisibility(View.VISIBLE);
            holder.primaryButton.setText("删除订单");
        } else if (state.equals("3")) {
            //交易完成
            holder.stateText.setText("交易完成");
        } else if (state.equals("4")) {
            //退款中
            holder.stateText.setText("退款中");
            holder.secondaryButton.setVisibility(View.VISIBLE);
            holder.primaryButton.setVisibility(View.VISIBLE);
            holder.secondaryButton.setText("退款中");
            holder.primaryButton.setText("取消退款");
        } else if (state.equals("5")) {
            //退款完成
            holder.stateText.setText("退款完成");
            holder.primaryButton.setVisibility(View.VISIBLE);
            holder.primaryButton.setText("查看详情");
        }
    }

    private void showExtractCode(final String orderNo) {
        // The layout is inflated with no parent because setContentView attaches it to the dialog's
        // window.
        dialog1 = new Dialog(context, R.style.ActionDialogAnimationStyleCenter);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pick_up_input_code, null);
        final EditText codeInput = inflate.findViewById(R.id.et_sms_code_input);
        Button confirm = inflate.findViewById(R.id.sms_code_confirm);
        Button cancel = inflate.findViewById(R.id.sms_code_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认
                dialog1.dismiss();
                // The dialog is already dismissed before the code is checked, so an empty code
                // only shows a toast, and the user must reopen the dialog to try again.
                confirm(codeInput, orderNo);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dialog1.dismiss();
            }
        });

        dialog1.setContentView(inflate);
        // Window attributes are changed after setContentView and before show. A MATCH_PARENT width
        // makes the dialog span the screen, the height wraps its content, and x and y at 0 keep it
        // at the centered gravity position.
        Window dialogWindow = dialog1.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();     /*获取window的属性*/
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;               /*设置宽度*/
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;              /*设置高度*/
        lp.x = 0;      /*设置x坐标*/
        lp.y = 0;      /*设置y坐标*/
        dialogWindow.setAttributes(lp);
        dialog1.show();
    }

    private void confirm(EditText codeInput, String orderNo) {
        // Input is trimmed, so input of only spaces counts as empty and no request is sent.
        String code = codeInput.getText().toString().trim();
        if ("".equals(code)) {
            ToastUtils.showToast(context, "核销码不能为空！");
            return;
        }
        Map<String, Object> map = new TreeMap<>();
        map.put("orderNo", orderNo);
        // Delivery confirmation sends only the order number, while pickup confirmation also sends
        // the entered code as "extractCode".
        map.put("extractCode", code);
        requestForOrderConfirm(map);
    }

    /**
     * Both receipt paths end here, and the presenter reports back to this adapter, which it was
     * given as its listener.
     */
    private void requestForOrderConfirm(Map<String, Object> map) {
        orderCompleteImple.completeOrder(map);
    }

    private void requestForOrderState(Map<String, Object> map) {
        orderStateImple.orderState(map);
    }

    /**
     * Left empty, so nothing changes on screen while a request runs.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showError(String e) {
        // The error text passed in is not shown; every failure shows the same generic
        // network-error toast.
        ToastUtils.showToast(context, "网络错误");
    }

    @Override
    public void getData(@NotNull OrderStateModel orderState) {
        // Code "0" means success: a toast, then onRefresh.refresh() reloads the list, so
        // setOnRefreshListener must be called before any change is sent. Any other code, including
        // null through the "0".equals form, shows the server's message.
        if ("0".equals(orderState.getCode())) {
            ToastUtils.showToast(context, "订单状态已改变");
            onRefresh.refresh();
        } else {
            ToastUtils.showToast(context, orderState.getMessage());
        }
    }

    @Override
    public void getData(@NotNull OrderCompleteModel orderComplete) {
        // Uses the same rule as the state response: code "0" shows the success toast and refreshes
        // through onRefresh, and any other code shows the server's message.
        if ("0".equals(orderComplete.getCode())) {
            ToastUtils.showToast(context, "收货成功");
            onRefresh.refresh();
        } else {
            ToastUtils.showToast(context, orderComplete.getMessage());
        }
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String content);
    }

    /**
     * Called after a successful state change or receipt confirmation so the owner can reload the
     * orders.
     */
    public OnRefresh onRefresh;

    public void setOnRefreshListener(OnRefresh onRefresh) {
        this.onRefresh = onRefresh;
    }

    public interface OnRefresh {
        void refresh();
    }
}
