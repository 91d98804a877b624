/*
 * Binds a list of CouponPageModel rows into item_coupon views for a RecyclerView, in one of two
 * modes chosen by setUse: a selection mode that shows a check image per row, or a browse mode that
 * shows a use button. For each row, onBindViewHolder first decides whether the coupon is active
 * from its state, isMerPrice, fullReduceId and its isAble flag, then wires click handlers for
 * active rows, then fills the discount text by coupon type. The selected row is kept in mPosition,
 * which both selectItem and the inline item click write before telling the listener and redrawing
 * every row. Pressing the use button runs requestForGoodsList, which asks the server for one goods
 * page of the coupon and either shows a toast or opens GoodsListByCouponNewActivity. The setters
 * only change fields, so their effect shows on the next bind.
 */
package cn.solnedex.adapter.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.coupon.GoodsListByCouponNewActivity;
import cn.solnedex.api.FunctionApi;
import cn.solnedex.http.BasePageResponse;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.coupon.CouponPageModel;
import cn.solnedex.model.coupon.GoodsPageByCouponModel;
import cn.solnedex.util.CommUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * 我的优惠券列表适配器
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    /**
     * Used for resource colours, for starting the goods-list activity and as the OkGo request tag.
     */
    private Context context;
    /**
     * Held by reference, so every position passed to the bind and click code indexes straight into
     * this list.
     */
    private List<CouponPageModel> itemList;

    private OnItemSelectListener onItemSelectListener;
    private OnItemClickListener onItemClickListener;

    /**
     * True switches every row to selection mode: the check image is shown and the use button is
     * hidden, unless a row's state branch brings the button back.
     */
    private boolean isUse;
    /**
     * In selection mode, true makes every unused coupon row show as unusable, because this check
     * comes first in the bind.
     */
    private boolean isMerPrice;
    /**
     * In selection mode, a type "3" coupon stays active only when its couponTypeId equals this
     * value. With the default of -1, no type "3" coupon matches unless its id is -1. The int id is
     * widened to long for the comparison.
     */
    private long fullReduceId = -1;


    public CouponAdapter(Context context, List<CouponPageModel> itemList) {
        this.context = context;
        this.itemList = itemList;
    }


    /**
     * Looks up each child view of item_coupon once, so that binds reuse the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvDiscout;
        public TextView tvTips;
        public TextView tvExpires;
        public TextView tvUse;
        public ImageView ivSelect;
        public LinearLayout llDiscount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_coupon_tv_name);
            tvDiscout = itemView.findViewById(R.id.item_coupon_tv_discount);
            llDiscount = itemView.findViewById(R.id.item_coupon_ll_discount);
            tvTips = itemView.findViewById(R.id.item_coupon_tv_discout_tips);
            tvExpires = itemView.findViewById(R.id.item_coupon_tv_time);
            tvUse = itemView.findViewById(R.id.item_coupon_tv_use);
            ivSelect = itemView.findViewById(R.id.item_coupon_iv_select);
        }
    }

    // 当前选中的位置
    private int mPosition = -1;

    /**
     * 选择
     */
    private void selectItem(int position, ViewHolder viewHolder, View view) {
        // Without a select listener, nothing changes: mPosition keeps its old value and the check
        // marks stay as they are.
        if (onItemSelectListener != null) {
            mPosition = position;
            onItemSelectListener.onItemSelect(viewHolder.itemView, position);
            // Rebinds every row, so the row checked before goes back to the empty checkbox and
            // only mPosition shows check_shi.
            notifyDataSetChanged();
        }
    }


    /**
     * 使用优惠券
     */
    private void onUseClick(int position, View view) {
        //先判断是否是需要跳转到去使用（全场通用）
        requestForGoodsList(position);
    }


    /**
     * 不可用
     */
    private void disable(ViewHolder viewHolder) {
        // Gives the use button its gray, disabled look. Callers set the button text themselves.
        viewHolder.tvUse.setEnabled(false);
        viewHolder.tvUse.setTextColor(context.getResources().getColor(R.color.text_gray_9));
        viewHolder.tvUse.setBackgroundResource(R.drawable.bg_border_rectangle_gray);
    }



    /**
     * 通过优惠券id，获取优惠券商品列表
     */
    private void requestForGoodsList(Integer position) {
        // Read before the request and kept final so the callback can use them. The coupon name, by
        // contrast, is read from the list only when the response arrives.
        final int couponTypeId = itemList.get(position).getCouponTypeId();
        final String couponType = itemList.get(position).getCouponType();

        // Asks for page 1 with a page size of 1, because only the total count is used, not the
        // goods themselves.
        OkGo.<BaseResponse<BasePageResponse<GoodsPageByCouponModel>>>get(FunctionApi.Coupon.goods_page_coupon)
                .tag(context)
                .params("couponTypeId", couponTypeId)
                .params("pageNo", 1)
                .params("pageSize", 1)
                .execute(new JsonCallBack<BaseResponse<BasePageResponse<GoodsPageByCouponModel>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResult(BaseResponse<BasePageResponse<GoodsPageByCouponModel>> data) {
                        // A total of 0 means no goods are tied to the coupon, so a toast says it
                        // works store-wide. Otherwise the goods list opens, with the coupon's
                        // name, id and type passed as extras.
                        if(data.getData().getTotal() == 0){
                            ToastUtil.toastShortMessage("该优惠券全场通用");
                        }else{
                            String couponTypeName = itemList.get(position).getCouponTypeName();
                            Intent intent = new Intent(context, GoodsListByCouponNewActivity.class);
                            intent.putExtra("couponTypeName", couponTypeName);
                            intent.putExtra("couponTypeId", couponTypeId);
                            intent.putExtra("couponType", couponType);
                            context.startActivity(intent);
                        }

                    }

                    // The response is handled in onResult, so this callback is left empty.
                    @Override
                    public void onSuccess(Response<BaseResponse<BasePageResponse<GoodsPageByCouponModel>>> response) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list.
        return itemList.size();
    }

    public void setFullReduceId(long fullReduceId) {
        this.fullReduceId = fullReduceId;
    }

    public void setMerPrice(boolean merPrice) {
        isMerPrice = merPrice;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setUse(boolean use) {
        this.isUse = use;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Sets the mode's default visibility. The state branches below may override it for
        // disabled rows.
        if (isUse) {
            //是使用优惠券状态
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.tvUse.setVisibility(View.GONE);

        } else {
            holder.ivSelect.setVisibility(View.GONE);
            holder.tvUse.setVisibility(View.VISIBLE);
        }

        // Rows are recycled, so each row resets its image to checked or unchecked from mPosition
        // on every bind.
        if (mPosition == position) {
            holder.ivSelect.setImageResource(R.drawable.check_shi);
        } else {
            holder.ivSelect.setImageResource(R.drawable.checkbox);
        }


        //获取优惠类型（1 满减 2 抵价 3 抵扣 ）
        final String couponType = itemList.get(position).getCouponType();
        final int couponTypeId = itemList.get(position).getCouponTypeId();
        //最低消费
        final double reachAmount = itemList.get(position).getReachAmount();
        //优惠金额
        final double reduceAmount = itemList.get(position).getReduceAmount();
        final double cashAmount = itemList.get(position).getCashAmount();
        //优惠券名
        final String couponTypeName = itemList.get(position).getCouponTypeName();
        //开始日期
        final String grantDateStart = itemList.get(position).getCreateDate();
        //结束日期
        final String grantDateEnd = itemList.get(position).getExpiryDate();

        // Keeps only the text before the first space, dropping any time part. The dashes then
        // become slashes for display.
        final String grantDateStartSub = grantDateStart.split(" ")[0];
        final String grantDateEndSub = grantDateEnd.split(" ")[0];

        // Only the value "0" lets a coupon that isn't type "3" stay active in selection mode.
        String isAble = itemList.get(position).isAble();
        String state = itemList.get(position).getState();


        holder.tvName.setText(couponTypeName);
        holder.tvExpires.setText(grantDateStartSub.replace("-", "/") + " - " + grantDateEndSub.replace("-", "/"));
        // Resets to the gray background, because a recycled view may still carry the orange one
        // from an active row.
        holder.llDiscount.setBackgroundResource(R.drawable.bg_solid_rec_grayd_3);
        // A recycled view may still carry another row's click listener.
        holder.itemView.setOnClickListener(null);


        // Per the comments below, "0" is unused, "1" is used and "2" is expired. Only unused
        // coupons can become active.
        if(state.equals("0")){

            // The checks run in order: a merchant price blocks every coupon, then a type "3"
            // coupon must match fullReduceId, then other types must carry isAble "0". In browse
            // mode (isUse false) every unused coupon falls through to the active branch.
            if(isUse && isMerPrice){
                //有商户减免价格时显示不可用
                disable(holder);
                holder.ivSelect.setVisibility(View.GONE);
                holder.tvUse.setVisibility(View.VISIBLE);
                holder.tvUse.setText("不可用");

            }else if(isUse && couponType.equals("3")&&fullReduceId != couponTypeId){
                disable(holder);
                holder.ivSelect.setVisibility(View.GONE);
                holder.tvUse.setVisibility(View.VISIBLE);
                holder.tvUse.setText("不可用");
            }else if(isUse && !couponType.equals("3") && !"0".equals(isAble)){
                //不是类型3的券，如果可用标识为不可用就不放行
                disable(holder);
                holder.ivSelect.setVisibility(View.GONE);
                holder.tvUse.setVisibility(View.VISIBLE);
                holder.tvUse.setText("不可用");

            }else {

                // The active look: the orange discount background and an enabled "立即使用" button
                // with orange text and border.
                holder.llDiscount.setBackgroundResource(R.drawable.coupon_discount_bg);
                holder.tvUse.setEnabled(true);
                holder.tvUse.setText("立即使用");
                holder.tvUse.setTextColor(Color.parseColor("#FF6818"));
                holder.tvUse.setBackgroundResource(R.drawable.bg_border_rec_orange);

                // Tapping the check image selects the row through selectItem. The item click below
                // does the same steps inline.
                holder.ivSelect.setOnClickListener((View v) -> {
                    selectItem(position, holder, v);
                });
                // The whole row is also tappable for selection. Disabled rows keep the null
                // listener set above, so tapping them does nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemSelectListener != null) {
                            mPosition = position;
                            onItemSelectListener.onItemSelect(holder.itemView, position);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }else if(state.equals("1")){
            //已使用
            disable(holder);
            // Used and expired coupons hide the check image even in selection mode, so they can't
            // be selected.
            holder.ivSelect.setVisibility(View.GONE);
            holder.tvUse.setText("已使用");
        }else if(state.equals("2")){
            //已过期
            disable(holder);
            holder.ivSelect.setVisibility(View.GONE);
            holder.tvUse.setText("已过期");
        }


        //判断优惠券类型
        if (couponType.equals("1")) {
            // Type "1" shows the amount off plus its spending threshold. For example, a
            // reachAmount of 100 reaches the formatter as "100.0" and appears inside "满¥…可用".
            holder.tvDiscout.setText(CommUtil.getCurrencyFormt(String.valueOf(reduceAmount)));
            holder.tvTips.setText("满¥" + CommUtil.getCurrencyFormt(String.valueOf(reachAmount)) + "可用");

        } else if (couponType.equals("2")) {
            // Type "2" shows its cash amount with no threshold tip.
            holder.tvDiscout.setText(CommUtil.getCurrencyFormt(String.valueOf(cashAmount)));
            holder.tvTips.setText("");

        } else if (couponType.equals("3")) {

            // Type "3" rows always hide the use button, whatever the mode or state, so the text
            // set by the state branches is not shown.
            holder.tvUse.setVisibility(View.GONE);
            Double someReduceAmount = itemList.get(position).getSomeReduceAmount();

            // A positive someReduceAmount is shown with "\n抵扣" on a second line. The tip then
            // shows the spending threshold when it is positive, or "无门槛" when it is null or 0.
            // Without a positive amount, the row shows only the "抵扣券" label.
            if (someReduceAmount != null && someReduceAmount > 0) {
                holder.tvDiscout.setText("¥" + CommUtil.getCurrencyFormt(String.valueOf(someReduceAmount))
                        + "\n抵扣");
                Double someFullConsumeAmount = itemList.get(position).getSomeFullConsumeAmount();
                if(someFullConsumeAmount != null && someFullConsumeAmount > 0){
                    holder.tvTips.setText("满"+CommUtil.getCurrencyFormt(String.valueOf(someFullConsumeAmount))+"元可用");
                }else{
                    holder.tvTips.setText("无门槛");
                }
            } else {
                holder.tvDiscout.setText("抵扣券");

                holder.tvTips.setText("");
            }
        }

        //点击跳转到查看优惠券商品列表
        holder.tvUse.setOnClickListener((View v) -> {
            onUseClick(position, v);
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Called after mPosition is updated and before the rows are redrawn.
     */
    public interface OnItemSelectListener {
        void onItemSelect(View view, int position);
    }


}
