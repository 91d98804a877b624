/*
 * Shows search results as goods rows with a picture, a name, a discounted price and an add-to-cart
 * button. The adapter also receives the result of its own cart request. Tapping the add button
 * rereads the stored customerId and sends a logged-out user to LoginActivity. Otherwise it builds
 * a sorted request map that passes through addShopCarItem, addShopCar and
 * requestForAddGoodsToShopCar to the AddGoodsToShopCarImple made in the constructor. That
 * presenter answers through the AddGoodsToShopCarListener methods, where getData and showError
 * show toasts. Row taps reach the listener with the row's shopId and goodsNo.
 */
package cn.solnedex.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.account.LoginActivity;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel;
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarImple;
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarListener;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.OpenActManager;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

public class SearchCommodityAdapter extends RecyclerView.Adapter<SearchCommodityAdapter.ViewHolder> implements AddGoodsToShopCarListener {
    //item点击事件接口
    public interface OnItemClickListener {
        /**
         * Passes shopId and goodsNo along with the position, so the receiver need not look the row
         * up again.
         */
        void onItemClick(View view, int position,String shopId,String goodsNo);
    }
    public OnItemClickListener onItemClickListener;
    public List<Map<String, Object>> itemList;
    public Context context;

    /**
     * Built with this adapter as its listener, so the cart request's results come back to getData
     * and showError below.
     */
    public AddGoodsToShopCarImple addGoodsToShopCarImple;
    public String customerId;

    public SearchCommodityAdapter(Context context, List<Map<String, Object>> itemList) {
        this.context = context;
        this.itemList = itemList;
        // customerId is read here and read again by getCustomerId, so a later login is seen by the
        // add button.
        customerId = BaseActivity.spUtils.getString("customerId");
        addGoodsToShopCarImple = new AddGoodsToShopCarImple(context,this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImage;     //图片
        public TextView nameText;  //名称
        public TextView moneyText; //钱
        public ImageView addImage; //增加购物车
        public ViewHolder(View view) {
            super(view);
            picImage = (ImageView) view.findViewById(R.id.item_search_commodity_iv);
            nameText = (TextView) view.findViewById(R.id.item_search_commodity_tv_name);
            TextView describeText = (TextView) view.findViewById(R.id.item_search_commodity_tv_describe);
            moneyText = (TextView) view.findViewById(R.id.item_search_commodity_tv_money);
            TextView pensionText = (TextView) view.findViewById(R.id.item_search_commodity_pension);
            addImage = (ImageView) view.findViewById(R.id.item_search_commodity_iv_add);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String goodsNo = (String) itemList.get(position).get("goodsNo");
        final String shopId = (String) itemList.get(position).get("shopId");
        final String goodsImg = (String) itemList.get(position).get("goodsImg");
        final String goodsName = (String) itemList.get(position).get("goodsName");
        // "specId" must be a present Integer, or the unboxing cast throws. The value -1 leaves the
        // spec keys out of the add request.
        final int specId = (int) itemList.get(position).get("specId");
        final Double goodsDiscount = (Double) itemList.get(position).get("goodsDiscount");
        final Double goodsAmount = (Double) itemList.get(position).get("goodsAmount");
        final Double pensionAmount = (Double) itemList.get(position).get("pensionAmount");
        Glide.with(context).load(goodsImg).into(holder.picImage);
        holder.nameText.setText(goodsName);
        // Prints the Double's toString between the currency sign and the unit, so 9.9 shows as
        // ￥9.9元 and 10 as ￥10.0元.
        holder.moneyText.setText("￥" + goodsDiscount+"元");
        holder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in according to CommUtil.isLogin goes to LoginActivity,
                // and no cart request is made.
                if (!CommUtil.isLogin(getCustomerId(SearchCommodityAdapter.this))) {
                    OpenActManager.get().goActivity(getContext(SearchCommodityAdapter.this), LoginActivity.class);
                } else {
                    try {
                        // A TreeMap keeps its keys sorted, so iterating the request map visits the
                        // keys in a fixed alphabetical order whatever order they are put in.
                        Map map = new TreeMap<String, Object>();
                        // With specId -1, neither "specId" nor "goodsSpecName" is added. Any other
                        // value sends the spec id together with an empty spec name.
                        if (specId != -1) {
                            map.put("specId", specId);
                            map.put("goodsSpecName", "");
                        }
                        map.put("customerId",getCustomerId(SearchCommodityAdapter.this));
                        map.put("goodsAmount",goodsAmount);
                        map.put("goodsDiscount",goodsDiscount);
                        map.put("goodsImg",goodsImg);
                        map.put("goodsName",goodsName);
                        map.put("goodsNo",goodsNo);
                        // Each tap asks for exactly one unit, with integral and pension both set
                        // to 0.
                        map.put("goodsNum",1);
                        map.put("shopId",shopId);
                        map.put("integral", 0);
                        map.put("pension", 0);
                        addShopCarItem(SearchCommodityAdapter.this, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position,shopId,goodsNo);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_commodity, parent, false);
        return new ViewHolder(view);
    }

    //添加到购物车
    private void addShopCar(Map map) {
        requestForAddGoodsToShopCar(map);
    }

    private void requestForAddGoodsToShopCar(Map map) {
        addGoodsToShopCarImple.addGoodsToShopCar(map);
    }

    @Override
    public void getData(@NotNull AddGoodsToShopCarModel baseModel) {
        // Code "0" with data true shows the success toast, and code "0" with data false shows
        // nothing. Any other code shows the message the model carries.
        if ("0".equals(baseModel.getCode())) {
            if(baseModel.getData()){
                ToastUtils.showToast(context,"加入购物车成功！");
            }
        }else{
            ToastUtils.showToast(context,baseModel.getMessage());
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showError(String error) {
        // The presenter's error text is shown as a toast unchanged.
        ToastUtils.showToast(context,error);
    }

    /**
     * These static accessors take the adapter explicitly. The add button handler calls getContext,
     * getCustomerId and addShopCarItem with SearchCommodityAdapter.this.
     */
    public static Context getContext(SearchCommodityAdapter searchCommodityAdapter) {
        return searchCommodityAdapter.context;
    }

    public static OnItemClickListener getOnItemClickListener(SearchCommodityAdapter searchCommodityAdapter) {
        return searchCommodityAdapter.onItemClickListener;
    }

    public static String getCustomerId(SearchCommodityAdapter searchCommodityAdapter) {
        // Rereads spUtils on every call and stores the result in the field, so each caller gets
        // the id saved at that moment.
        searchCommodityAdapter.customerId = BaseActivity.spUtils.getString("customerId");
        return searchCommodityAdapter.customerId;
    }

    public static void addShopCarItem(SearchCommodityAdapter searchCommodityAdapter, Map map) {
        searchCommodityAdapter.addShopCar(map);
    }
}
