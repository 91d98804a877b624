/*
 * Shows prize cards as RecyclerView rows using item_prize_home, each with a picture and a price
 * whose whole-number part is drawn larger. onBindViewHolder formats the price with
 * getCurrencyFormt and splits off its last three characters. It then renders the result through
 * Html.fromHtml with a custom mfont tag handled by HtmlTagHandler. Row taps go, with the bound
 * position, to the listener set through setOnItemClickListener, if one is set.
 */
package cn.solnedex.adapter.win;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.model.function.win.WinPrizeAllModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.view.HtmlTagHandler;

import com.bumptech.glide.Glide;

import java.util.List;

public class PrizeListHomeAdapter extends RecyclerView.Adapter<PrizeListHomeAdapter.ViewHolder> {

    private Context context;
    private List<WinPrizeAllModel.Data> itemList;

    public PrizeListHomeAdapter(Context context, List<WinPrizeAllModel.Data> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // Each call reads the size of the list held from the constructor.
        return itemList.size();
    }

    /**
     * Row taps are dropped until a listener is set.
     */
    private OnItemClickListener onItemClickListener;//声明监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener= onItemClickListener;//对外增加设置监听器的方法
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String pictureUrl = itemList.get(position).getPictureUrl(); //	奖品图片
        double giftPrice = itemList.get(position).getGiftPrice(); //	奖品价格

        Glide.with(context).load(pictureUrl).into(holder.ivPic);

        // The price is used as stored, with no fen scaling, before formatting.
        String price = CommUtil.getCurrencyFormt(String.valueOf(giftPrice));

        // 整数部分放大显示，最后三位（小数点和分）保持原大小
        String smallPrice = price.substring(0, price.length() - 3);
        String smallCentPrice = price.substring(price.length() - 3);
        // If the formatted price is "128.00", then "128" is wrapped in the 54px mfont tag and
        // ".00" follows at normal size after "¥". A formatted string shorter than three characters
        // makes the substring calls above throw.
        holder.tvAmount.setText(Html.fromHtml("¥<mfont size='54px'>" + smallPrice + "</mfont>" + smallCentPrice,
                null, new HtmlTagHandler("mfont")));

        // The listener is re-created on each bind and reports the position captured when the row
        // was bound.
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prize_home, parent, false);
        return new ViewHolder(view);
    }



    /**
     * Caches the picture, label and amount views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        public ImageView ivLabel;
        public TextView tvAmount;

        public ViewHolder(View view) {
            super(view);

            ivPic= (ImageView) view.findViewById(R.id.item_prize_home_iv_pic);
            ivLabel= (ImageView) view.findViewById(R.id.item_prize_home_iv_label);
            tvAmount= (TextView) view.findViewById(R.id.item_prize_home_tv_amount);

        }
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
