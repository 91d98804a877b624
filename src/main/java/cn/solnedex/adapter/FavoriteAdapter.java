/*
 * Lists favourite shops and lets the user remove one. The delete button sends the row's customerId
 * and shopId through a CollectBusinessCancelImple, which the constructor creates with this adapter
 * as its listener. The outcome comes back to getData or showError on this adapter. On a code "0"
 * reply whose data is true, it asks the host through OnRefreshListener to reload, rather than
 * removing the row itself. Error replies become toasts, and row taps go to the optional
 * OnItemClickListener.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.model.manager.CollectBusinessCancelModel;
import cn.solnedex.presenter.implpresenter.manager.CollectBusinessCancelImple;
import cn.solnedex.presenter.implview.manager.CollectBusinessCancelListener;
import cn.solnedex.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder>
        implements CollectBusinessCancelListener{

    public Context context;
    public List<Map<String,Object>> itemList;
    public OnItemClickListener onItemClickListener;
    /**
     * Must be non-null: getData calls it without a check.
     */
    public OnRefreshListener onRefreshListener;
    /**
     * One presenter per adapter, shared by all rows, so every delete reply reaches this same
     * instance.
     */
    public CollectBusinessCancelImple collectBusinessCancelImple;
    //定义接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface OnRefreshListener{
        void onRefresh ();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Passing this to the presenter makes the adapter its listener, so the host does not wire
     * delete callbacks itself.
     */
    public FavoriteAdapter(Context context, OnRefreshListener onRefreshListener, List<Map<String,Object>> itemList){
        this.context = context;
        this.itemList = itemList;
        this.onRefreshListener = onRefreshListener;
        this.collectBusinessCancelImple = new CollectBusinessCancelImple(context, this);
    }

    @Override
    public FavoriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);
        return new FavoriteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteAdapter.ViewHolder holder, final int position) {
        int state = (int) itemList.get(position).get("state");
        final String customerId = (String) itemList.get(position).get("customerId");
        final String shopId = (String) itemList.get(position).get("shopId");
        String shopName = (String) itemList.get(position).get("shopName");
        String shopAddress = (String) itemList.get(position).get("shopAddress");

        holder.nameText.setText(shopName);
        holder.addressText.setText(shopAddress);
        // The label is set on every bind, overriding whatever text the layout gives the button.
        holder.enterButton.setText("删除收藏");

        holder.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map is built per tap, holding only the two ids the delete needs. Both ids
                // were captured as final when the row was bound.
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("customerId", customerId);
                data.put("shopId", shopId);
                requestForCancelCollect(data);
            }
        });
        // The logo value goes to Glide as stored, without a cast.
        Glide.with(context).load(itemList.get(position).get("logo")).into(holder.shopImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView shopImage;
        public TextView nameText,addressText;
        public Button enterButton;
        //绑定视图文件的id
        public ViewHolder(View view) {
            super(view);
            shopImage = (ImageView) view.findViewById(R.id.item_search_business_iv);
            nameText = (TextView) view.findViewById(R.id.item_search_business_tv_name);
            addressText = (TextView) view.findViewById(R.id.item_search_business_address);
            enterButton = (Button) view.findViewById(R.id.item_favorite_enter);
        }
    }
    /**
     * 请求商家收藏删除接口
     */
    private void requestForCancelCollect(Map<String, Object> data){
        // Nothing is returned here; the result arrives through this adapter's getData or
        // showError.
        collectBusinessCancelImple.collectCancel(data);
    }


    /**
     * 返回商家收藏删除接口数据
     *
     * @param collectBusinessCancelModel
     */
    @Override
    public void getData(CollectBusinessCancelModel collectBusinessCancelModel) {
        // Comparing from the literal means a null code falls to the else branch and shows the
        // reply's message.
        if("0".equals(collectBusinessCancelModel.getCode())){
            boolean data = collectBusinessCancelModel.getData();
            // A success whose data is false changes nothing and shows nothing.
            if(data){
                // The host is expected to reload itemList; this adapter never edits the list.
                onRefreshListener.onRefresh();
            }
        }else{
            ToastUtils.showToast(context, collectBusinessCancelModel.getMessage());
        }
    }

    /**
     * Start and finish callbacks show nothing; a failed request shows its message.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showError(String message) {
        // Request errors are shown as a short toast with the given message.
        ToastUtils.showToast(context, message);
    }

}
