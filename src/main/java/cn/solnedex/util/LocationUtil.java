/*
 * Each getLocation call builds a new AMapLocationClient, configured for a single fix with address,
 * and starts it. The callback destroys that client first, then passes a successful fix to whatever
 * listener is in locationListener at that moment. A listener set after getLocation is still used
 * if it is set before the fix arrives.
 */
package cn.solnedex.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * One location fix (with address) from AMap's location client. The listener hears only of a
 * successful fix; a failed one is logged.
 */
public class LocationUtil {

    public interface OnLocationListener {
        void onSuccess(AMapLocation aMapLocation);
    }

    private OnLocationListener locationListener;

    public void setLocationListener(OnLocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void getLocation(Context context) {
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            // Destroying the client first means each client serves exactly one callback; a null
            // location is neither reported nor logged.
            client.onDestroy();
            if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                if (locationListener != null) {
                    locationListener.onSuccess(location);
                }
            } else if (location != null) {
                cn.solnedex.http.LogTools.e("LocationUtil", location.getErrorCode() + " " + location.getErrorInfo());
            }
        });
        client.startLocation();
    }
}
