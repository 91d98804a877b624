/*
 * Tells image loaders whether a Context still belongs to a live Activity.
 */
package cn.solnedex.util.pictuureselector;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    /**
     * 检查是否有效
     */
    public static boolean assertValidRequest(Context context) {
        // Checks the context itself, or the base context of one ContextWrapper level. Any other
        // context, such as an application context, counts as valid.
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                Activity activity = (Activity) wrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    /**
     * 判断Activity是否已销毁或正在结束
     */
    private static boolean isDestroy(Activity mActivity) {
        // A null Activity counts as destroyed, so the request is refused.
        if (mActivity == null) return true;
        else {
            return mActivity.isFinishing() || mActivity.isDestroyed();
        }
    }

}
