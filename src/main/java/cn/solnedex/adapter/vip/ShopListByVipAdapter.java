/*
 * Shows VIP-card shops as RecyclerView rows, each with a logo, name, star rating, distance,
 * today's opening hours and an optional enter label. onCreateViewHolder inflates
 * item_vip_card_shop and caches its child views in ViewHolder. onBindViewHolder reads the model at
 * the position, formats the distance, asks getServiceTime for today's hours and sets the enter
 * label's visibility from isBuy. A tap on a row goes, with its bound position, to the listener set
 * through setOnItemClickListener, if one is set. The constructor stores the caller's list
 * reference, so changes to that list show up in later counts and binds.
 */
package cn.solnedex.adapter.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.http.LogTools;
import cn.solnedex.model.stock.ServiceTime;
import cn.solnedex.model.stock.StockShopOfVipModel;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.DateUtil;
import cn.solnedex.view.RatingBar;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.List;

public class ShopListByVipAdapter extends RecyclerView.Adapter<ShopListByVipAdapter.ViewHolder> {
    private Context context;
    private List<StockShopOfVipModel> itemList;

    /**
     * Defaults to true, which hides the enter label. setBuy changes only rows bound after the
     * call, so rows already on screen must be bound again to reflect a new value.
     */
    private boolean isBuy = true;

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public ShopListByVipAdapter(Context context, List<StockShopOfVipModel> itemList) {
        this.context = context;

        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on every call, so a null list passed to the
        // constructor fails here.
        return itemList.size();
    }

    /**
     * Null until setOnItemClickListener is called; row clicks are ignored while it is null.
     */
    private ShopListByVipAdapter.OnItemClickListener onItemClickListener;//声明监听器

    public void setOnItemClickListener(ShopListByVipAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;//对外增加设置监听器的方法
    }

    /**
     * Picks the first ServiceTime whose weekbatch string contains today's weekday index and
     * returns its hours as "HH:mm-HH:mm". A null or empty list means the shop is open all day. No
     * matching day, or any exception while matching or cutting the times, returns the resting
     * text. The match is a plain substring test. Example: index 3, weekbatch "1,2,3", start
     * "09:00:00", end "21:30:00" gives "09:00-21:30".
     */
    private String getServiceTime(int position) {
        String restText="小店休息中";
        List<ServiceTime> serviceTime = itemList.get(position).getServiceTime();
        if (serviceTime==null||serviceTime.isEmpty()) {
            return "00:00-24:00";
        } else {
            try {
                // The weekday index comes from the device's current time, computed once for each
                // bound row.
                int indexWeekOfDate = DateUtil.getIndexWeekOfDate(Calendar.getInstance().getTime());
                for (int j=0;j<serviceTime.size();j++) {
                    ServiceTime time = serviceTime.get(j);
                    // 匹配今天是否有营业
                    if (time.getWeekbatch().contains(String.valueOf(indexWeekOfDate))) {
                        // substring(0, 5) keeps hours and minutes. Times shorter than five
                        // characters throw, and the catch below handles that.
                        return time.getStartServiceTime().substring(0, 5) + "-" + time.getEndServiceTime().substring(0, 5);
                    }
                }
            }catch (Exception e){
                LogTools.d("serviceTime",e.getMessage());
                e.printStackTrace();
            }
            // Reached when no entry matches today or after a caught exception.
            return restText;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String logo = itemList.get(position).getLogo();
        String shopName = itemList.get(position).getShopName();
        int praiseStar = itemList.get(position).getPraiseStar();
        itemList.get(position).getShopId();
        double distance = itemList.get(position).getDistance();


        //设置店铺信息。
        holder.tvShopName.setText(shopName);
        Glide.with(context).load(logo).into(holder.ivPic);
        // The int star count is widened to float for the custom RatingBar.
        holder.ratingBar.setStar((float) praiseStar);

        // Distances of 1000 or more are scaled by 0.001 and labelled km, smaller ones are labelled
        // m. For example, 1500 becomes "1.5" before getCurrencyFormt, then "km" is appended, and
        // 800 stays as is with "m". If formatting throws, the recycled view keeps its old text.
        try {
            //设置门店距离
            if (distance >= 1000) {
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance * 0.001)) + "km");
            } else {
                holder.tvDistance.setText(CommUtil.getCurrencyFormt(String.valueOf(distance)) + "m");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        //营业时间
        String serviceTime = getServiceTime(position);
        holder.tvServiceTime.setText(serviceTime);

        // Both branches set visibility because holders are recycled, and a row must not keep the
        // previous row's state.
        if (isBuy) {
            holder.tvEnter.setVisibility(View.GONE);
        } else {
            holder.tvEnter.setVisibility(View.VISIBLE);

        }

        // A new listener is attached on every bind, replacing the old one, and it reports the
        // position captured at bind time.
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
    public ShopListByVipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_card_shop, parent, false);
        return new ShopListByVipAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPic;
        public TextView tvShopName;
        public RatingBar ratingBar;
        public TextView tvPraise;
        public TextView tvDistance;
        public TextView tvEnter;
        public TextView tvServiceTime;

        public ViewHolder(View view) {
            super(view);
            ivPic = (ImageView) view.findViewById(R.id.item_vip_card_shop_iv);
            tvShopName = (TextView) view.findViewById(R.id.item_vip_card_shop_tv_name);
            ratingBar = (RatingBar) view.findViewById(R.id.item_vip_card_shop_ratingbar);
            tvPraise = (TextView) view.findViewById(R.id.item_vip_card_shop_praise);
            tvDistance = (TextView) view.findViewById(R.id.item_vip_card_shop_tv_distance);
            tvEnter = (TextView) view.findViewById(R.id.item_vip_card_shop_enter);
            tvServiceTime = (TextView) view.findViewById(R.id.item_vip_card_shop_tv_service_time);
        }
    }

    //定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
