/*
 * Lists WinPick pick-up points as a single-choice list showing a check icon, the full address, the
 * distance from a reference location and the shop's service hours. Each bind parses the point's
 * coordinates for the distance and sends its own request for the service hours of the point's
 * shop. A per-holder token makes a recycled row show only its latest answer. Selection stores the
 * tapped index in mPosition, redraws all rows and then calls the listener. The reference
 * coordinates come from setLongitude1 and setLatitude1, and no distance appears until both are set
 * to non-zero values.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.win.WinPick;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.stock.ServiceTime;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.DateUtil;
import cn.solnedex.util.GetDistanceUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class PickUpAddressWinAdapter extends RecyclerView.Adapter<PickUpAddressWinAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;

    private Context context;

    /**
     * A value of 0 counts as unset: unless both coordinates are non-zero no distance is shown, so
     * a point exactly on the equator or prime meridian also shows none.
     */
    private double longitude1 = 0;
    private double latitude1 = 0;

    // 当前选中的value
    private int mPosition;
    /**
     * The default of 0 selects the first row; a new value shows only after a redraw.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    private List<WinPick> itemList;

    public void setLongitude1(double longitude1) {
        this.longitude1 = longitude1;
    }

    public void setLatitude1(double latitude1) {
        this.latitude1 = latitude1;
    }

    public PickUpAddressWinAdapter(Context context, List<WinPick> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDistance, tvName, tvAddress, tvServiceTime;
        public ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.dialog_item_win_pick_iv_select);
            tvDistance = itemView.findViewById(R.id.dialog_item_win_pick_tv_distance);
            tvName = itemView.findViewById(R.id.dialog_item_win_pick_tv_name);
            tvAddress = itemView.findViewById(R.id.dialog_item_win_pick_tv_address);
            tvServiceTime = itemView.findViewById(R.id.dialog_item_win_pick_tv_service);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public PickUpAddressWinAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dialog_rv_win_pick, viewGroup, false);
        return new PickUpAddressWinAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PickUpAddressWinAdapter.ViewHolder holder, final int position) {
        String province = itemList.get(position).getProvince();
        String city = itemList.get(position).getCity();
        String area = itemList.get(position).getArea();
        String address = itemList.get(position).getAddress();

        if (mPosition == position) {
            // Both branches set an image because recycled holders keep the icon of their last row.
            holder.ivSelect.setImageResource(R.drawable.check_cicle_red);
        } else {
            holder.ivSelect.setImageResource(R.drawable.check_fou);
        }
        holder.tvName.setText(itemList.get(position).getName());
        // The parts are joined with no separator, and a null part appears as the text null.
        holder.tvAddress.setText(province + city + area + address);
        //经纬度
        try {
            // Cleared first so a recycled row never keeps the distance of its previous point, even
            // when the parsing below fails.
            holder.tvDistance.setText("");
            // A missing or non-numeric coordinate throws here; the catch logs it and leaves the
            // distance blank.
            double longitude2 = Double.parseDouble(itemList.get(position).getLonitude());
            double latitude2 = Double.parseDouble(itemList.get(position).getLatitude());
            if (longitude1 != 0 && latitude1 != 0) {
                // The reference point comes first and this point second, each given as longitude
                // then latitude.
                String distance = GetDistanceUtils.getDistanceS(longitude1, latitude1, longitude2, latitude2);
                holder.tvDistance.setText(distance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every bind sends a new request, including the rebinds caused by notifyDataSetChanged
        // after a tap.
        requestServiceTime(holder, itemList.get(position).getShopId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setmPosition(position);
                // Redrawing clears the check icon on the previously chosen row, and it also sends
                // new service time requests for the rows that are rebound.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    //获取自提点营业时间信息
    private void requestServiceTime(PickUpAddressWinAdapter.ViewHolder holder, String shopId) {
        // Only the response to the latest request for this holder is shown.
        final Object token = new Object();
        // The token is compared by reference, so the fresh token from each bind invalidates
        // earlier requests even for the same shopId.
        holder.tvServiceTime.setTag(token);
        OkGo.<BaseResponse<List<ServiceTime>>>get(MainApi.Shop.shop_service_time + "/" + shopId)
                .tag(this)
                .execute(new JsonCallBack<BaseResponse<List<ServiceTime>>>() {
                    @Override
                    public void onResult(BaseResponse<List<ServiceTime>> response) {
                        if (holder.tvServiceTime.getTag() != token) {
                            return;
                        }
                        // A null or empty list shows the fixed label with no time ranges.
                        if (response.getData() == null || response.getData().isEmpty()) {
                            holder.tvServiceTime.setText("营业时间：全天");
                        } else {
                            StringBuilder sb = new StringBuilder();
                            sb.append("营业时间：");
                            // Each entry adds one line of weekdays, start time and end time, e.g.
                            // two entries give two lines, and the text ends with a newline after
                            // the last one.
                            for (ServiceTime serviceTime : response.getData()) {
                                String week = CommUtil.getWeeks(serviceTime.getWeekbatch());
                                String startServiceTime = DateUtil.subSToTimeString(serviceTime.getStartServiceTime());
                                String endServiceTime = DateUtil.subSToTimeString(serviceTime.getEndServiceTime());
                                sb.append(week).append(" ").append(startServiceTime).append("~").append(endServiceTime).append("\n");
                            }
                            holder.tvServiceTime.setText(sb.toString());
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<ServiceTime>>> response) {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    public void setOnItemClickListener(PickUpAddressWinAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
