package cn.solnedex.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the area's tests share: the logged-in app on one of its tabs, and taps on rows and dialogs. */
final class Home {
    private Home() {
    }

    /** MainActivity of seed customer C1001 with the home feed loaded, on the tab of that layout id. */
    static Activity main(int tabId) {
        Activity main = StartTest.loggedIn();
        Wait.until("the home feed", () -> Screens.text(main).contains("赣南脐橙 5斤装"));
        Screens.tap(main.findViewById(tabId));
        return main;
    }

    /** Taps the view of that id and returns the Intent of the screen the app then starts. */
    static Intent tap(Activity from, int id) {
        Screens.tap(from.findViewById(id));
        return Wait.nextStarted(from);
    }

    /** Taps row i of the list (or the view of id child in it) and returns the Intent of the screen started. */
    static Intent row(Activity from, View list, int i, int child) {
        View row = row(list, i);
        Screens.tap(child == NO_CHILD ? row : row.findViewById(child));
        return Wait.nextStarted(from);
    }

    /** Row i of the list, scrolled into view. */
    static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        rv.scrollToPosition(i);
        Wait.until("row " + i, () -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String screen(Intent intent) {
        return intent.getComponent().getShortClassName();
    }

    /** The first view of that class in the tree (a popup's or a picker's list). */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks item i of the list in the popup shown last (QMUI list popups). */
    static void popupItem(int i) {
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        list.performItemClick(list.getChildAt(i), i, i);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The view of that id in the dialog shown last, once that dialog shows it. */
    static View inDialog(int id) {
        // among all shown dialogs: a loading dialog may have shown after it
        View[] found = new View[1];
        Wait.until("a dialog with " + id, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void toast(String text) {
        Wait.until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drops the activities (and permission requests) the screen started on its own. */
    static void drain(Activity a) {
        Wait.idle(200);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the location permission request Mine makes when it opens
        }
    }

    static final int NO_CHILD = 0;}
