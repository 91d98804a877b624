/*
 * Shows activities that hold a cash deposit, each with its poster, name, deposit amount and a
 * refund button. Binding formats the deposit once and uses that same string for display and as an
 * extra for CashDepositRefundActivity, together with the activity order number. Row clicks report
 * the bind-time position to an optional listener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.travel.CashDepositRefundActivity;
import cn.solnedex.model.activity.CustomerActivityListModel;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @description: 现金押金活动适配器
 */
public class CashDepositAdapter extends RecyclerView.Adapter<CashDepositAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list of activity records; the adapter never modifies it.
     */
    private List<CustomerActivityListModel.Data.CustomerActivityRecord> itemList;
    private OnItemClickListener onItemClickListener;

    /**
     * RecyclerView的item点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CashDepositAdapter(Context context, List<CustomerActivityListModel.Data.CustomerActivityRecord> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 将item的数据展示到view的指定位置
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // activityName is read with no null check, so every record needs a name for binding to
        // work.
        String activityName = itemList.get(position).getActivityName();
        String activityOrderNo = itemList.get(position).getActivityOrderNo();
        holder.tvName.setText(activityName);
        // The background label shows at most four characters, e.g. a six-character name shows its
        // first four, and shorter names appear whole.
        if (activityName.length() > 4) {
            holder.tvBgName.setText(activityName.substring(0, 4));
        } else {
            holder.tvBgName.setText(activityName);
        }

        // The bail is scaled by 0.01 and then formatted; keeping the result final lets the refund
        // click handler capture it.
        final String bail = CommUtil.getCurrencyFormt(String.valueOf(itemList.get(position).getBail() * 0.01));

        // The "¥ " prefix is for display only; the refund extra gets the string without it.
        holder.tvAmount.setText(String.format("¥ %s", bail));
        // Glide loads the poster into the background image, tied to this context's lifecycle.
        Glide.with(context).load(itemList.get(position).getPoster()).into(holder.ivBg);

        holder.btnRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the refund screen with the formatted deposit and the order number as
                // extras "bail" and "activityOrderNo".
                Intent intent = new Intent(context, CashDepositRefundActivity.class);
                intent.putExtra("bail", bail);
                intent.putExtra("activityOrderNo", activityOrderNo);
                context.startActivity(intent);
            }
        });

        // 设置ItemView的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position passed is the one captured when this row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * 返回RecyclerView需要展示的view
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_deposit, parent, false);
        return new ViewHolder(itemView);
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivBg;
        public Button btnRefund;
        public TextView tvName,tvAmount,tvBgName;

        public ViewHolder(View view) {
            super(view);
            ivBg = view.findViewById(R.id.cash_iv_bg);
            tvName = view.findViewById(R.id.cash_deposit_tv_name);
            tvAmount = view.findViewById(R.id.cash_deposit_tv_amount);
            tvBgName = view.findViewById(R.id.cash_deposit_tv_name_bg);
            btnRefund = view.findViewById(R.id.cash_deposit_btn_refund);
        }
    }
}
