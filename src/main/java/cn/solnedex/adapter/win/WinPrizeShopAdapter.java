/*
 * A RecyclerView adapter for choosing one shop from a list of shops, with single-choice selection
 * held in mPosition. Only the row at that index has its checkbox checked, and selection starts at
 * the first row. Tapping a row or its checkbox moves the selection and rebinds every row. Each
 * bind shows the distance from the user's coordinates, given by setLongitude1 and setLatitude1. It
 * also starts two OkGo GET requests, one for shop details and one for service hours. A response is
 * written to the holder only if the row's tag still holds the same shop id. getServiceTime turns
 * the returned hours into the text shown for today.
 */
package cn.solnedex.adapter.win;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.win.WinPick;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.http.LogTools;
import cn.solnedex.model.info.shop.ShopInfoNewEntity;
import cn.solnedex.model.stock.ServiceTime;
import cn.solnedex.util.DateUtil;
import cn.solnedex.util.GetDistanceUtils;
import cn.solnedex.view.CircularImage;
import cn.solnedex.view.RatingBar;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WinPrizeShopAdapter extends RecyclerView.Adapter<WinPrizeShopAdapter.ViewHolder>{
    private Context context;
    private List<WinPick> itemList;
    /**
     * Index of the selected row, read by callers through getmPosition; it starts at 0 and is not
     * adjusted when the list changes.
     */
    private int mPosition=0;
    /**
     * A value of 0 means the user's position is not known yet; distance stays hidden while either
     * coordinate is 0.
     */
    private double longitude1 = 0;
    private double latitude1 = 0;
    private OnItemClickListener onItemClickListener;

    //定义一个构造方法
    public WinPrizeShopAdapter(Context context, List<WinPick> itemList) {
        this.context = context;
        this.itemList = itemList;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircularImage ciLogo;

        public TextView tvShopName;

        public RatingBar ratingBar;

        public TextView tvPraise;

        public TextView tvDistance;//距离

        public TextView tvServiceTime;//时间

        public CheckBox checkBox;

        //定义主页中的列表布局
        public ViewHolder(View itemView) {
            super(itemView);
            ciLogo = (CircularImage)itemView.findViewById(R.id.item_win_prize_shop_iv);
            tvShopName = (TextView)itemView.findViewById(R.id.item_win_prize_shop_tv_name);
            ratingBar = (RatingBar)itemView.findViewById(R.id.item_win_prize_shop_ratingbar);
            tvPraise = (TextView)itemView.findViewById(R.id.item_win_prize_shop_praise);
            tvDistance = (TextView)itemView.findViewById(R.id.item_win_prize_shop_tv_distance);
            tvServiceTime = (TextView)itemView.findViewById(R.id.item_win_prize_shop_tv_service_time);
            checkBox = (CheckBox)itemView.findViewById(R.id.item_win_prize_shop_check);
        }
    }

    @Override
    public int getItemCount() {
        // 设置返回的列表的大小
        return itemList.size();
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setLatitude1(double latitude1) {
        this.latitude1 = latitude1;
    }

    public void setLongitude1(double longitude1) {
        this.longitude1 = longitude1;
    }

    /**
     * 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    /**
     * 声明一个 点击事件接口每一们来写实现都要实现的方法
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 适配  绑定ViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //绑定 ViewHolder 中的控件 和 数据源中的数据
        holder.checkBox.setChecked(mPosition == position);
        // The entry's coordinates must be numeric text, because they are parsed here, before the
        // try block below.
        double longitude2 = Double.parseDouble(itemList.get(position).getLonitude());//经度
        double latitude2 = Double.parseDouble(itemList.get(position).getLatitude());//纬度

        //展示距离

        try {
            // Cleared first so a recycled row does not keep the previous shop's distance when the
            // user's position is unknown or the calculation fails.
            holder.tvDistance.setText("");
            if (longitude1 != 0 && latitude1 != 0) {
                String distance = GetDistanceUtils.getDistanceS(longitude1, latitude1, longitude2, latitude2);
                holder.tvDistance.setText(distance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remembers which shop this row is bound to, so late responses for a recycled row are ignored.
        holder.itemView.setTag(itemList.get(position).getShopId());
        //获取门店信息查询
        requestForShopInfo(holder, itemList.get(position).getShopId());
        //服务时间
        requestServiceTime(holder, itemList.get(position).getShopId());

        /**
         * 点击事件
         */
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a click handler isChecked already holds the new state. Unchecking the
                // selected box is undone at once, so exactly one row stays selected.
                if (holder.checkBox.isChecked()) {
                    // 更新checkBox状态
                    mPosition = position;
                    // Rebinding every row moves the check mark, and it also starts both network
                    // requests again for each row that is bound.
                    notifyDataSetChanged();
                } else {
                    holder.checkBox.setChecked(true);
                }
            }
        });

        //对点击事件进行处理
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row tap selects that row in the same way as checking its box, then tells the
                // listener.
                mPosition = position;
                notifyDataSetChanged();

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    // 用户创建 ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_win_prize_shop, parent, false);
        // 创建 ViewHolder
        return new ViewHolder(itemView);
    }

    private void requestForShopInfo(ViewHolder holder,
                                         String shopId) {
        // The shop id is added as the last path segment of the base URL; the adapter is the
        // request tag, so these requests can be cancelled through OkGo by that tag.
        OkGo.<BaseResponse<ShopInfoNewEntity>>get(MainApi.Shop.shop_info_new + "/" + shopId)
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<ShopInfoNewEntity>>() {
                    @Override
                    public void onResult(BaseResponse<ShopInfoNewEntity> response) {
                        // String.valueOf lets a null tag or id be compared without throwing. If
                        // the holder was rebound to another shop while the request was in flight,
                        // the tags differ and the reply is dropped.
                        if (!String.valueOf(shopId).equals(String.valueOf(holder.itemView.getTag()))) {
                            return;
                        }
                        holder.tvShopName.setText(response.getData().getShopName());
                        Glide.with(context).load(response.getData().getLogo())
                                .into(holder.ciLogo);
                        // The combined star score from the shop details is narrowed to float for
                        // the custom RatingBar.
                        holder.ratingBar.setStar((float) (response.getData().getSynStar()));
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<ShopInfoNewEntity>> response) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    private void requestServiceTime(ViewHolder holder, String shopId) {
        OkGo.<BaseResponse<List<ServiceTime>>>get(MainApi.Shop.shop_service_time + "/" + shopId)
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<List<ServiceTime>>>() {
                    @Override
                    public void onResult(BaseResponse<List<ServiceTime>> response) {
                        // Uses the same stale-row check as the shop details request, so late hours
                        // for a recycled row are ignored.
                        if (!String.valueOf(shopId).equals(String.valueOf(holder.itemView.getTag()))) {
                            return;
                        }
                        String reservation = getServiceTime(response.getData());
                        holder.tvServiceTime.setText(reservation);
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<ServiceTime>>> response) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }
    /**
     * With no schedule at all, the shop is shown as open all day. Otherwise the default is the
     * closed text, replaced by the hours of the first entry whose week list covers today.
     */
    private String getServiceTime(List<ServiceTime> serviceTimeList) {

        if (serviceTimeList == null || serviceTimeList.isEmpty()) {
            return "00:00-24:00";
        }

        String reservation = "小店休息中";
        try {
            Date date = Calendar.getInstance().getTime();
            int weekOfDate = DateUtil.getIndexWeekOfDate(date);
            for (int i = 0; i < serviceTimeList.size(); i++) {
                ServiceTime serviceTime = serviceTimeList.get(i);
                // A plain substring test on the week list: for example "1,3,5" matches day index
                // 3. The first matching entry wins.
                if (serviceTime.getWeekbatch().contains(String.valueOf(weekOfDate))) {
                    // Keeps the first five characters of each time, so "09:00:00" and "18:30:00"
                    // become "09:00-18:30".
                    reservation = serviceTime.getStartServiceTime().substring(0, 5) +
                            "-" + serviceTime.getEndServiceTime().substring(0, 5);
                    break;
                }
            }
        } catch (Exception e) {
            // On any failure, such as a null field or a time shorter than five characters, the
            // text chosen so far is still returned, usually the closed text.
            LogTools.d("serviceTime", e.getMessage());
            e.printStackTrace();
        }

        return reservation;
    }
}
