/*
 * Lists wallet transactions in a RecyclerView, one row per map in itemList. onCreateViewHolder
 * inflates item_rv_wallet_record, and the ViewHolder binds four TextViews through ButterKnife.
 * onBindViewHolder copies the row's createDate, amount, content and orderNo into those views in
 * that order. A row click reports the bound position to the OnItemClickListener, if one is set.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

/**
 * 钱包流水适配器
 */
public class WalletRecordAdapter extends RecyclerView.Adapter<WalletRecordAdapter.ViewHolder> {
    public OnItemClickListener onItemClickListener;
    public Context context;
    public List<Map<String, Object>> itemList;

    public WalletRecordAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // The count follows itemList directly, and a null list makes this throw.
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //赋值变量
        String createDate = itemList.get(position).get("createDate").toString();
        // Each of the four keys must be present with a non-null value, because toString on a
        // missing entry throws NullPointerException.
        String amount = itemList.get(position).get("amount").toString();
        String content = itemList.get(position).get("content").toString();
        String orderNo = itemList.get(position).get("orderNo").toString();
        //赋值控件
        holder.itemRvWalletRecordTv1.setText(createDate);
        holder.itemRvWalletRecordTv2.setText(amount);
        holder.itemRvWalletRecordTv3.setText(content);
        holder.itemRvWalletRecordTv4.setText(orderNo);
        //监听事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time. If rows move without a rebind, a
                // click reports that older index.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_wallet_record, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_rv_wallet_record_tv1)
        public TextView itemRvWalletRecordTv1;
        @BindView(R.id.item_rv_wallet_record_tv2)
        public TextView itemRvWalletRecordTv2;
        @BindView(R.id.item_rv_wallet_record_tv3)
        public TextView itemRvWalletRecordTv3;
        @BindView(R.id.item_rv_wallet_record_tv4)
        public TextView itemRvWalletRecordTv4;

        public ViewHolder(View itemView) {
            super(itemView);
            // Runs once per holder, so onBindViewHolder can use the four fields on every recycled
            // bind.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
