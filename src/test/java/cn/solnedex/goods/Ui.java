package cn.solnedex.goods;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import gateway.Gateway;
import gateway.Rec;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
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

    /** Waits until the text shows under root (scrolling its lists down), then clicks it (or the clickable view around it). */
    static void click(View root, String text) {
        View v = shown(root, text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        Screens.tap(v);
    }

    /** Waits until the text shows on the screen, scrolling its lists down to it. */
    static View shown(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text);
    }

    private static View shown(View root, String text) {
        Wait.until("'" + text + "' shown", () -> {
            if (find(root, text) != null) {
                return true;
            }
            scroll(root);
            return false;
        });
        return find(root, text);
    }

    /** Scrolls the shown lists under root a little down. */
    private static void scroll(View v) {
        if (v.isShown() && v instanceof RecyclerView) {
            v.scrollBy(0, 200);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Clicks the row of a list that shows the text (scrolling the lists down until it shows). */
    static void clickRow(Activity a, String text) {
        View v = shown(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        Screens.tap(v);
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /** The view of that id in the list row (or dialog part) that shows the text. */
    static View inRow(Activity a, String text, int id) {
        View v = shown(a.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The next screen the activity opens, passing over the permission requests it makes on the way. */
    static Activity next(Activity from) {
        Intent next = Wait.nextStarted(from);
        while (next.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = Wait.nextStarted(from);
        }
        return Screens.start(next);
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

    /** The shown dialog that shows the text (waits for it). */
    static View dialog(String text) {
        View[] found = new View[1];
        Wait.until("a dialog showing '" + text + "'", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void toast(String text) {
        Wait.until("toast '" + text + "'", () -> ShadowToast.showedToast(text));
    }

    static Rec customer() {
        return Gateway.get().state().customer("C1001");
    }

    static Rec row(String table, String field, Object value) {
        return Gateway.get().state().find(table, field, value);
    }

    /**
     * Taps the view that takes a photo and answers the picture selector with one JPEG (there is no
     * camera app here); the screen then uploads it.
     */
    static void photo(Activity a, int id) throws IOException {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Object before = SelectorProviders.getInstance().getSelectorConfig();
        Screens.tap(a.findViewById(id));
        Wait.until("the picture selector", () -> SelectorProviders.getInstance().getSelectorConfig() != before);
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the selector's own screens and the camera: not opened here
        }
    }

    /** A finger down and up on the view at that fraction of its width (a rating bar's star). */
    static void tap(View v, float x) {
        float px = v.getWidth() * x;
        float py = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, px, py, 0));
    }
}
