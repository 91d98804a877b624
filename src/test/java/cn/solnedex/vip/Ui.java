package cn.solnedex.vip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;

import java.util.List;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the area's tests do on the app's screens: log in, tap a label or a list row, read a view. */
final class Ui {
    private Ui() {
    }

    /** Logs the seed customer 13800000001 in (location already allowed, as on a used phone). */
    static Activity loggedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return StartTest.loggedIn();
    }

    /** Logs in, shows Mine and opens the screen behind one of its views. */
    static Activity fromMine(int id) {
        Activity main = loggedIn();
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Wait.until("Mine's customer", () -> Screens.text(main).contains("李明"));
        Screens.tap(main.findViewById(id));
        return Screens.next(main);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The window of the showing dialog, latest first, holding what the test looks for (a loading dialog may follow it). */
    private static View dialog(Function<View, View> holding) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && holding.apply(shown.get(i).getWindow().getDecorView()) != null) {
                return shown.get(i).getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Waits for a dialog holding the view of that id and returns the view. */
    @SuppressWarnings("unchecked")
    static <T extends View> T inDialog(int id) {
        Wait.until("a dialog with view " + id, () -> dialog(d -> d.findViewById(id)) != null);
        return (T) dialog(d -> d.findViewById(id)).findViewById(id);
    }

    /** Waits for a shown view with exactly that text and clicks it. */
    static void click(Activity a, String label) {
        click(a.getWindow().getDecorView(), label);
    }

    static void click(View root, String label) {
        Wait.until("a view saying " + label, () -> find(root, label) != null);
        Screens.tap(find(root, label));
    }

    /** Waits for a dialog with a view saying the label and clicks that view. */
    static void clickInDialog(String label) {
        Wait.until("a dialog saying " + label, () -> dialog(d -> find(d, label)) != null);
        Screens.tap(find(dialog(d -> find(d, label)), label));
    }

    private static View find(View v, String label) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the row of the list whose text holds the given text. */
    static void clickRow(Activity a, int listId, String holding) {
        ViewGroup list = a.findViewById(listId);
        Wait.until("a row with " + holding, () -> Screens.text(list).contains(holding));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.text(list.getChildAt(i)).contains(holding)) {
                Screens.tap(list.getChildAt(i));
                return;
            }
        }
    }

    /** Draws the window once, as a device's next frame would (MotionLayout moves only when drawn). */
    static boolean drawn(Activity a) {
        View root = a.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }
}
