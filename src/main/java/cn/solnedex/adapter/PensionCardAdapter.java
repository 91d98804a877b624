/*
 * Shows one text row per map in itemList, using the map's "typeName" as the row text. The
 * RecyclerView calls onCreateViewHolder to inflate item_pension_card and look up the name view. It
 * then calls onBindViewHolder to fill that view and to route row taps to the optional listener set
 * through setOnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

public class PensionCardAdapter extends RecyclerView.Adapter<PensionCardAdapter.ViewHolder> {
    //item点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public OnItemClickListener onItemClickListener;
    /**
     * The list is held by reference, not copied, and getItemCount and each bind read it directly.
     * A caller that changes it must notify the adapter.
     */
    public List<Map<String, Object>> itemList;
    public Context context;
    public PensionCardAdapter(Context context, List<Map<String, Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;  //名称
        public ViewHolder(View view){
            super(view);
            nameText = (TextView)view.findViewById(R.id.item_pension_tv_card_name);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final PensionCardAdapter.ViewHolder holder, final int position) {
        // The value is cast to String, so a non-string "typeName" throws ClassCastException. A
        // missing key gives null, which TextView shows as empty text.
        String cardTypeName = (String) itemList.get(position).get("typeName");
        holder.nameText.setText(cardTypeName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing. The position handed over is the
                // one captured when this holder was last bound.
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public PensionCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pension_card, parent, false);
        return new PensionCardAdapter.ViewHolder(view);
    }
}
