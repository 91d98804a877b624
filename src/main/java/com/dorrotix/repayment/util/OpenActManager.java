package com.dorrotix.repayment.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts screens by class. goActivityKill also finishes the screen it starts from.
 */
public class OpenActManager {
    private static final OpenActManager INSTANCE = new OpenActManager();

    protected OpenActManager() {
    }

    public static OpenActManager get() {
        return INSTANCE;
    }

    /**
     * A context that is not an Activity starts the screen in a new task.
     */
    public <T> void goActivity(Context context, Class<T> cls) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void goActivityKill(Context context, Class<?> cls) {
        goActivity(context, cls);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
