/*
 * Binds coupon rows from a list of CouponPageModel into item_my_coupon views, and when a row's use
 * button is tapped it asks GoodsByCouponImple for one goods entry of that coupon type. The adapter
 * is its own GoodsByCouponListener, so the reply comes back into getData. getData then opens
 * MainActivity on the classification tab, toasts the server message, or opens
 * GoodsListByCouponActivity. couponTypeIdCurrent links the tap to the reply: the tap stores the
 * coupon type id and getData reads it when it starts the goods list. Row taps go to an optional
 * OnItemClickListener.
 */
package cn.solnedex.adapter.coupon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.coupon.GoodsListByCouponActivity;
import cn.solnedex.model.coupon.CouponPageModel;
import cn.solnedex.model.coupon.GoodsByCouponModel;
import cn.solnedex.model.enumE.MainTab;
import cn.solnedex.presenter.coupon.goods.GoodsByCouponImple;
import cn.solnedex.presenter.coupon.goods.GoodsByCouponListener;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponListAdapter extends RecyclerView.Adapter<MyCouponListAdapter.ViewHolder> implements GoodsByCouponListener {
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showError(String msg) {
        // Every failure shows the same fixed network-error toast; the msg argument is not shown to
        // the user.
        ToastUtils.showToast(context, "网络错误");
    }

    @Override
    public void getData(GoodsByCouponModel model) {
        // Checked before the success code: this reply code sends the user to MainActivity, with
        // MainTab.CLASSIFY_TAB wrapped in a Bundle under the key "bundle", and nothing else is
        // done.
        if ("REDIRECT-PLATFORM-HOME".equals(model.getCode())) {
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("tab", MainTab.CLASSIFY_TAB);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
            return;
        }
        // Any code other than the redirect and "0" counts as a failure and its message is toasted,
        // so only "0" reaches the goods list.
        if (!"0".equals(model.getCode())){
            ToastUtils.showToast(context, model.getMessage());
            return;
        }

        //跳转到可用商品列表
        Intent intent = new Intent(context, GoodsListByCouponActivity.class);
        // The id comes from the most recent use-button tap, not from the reply, which carries only
        // a code and a message here.
        intent.putExtra("couponTypeId", couponTypeIdCurrent);
        context.startActivity(intent);
    }

    // 定义一个接口来处理列表项的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    // 定义一个接口来刷新列表数据
    public interface OnRefreshDataListener {
        void onRefreshData();
    }
    private Context context;
    private List<CouponPageModel>itemList;
    /**
     * Written in the use-button click and read in getData, it carries the coupon type across the
     * asynchronous request.
     */
    private int couponTypeIdCurrent;
    // 声明一个接口实例
    private OnItemClickListener onItemClickListener;

    private GoodsByCouponImple goodsByCouponImple;
    public MyCouponListAdapter(Context context,List<CouponPageModel>itemList){
        this.context=context;
        this.itemList=itemList;
        // Built once per adapter with this adapter as the listener, so every use tap in every row
        // shares one presenter and one reply path.
        goodsByCouponImple = new GoodsByCouponImple(context, this);
    }

    private void requestForGoodsByCoupon(Map<String,Object>map) {
        goodsByCouponImple.goodsByCoupon(map);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_coupon,parent,false);
        return new ViewHolder(itemView);
    }

    /**
     * Reads every field from itemList at position. tvTips is hidden first and made visible again
     * only for type "1", so a recycled row does not keep an earlier row's threshold tip.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int couponTypeId=itemList.get(position).getCouponTypeId();
        int haveStageNum=itemList.get(position).getHaveStageNum();
        int stageNum=itemList.get(position).getStageNum();
        String couponType=itemList.get(position).getCouponType();
        final double reachAmount=itemList.get(position).getReachAmount();
        double reduceAmount=itemList.get(position).getReduceAmount();
        double cashAmount=itemList.get(position).getCashAmount();
        String couponTypeName=itemList.get(position).getCouponTypeName();

        holder.tvName.setText(couponTypeName);
        holder.tvTips.setVisibility(View.GONE);
        //分期数（等于0，不分期，不等0，分期）
        if (stageNum==0){
            holder.tvStageNum.setVisibility(View.GONE);
        }else {
            holder.tvStageNum.setVisibility(View.VISIBLE);
            // Example: stageNum 6 and haveStageNum 2 give "当前期数2 剩余4期".
            holder.tvStageNum.setText("当前期数"+haveStageNum+" 剩余"+(stageNum-haveStageNum)+"期");
        }

        // Only these three types set tvDiscount. Example: a type "1" coupon with reduceAmount 20
        // and reachAmount 100 shows "¥" plus the formatted 20, and the tip "满¥" plus the formatted
        // 100 and "可用".
        if (couponType.equals("1")){//满减券
            holder.tvDiscount.setText("¥"+ CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
            holder.tvTips.setVisibility(View.VISIBLE);
            holder.tvTips.setText("满¥"+CommUtil.getCurrencyFormt(String.valueOf(reachAmount))+"可用");
        }else if (couponType.equals("2")){//代金券
            holder.tvDiscount.setText("¥"+CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
            holder.tvTips.setText("");
        }else if (couponType.equals("3")){//抵扣券
            holder.tvDiscount.setText("抵扣券");
            holder.tvTips.setText("");
        }

        holder.tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the request is sent, so getData knows which coupon type to open
                // once the reply arrives.
                couponTypeIdCurrent = couponTypeId;
                Map<String,Object>map=new HashMap<>();
                map.put("couponTypeId",couponTypeId);
                // pageNo 1 and pageSize 1 ask for a single goods entry; getData uses only the
                // reply's code and message, never its goods.
                map.put("pageNo",1);
                map.put("pageSize",1);
                requestForGoodsByCoupon(map);
            }
        });

        // 设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when none has been set, row taps do nothing.
                if (onItemClickListener != null) {
                    // 调用接口中的方法，处理点击事件
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
    // 提供一个公共方法来设置接口实例
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    /**
     * Looks up the five text views once per inflated row so that binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvDiscount,tvStageNum,tvTips,tvUse;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.item_my_coupon_tv_name);
            tvDiscount=itemView.findViewById(R.id.item_my_coupon_tv_discount);
            tvStageNum=itemView.findViewById(R.id.item_my_coupon_tv_stage_num);
            tvTips=itemView.findViewById(R.id.item_my_coupon_tv_discout_tips);
            tvUse=itemView.findViewById(R.id.item_my_coupon_tv_use);
        }
    }
}
