package cn.solnedex.goods;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import com.lzy.okgo.OkGo;
import gateway.Gateway;
import gateway.Rec;
import okhttp3.Dispatcher;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the area's tests do on a screen: find a shown text, click it, read dialogs, toasts and the gateway. */
final class Ui {
    private Ui() {
    }

    /** The shown TextView of that text (trimmed) under root, or null. */
    static View find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits until the text shows under root, then clicks it (or the clickable view around it). */
    static void click(View root, String text) {
        Wait.until("'" + text + "' shown", () -> find(root, text) != null);
        View v = find(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** The view of that id in the list row (or dialog part) that shows the text. */
    static View inRow(Activity a, String text, int id) {
        Wait.until("'" + text + "' shown", () -> find(a.getWindow().getDecorView(), text) != null);
        View v = find(a.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Waits until the app's OkGo requests are answered and their answers handled. */
    static void settle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        Wait.until("the app's requests answered", () -> (quiet[0] = d.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 3);
    }

    static void waitText(Activity a, String text) {
        Wait.until("'" + text + "' on " + a.getClass().getSimpleName(), () -> Screens.text(a).contains(text));
    }

    static void waitText(Dialog d, String text) {
        Wait.until("'" + text + "' in the dialog", () -> Screens.text(d.getWindow().getDecorView()).contains(text));
    }

    /** The shown dialog that holds a view of that id (waits for it). */
    static Dialog dialog(int id) {
        Dialog[] found = new Dialog[1];
        Wait.until("a dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void toast(String text) {
        Wait.until("toast '" + text + "'", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Rec customer() {
        return Gateway.get().state().customer("C1001");
    }

    static Rec row(String table, String field, Object value) {
        return Gateway.get().state().find(table, field, value);
    }
}
