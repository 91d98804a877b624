/*
 * Shows the cart grouped by shop. Each row holds the shop name, an all-selected checkbox and a
 * nested list of that shop's carts driven by ShopCarGoodsAdapter. Toggling the checkbox sends a
 * PUT for the whole shop, and its result triggers OnRefreshDataListener. Refresh requests from the
 * nested adapter reach the same listener, so the host reloads the data and then rebinds this
 * adapter.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.api.MainApi;
import cn.solnedex.entity.goods.car.Cart;
import cn.solnedex.entity.goods.car.ShopCarListEntity;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.order.OrderCreateByShopRequest;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的适配器
 */
public class ShopCarShopAdapter extends RecyclerView.Adapter<ShopCarShopAdapter.ViewHolder> {

    //声明新的成员变量context变量，来获取外部传进来的context
    private Activity context;
    /**
     * One entry per shop. Every entry must hold at least one cart, because shop id, name and
     * customer id are all read from its first cart.
     */
    private List<ShopCarListEntity.ShopCarListEntityItem> itemList;

    public ShopCarShopAdapter(Activity context, List<ShopCarListEntity.ShopCarListEntityItem> itemList) {
        this.context = context;
        this.itemList = itemList;

    }

    @Override
    public int getItemCount() {
        // itemList must not be null; unlike the share adapter, there is no guard here.
        return itemList.size();
    }

    //给外部Activity的接口
    public interface OnGetDataListener {
        void getData(List<OrderCreateByShopRequest> datas);
    }

    private OnGetDataListener onGetDataListener;

    public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
        this.onGetDataListener = onGetDataListener;
    }

    //监听对象，用于监听item的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //刷新接口
    public interface OnRefreshDataListener {
        void onRefreshData();
    }

    private OnRefreshDataListener onRefreshDataListener;

    /**
     * The host's refresh handler is expected to fetch the cart again, since neither the shop
     * toggle nor nested changes update itemList locally.
     */
    public void setOnRefreshListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }


    //onBindViewHolder，说白了就是绑定数据，将数据和View组件联系起来，holder.xxx就可以设置View组件了
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        List<Cart> carts = itemList.get(position).getCarts();
        // A new nested adapter is built on every bind, so the listener set on it below belongs
        // only to this bind.
        ShopCarGoodsAdapter goodAdapter = new ShopCarGoodsAdapter(context, carts);
        // An empty carts list throws IndexOutOfBoundsException here.
        final String shopId = itemList.get(position).getCarts().get(0).getShopId();
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Turns off the cross-fade on nested item changes. This assumes the default item animator
        // is still installed, since getItemAnimator() would otherwise return null.
        holder.recyclerView.getItemAnimator().setChangeDuration(0);
        holder.recyclerView.setAdapter(goodAdapter);
        holder.tvShopName.setText(itemList.get(position).getCarts().get(0).getShopName());
        holder.checkBox.setChecked(false);
        List<Long> cartIds = new ArrayList<>();
        for (Cart cart : carts) {
            cartIds.add(cart.getId());
        }
        // The shop checkbox starts checked and is cleared by the first cart marked "N". A null
        // flag counts as checked, so for carts Y, null, N the box ends unchecked.
        holder.checkBox.setChecked(true);
        for (Cart cart : carts) {
            if (cart.isChecked() != null && cart.isChecked().equals("N")) {
                holder.checkBox.setChecked(false);
                break;
            }
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its own state before onClick runs, so this reads the new state.
                // The request sends "Y" when the user has just checked the box.
                String checked = holder.checkBox.isChecked() ? "Y" : "N";
                requestUpdateCar(position, checked);
            }
        });
        //店铺点击事件
        holder.tvShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                // The shop id is captured at bind time from the first cart.
                intent.putExtra("shopId", shopId);
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        // Forwards the nested adapter's refresh so the host handles both levels through one
        // listener.
        goodAdapter.setOnRefreshListener(new ShopCarGoodsAdapter.OnRefreshDataListener() {
            @Override
            public void refreshData() {
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.onRefreshData();
                }
            }
        });
    }

    //在ViewHolder创建完之后，就会绑定到子项的View上，自动调用这条语句来进行设置，在这里有一个inflater
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//parent当前指定的adapter的视图的父视图
        //加载布局的小工具，通过LayoutInflater的from方法可以构建出一个LayoutInflater对象，然后调用对象的inflate方法就可以动态加载布局文件
        //inflate()方法接收3个参数，第一个参数:要加载的布局文件的ID，第二个参数:指定分层的父布局，如果不指定则为null，第三个参数:false时表示只让我我们在父布局中声明的layout属性生效，但不返回父布局，返回加载好布局的实例
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_car_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    /**
     * 更新单条购物车的选中状态
     *
     * @param position
     * @param check
     */
    private void requestUpdateCar(final int position, String check) {
        // The customer id goes into the URL path, while the shop id and flag go as parameters, so
        // one call sets every cart of that shop.
        String shopId = itemList.get(position).getCarts().get(0).getShopId();
        String customerId = itemList.get(position).getCarts().get(0).getCustomerId();
        // Tagging with the adapter lets OkGo cancel these requests by that tag.
        OkGo.<BaseResponse<Object>>put(MainApi.ShopCar.car_checked_all + "/" + customerId).tag(this)
                .params("shopId", shopId)
                .params("checked", check).execute(new JsonCallBack<BaseResponse<Object>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Object>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<Object> response) {
                        // The refresh runs from onResult. The empty onStart and onSuccess do
                        // nothing, so the checkbox keeps its local state until the host reloads.
                        if (onRefreshDataListener != null) {
                            onRefreshDataListener.onRefreshData();
                        }
                    }
                });
    }

    //定义一个内部类ViewHolder，继承自RecyclerView.ViewHolder，使用ViewHolder来对每个子项布局进行描述
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView tvShopName;
        public RecyclerView recyclerView;

        //ViewHolder的构造方法接收一个view参数，这个view便是RecyclerView子项的最外层布局，RecyclerView中的每一项都是View类的实例
        public ViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.item_stc_business_iv_select);
            tvShopName = view.findViewById(R.id.item_stc_business_tv_name);
            recyclerView = view.findViewById(R.id.item_stc_business_rv);
        }

    }

}
