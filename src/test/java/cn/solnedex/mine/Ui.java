package cn.solnedex.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the area's tests do on the app's screens: Mine of the logged-in seed customer, rows, dialogs. */
final class Ui {
    private Ui() {
    }

    /**
     * MainActivity of customer 13800000001 with the Mine tab shown; the location permission Mine asks
     * for stays unanswered (its request is taken off the list of started activities).
     */
    static Activity mine() {
        Activity main = StartTest.loggedIn();
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Wait.until("Mine", () -> Screens.text(main).contains("李明"));
        Wait.nextStarted(main);
        return main;
    }

    /** Clicks the view and starts the activity the click opens. */
    static Activity open(Activity from, int id) {
        Screens.tap(from.findViewById(id));
        return Screens.next(from);
    }

    /** Starts an activity from the Intent its callers build (screens the app opens from no menu). */
    static Activity start(Activity from, Class<?> screen, String... extras) {
        Intent intent = new Intent(from, screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Screens.start(intent);
    }

    static void waitFor(Activity a, String text) {
        Wait.until(text, () -> Screens.text(a).contains(text));
    }

    static void waitGone(Activity a, String text) {
        Wait.until(text + " gone", () -> !Screens.text(a).contains(text));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The laid-out row of a list (scrolled to). */
    static View row(Activity a, int list, int position) {
        if (a.findViewById(list) instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView older = a.findViewById(list);
            older.scrollToPosition(position);
            Wait.until("row " + position, () -> older.findViewHolderForAdapterPosition(position) != null);
            return older.findViewHolderForAdapterPosition(position).itemView;
        }
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(position);
        Wait.until("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View root, String text) {
        Screens.click(root, text);
    }

    static View dialog(String text) {
        return Screens.dialog(text);
    }

    /**
     * Taps the view until its picker (a dialog titled so) shows, as a person taps again while a list
     * is still loading, and confirms the preset choice.
     */
    static void pick(Activity a, int id, String title) {
        Wait.until("the picker " + title, () -> {
            Screens.tap(a.findViewById(id));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screens.text(d.getWindow().getDecorView()).contains(title);
        });
        click(dialog(title), "确定");
    }

    static void toast(String text) {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The gateway's rows of that table for seed customer C1001. */
    static List<Rec> mineIn(String table, String customerField) {
        return Gateway.get().state().where(table, r -> r.is(customerField, "C1001"));
    }

    static boolean has(List<Rec> rows, String field, Object value) {
        return rows.stream().anyMatch(r -> r.is(field, value));
    }
}
