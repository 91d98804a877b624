/*
 * Shows spec options as bordered text chips in a dialog, with one map per option. Each chip is
 * drawn highlighted, plain or greyed out. An option named "默认" is always highlighted. Any other
 * option is highlighted when the Integer it stores under "position" equals its own index in the
 * list. An isForceFree value of "1" overrides both cases with the greyed style and blocks clicks.
 * Clicks on other chips go to the listener set through setOnItemClickListener. The adapter changes
 * no selection itself.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import java.util.List;
import java.util.Map;

/**
 * 弹窗规格选项适配器
 */
public class DialogItemCDAdapter extends RecyclerView.Adapter<DialogItemCDAdapter.ViewHolder> {

    private Context context;
    private List<Map<String, Object>> itemList;

    public DialogItemCDAdapter(Context context, List<Map<String, Object>> itemList) {
        super();
        // 上下文
        this.context = context;
        // item列表
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSpec;
        public RelativeLayout rlSpec;

        public ViewHolder(View itemView) {
            super(itemView);
            rlSpec = (RelativeLayout) itemView.findViewById(R.id.dialog_item_rl);
            tvSpec = (TextView) itemView.findViewById(R.id.dialog_item_tv);

        }
    }

    /**
     * Returns true only for the exact string "1". Null and empty values count as false.
     */
    private boolean isForce(String isForceFree) {
        if (!TextUtils.isEmpty(isForceFree) && isForceFree.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String specName = (String) itemList.get(position).get("specName");
        // May be null, in which case the option stays clickable.
        String isForceFree = (String) itemList.get(position).get("isForceFree");
        // 默认规格总是显示为选中
        if (specName.equals("默认")) {
            holder.rlSpec.setBackgroundResource(R.drawable.bg_border_rec_primary);
            holder.tvSpec.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            // Options other than the default must hold an Integer under "position", because
            // unboxing a null throws. For example, the option at index 2 storing 2 is highlighted,
            // while one storing 0 is drawn plain.
            if ((Integer) itemList.get(position).get("position") == position) {
                holder.rlSpec.setBackgroundResource(R.drawable.bg_border_rec_primary);
                holder.tvSpec.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.rlSpec.setBackgroundResource(R.drawable.item_border_bg_gray);
                holder.tvSpec.setTextColor(context.getResources().getColor(R.color.text_gray_9));
            }
        }
        // Runs after the highlight choice, so a blocked option is greyed even if it is the default
        // or the selected one.
        if (isForce(isForceFree)) {
            holder.rlSpec.setBackgroundResource(R.drawable.item_border_bg_gray_un_select);
            holder.tvSpec.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        }
        holder.tvSpec.setText(specName);
        // 点击条目时，不可选则忽略，否则回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked options swallow the click, so the listener never sees them.
                if (isForce(isForceFree)) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_rv_text, parent, false);
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
