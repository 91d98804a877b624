/*
 * Carries one address row's fields, captured when the listener is built, into
 * AddressUsualAdapter.setDefaultAddress when the row's view is clicked. The adapter therefore acts
 * on the values of the row the listener was bound to, not on anything read back at click time.
 */
package listener.address.click;

import android.view.View;

import cn.solnedex.adapter.AddressUsualAdapter;

/**
 * 常用地址"设为默认"点击：把绑定时这一行的地址交给 AddressUsualAdapter.setDefaultAddress
 */
public class AddressDefaultClickListener implements View.OnClickListener {
    private final AddressUsualAdapter adapter;
    private final String state;
    private final String address;
    private final String name;
    private final String phone;
    private final String province;
    private final String city;
    private final String area;
    private final String addressId;

    public AddressDefaultClickListener(AddressUsualAdapter adapter, String state, String address, String name,
                                       String phone, String province, String city, String area, String addressId) {
        this.adapter = adapter;
        this.state = state;
        this.address = address;
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.area = area;
        this.addressId = addressId;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed on with the captured fields. The fields are final, so a row
        // bound to a different address needs a new listener to send the new values.
        adapter.setDefaultAddress(state, address, name, phone, province, city, area, addressId, view);
    }
}
