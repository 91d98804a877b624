/*
 * Lists group orders, and each row shows the first member's name and avatar. While a group still
 * lacks members, the row also shows how many are missing and a live countdown to the group's
 * expiry; the missing count is the required headcount minus the members listed. Each holder owns
 * at most one CountDownUtil: binding an incomplete group creates and starts a new one,
 * onViewRecycled stops it, and a tick writes only if its countdown is still the holder's current
 * one. The action button passes taps to an optional listener, but only when the order has members.
 */
package cn.solnedex.adapter.group;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.order.OrderListGroupModel;
import cn.solnedex.util.CountDownUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class GroupOrderListAdapter extends RecyclerView.Adapter<GroupOrderListAdapter.ViewHolder> {

    private Context context;
    private List<OrderListGroupModel> itemList;
    private OnItemClickListener onItemClickListener;

    //Item 点击接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //构造器
    public GroupOrderListAdapter(Context context, List<OrderListGroupModel> itemList) {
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
        final String expireDate = itemList.get(position).getExpireDate();
        // The required team size, compared with the size of the member list below.
        int customerNum = itemList.get(position).getCustomerNum();
        final List<OrderListGroupModel.GroupOrderCustomer> groupOrderCustomerList = itemList.get(position).getGroupOrderCustomerList();

        // The first member supplies the name and avatar. With an empty member list these views
        // are cleared.
        if (!groupOrderCustomerList.isEmpty()) {
            holder.tvName.setText(groupOrderCustomerList.get(0).getNickname());
            Glide.with(context).load(groupOrderCustomerList.get(0).getAvatar()).into(holder.ivPic);
        } else {
            holder.tvName.setText("");
            Glide.with(context).load((String) null).into(holder.ivPic);
        }

        // Example: customerNum 5 with 2 members gives num 3, so the row shows "还差3人拼成" and a
        // countdown. With 5 members, num is 0 and the group counts as complete.
        int num = customerNum - (groupOrderCustomerList.size());
        if (num <= 0) {
            //拼成
            holder.tvNum.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.GONE);
            // The button text is cleared for a complete group and restored from btnNextText
            // otherwise, because a recycled holder may arrive in either state.
            holder.btnNext.setText("");
            // Clearing the reference makes any earlier countdown's ticks fail the identity check
            // below, so they no longer write to this row.
            holder.countDown = null;
        } else {
            //未拼成
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.btnNext.setText(holder.btnNextText);
            holder.tvNum.setText(Html.fromHtml("还差<font color='#FEAA61'>" + num + "人</font>拼成"));
            // Each bind of an incomplete group starts a new countdown parsed from expireDate; the
            // one of the row's earlier bind was stopped when the row was recycled. The day value D
            // is not shown, so only hours, minutes and seconds appear.
            final CountDownUtil countD = new CountDownUtil();
            holder.countDown = countD;
            countD.initEndTime(expireDate);
            countD.calcTime();
            countD.startRun();
            countD.setOnTimeListener(new CountDownUtil.onTimeListener() {
                @Override
                public void onTime(String D, String h, String m, String s) {
                    // This identity check stops a countdown left from an earlier bind of this
                    // holder from overwriting the current item's time.
                    if (holder.countDown == countD) {
                        holder.tvTime.setText("剩余" + h + ":" + m + ":" + s);
                    }
                }
            });
        }

        holder.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when the order has no members or when no listener is set.
                if (onItemClickListener != null && !groupOrderCustomerList.isEmpty()) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Calls stopRun on the holder's countdown when the row leaves the screen; complete rows
        // hold null and are skipped.
        if (holder.countDown != null) {
            holder.countDown.stopRun();
        }
    }

    @Override
    public GroupOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_order, parent, false);
        return new GroupOrderListAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvNum;
        public TextView tvTime;
        public Button btnNext;
        /**
         * The layout's original button text, saved once so it can be restored after being cleared
         * for a complete group.
         */
        private CharSequence btnNextText;
        /**
         * The countdown of the current bind, or null for a complete group; both the tick listener
         * and onViewRecycled read it.
         */
        private CountDownUtil countDown;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.group_order_ci_pic);
            tvName = itemView.findViewById(R.id.group_order_tv_name);
            tvNum = itemView.findViewById(R.id.group_commodity_tv_num);
            tvTime = itemView.findViewById(R.id.group_commodity_tv_time);
            btnNext = itemView.findViewById(R.id.group_order_btn_next);
            btnNextText = btnNext.getText();
        }
    }
}
