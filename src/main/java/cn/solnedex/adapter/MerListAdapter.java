/*
 * Binds a list of string-keyed maps to rows showing a member's name, phone, date and verification
 * state, and passes row taps with their position to an optional listener. The caller's list is
 * stored as given, so its current size drives getItemCount and each bind reads the map at that
 * position.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.util.CommUtil;

import java.util.List;
import java.util.Map;

public class MerListAdapter extends RecyclerView.Adapter<MerListAdapter.ViewHolder> {

    /**
     * Each map is expected to hold String values under "shareMember", "shareMemberPhone",
     * "createDate" and "realState", because onBindViewHolder casts them directly.
     */
    private List<Map<String,Object>> itemList;

    /**
     * Used here only to look up the colours for the state label.
     */
    private Context context;

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明自定义的监听接口监听
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public MerListAdapter(Context context, List<Map<String,Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public TextView tvPhone;

        public TextView tvTime;

        public TextView tvState;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.list_item_name);

            tvPhone = itemView.findViewById(R.id.list_item_phone);

            tvTime = itemView.findViewById(R.id.list_item_time);

            tvState = itemView.findViewById(R.id.list_item_state);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position){
        // Every value read below is cast to String, so a value of another type throws
        // ClassCastException.
        String shareMemberName = (String)itemList.get(position).get("shareMember");

        String createDate = (String)itemList.get(position).get("createDate");

        String realState = (String)itemList.get(position).get("realState");

        String firstPay = (String)itemList.get(position).get("firstPay");

        String shareMemberPhone = (String)itemList.get(position).get("shareMemberPhone");

        holder.tvName.setText(shareMemberName);

        holder.tvPhone.setText(shareMemberPhone);

        // Keeps the text before the first space and turns dashes into slashes, e.g. "YYYY-MM-DD
        // hh:mm:ss" becomes "YYYY/MM/DD"; a value without a space is kept whole, and a null
        // createDate throws NullPointerException.
        String time = createDate.split(" ")[0].replace("-","/");

        holder.tvTime.setText(time);

        // Both branches set label and colour, since a recycled holder keeps whatever the previous
        // row set.
        if (CommUtil.isAuth(realState)) {
            holder.tvState.setText("已实名");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else{
            holder.tvState.setText("未实名");
            holder.tvState.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        }

        // The listener passes the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    //通过接口回调来实现RecyclerViewItem的点击,返回itemView和点击的位置position
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mer, parent, false);
        return new ViewHolder(inflate);
    }
}
