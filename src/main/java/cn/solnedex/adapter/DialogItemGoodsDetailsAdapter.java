/*
 * Shows one group of goods spec names as text chips. One chip is highlighted by index through
 * setmPosition. Chips are greyed out when no entry in the spec list pairs them with the value
 * chosen in the other group, which is set through setSpecNameOther. A click on a selectable chip
 * moves the highlight to it, redraws the list and then tells the optional listener. A click on a
 * greyed chip does nothing. The greying depends on specList and specNameOther, so they should be
 * set before the list is drawn.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.entity.goods.GoodsSpecListEntity;

import java.util.List;

/**
 * 弹窗商品规格选项适配器
 */
public class DialogItemGoodsDetailsAdapter extends RecyclerView.Adapter<DialogItemGoodsDetailsAdapter.ViewHolder> {

    private Context context;
    private List<String> itemList;

    public DialogItemGoodsDetailsAdapter(Context context, List<String> itemList) {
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

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Starts at 0, so the first chip is highlighted until setmPosition is called.
     */
    private int mPosition;

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Must be set whenever specNameOther is non-null, because isForce loops over it.
     */
    private List<GoodsSpecListEntity.GoodsSpecListEntityItem> specList;

    public void setSpecList(List<GoodsSpecListEntity.GoodsSpecListEntityItem> specList) {
        this.specList = specList;
    }

    /**
     * With this null, no chip is greyed.
     */
    private String specNameOther;

    public void setSpecNameOther(String specNameOther) {
        this.specNameOther = specNameOther;
    }

    /**
     * 与另一规格组合不存在时，该规格不可选
     */
    private boolean isForce(String specName) {
        if (specNameOther == null) {
            return false;
        }

        // An entry counts when it pairs the other name with this one in either field order. For
        // example, with the entries (Red, L) and (Blue, M) and the other name "Red", "L" is
        // selectable and "M" is greyed.
        for (int i = 0; i < specList.size(); i++) {
            GoodsSpecListEntity.GoodsSpecListEntityItem goodsSpecListEntityItem = specList.get(i);

            if (specNameOther.equals(goodsSpecListEntityItem.getGoodsSpecName())) {
                if (specName.equals(goodsSpecListEntityItem.getGoodsSpecName2())) {
                    return false;
                }
            } else if (specNameOther.equals(goodsSpecListEntityItem.getGoodsSpecName2())) {
                if (specName.equals(goodsSpecListEntityItem.getGoodsSpecName())) {
                    return false;
                }
            }
        }
        // No matching pair was found, so the option is blocked.
        return true;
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
        String specName = itemList.get(position);

        if (mPosition == position) {
            holder.rlSpec.setBackgroundResource(R.drawable.bg_border_rec_primary);
            holder.tvSpec.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.rlSpec.setBackgroundResource(R.drawable.item_border_bg_gray);
            holder.tvSpec.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        }

        // Applied after the highlight, so a blocked chip is greyed even when it sits at mPosition.
        if (isForce(specName)) {
            holder.rlSpec.setBackgroundResource(R.drawable.item_border_bg_gray_un_select);
            holder.tvSpec.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        }

        holder.tvSpec.setText(specName);
        // 点击条目时，不可选则忽略，否则选中并回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForce(specName)) {
                    return;
                }
                // The highlight moves before notifyDataSetChanged, so the redraw shows the new
                // selection, and the listener is called after both.
                setmPosition(position);
                notifyDataSetChanged();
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
