package cn.solnedex.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Screens of the app under test: start an activity (from its class or from an Intent the app
 * produced), and save what it shows: target/screens/&lt;name&gt;.png (the window drawn, which needs
 * NATIVE graphics, see robolectric.properties) and target/screens/&lt;name&gt;.txt (the text of the
 * shown TextViews, Buttons and EditTexts, top to bottom as laid out); dialogs shown over it are saved as
 * &lt;name&gt;-dialog.png (-dialog2.png...) and their text follows the screen's.
 */
public final class Screens {
    /** Where screens go; system property screens.dir overrides it. */
    public static final File DIR = new File(System.getProperty("screens.dir", "target/screens"));

    private Screens() {
    }

    /** Creates, starts, resumes and shows the activity. */
    public static <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Starts the activity an Intent names (one the app produced, e.g. from {@link Wait#nextStarted}). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName(), true, RuntimeEnvironment.getApplication().getClassLoader());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity class for " + intent, e);
        }
    }

    /** Waits for the next activity the given one starts, and starts it. */
    public static Activity next(Activity from) {
        return start(Wait.nextStarted(from));
    }

    /** Saves the activity's window (and the dialogs shown over it) as &lt;name&gt;.png and &lt;name&gt;.txt. */
    public static File save(Activity activity, String name) {
        DIR.mkdirs();
        View root = activity.getWindow().getDecorView();
        write(new File(DIR, name + ".png"), render(root, activity));
        StringBuilder text = new StringBuilder(text(root));
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View dialogRoot = dialog.getWindow().getDecorView();
                n++;
                write(new File(DIR, name + "-dialog" + (n == 1 ? "" : String.valueOf(n)) + ".png"),
                        render(dialogRoot, activity));
                text.append("--- dialog ---\n").append(text(dialogRoot));
            }
        }
        File txt = new File(DIR, name + ".txt");
        write(txt, text.toString().getBytes(StandardCharsets.UTF_8));
        return txt;
    }

    /** The shown texts of the activity's window, one per line, top to bottom. */
    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    public static String text(View root) {
        List<Object[]> found = new ArrayList<>();
        collect(root, found);
        // top to bottom, then left to right; views on one spot keep their order in the tree
        found.sort((a, b) -> ((int) a[1]) != ((int) b[1]) ? Integer.compare((int) a[1], (int) b[1])
                : Integer.compare((int) a[2], (int) b[2]));
        StringBuilder out = new StringBuilder();
        for (Object[] f : found) {
            out.append(f[0]).append('\n');
        }
        return out.toString();
    }

    private static void collect(View v, List<Object[]> found) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText();
            if ((t == null || t.length() == 0) && v instanceof EditText && tv.getHint() != null) {
                t = "[" + tv.getHint() + "]";
            }
            if (t != null && t.toString().trim().length() > 0) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                found.add(new Object[] {t.toString().trim().replace('\n', ' '), at[1], at[0]});
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), found);
            }
        }
    }

    private static byte[] render(View root, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int w = root.getWidth() > 0 ? root.getWidth() : dm.widthPixels;
        int h = root.getHeight() > 0 ? root.getHeight() : dm.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void write(File file, byte[] bytes) {
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(bytes);
        } catch (IOException e) {
            throw new AssertionError("could not write " + file, e);
        }
    }

    /**
     * Clicks the first shown view with exactly that text; a word that takes no tap itself (one laid
     * over an icon, or in a row) is tapped where it stands, so the touch goes to what lies under it.
     */
    public static void click(View root, String text) {
        if (!clicked(root, text)) {
            throw new AssertionError("no \"" + text + "\" in " + text(root));
        }
    }

    private static boolean clicked(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            if (v.isClickable()) {
                tap(v);
            } else {
                touch(v);
            }
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clicked(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps the view as a person would: it has to be shown and take room on the screen (once laid out);
     * a view of no size can't be seen or tapped, and the test fails there.
     */
    public static void tap(View v) {
        Wait.until("a view that can be seen and tapped: " + v, () -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0,
                3_000);
        v.performClick();
    }

    /** A finger's tap on the middle of the view (scrolled into sight first), dispatched from its window's root. */
    private static void touch(View v) {
        Wait.until("a view that can be seen and tapped: " + v, () -> v.isShown() && v.getWidth() > 0 && v.getHeight() > 0,
                3_000);
        // a scroll still under way keeps a touch for itself: let it end (nothing draws here, and
        // drawing is what moves a scroller on), as a finger waits for the page to stand
        Wait.idle(300);
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            ((View) p).computeScroll();
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        Wait.idle(0);
    }

    /** The window of the showing dialog with that text, once there is one (a loading dialog may have shown after it). */
    public static View dialog(String text) {
        View[] found = new View[1];
        Wait.until("a dialog with " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && text(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
