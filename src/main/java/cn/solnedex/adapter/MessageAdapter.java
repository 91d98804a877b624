/*
 * Lists pushed message records, showing each record's send time and content in the two text views
 * of an item_message row. onCreateViewHolder inflates the row and caches both views, and
 * onBindViewHolder copies the two getters' values for the position. The adapter keeps the caller's
 * list by reference, so the caller must notify it after changing that list. Rows take no clicks.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.other.RecordJPushEntity;

import java.util.List;

/**
 * 系统消息列表适配器：发送时间与内容
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context context;
    private List<RecordJPushEntity> itemList;

    public MessageAdapter(Context context, List<RecordJPushEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTime.setText(itemList.get(position).getSendTime());
        holder.tvContent.setText(itemList.get(position).getContent());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.item_message_tv_time);
            tvContent = view.findViewById(R.id.item_message_tv_content);
        }
    }
}
