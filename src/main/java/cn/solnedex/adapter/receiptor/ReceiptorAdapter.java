/*
 * Binds a list of ReceiptorListModel.Data entries to item_receiptor rows in a RecyclerView. Each
 * row shows the entry's district name, its two fractional percent fields as percent text, and its
 * shop count. A status label appears only when both "have" counts equal their target counts. A row
 * click is passed with its adapter position to an optional OnItemClickListener, which can be set
 * at any time. The constructor keeps the given list reference, and getItemCount reads that list's
 * size directly.
 */
package cn.solnedex.adapter.receiptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.receiptor.ReceiptorListModel;

import java.math.BigDecimal;
import java.util.List;

public class ReceiptorAdapter extends RecyclerView.Adapter<ReceiptorAdapter.ViewHolder> {
    private Context context;
    private List<ReceiptorListModel.Data> itemList;
    private OnItemClickListener onItemClickListener;

    public ReceiptorAdapter(Context context, List<ReceiptorListModel.Data> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // itemList must not be null, because the size call here has no guard.
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewBeingBound, final int position) {
        String districtName = itemList.get(position).getDistrictName();
        int shopNum = itemList.get(position).getShopNum();
        double partnerPercent = itemList.get(position).getPartnerPercent();
        double stockholderPercent = itemList.get(position).getStockholderPercent();

        viewBeingBound.tvDistrict.setText(districtName);
        // Fractions become percent text by shifting the decimal point of the fraction's shortest
        // decimal form, then double concatenation. For example, 0.5 gives "50.0%".
        viewBeingBound.tv1Percent.setText(BigDecimal.valueOf(partnerPercent).movePointRight(2).doubleValue() + "%");
        viewBeingBound.tv2Percent.setText(BigDecimal.valueOf(stockholderPercent).movePointRight(2).doubleValue() + "%");
        // String.valueOf is needed here because setText(int) would treat the number as a string
        // resource id.
        viewBeingBound.tvShopNum.setText(String.valueOf(shopNum));

        int partnerNum = itemList.get(position).getPartnerNum();
        int partnerHaveNum = itemList.get(position).getPartnerHaveNum();
        int stockholderNum = itemList.get(position).getStockholderNum();
        int stockholderHaveNum = itemList.get(position).getStockholderHaveNum();
        //招商完成
        if (partnerHaveNum == partnerNum && stockholderHaveNum == stockholderNum) {
            viewBeingBound.tvState.setVisibility(View.VISIBLE);
        } else {
            viewBeingBound.tvState.setVisibility(View.GONE);
        }


        // A new listener replaces the old one on every bind, so it reports the position given at
        // bind time. With no listener set, the click does nothing.
        viewBeingBound.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewBeingBound.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the XML layout params apply. attachToRoot is false because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receiptor, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The holder caches the text view lookups once per created row, so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDistrict;
        public TextView tvState;
        public TextView tv1Percent;
        public TextView tv1Name;
        public TextView tv2Percent;
        public TextView tv2Name;
        public TextView tvShopNum;

        public ViewHolder(View v) {
            super(v);
            tvDistrict = (TextView) v.findViewById(R.id.item_receiptor_tv_district);
            tvState = (TextView) v.findViewById(R.id.item_receiptor_tv_state);
            tv1Percent = (TextView) v.findViewById(R.id.item_receiptor_tv_1_percent);
            tv1Name = (TextView) v.findViewById(R.id.item_receiptor_tv1_name);
            tv2Percent = (TextView) v.findViewById(R.id.item_receiptor_tv_2_percent);
            tv2Name = (TextView) v.findViewById(R.id.item_receiptor_tv2_name);
            tvShopNum = (TextView) v.findViewById(R.id.item_receiptor_tv_shop_num);
        }
    }
}
