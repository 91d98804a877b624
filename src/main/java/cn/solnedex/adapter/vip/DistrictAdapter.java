/*
 * Lists districts as rows, each holding a nested RecyclerView that shows the district's cards
 * through its own MyVipCardListAdapter. Each row's map supplies a "name" and a "data" list of
 * cards. Every bind starts the row collapsed to its first card, and the row's check box switches
 * between that card and the whole list through toggleItemList. toggleItemList swaps the nested
 * adapter's list and then refreshes it. A click on the row reports its position to the optional
 * listener.
 */
package cn.solnedex.adapter.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.ViewHolder> {
    private Context context;
    //item数据
    private List<Map<String, Object>> itemList;
    /**
     * Optional; when null, row clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public RecyclerView rv;
        public CheckBox checkBox;
        public ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_district_tv_name);
            rv = itemView.findViewById(R.id.item_district_rv);
            checkBox = itemView.findViewById(R.id.item_district_check_drop);
            iv = itemView.findViewById(R.id.item_district_iv);
        }
    }

    public DistrictAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Alternates the row image by parity: positions 0, 2 and 4 get district_1, and positions
        // 1, 3 and 5 get district_2.
        if (position % 2 == 0) {
            holder.iv.setImageResource(R.drawable.district_1);
        } else {
            holder.iv.setImageResource(R.drawable.district_2);
        }
        String name = (String) itemList.get(position).get("name");
        holder.tvName.setText(name);
        // The data list must hold at least one card, because subList(0, 1) takes the first one.
        // The nested adapter is built anew on every bind.
        List list = (List) itemList.get(position).get("data");
        final MyVipCardListAdapter adapter = new MyVipCardListAdapter(context, list.subList(0, 1));
        adapter.setDistrictName(name);
        // A recycled holder still carries the previous row's listener, which captures that row's
        // adapter and list. Clearing it first keeps setChecked(true) from firing it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Checked means collapsed, so each bind resets the row to one card and any expanded state
        // is lost when the row is bound again.
        holder.checkBox.setChecked(true);
        holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_drop_down_gray), null);
        // With one card there is nothing to expand, so the toggle is hidden. With 3 cards it reads
        // 剩余2张, "2 remaining".
        if (list.size() - 1 == 0) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setText("剩余" + (list.size() - 1) + "张");

        }
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            toggleItemList(adapter, list, holder, buttonView, isChecked);
        });
        Map<String, Integer> map = new HashMap<>();
        map.put("top_decoration", 20);
        // The nested RecyclerView is reused along with the holder, so the decoration is added only
        // once; otherwise the spacing would stack on every bind.
        if (holder.rv.getItemDecorationCount() == 0) {
            holder.rv.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        }
        holder.rv.setLayoutManager(new LinearLayoutManager(context));
        holder.rv.setAdapter(adapter);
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
    public DistrictAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_district_vip, parent, false);
        return new DistrictAdapter.ViewHolder(v);
    }

    /**
     * Checked collapses the nested list to its first card and restores the remaining count with
     * the down arrow. Unchecked shows every card and labels the toggle 收起, "collapse", with the up
     * arrow. setItemList only swaps the reference, so notifyDataSetChanged is needed to redraw.
     */
    private void toggleItemList(MyVipCardListAdapter adapter, List list, ViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.setItemList(list.subList(0, 1));
            holder.checkBox.setText("剩余" + (list.size() - 1) + "张");
            holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_drop_down_gray), null);

        } else {
            adapter.setItemList(list);
            holder.checkBox.setText("收起");
            holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_drop_up), null);
        }
        adapter.notifyDataSetChanged();
    }
}
