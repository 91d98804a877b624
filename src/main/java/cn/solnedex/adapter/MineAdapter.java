/*
 * Feeds a RecyclerView from a list of maps, one row per map, each showing an image resource and a
 * text read from that map. onBindViewHolder looks up "item_text" and "item_image" by position,
 * shows the extra mark image only on the last row, and passes row taps to the listener set through
 * setOnItemClickListener, along with the row's text.
 */
package cn.solnedex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.HashMap;
import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.ViewHolder> {

    /**
     * Each map must hold a String under "item_text" and an Integer drawable id under "item_image".
     * Other types make the casts in onBindViewHolder throw ClassCastException, and a missing image
     * entry fails when it is unboxed.
     */
    public List<HashMap<String, Object>> itemList;
    public Context context;

    public MineAdapter(Context context, List<HashMap<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public MineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine, parent, false);
        return new MineAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MineAdapter.ViewHolder holder, int position) {
        final String text = (String) itemList.get(position).get("item_text");
        holder.label.setText(text);
        holder.icon.setImageResource((Integer) itemList.get(position).get("item_image"));
        // The mark is set both ways because holders are recycled, and a holder that once showed
        // the last row would otherwise keep its mark. With 5 items, only position 4 shows it.
        if (position == itemList.size() - 1) {
            holder.mark.setVisibility(View.VISIBLE);
        } else {
            holder.mark.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps; with
                // none set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, text);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView mark;
        public TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_mine_iv);
            mark = itemView.findViewById(R.id.item_mine_iv_mark);
            label = itemView.findViewById(R.id.item_mine_tv);
        }
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String content);
    }

}
