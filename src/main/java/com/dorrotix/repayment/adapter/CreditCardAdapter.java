/*
 * Shows a list of bound cards, each row built from a map with keys id, bankLogo, bankName,
 * channelType and cardLastFour. Each row offers three actions: opening PlanListActivity with the
 * card id, channel type and current isLand value; removing the card after a confirm dialog; and a
 * whole-row click passed to an optional listener. Removal goes from showDialog to
 * requestForCardDelete to CardDeleteImple, which was built with this adapter as its
 * CardDeleteListener, so getData and showError receive the outcome. A success result asks the
 * owner, through OnRefreshDataListener, to reload the list; the adapter itself never removes the
 * row.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.activity.repayment.PlanListActivity;
import com.dorrotix.repayment.base.BaseRepaymentApplication;
import com.dorrotix.repayment.dialog.AkkCustomDialog;
import com.dorrotix.repayment.model.repayment.CardDeleteModel;
import com.dorrotix.repayment.presenter.repayment.cardDelete.CardDeleteImple;
import com.dorrotix.repayment.presenter.repayment.cardDelete.CardDeleteListener;
import com.dorrotix.repayment.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.ViewHolder> implements CardDeleteListener {

    public Context context;
    public List<Map<String, Object>> itemList;
    /**
     * Sent unchanged as the "isLand" extra on each plan-list launch, and stays "N" until
     * setLandState is called.
     */
    public String isLand = "N";

    public OnItemClickListener onItemClickListener;
    public OnRefreshDataListener onRefreshDataListener;

    /**
     * Created once per adapter with this adapter as its listener, so every delete request reports
     * back to getData or showError here.
     */
    public CardDeleteImple cardDeleteImple;

    public CreditCardAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;

        cardDeleteImple = new CardDeleteImple(context, this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoView;
        public TextView bankNameText;
        public TextView cardNoText;
        public TextView planListText;
        public ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.item_credit_card_iv_logo);
            bankNameText = itemView.findViewById(R.id.item_credit_card_tv_bank_name);
            cardNoText = itemView.findViewById(R.id.item_credit_card_tv_card_no);
            planListText = itemView.findViewById(R.id.item_credit_card_tv_plan_list);
            deleteView = itemView.findViewById(R.id.item_credit_card_iv_delete);
        }
    }

    //监听回调接口的方法 - OnItemClickListener
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Map<String, Object> map);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void getData(CardDeleteModel cardDeleteModel) {

        if (!"0".equals(cardDeleteModel.getCode())) {
            ToastUtils.showToast(context, cardDeleteModel.getMessage());
            return;
        }

        onRefreshDataListener.onRefreshData();
    }

    @Override
    public void showError(String error) {

        ToastUtils.showToast(context, error);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The map values are cast straight to int and String, so id and bankLogo must be stored as
        // Integer. These final locals are captured by the click listeners below.
        final int id = (int) itemList.get(position).get("id");
        final int bankLogo = (int) itemList.get(position).get("bankLogo");
        final String bankName = (String) itemList.get(position).get("bankName");
        final String channelType = (String) itemList.get(position).get("channelType");
        final String cardLastFour = (String) itemList.get(position).get("cardLastFour");

        holder.bankNameText.setText(bankName);
        // Only the last four digits are shown after the masked groups, e.g. cardLastFour "1234"
        // renders as "****  ****  ****  1234".
        holder.cardNoText.setText(String.format("****  ****  ****  %s", cardLastFour));
        // A logo value of 0 means no logo, and the row's image is cleared.
        if (bankLogo != 0) {
            holder.logoView.setImageResource(bankLogo);
        } else {
            holder.logoView.setImageDrawable(null);
        }

        //跳转计划列表界面
        holder.planListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlanListActivity.class);
                intent.putExtra("cardId", id);
                intent.putExtra("channelType", channelType);
                intent.putExtra("isLand", isLand);
                context.startActivity(intent);
            }
        });

        //解绑银行卡
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(id);
            }
        });

        // Listeners are set again on every bind, replacing those left by the row this holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position, itemList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * The field is read when the plan-list link is clicked, so the new value applies to every
     * later click, including clicks on rows already bound.
     */
    public void setLandState(String isLand) {

        this.isLand = isLand;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Nothing is sent until the positive button is pressed, and both buttons dismiss the dialog
     * first.
     */
    private void showDialog(final Integer cardId) {

        AkkCustomDialog akkCustomDialog = new AkkCustomDialog.Builder(context)
                .setTitle("提示")
                .setMessage("是否要解绑该卡")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        requestForCardDelete(cardId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        akkCustomDialog.show();
    }

    /**
     * 卡删除请求
     *
     * @param cardId
     */
    private void requestForCardDelete(Integer cardId) {

        String memberId = BaseRepaymentApplication.getSpUtils().getString("memberId");
        cardDeleteImple.cardDelete(cardId, memberId);
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    /**
     * Implemented by whoever owns the list. It is called only after a delete result with code "0".
     */
    public interface OnRefreshDataListener {
        void onRefreshData();
    }

}
