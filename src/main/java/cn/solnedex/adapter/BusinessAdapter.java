/*
 * Shows a merchant's goods in a RecyclerView, one row per map, with name, tip label, discount
 * price, pension amount and an image that Glide loads from a URL. The constructor creates two
 * presenters with this adapter as their callback. It also reads the stored customerId from
 * BaseActivity.spUtils, so that store must be ready before construction. Clicking a row passes its
 * goodsNo to the listener. addShopCar hands a goods map to the cart presenter, whose reply comes
 * back through getData(AddGoodsToShopCarModel) and is shown as a toast.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.model.goods.GoodsInfoModel;
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel;
import cn.solnedex.presenter.goods.info.GoodsInfoImple;
import cn.solnedex.presenter.goods.info.GoodsInfoListener;
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarImple;
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarListener;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 商家适配器
 */
public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.ViewHolder> implements GoodsInfoListener, AddGoodsToShopCarListener {

    /**
     * Rows are read by key in onBindViewHolder, so each map must carry the keys cast there, with
     * matching value types.
     */
    public List<Map<String, Object>> itemList;
    public Context context;
    public OnItemClickListener onItemClickListener;
    public String customerId;
    public GoodsInfoImple goodsInfoImple;
    public AddGoodsToShopCarImple addGoodsToShopCarImple;

    public BusinessAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
        // Both presenters take this adapter as their listener, so their results arrive in the two
        // getData overloads.
        goodsInfoImple = new GoodsInfoImple(context, this);
        addGoodsToShopCarImple = new AddGoodsToShopCarImple(context, this);
        // Read once at construction; later changes to the stored value are not seen by this
        // adapter.
        customerId = BaseActivity.spUtils.getString("customerId");
    }

    @Override
    public void getData(@NotNull GoodsInfoModel goodsInfoModel) {
    }

    /**
     * The whole goods map goes to the presenter as is; this adapter picks out no fields.
     */
    private void addShopCar(Map<String, Object> goodsListMap) {
        requestForAddGoodsToShopCar(goodsListMap);
    }

    /**
     * 添加商品到购物车
     *
     * @param goodsListMap
     */
    private void requestForAddGoodsToShopCar(Map<String, Object> goodsListMap) {
        addGoodsToShopCarImple.addGoodsToShopCar(goodsListMap);
    }

    /**
     * 获取商品信息
     * @param goodsNo
     */
    private void requestForGoodsInfo(String goodsNo) {
        goodsInfoImple.goodsInfo(goodsNo);
    }

    @Override
    public void getData(@NotNull AddGoodsToShopCarModel addGoodsToShopCarModel) {
            // Any code other than "0" counts as failure and the server's message is shown; calling
            // equals on the "0" literal means a null code cannot throw here.
            if (!"0".equals(addGoodsToShopCarModel.getCode())) {
                ToastUtils.showToast(context,addGoodsToShopCarModel.getMessage());
                return;
            }
            // With code "0", a success toast shows only when the returned data flag is true; false
            // gives no feedback.
            if (addGoodsToShopCarModel.getData()) {
                ToastUtils.showToast(context,"加入购物车成功！");
            }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(BusinessAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String shopId = (String) itemList.get(position).get("shopId");
        String goodsNo = (String) itemList.get(position).get("goodsNo");
        String goodsName = (String) itemList.get(position).get("goodsName");
        String goodsImg = (String) itemList.get(position).get("goodsImg");
        // specId must be a boxed Integer and the three amounts must be Doubles, or the casts
        // throw; a missing specId throws on unboxing.
        int specId = (int) itemList.get(position).get("specId");
        String goodsTips = (String) itemList.get(position).get("goodsTips");
        Double goodsAmount = (Double) itemList.get(position).get("goodsAmount");
        Double goodsDiscount = (Double) itemList.get(position).get("goodsDiscount");
        Double pensionAmount = (Double) itemList.get(position).get("pensionAmount");

        // Built from the raw map value, so a discount of 12.5 shows as "￥12.5" and a missing one
        // shows the text null after the sign.
        String s = "￥" + itemList.get(position).get("goodsDiscount");
        // Built the same way, so a pension of 3.0 gives "养老金3.0元".
        String p = "养老金" + itemList.get(position).get("pensionAmount") + "元";

        //赋值
        holder.describeView.setText(goodsName);
        holder.labelView.setText(goodsTips);
        holder.moneyView.setText(s);
        holder.pensionView.setText(p);


        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        //glide直接加载使用url显示图片
        Glide.with(context)
                .load(itemList.get(position).get("goodsImg"))
                .placeholder(R.drawable.dp_spjz)
                .error(R.drawable.dp_spjz)
                .into(holder.goodsImageView);

        // goodsNo is captured at bind time, so the listener gets the goods number of the row last
        // bound to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, goodsNo);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business, parent, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImageView;
        public TextView describeView;
        public TextView labelView;
        public TextView moneyView;
        public TextView pensionView;
        public ImageView addView;

        public ViewHolder(View view) {
            super(view);
            goodsImageView = view.findViewById(R.id.item_business_iv);
            describeView = view.findViewById(R.id.item_business_tv_describe);
            labelView = view.findViewById(R.id.item_business_tv_label);
            moneyView = view.findViewById(R.id.item_business_tv_money);
            pensionView = view.findViewById(R.id.item_business_tv_pension);
            addView = view.findViewById(R.id.item_business_iv_add);
        }
    }

    /**
     * Callers receive the clicked row's goods number, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String goodsNo);
    }

}
