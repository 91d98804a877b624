/*
 * Lists pick-up point addresses as a single-choice list: the chosen row gets the primary border
 * and text colour, and the others get grey. mPosition holds the chosen index. A tap stores it,
 * redraws every row and then tells the listener, so the listener sees the new selection already in
 * place.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity;

import java.util.List;

/**
 * @Description: 自提点选择适配器
 */
public class PickUpAddressAdapter extends RecyclerView.Adapter<PickUpAddressAdapter.ViewHolder>{
    private OnItemClickListener onItemClickListener;

    private Context context;

    // 当前选中的value
    private int mPosition;
    /**
     * mPosition starts at 0, so the first row is highlighted until another index is set; an index
     * outside the list highlights nothing. Setting it does not redraw the list.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    private List<PickUpAddressListEntity.PickUpAddressListEntityItem> itemList;

    public PickUpAddressAdapter(Context context, List<PickUpAddressListEntity.PickUpAddressListEntityItem> itemList) {
        this.context = context;
        // Held by reference, so the caller's list and the adapter share entries.
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlSpec;
        public TextView tvSpec;
        public ViewHolder(View itemView) {
            super(itemView);
            rlSpec=itemView.findViewById(R.id.dialog_item_rl);
            tvSpec=itemView.findViewById(R.id.dialog_item_tv);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public PickUpAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_rv_text, viewGroup, false);
        return new PickUpAddressAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PickUpAddressAdapter.ViewHolder holder, final int position) {
        // Only the address of each item is shown.
        String address = itemList.get(position).getAddress();
        if (mPosition == position) {
            // Both branches set background and colour because recycled holders keep the look of
            // their last row.
            holder.rlSpec.setBackgroundResource(R.drawable.bg_border_rec_primary);
            holder.tvSpec.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.rlSpec.setBackgroundResource(R.drawable.item_border_bg_gray);
            holder.tvSpec.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        }
        holder.tvSpec.setText(address);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setmPosition(position);
                // A full redraw is needed because the index of the previously chosen row is not
                // kept, so only a rebind of every row can clear its highlight.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    public void setOnItemClickListener(PickUpAddressAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
