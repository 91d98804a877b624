package cn.solnedex.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens by class (the module's OpenActManager), plus starting one for a result.
 */
public class OpenActManager extends com.dorrotix.repayment.util.OpenActManager {
    private static final OpenActManager INSTANCE = new OpenActManager();

    public static OpenActManager get() {
        return INSTANCE;
    }

    public void goActivityResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
