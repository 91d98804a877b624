/*
 * Lists membership card categories by name, one VipTypePageModel per row, and reports taps to one
 * listener. onCreateViewHolder inflates item_vip_type_page and caches its text view.
 * onBindViewHolder sets getTypeName for the position and attaches a click handler. The handler
 * reads the listener field when the tap happens, so setOnItemClickListener works before or after
 * the list is shown, and it passes the position captured at bind for the caller to look up.
 */
package cn.solnedex.adapter.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.platformVip.VipTypePageModel;

import java.util.List;

/**
 * 会员卡类别适配器：类别名称
 */
public class VipTypePageAdapter extends RecyclerView.Adapter<VipTypePageAdapter.ViewHolder> {
    private Context context;
    private List<VipTypePageModel> itemList;
    private OnItemClickListener onItemClickListener;

    public VipTypePageAdapter(Context context, List<VipTypePageModel> itemList) {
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

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv.setText(itemList.get(position).getTypeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Passes holder.itemView rather than the view argument. The handler is set on
                    // itemView, so both are the same row view.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_type_page, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.item_vip_type_page_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
