package cn.solnedex.repay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.solnedex.StartTest;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import java.util.List;
import java.util.function.Function;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the repayment module's tests share: its screens started as their callers do, and finding views. */
final class Repay {
    private Repay() {
    }

    /** A module screen opened the way its (screen-less) caller does, after logging in through the app. */
    static Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(StartTest.loggedIn(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Screens.start(intent);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view of the activity and starts the screen it opens. */
    static Activity click(Activity a, int id) {
        Screens.tap(a.findViewById(id));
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

    /** The first view a shown dialog (the latest first) gives, once there is one. */
    private static View inDialogs(String what, Function<View, View> lookup) {
        View[] found = new View[1];
        Wait.until(what + " in a dialog", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing()) {
                    found[0] = lookup.apply(shown.get(i).getWindow().getDecorView());
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Clicks the opener until the dialog it opens shows the text (a list filled by an answer shows
     * in the dialog opened after the answer), and gives that view.
     */
    static View reopenUntil(View opener, String start) {
        View[] found = new View[1];
        boolean[] opened = {false};
        Wait.until("\"" + start + "\" in the dialog " + opener.getId() + " opens", () -> {
            if (opened[0]) {
                Dialog latest = ShadowDialog.getLatestDialog();
                found[0] = find(latest.getWindow().getDecorView(), start);
                if (found[0] != null) {
                    return true;
                }
                latest.dismiss();
            }
            Screens.tap(opener);
            opened[0] = true;
            return false;
        });
        return found[0];
    }

    /** The view of a shown dialog whose text is (or starts with) the given one. */
    static View inDialog(String start) {
        return inDialogs("\"" + start + "\"", root -> find(root, start));
    }

    /** The view of a shown dialog with the given id. */
    static View inDialog(int id) {
        return inDialogs("view " + id, root -> root.findViewById(id));
    }

    /** Turns the first wheel of the picker shown last to the given option and confirms it. */
    static void pick(int option) {
        View picker = inDialog("确定").getRootView();
        first(picker, NumberPicker.class).setValue(option);
        Screens.tap(text(picker, "确定"));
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

    /** The SMS code the gateway sent, once the screen has its answer (the countdown runs). */
    static String smsCode(String purpose, View countdown) {
        Wait.until("the countdown", () -> ((TextView) countdown).getText().toString().endsWith("秒"));
        return smsCode(purpose);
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
