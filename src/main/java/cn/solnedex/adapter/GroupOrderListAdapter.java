/*
 * Lists open group orders. Each row shows the first member's nickname and avatar and how many more
 * people are needed. That count is the order's customerNum minus the size of its member list. The
 * row's button forwards the bind-time position to the optional OnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.model.order.OrderListGroupModel;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class GroupOrderListAdapter extends RecyclerView.Adapter<GroupOrderListAdapter.ViewHolder> {

    public Context context;
    public List<Map<String,Object>> itemList;
    public OnItemClickListener onItemClickListener;
    //定义接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GroupOrderListAdapter(Context context, List<Map<String,Object>> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public GroupOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_group_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GroupOrderListAdapter.ViewHolder holder, final int position) {
        String id = (String) itemList.get(position).get("groupOrderNo");

        int num = (int) itemList.get(position).get("customerNum");
        // Unchecked cast: the list must hold GroupOrderCustomer objects and at least one of them.
        // get(0) supplies the name and avatar, and an empty list throws.
        List<OrderListGroupModel.GroupOrderCustomer> list  = (List<OrderListGroupModel.GroupOrderCustomer>) itemList.get(position).get("groupOrderCustomerList");
        holder.nameText.setText(list.get(0).getNickname());

        // For example, customerNum 5 with 2 members gives 3. A list longer than customerNum gives
        // a negative number.
        int remain = num - list.size();
        // Html.fromHtml turns the font tag into a span, so only the count and 人 are drawn red
        // inside the fixed text.
        holder.numText.setText(Html.fromHtml("还差" + "<font color='#ff0000'>" + remain +"人</font>" + "拼成"));

        Glide.with(context).load(list.get(0).getAvatar()).into(holder.picImage);
        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // The listener is given the row's itemView, not the tapped button.
                    onItemClickListener.onItemClick(holder.itemView,position);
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
    public int getItemCount() {
        // The count comes from itemList alone; member lists are read only when a row binds.
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView picImage;
        public TextView nameText,numText;
        public Button nextButton;
        //绑定视图文件的id
        public ViewHolder(View view) {
            super(view);
            picImage = (ImageView) view.findViewById(R.id.group_order_ci_pic);
            nameText = (TextView) view.findViewById(R.id.group_order_tv_name);
            numText = (TextView) view.findViewById(R.id.group_commodity_tv_num);
            TextView timeText = (TextView) view.findViewById(R.id.group_commodity_tv_time);
            nextButton = (Button) view.findViewById(R.id.group_order_btn_next);
        }
    }

}
