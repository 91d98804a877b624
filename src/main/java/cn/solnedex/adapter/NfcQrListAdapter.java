/*
 * Lists NFC QR codes, each row showing the code text and an icon chosen by its nfcEffectStatus.
 * Two optional listeners split the taps: the icon reports to OnChangeBankListener and the rest of
 * the row reports to OnItemClickListener, both with the position captured at bind time.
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
import cn.solnedex.model.nfc.NfcQrListEntity;

import java.util.List;

public class NfcQrListAdapter extends RecyclerView.Adapter<NfcQrListAdapter.ViewHolder> {

    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<NfcQrListEntity.NfcQrListEntityItem> itemList;

    private Context context;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明自定义的监听接口监听
    private OnItemClickListener onItemClickListener;

    //定义接口
    public interface OnChangeBankListener {
        void onChangeBank(View view, int position);
    }

    //声明自定义的监听接口监听
    private OnChangeBankListener onChangeBankListener;

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public NfcQrListAdapter(Context context, List<NfcQrListEntity.NfcQrListEntityItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }
    public void setOnChangeBankListener(OnChangeBankListener onChangeBankListener) {
        this.onChangeBankListener = onChangeBankListener;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvCode;


        public ViewHolder(View itemView) {
            super(itemView);

            ivPic = itemView.findViewById(R.id.nfc_qr_list_iv);
            tvCode = itemView.findViewById(R.id.nfc_qr_list_tv_code);


        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        String qrCode = itemList.get(position).getQrCode();
        String nfcEffectStatus = itemList.get(position).getNfcEffectStatus();

        holder.tvCode.setText(qrCode);

        // Only the exact value "NONE" gets nfc_touch_red, and every other status, the empty string
        // too, gets nfc_refresh; a null status throws NullPointerException.
        if(nfcEffectStatus.equals("NONE")){
            holder.ivPic.setImageResource(R.drawable.nfc_touch_red);
        }else{
            holder.ivPic.setImageResource(R.drawable.nfc_refresh);
        }


        // The icon has its own click listener, so it takes the tap and the row listener below does
        // not get it.
        holder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChangeBankListener != null) {
                    //通过接口回调通知外部切换银行卡,返回itemView和点击的位置position
                    onChangeBankListener.onChangeBank(holder.itemView, position);
                }
            }
        });


        // Gets taps on the row outside the icon.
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
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nfc_qr_list, parent, false);
        return new ViewHolder(inflate);
    }
}
