/*
 * Shows the user's saved addresses in a RecyclerView and lets each row be edited, deleted or made
 * the default. Binding copies each AddressPageEntity into display text and click handlers: edit
 * opens AddressAddActivity with the row's fields as extras, delete asks for confirmation before
 * sending a DELETE request, and the checkbox hands this adapter and the row's fields to
 * AddressDefaultClickListener. Network responses never touch itemList directly; after each
 * response the adapter calls OnRefreshDataListener so the owner can reload the data and rebind.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.address.click.AddressDefaultClickListener;

import cn.solnedex.R;
import cn.solnedex.activity.address.AddressAddActivity;
import cn.solnedex.api.MainApi;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.dialog.CustomDialog;
import cn.solnedex.entity.user.address.AddressAddVo;
import cn.solnedex.entity.user.address.AddressPageEntity;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.AddressModel;
import cn.solnedex.util.HttpUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 常用地址适配器
 */
public class AddressUsualAdapter extends RecyclerView.Adapter<AddressUsualAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list; the adapter only reads it and never adds or removes entries, so the
     * caller must notify the adapter after changing it.
     */
    private List<AddressPageEntity> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Optional; when null, update and delete responses lead to no reload.
     */
    private OnRefreshDataListener onRefreshDataListener;


    /**
     * 刷新数据接口
     */
    public interface OnRefreshDataListener {
        /**
         * Called after each update or delete response so the owner can fetch the address list
         * again.
         */
        void refreshData();
    }

    /**
     * RecyclerView的item点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * Receives a new AddressModel built from the clicked row, not the list entity itself.
         */
        void onItemClick(View view, AddressModel item);
    }


    public AddressUsualAdapter(Context context, List<AddressPageEntity> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    /**
     * 将item的数据展示到view的指定位置
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Copies the entity into a separate AddressModel holding the same eight fields, which the
        // item-click callback receives.
        AddressPageEntity entity = itemList.get(position);
        final AddressModel item = new AddressModel();
        item.setAddressId(entity.getAddressId());
        item.setContact(entity.getContact());
        item.setCellphone(entity.getCellphone());
        item.setProvince(entity.getProvince());
        item.setCity(entity.getCity());
        item.setArea(entity.getArea());
        item.setAddress(entity.getAddress());
        item.setState(entity.getState());


        // Final locals so the anonymous click handlers below capture this row's values at bind
        // time.
        final String addressId = entity.getAddressId();
        final String name = entity.getContact();
        final String phone = entity.getCellphone();
        final String province = entity.getProvince();
        final String city = entity.getCity();
        final String area = entity.getArea();
        final String address = entity.getAddress();
        final String state = entity.getState();


        holder.tvName.setText(name);
        holder.tvPhone.setText(phone);
        holder.tvAddress.setText(address);
        // Province, city and area are joined with no separator, e.g. parts A, B and C show as ABC.
        holder.tvCity.setText(province + city + area);

        // State "1" marks the default address and gets the red checked box; every other state
        // shows the plain box.
        if ("1".equals(state)) {
            holder.ivLocal.setImageResource(R.drawable.checkbox_s_red);
        } else {
            holder.ivLocal.setImageResource(R.drawable.checkbox);
        }

        // The listener gets this adapter plus the row's fields; setDefaultAddress below is the
        // public method taking the same values in the same order plus a View.
        holder.ivLocal.setOnClickListener(new AddressDefaultClickListener(this,state,address,name,phone,province,city,area,addressId));

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddressAddActivity.class);
                // Each extra key here, "isEdite" included as spelled, must match the key
                // AddressAddActivity reads.
                intent.putExtra("isEdite", true);
                intent.putExtra("addressId", addressId);
                intent.putExtra("name", name);
                intent.putExtra("phone", phone);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                intent.putExtra("address", address);
                intent.putExtra("state", state);
                context.startActivity(intent);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only after the user confirms with 是; 否 just closes
                // the dialog.
                new CustomDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("确认是否删除该地址！")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the request starts, so it is gone
                                // while the call runs.
                                dialog.dismiss();
                                requestDelAddress(addressId);
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });

        // 设置ItemView的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Reports the AddressModel built during this bind rather than a position.
                    onItemClickListener.onItemClick(holder.itemView, item);
                }
            }
        });
    }

    /**
     * 返回RecyclerView需要展示的view
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_usual_address, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * @description: 设置默认地址
     */
    private void applyDefaultAddress(String state, String address, String name, String phone,
                                    final String province, final String city, final String area, final String addressId,
                                     View view) {
        // An address that is already the default needs no request, so clicking its checkbox does
        // nothing.
        if ("1".equals(state)) {//默认地址
            return;
        }

        // Sends the whole address with state forced to "1" plus the stored customerId, so the
        // server receives the full record and not only the flag.
        AddressAddVo reqEntity = new AddressAddVo();
        reqEntity.setAddress(address);
        reqEntity.setContact(name);
        reqEntity.setCellphone(phone);
        reqEntity.setProvince(province);
        reqEntity.setCity(city);
        reqEntity.setArea(area);
        reqEntity.setState("1");
        reqEntity.setCustomerId(BaseApplication.getSpUtils().getString("customerId"));
        reqEntity.setAddressId(addressId);
        requestAddressUpdate(reqEntity);
    }

    /**
     * @description: 更新地址
     */
    private void requestAddressUpdate(AddressAddVo reqEntity) {
        // The entity is serialized with Gson and sent as the JSON body of a PUT; tagging with the
        // context lets OkGo cancel it by that tag.
        Gson gson = new Gson();
        String json = gson.toJson(reqEntity);
        PutRequest<BaseResponse<Object>> request =  OkGo.<BaseResponse<Object>>put(MainApi.User.address_update).tag(context);
        request.upJson(json);
        request.execute(new JsonCallBack<BaseResponse<Object>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response<BaseResponse<Object>> response) {
            }

            @Override
            public void onResult(BaseResponse<Object> response) {
                // The reload is triggered from onResult; onStart and onSuccess are left empty.
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.refreshData();
                }
            }
        });
    }

    /**
     * @description: 删除地址
     */
    private void requestDelAddress(String addressId) {

        // Wraps the single id in a list so HttpUtils.listToString can turn it into the path
        // segment appended after address_del.
        List<Object> addressIds = new ArrayList<>();
        addressIds.add(addressId);

        String ids = HttpUtils.listToString(addressIds);

        DeleteRequest<BaseResponse<Object>> request =  OkGo.<BaseResponse<Object>>delete(MainApi.User.address_del + "/" + ids).tag(context);
        request.execute(new JsonCallBack<BaseResponse<Object>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response<BaseResponse<Object>> response) {
            }

            @Override
            public void onResult(BaseResponse<Object> response) {
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.refreshData();
                }
            }
        });
    }

    /**
     * Formats an 11-character phone as 3-4-4 groups, e.g. "12345678901" becomes "123-4567-8901";
     * empty input or any other length is returned unchanged.
     */
    private String addLineToPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7, 11);
    }

    /**
     * Public entry for making a row the default; it forwards unchanged to applyDefaultAddress,
     * which skips rows whose state is already "1".
     */
    public void setDefaultAddress(String state, String address, String name, String phone,
                                 final String province, final String city, final String area, final String addressId,
                                  View view) {
        applyDefaultAddress(state,address,name,phone,province,city,area,addressId,view);
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder so binding can reuse them as rows are recycled.
         */
        public TextView tvName, tvPhone, tvAddress, tvCity, edit, delete;
        public ImageView ivLocal;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_usual_addr_tv_name);
            tvPhone = view.findViewById(R.id.item_usual_addr_tv_phone);
            tvAddress = view.findViewById(R.id.item_usual_addr_tv_address);
            tvCity = view.findViewById(R.id.item_usual_addr_tv_city);
            edit = view.findViewById(R.id.item_usual_addr_tv_edit);
            delete = view.findViewById(R.id.item_usual_addr_tv_delete);
            ivLocal = view.findViewById(R.id.item_usual_addr_iv_default1);
        }
    }
}
