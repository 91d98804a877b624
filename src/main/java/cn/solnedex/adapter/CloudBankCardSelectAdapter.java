/*
 * Shows the user's bank cards as rows with a logo and a label made of bank name, card kind and the
 * last four card digits. Each row comes from a map with the keys bankLogo, cardType, bankName and
 * bankCardNo. Rows are bound in onBindViewHolder. A click reports the row's view and position to
 * an optional listener registered with setOnItemClickListener, and nothing happens on click when
 * no listener is set. The adapter reads the list it was given and never changes it.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

/**
 * 银行卡选择适配器
 *
 */
public class CloudBankCardSelectAdapter extends RecyclerView.Adapter<CloudBankCardSelectAdapter.ViewHolder> {

    private Context context;
    /**
     * Each map must hold an int under bankLogo and Strings under cardType, bankName and
     * bankCardNo. A missing key or a value of the wrong type fails when the row is bound.
     */
    private List<Map<String, Object>> itemList;

    public CloudBankCardSelectAdapter(Context context, List<Map<String, Object>> itemList) {
        super();
        // 上下文
        this.context = context;
        // item列表
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivLogo;
        public TextView tvType;
        public ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.item_dialog_per_bank_card_iv_logo);
            tvType = (TextView) itemView.findViewById(R.id.item_dialog_per_bank_card_tv_type);
            ivSelect = (ImageView) itemView.findViewById(R.id.item_dialog_per_bank_card_iv_select);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The Object is cast to int by unboxing, so a null or non-Integer value throws here.
        int bankLogoRes = (int) itemList.get(position).get("bankLogo");
        String cardType = (String) itemList.get(position).get("cardType");
        String bankName = (String) itemList.get(position).get("bankName");
        String bankCardNo = (String) itemList.get(position).get("bankCardNo");
        // The card number must have at least four characters, or substring throws. A number ending
        // in 1234 gives "1234".
        String cardNoTail = bankCardNo.substring(bankCardNo.length() - 4);

        // cardType "1" gives a savings card label and "2" a credit card label. Any other value
        // leaves the label empty, so only the digits in brackets are shown.
        String typeStr = "";
        if (cardType.equals("1")) {
            typeStr += bankName + " 储蓄卡";
        } else if (cardType.equals("2")) {
            typeStr += bankName + " 信用卡";
        }

        // A card of bank B with cardType "1" ending in 1234 shows as "B 储蓄卡（1234）".
        holder.tvType.setText(typeStr + "（" + cardNoTail + "）");
        // A resource id of 0 means no logo, and the ImageView is cleared.
        if (bankLogoRes != 0)
            holder.ivLogo.setImageResource(bankLogoRes);
        else
            holder.ivLogo.setImageDrawable(null);

        // 点击条目时，如果设置了回调则回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured when this row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public CloudBankCardSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        // The row is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_cloud_bank_card, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
