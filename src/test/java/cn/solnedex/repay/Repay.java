package cn.solnedex.repay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.solnedex.StartTest;
import com.dorrotix.repayment.base.BaseRepaymentApplication;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the repayment module's tests share: its screens started as their callers do, and finding views. */
final class Repay {
    private Repay() {
    }

    /** A module screen opened the way its (screen-less) caller does, after logging in through the app. */
    static Activity open(Class<? extends Activity> screen, String... extras) {
        // the module keeps the store init gave it for the process; each test has a new application
        BaseRepaymentApplication.spUtils = null;
        Intent intent = new Intent(StartTest.loggedIn(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Screens.start(intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view of the activity and starts the screen it opens. */
    static Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return Screens.next(a);
    }

    /** The shown TextView with the given text, else the first whose text starts with it, once there is one. */
    static View text(View root, String start) {
        Wait.until("\"" + start + "\" shown", () -> find(root, start) != null);
        return find(root, start);
    }

    static View text(Activity a, String start) {
        return text(a.getWindow().getDecorView(), start);
    }

    static View find(View root, String start) {
        View exact = find(root, start, true);
        return exact != null ? exact : find(root, start, false);
    }

    private static View find(View root, String start, boolean exact) {
        if (root instanceof TextView && root.isShown()) {
            String t = ((TextView) root).getText().toString();
            if (exact ? t.equals(start) : t.startsWith(start)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), start, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The view of the dialog shown last whose text starts with the given one, once there is one. */
    static View inDialog(String start) {
        Wait.until("\"" + start + "\" in a dialog", () -> find(dialog(), start) != null);
        return find(dialog(), start);
    }

    /** Turns the first wheel of the picker shown last to the given option and confirms it. */
    static void pick(int option) {
        View picker = dialog();
        first(picker, NumberPicker.class).setValue(option);
        text(picker, "确定").performClick();
    }

    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void toast(String text) {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SMS code the gateway sent last, once it has been sent. */
    static String smsCode(String purpose) {
        Wait.until("an SMS code for " + purpose, () -> last("repaySmsCodes", purpose) != null);
        return last("repaySmsCodes", purpose).str("code");
    }

    private static Rec last(String table, String purpose) {
        List<Rec> codes = Gateway.get().state().where(table, x -> x.is("purpose", purpose) && x.is("used", "N"));
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    static Rec row(String table, String field, Object value) {
        return Gateway.get().state().find(table, field, value);
    }
}
