/*
 * Lists balance transaction records, one row per TransLogModel, showing content, amount, points
 * and creation date. The amount is scaled down by 100 and passed through CommUtil's currency
 * formatting before display, while points are shown as the raw number. Row clicks go to an
 * optional OnItemClickListener along with the row's bind-time position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.account.balance.TransLogModel;
import cn.solnedex.util.CommUtil;

import java.util.List;

/**
 * @description: 余额适配器
 */
public class BalanceAdapter extends RecyclerView.Adapter<BalanceAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list; the adapter only reads it, so any change needs a notify call before it
     * shows.
     */
    private List<TransLogModel> itemList;
    private OnItemClickListener onItemClickListener;

    /**
     * RecyclerView的item点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BalanceAdapter(Context context, List<TransLogModel> itemList) {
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
        // All four fields come from the same list entry at this position.
        long amount = itemList.get(position).getAmount();
        long point = itemList.get(position).getPoint();
        String content = itemList.get(position).getContent();
        String createDate = itemList.get(position).getCreateDate();

        holder.tvContent.setText(content);
        // Multiplying by 0.01 turns the stored long into the displayed unit, e.g. 500 becomes
        // "5.0" before CommUtil formats it.
        holder.itemMoney.setText(CommUtil.getCurrencyFormt(String.valueOf(amount * 0.01)));
        // Points are shown unscaled, e.g. 20 shows as "20".
        holder.tvPoint.setText(String.valueOf(point));
        holder.itemTime.setText(createDate);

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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance, parent, false);
        return new ViewHolder(itemView);
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so recycled rows rebind without new view searches.
         */
        public TextView itemTime,itemMoney,tvContent,tvPoint;

        public ViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.item_balance_content);
            itemTime = view.findViewById(R.id.item_balance_time);
            itemMoney = view.findViewById(R.id.item_balance_money);
            tvPoint = view.findViewById(R.id.item_balance_point);
        }
    }
}
