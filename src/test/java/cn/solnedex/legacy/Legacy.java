package cn.solnedex.legacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.solnedex.eneity.TouchEvent;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the older generations' tests share: their entry points, finding shown texts and list rows. */
final class Legacy {
    private Legacy() {
    }

    /** Starts the screen a caller's Intent names, from the given screen. */
    static Activity open(Activity from, Class<? extends Activity> screen) {
        return Screens.start(new Intent(from, screen));
    }

    /** A fragment no screen of the tree hosts, in a plain host activity. */
    static Activity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * The screen the legacy router opens for a label, from the given screen. The router keeps the
     * Context of its first call for the process; each test starts a new application, so it starts anew.
     */
    static Activity route(Activity from, String label) {
        TouchEvent.touchEvent = null;
        TouchEvent.setEvent(from, label);
        return Screens.next(from);
    }

    static void type(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    static void type(View editText, String text) {
        ((EditText) editText).setText(text);
    }

    /** Clicks a view of the activity and starts the screen it opens. */
    static Activity click(Activity a, int id) {
        Screens.tap(a.findViewById(id));
        return Screens.next(a);
    }

    /** The text a view of the activity shows. */
    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown TextView with the given text (else the first starting with it), once there is one. */
    static View text(View root, String start) {
        Wait.until("\"" + start + "\" shown", () -> find(root, start) != null);
        return find(root, start);
    }

    static View text(Activity a, String start) {
        return text(a.getWindow().getDecorView(), start);
    }

    /** The row of a list (the child of a RecyclerView) that shows the text. */
    static View row(Activity a, String start) {
        View v = text(a, start);
        while (!v.getParent().getClass().getSimpleName().equals("RecyclerView")) {
            v = (View) v.getParent();
        }
        return v;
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

    /** The view with the given id in the dialog shown last, once there is one. */
    static View inDialog(int id) {
        Wait.until("view " + id + " in a dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The view of a shown dialog (the latest first) with the given text, once there is one. */
    static View dialogText(String start) {
        View[] found = new View[1];
        Wait.until("\"" + start + "\" in a dialog", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
                if (shown.get(i).isShowing()) {
                    found[0] = find(shown.get(i).getWindow().getDecorView(), start);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The SMS code the gateway sent last to the phone, once it has been sent. */
    static String smsCode(String phone) {
        Wait.until("an SMS code to " + phone, () -> Gateway.get().state().find("smsCodes", "phone", phone) != null);
        return Gateway.get().state().find("smsCodes", "phone", phone).str("code");
    }

    static void toast(String text) {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
