/*
 * Shows a points history list in which each row has a type, a time and an amount. Rows whose
 * content contains "RELEASE" are parsed for two amounts, which appear as highlighted HTML. Other
 * rows show the integral value, with a plus sign for positive values unless setExpired marked the
 * adapter as expired.
 */
package cn.solnedex.adapter.integral;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.info.IntegralListModel;
import cn.solnedex.util.StringUtil;

import java.util.List;

public class IntegralDetailAdapter extends RecyclerView.Adapter<IntegralDetailAdapter.ViewHolder> {
    private Context context;
    private List<IntegralListModel> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Set through setExpired, which does not refresh the list, so call it before binding or notify
     * the adapter afterwards.
     */
    private boolean expired;

    //Item 点击接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    //构造器
    public IntegralDetailAdapter(Context context, List<IntegralListModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    //重写三个方法和ViewHolder类
    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    //item 点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The "T" between the date and time in the stored timestamp becomes a space for display.
        String createTime = itemList.get(position).getCreateDate().replace("T", " ");
        String content = itemList.get(position).getContent();
        int integral = itemList.get(position).getIntegral();
        String beanCoin;
        String beanPoint;
        if (content.contains("RELEASE")) {
            try {
                // Fields are separated by two spaces. Index 1 is the type, and index 3 holds both
                // amounts separated by one space. Example: "a  b  c  10 20" gives type "b", coin
                // amount "10" and point amount "20".
                String[] split = content.split("  ");
                String allAmount = split[3];
                String[] amount = allAmount.split(" ");
                beanCoin = amount[0];
                beanPoint = amount[1];  // point amount

                holder.itemType.setText(split[1]);
                String amountHtml = "贝币<font color='#EF4B49'>" + StringUtil.getNum(beanCoin) + "</font> 贝点<font color='#EF4B49'>" + StringUtil.getNum(beanPoint) + "</font>";
                holder.itemIntegral.setText(Html.fromHtml(amountHtml));
            } catch (Exception e) {
                holder.itemType.setText(content);
                holder.itemIntegral.setText("");
            }
        } else {
            // Example: 5 shows "+5" normally but "5" when expired; zero and negative values show
            // as they are, e.g. "-3".
            if (integral > 0 && !expired) {
                holder.itemIntegral.setText("+" + integral);
            } else {
                holder.itemIntegral.setText(String.valueOf(integral));
            }
            holder.itemType.setText(content);
        }
        holder.itemTime.setText(createTime);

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
    public IntegralDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral, parent, false);
        return new IntegralDetailAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView itemType;
        public TextView itemTime;
        public TextView itemIntegral;

        public ViewHolder(View itemView) {
            super(itemView);
            itemType = itemView.findViewById(R.id.item_integral_tv_type);
            itemTime = itemView.findViewById(R.id.item_integral_tv_time);
            itemIntegral = itemView.findViewById(R.id.item_integral_tv);
        }
    }
}
