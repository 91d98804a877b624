/*
 * Draws a streak calendar for daily sign-in. Each cell shows its day number and a wallet icon;
 * cells up to the current streak position show open and display their reward. The reward amounts,
 * the current streak and the cycle length are set by the host through setters before binding, and
 * the cycle length must be non-zero.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import java.util.List;

/**
 * RecyclerView的适配器
 */
public class SignInNewAdapter extends RecyclerView.Adapter<SignInNewAdapter.ViewHolder> {

    private Context context;
    /**
     * The values are the day numbers shown in each cell, not indexes.
     */
    private List<Integer> itemList;
    /**
     * Zero until set, which leaves every cell closed once the cycle length is set.
     */
    private int currentContinuousSignIn;//当前签到天数
    /**
     * Reward amounts: the first applies to every day, and the other four are extra bonuses.
     */
    private long continuousSignIn1, continuousSignIn3, continuousSignIn7, continuousSignIn15,
            continuousSignIn30;//current连续签到xx天奖励

    /**
     * Cycle length used as the modulus. If it stays zero, binding throws ArithmeticException.
     */
    private int maxContinuousSignIn;//最大连续天数


    public SignInNewAdapter(Context context, List<Integer> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Only stores the values; the adapter is not notified.
     */
    public void continuousSignIn(long continuousSignIn1, long continuousSignIn3,
                                 long continuousSignIn7, long continuousSignIn15,
                                 long continuousSignIn30) {
        this.continuousSignIn1 = continuousSignIn1;
        this.continuousSignIn3 = continuousSignIn3;
        this.continuousSignIn7 = continuousSignIn7;
        this.continuousSignIn15 = continuousSignIn15;
        this.continuousSignIn30 = continuousSignIn30;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public int getSignInPosition() {
        // Maps the streak to the last open index. A streak of 5 with a cycle of 30 gives 4, so
        // positions 0 to 4 are open. A streak of 30 gives -1, so none are open.
        return currentContinuousSignIn % maxContinuousSignIn - 1;
    }


    public void setCurrentContinuousSignIn(int currentContinuousSignIn) {
        this.currentContinuousSignIn = currentContinuousSignIn;
    }

    public void setMaxContinuousSignIn(int maxContinuousSignIn) {
        this.maxContinuousSignIn = maxContinuousSignIn;
    }

    //监听对象，用于监听item的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    //onBindViewHolder，说白了就是绑定数据，将数据和View组件联系起来，holder.xxx就可以设置View组件了
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String date = String.valueOf(itemList.get(position));
        holder.tvDate.setText("第" + date + "天");
        // Bonuses are keyed to fixed indexes 2, 6, 14 and 29. With base 10 and continuousSignIn7
        // set to 50, position 6 shows 60.
        long award = continuousSignIn1;
        if (position == 2) {
            award += continuousSignIn3;

        } else if (position == 6) {
            award += continuousSignIn7;
        } else if (position == 14) {
            award += continuousSignIn15;
        } else if (position == 29) {
            award += continuousSignIn30;
        }
        // The reward text is hidden with GONE for closed cells, so recycled views do not keep it.
        if (position <= getSignInPosition()) {
            holder.tvAward.setVisibility(View.VISIBLE);
            holder.tvAward.setText(String.valueOf(award));
            holder.ivPic.setImageResource(R.drawable.sign_in_wallet_open);
        } else {
            holder.tvAward.setVisibility(View.GONE);
            holder.ivPic.setImageResource(R.drawable.sign_in_wallet_close);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    //在ViewHolder创建完之后，就会绑定到子项的View上，自动调用这条语句来进行设置，在这里有一个inflater
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_in_new, parent, false);
        return new ViewHolder(view);
    }

    //定义一个内部类ViewHolder，继承自RecyclerView.ViewHolder，使用ViewHolder来对每个子项布局进行描述
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvDate, tvAward;

        public ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.item_sign_in_iv_bg);
            tvDate = view.findViewById(R.id.item_sign_in_tv_date);
            tvAward = view.findViewById(R.id.item_sign_in_tv_award);
        }
    }

}
