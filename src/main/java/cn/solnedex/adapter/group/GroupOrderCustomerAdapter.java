/*
 * Shows the avatars of a group order's members in a list and marks the first entry with a label.
 * Each bind loads the member's avatar with Glide, or a default head image when there is none. Row
 * taps and their position go to an optional listener.
 */
package cn.solnedex.adapter.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.order.OrderListGroupModel;

import com.bumptech.glide.Glide;

import java.util.List;

public class GroupOrderCustomerAdapter extends RecyclerView.Adapter<GroupOrderCustomerAdapter.ViewHolder> {

    private Context context;
    private List<OrderListGroupModel.GroupOrderCustomer> itemList;
    /**
     * Stays null until it is set, and taps do nothing until then.
     */
    private OnItemClickListener onItemClickListener;

    //Item 点击接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //构造器
    public GroupOrderCustomerAdapter(Context context, List<OrderListGroupModel.GroupOrderCustomer> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    //重写三个方法和ViewHolder类
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    //item 点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String avatar = itemList.get(position).getAvatar();
        // Both branches are needed because holders are reused; a row recycled from position 0
        // would otherwise keep its label.
        if (position == 0) {
            holder.tvLabel.setVisibility(View.VISIBLE);
        } else {
            holder.tvLabel.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // default drawable.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).into(holder.ivPic);
        } else {
            Glide.with(context).load(R.drawable.head_customer).into(holder.ivPic);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position captured at bind time.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public GroupOrderCustomerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_order_customer, parent, false);
        return new GroupOrderCustomerAdapter.ViewHolder(view);

    }

    /**
     * Holds the avatar image and the label that only the first row shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.item_group_iv_pic);
            tvLabel = itemView.findViewById(R.id.item_group_tv_label);
        }
    }
}
