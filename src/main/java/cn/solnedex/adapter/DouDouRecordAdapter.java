/*
 * Lists records from DoudouPageModel objects, each row showing content text, a creation time and a
 * signed amount. Rows are filled in onBindViewHolder. A click is passed to the optional listener
 * set through setOnItemClickListener, with the position from when the row was bound.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.pension.doudou.DoudouPageModel;

import java.util.List;

/**
 * 兜兜记录适配器
 *
 */
public class DouDouRecordAdapter extends RecyclerView.Adapter<DouDouRecordAdapter.ViewHolder> {

    private Context context;
    private List<DoudouPageModel> itemList;

    public DouDouRecordAdapter(Context context, List<DoudouPageModel> itemList) {
        super();
        // 上下文
        this.context = context;
        // item列表
        this.itemList = itemList;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemType;
        public TextView itemTime;
        public TextView itemIntegral;

        public ViewHolder(View itemView) {
            super(itemView);
            itemType = (TextView) itemView.findViewById(R.id.item_integral_tv_type);
            itemTime = (TextView) itemView.findViewById(R.id.item_integral_tv_time);
            itemIntegral = (TextView) itemView.findViewById(R.id.item_integral_tv);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    private boolean expired;

    public void setExpired(boolean expired) {
        this.expired = expired;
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

        // The "T" that separates date and time in the stored string becomes a space. A null date
        // throws here.
        String createDate = itemList.get(position).getCreateDate().replace("T", " ");
        String content = itemList.get(position).getContent();
        int pension = itemList.get(position).getPension();
        // Positive amounts get an explicit plus sign, so 5 shows as "+5". Negative amounts keep
        // their minus, so -3 shows as "-3". Zero shows as "0".
        if (pension > 0) {
            holder.itemIntegral.setText("+" + pension);
        } else {
            holder.itemIntegral.setText(pension + "");
        }
        holder.itemType.setText(content);
        holder.itemTime.setText(createDate);

        // 点击条目时，如果设置了回调则回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public DouDouRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        // The row is inflated against the parent without attaching, as RecyclerView requires.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doudou, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
