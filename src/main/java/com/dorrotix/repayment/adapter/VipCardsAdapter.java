/*
 * Renders each VIP card entry, a map in the caller's list, as one row that shows its price and its
 * per-day or per-use cost. RecyclerView calls onCreateViewHolder to inflate a row and cache its
 * three views in ViewHolder. It then calls onBindViewHolder to fill those views from the map at
 * that position. The row's button starts AkkOpenVipActivity with the card's name, price and id. A
 * tap elsewhere on the row goes to the optional OnItemClickListener.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorrotix.repayment.R;
import com.dorrotix.repayment.activity.appraisal.AkkOpenVipActivity;
import com.dorrotix.repayment.util.CommUtil;

import java.util.List;
import java.util.Map;

public class VipCardsAdapter  extends RecyclerView.Adapter<VipCardsAdapter.ViewHolder>  {
    public Context context;
    /**
     * Kept by reference rather than copied, so getItemCount and every bind read the caller's
     * current list. Rows update only after a RecyclerView notify call.
     */
    public List<Map<String, Object>> itemList;
    public OnItemClickListener onItemClickListener;
    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder {
        public TextView amountText;
        public TextView descText;
        public Button openButton;
        public ViewHolder(View view){
            super(view);
            amountText = (TextView)view.findViewById(R.id.open_vip_manage_tv_amount);
            descText = (TextView)view.findViewById(R.id.open_vip_manage_tv_desc);
            openButton = (Button)view.findViewById(R.id.open_vip_manage_btn_open);
        }
    }

    public VipCardsAdapter(Context context,List<Map<String, Object>> modelList) {
        this.context = context;
        this.itemList = modelList;
    }

    @Override
    public VipCardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_open_vip_manage, parent, false);
        return new VipCardsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each map must hold vipCardType and vipCardName as String, vipDiscount as a boxed Double,
        // and id and vipValidity as boxed Integer. A missing number key throws
        // NullPointerException on unboxing, and another box such as Long throws
        // ClassCastException.
        final String cardType = (String)itemList.get(position).get("vipCardType");
        final String cardName= (String)itemList.get(position).get("vipCardName");
        final double discount = (double)itemList.get(position).get("vipDiscount");
        final int id = (int)itemList.get(position).get("id");
        final int validity = (int)itemList.get(position).get("vipValidity");
        if(cardType.equals("T")){
            if(cardName.equals("月卡"))  holder.amountText.setText(String.format("￥%s/1个月",discount));
            else if(cardName.equals("季卡"))  holder.amountText.setText(String.format("￥%s/3个月",discount));
            else if(cardName.equals("年卡"))  holder.amountText.setText(String.format("￥%s/12个月",discount));
            // The daily rate is vipDiscount divided by vipValidity in double arithmetic: 90.0 over
            // 90 days gives "1.0" before CommUtil.getCurrencyFormt receives it. A validity of 0
            // gives Infinity, or NaN when the price is also 0, instead of throwing.
            holder.descText.setText(String.format("%s天VIP服务，仅%s元/天",validity, CommUtil.getCurrencyFormt(String.valueOf(discount/validity))));
        }else{
            holder.amountText.setText(String.format("￥%s/%s次",discount,validity));
            holder.descText.setText(String.format("%s次VIP服务，仅%s元/次",validity, CommUtil.getCurrencyFormt(String.valueOf(discount/validity))));
        }

        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured final locals travel as typed extras, amount as a double and id as
                // an int, so the receiver must read them with the matching getters.
                Intent intent = new Intent(context, AkkOpenVipActivity.class);
                intent.putExtra("vipCardName",cardName);
                intent.putExtra("amount",discount);
                intent.putExtra("id",id);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after binding. The
                    // position reported is the one captured at bind time.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(holder.itemView, position);

                }
            }
        );
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener  = onItemClickListener;
    }

}
