/*
 * Shows a list of bank cards to choose from, each row with the bank name and last four digits, a
 * logo and a selection dot. Every item map carries a "position" entry that holds the selected
 * index. A row shows the blue dot only when its own position equals that value, so the caller
 * marks a choice by writing the same index into the maps and refreshing. Row taps pass the row
 * view, its position and the item's map to the registered listener.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotix.repayment.R;

import java.util.List;
import java.util.Map;

public class RepaymentBankCardSelectAdapter extends RecyclerView.Adapter<RepaymentBankCardSelectAdapter.ViewHolder> {

    public Context context;
    public List<Map<String,Object>> itemList;
    public OnItemClickListener onItemClickListener;

    public RepaymentBankCardSelectAdapter(Context context, List<Map<String, Object>> itemList){

        this.context= context;
        this.itemList = itemList;

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The cast requires an Integer under "position"; a missing key or another type throws,
        // because this method has no catch.
        int select = (int) itemList.get(position).get("position");//选中位置
        // This is a drawable resource id. A value of 0 means no logo and clears logoImage.
        int bankLogo = (int) itemList.get(position).get("bankLogo");//logo
        String bankName = (String) itemList.get(position).get("bankName");//银行名称
        String cardNo = (String) itemList.get(position).get("cardLastFour");//卡号后四位
        // With bankName "Bank" and cardLastFour "1234" this shows "Bank（1234）", using full-width
        // parentheses.
        holder.typeText.setText(bankName+ "（"+cardNo+"）");
        // Both branches set an image, so a recycled holder never keeps the dot from its previous
        // item.
        if(position==select){
            holder.selectImage.setImageResource(R.drawable.dot_select_blue);
        }else{
            holder.selectImage.setImageResource(R.drawable.bg_circle_border_gray_25);
        }
        if(bankLogo != 0){
            holder.logoImage.setImageResource(bankLogo);
        }else{
            holder.logoImage.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    // The map handed over is the live element of itemList, not a copy.
                    onItemClickListener.onItemClick(holder.itemView, position,itemList.get(position));
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_per_bank_card, parent, false);//加载指定的布局
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectImage;
        public TextView typeText;
        public ImageView logoImage;

        public ViewHolder(View itemView) {
            super(itemView);
            logoImage=(ImageView) itemView.findViewById(R.id.item_dialog_per_bank_card_iv_logo);
            typeText=(TextView) itemView.findViewById(R.id.item_dialog_per_bank_card_tv_type);
            selectImage=(ImageView) itemView.findViewById(R.id.item_dialog_per_bank_card_iv_select);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position, Map<String, Object> map);
    }
}
