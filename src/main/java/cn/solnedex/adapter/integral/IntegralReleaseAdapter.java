/*
 * Lists release records and parses each record's content into a type and two amounts, which appear
 * as highlighted HTML next to the record's creation time. It uses the same parse as the release
 * rows of IntegralDetailAdapter, but applies it to every row. Row taps go to an optional listener.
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

public class IntegralReleaseAdapter extends RecyclerView.Adapter<IntegralReleaseAdapter.ViewHolder> {
    private Context context;
    private List<IntegralListModel> itemList;
    private OnItemClickListener onItemClickListener;

    //Item 点击接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    //构造器
    public IntegralReleaseAdapter(Context context, List<IntegralListModel> itemList) {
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
        // The "T" that separates the date and time is replaced by a space.
        String createTime = itemList.get(position).getCreateDate().replace("T", " ");
        String content = itemList.get(position).getContent();
        String beanCoin;
        String beanPoint;
        try {
            // Content is split on two spaces. Field 1 becomes the type, and field 3 is split on
            // one space into the coin and point amounts; e.g. "a  b  c  7 3" gives type "b" with
            // amounts "7" and "3".
            String[] split = content.split("  ");
            String allAmount = split[3];
            String[] amount = allAmount.split(" ");
            beanCoin = amount[0];
            beanPoint = amount[1];  // point amount

            holder.itemType.setText(split[1]);
            // Each amount passes through StringUtil.getNum before it is wrapped in coloured font
            // tags for Html.fromHtml.
            String amountHtml = "贝币<font color='#EF4B49'>" + StringUtil.getNum(beanCoin) + "</font> 贝点<font color='#EF4B49'>" + StringUtil.getNum(beanPoint) + "</font>";
            holder.itemIntegral.setText(Html.fromHtml(amountHtml));
        } catch (Exception e) {
            holder.itemType.setText(content);
            holder.itemIntegral.setText("");
        }
        holder.itemTime.setText(createTime);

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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_release, parent, false);
        return new IntegralReleaseAdapter.ViewHolder(view);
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
