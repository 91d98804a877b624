/*
 * Lists district members with nickname, mobile number and a badge that reads internal or external
 * depending on the type field. Row taps are passed to an optional listener along with the
 * position.
 */
package cn.solnedex.adapter.receiptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.receiptor.MyDistrictListModel;

import java.util.List;

public class MyDistrictAdapter extends RecyclerView.Adapter<MyDistrictAdapter.ViewHolder>{

    private Context context;
    /**
     * Kept as passed in; rows are read from it by position.
     */
    private List<MyDistrictListModel> itemList;

    public MyDistrictAdapter(Context context, List<MyDistrictListModel> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    /**
     * Optional; while null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(itemList.get(position).getNickname());
        holder.tvPhone.setText(itemList.get(position).getMobile());
        String type = itemList.get(position).getType();
        // A null type or "0" gets the 内部 badge in primary colours. Any other value, including "1"
        // or an empty string, gets 外部 in gray. Both branches set text, background and colour so
        // that a reused holder never keeps the previous row's style.
        if (type == null || type.equals("0")) {
            holder.tvType.setText("内部");
            holder.tvType.setBackgroundResource(R.drawable.bg_solid_rec_primary1);
            holder.tvType.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }else {
            holder.tvType.setText("外部");
            holder.tvType.setBackgroundResource(R.drawable.bg_solid_bg_gray);
            holder.tvType.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        }
        // 设置条目点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    // Passes the position captured when this row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_district,parent,false);
        return new MyDistrictAdapter.ViewHolder(itemView);
    }

    /**
     * Holds the name, badge and phone views for one row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvType, tvPhone;

        //自己定义的构造函数，里面的参数就是item布局文件最外层的引用
        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_my_district_tv_name);
            tvType = view.findViewById(R.id.item_my_district_tv_type);
            tvPhone = view.findViewById(R.id.item_my_district_tv_phone);
        }
    }
}
