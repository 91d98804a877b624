/*
 * Lists NFC bank cards as rows showing a bank logo and the bank name followed by the card's last
 * four digits, and passes row taps with their position to an optional listener. Rows are read from
 * the caller's list each time one is bound.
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
import cn.solnedex.model.nfc.NfcBankCardListEntity;
import cn.solnedex.util.BankUtil;

import java.util.List;

public class NfcBankCardListAdapter extends RecyclerView.Adapter<NfcBankCardListAdapter.ViewHolder> {

    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<NfcBankCardListEntity.NfcBankCardListEntityItem> itemList;

    /**
     * Passed to BankUtil.getBankLogoByName for the logo lookup.
     */
    private Context context;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明自定义的监听接口监听
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public NfcBankCardListAdapter(Context context, List<NfcBankCardListEntity.NfcBankCardListEntityItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivLogo;
        public TextView tvName;


        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.nfc_bank_card_list_tv_bank_logo);
            tvName = itemView.findViewById(R.id.nfc_bank_card_list_tv_bank_name);



        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        String bankName = itemList.get(position).getBankName();
        String cardNo = itemList.get(position).getCardNo();

        // cardNo needs at least four characters, or substring throws
        // StringIndexOutOfBoundsException; a 16-digit number keeps its last four.
        String last4Digits = cardNo.substring(cardNo.length() - 4);
        // Yields a drawable resource id that is set on the logo as is.
        int logo = BankUtil.getBankLogoByName(context, bankName);


        // Uses full-width parentheses, e.g. bank "X" with digits "1234" shows "X（1234）".
        holder.tvName.setText(bankName + "（" + last4Digits + "）");
        holder.ivLogo.setImageResource(logo);






        // The listener passes the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    //通过接口回调来实现RecyclerViewItem的点击,返回itemView和点击的位置position
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nfc_bank_card_list, parent, false);
        return new ViewHolder(inflate);
    }
}
