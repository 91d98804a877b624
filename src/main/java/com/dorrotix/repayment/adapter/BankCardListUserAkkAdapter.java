/*
 * Binds the caller's list of maps to androidx RecyclerView rows. The map keys have the same names
 * as the fields of BankCardListUserModel.Data.X. Each holder looks up its four TextViews once in
 * its constructor, so binding only sets text and visibility. Rows are inflated with attachToRoot
 * false because RecyclerView attaches them itself.
 */
package com.dorrotix.repayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrotix.repayment.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the user's quick-pay bank cards: bank name, last four digits, card type and whether it
 * is the settlement card. The list is held by reference; callers notify after changing it.
 */
public class BankCardListUserAkkAdapter extends RecyclerView.Adapter<BankCardListUserAkkAdapter.ViewHolder> {

    public Context context;
    public List<Map<String, Object>> itemList;

    public BankCardListUserAkkAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView bankNameText;
        public TextView cardNoText;
        public TextView typeText;
        public TextView settleText;

        public ViewHolder(View itemView) {
            super(itemView);
            bankNameText = itemView.findViewById(R.id.item_bank_card_list_user_akk_tv_bank_name);
            cardNoText = itemView.findViewById(R.id.item_bank_card_list_user_akk_tv_card_no);
            typeText = itemView.findViewById(R.id.item_bank_card_list_user_akk_tv_type);
            settleText = itemView.findViewById(R.id.item_bank_card_list_user_akk_tv_settle);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card_list_user_akk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map<String, Object> item = itemList.get(position);
        // A missing bankName gives null, which the TextView shows as empty text; a value that is
        // not a String makes this cast throw.
        holder.bankNameText.setText((String) item.get("bankName"));
        // Only the last four digits are shown: cardLastFour "1234" gives "****  ****  ****  1234",
        // and a missing value prints as "null".
        holder.cardNoText.setText(String.format("****  ****  ****  %s", item.get("cardLastFour")));
        // "J" 储蓄卡, "X" 信用卡, as the add screen sends it
        holder.typeText.setText("X".equals(item.get("typed")) ? "信用卡" : "储蓄卡");
        // The label shows only for exactly "Y"; any other value or a missing key makes it GONE, so
        // it takes no space. Visibility is set on every bind, so a recycled holder never keeps the
        // previous row's state.
        holder.settleText.setVisibility("Y".equals(item.get("settleCard")) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
