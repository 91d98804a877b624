/*
 * Lists a shop's service time slots, one row per ServiceTimeModel, each shown as one text of the
 * week days followed by the start and end time. CommUtil.getWeeks and DateUtil.subSToTimeString do
 * the formatting, and a tap on a row goes to the optional listener with the bound position.
 */
package cn.solnedex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.full.ServiceTimeModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.DateUtil;

import java.util.List;

public class ServiceTimeAdapter extends RecyclerView.Adapter<ServiceTimeAdapter.ViewHolder> {

    private Activity context;
    /**
     * Held by reference, so the adapter's notify methods must be called after the caller changes
     * this list.
     */
    private List<ServiceTimeModel> itemList;

    public ServiceTimeAdapter(Activity context,List<ServiceTimeModel> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.item_service_time_tv);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    private OnItemClickListener onItemClickListener;

    /**
     * 设置Item的点击事件监听接口
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String weekbatch = itemList.get(position).getWeekbatch();
        String startServiceTime = itemList.get(position).getStartServiceTime();
        String endServiceTime = itemList.get(position).getEndServiceTime();

        // Builds "weeks start-end" as one string, joining the helpers' outputs with a space and a
        // hyphen. The model's raw values are passed to the helpers unchanged.
        holder.tvTime.setText(CommUtil.getWeeks(weekbatch)+" "+
                DateUtil.subSToTimeString(startServiceTime)+"-"+
                DateUtil.subSToTimeString(endServiceTime));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if(onItemClickListener!=null){
                    // position is the value captured at bind time, so it can be out of date if
                    // rows move without a rebind.
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so its layout params suit the RecyclerView, but not attached,
        // because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_service_time,parent,false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

}
