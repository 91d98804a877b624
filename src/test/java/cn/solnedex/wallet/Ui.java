package cn.solnedex.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.base.BasePrivacyActivity;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;

import org.robolectric.shadows.ShadowToast;

/** What the wallet tests do on the app's screens: Mine of customer 13800000001, dialogs, rows, SMS codes. */
final class Ui {
    private Ui() {
    }

    static State state() {
        return Gateway.get().state();
    }

    /** Customer C1001 (13800000001) as the gateway holds it. */
    static Rec me() {
        return state().customer("C1001");
    }

    /** C1001 holds the platform card that allows withdrawal (seed card 5005), as C1003 does. */
    static void withdrawalCard() {
        state().table("customerVips").add(Rec.of("customerId", "C1001", "vipId", 5005L,
                "openDate", "2024-06-01 10:00:00", "expireDate", "2030-06-01 10:00:00"));
    }

    /** MainActivity of 13800000001 with Mine shown (its location-permission request taken off the list). */
    static Activity mine() {
        Activity main = StartTest.loggedIn();
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Wait.until("Mine", () -> Screens.text(main).contains("李明"));
        Wait.nextStarted(main);
        return main;
    }

    /** Mine → 我的贝币, loaded. */
    static Activity balance() {
        return balance(mine());
    }

    static Activity balance(Activity main) {
        Activity b = open(main, R.id.mine_rl_balance);
        // 提现 reads the platform card and the withdrawal switch: both asked, both answers handled
        Wait.until("the card and switch requests", () -> Gateway.get().requests().contains("GET vip/myWithdrawalSwitch")
                && Gateway.get().requests().contains("GET sale/uapi/store-vips/list-plus/vip"));
        // the switch comes by RxJava, which no client count shows: its answer is given a second to arrive
        Wait.idle(1000);
        Wait.answered();
        Wait.until("the balance", () -> !text(b, R.id.balance_tv_money).isEmpty()
                && !BasePrivacyActivity.loadingView.isShowing());
        return b;
    }

    /** Clicks the view and starts the activity the click opens. */
    static Activity open(Activity from, int id) {
        Screens.tap(from.findViewById(id));
        return Screens.next(from);
    }

    static void waitFor(Activity a, String text) {
        Wait.until(text, () -> Screens.text(a).contains(text));
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The laid-out row of a list (scrolled to). */
    static View row(RecyclerView rv, int position) {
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

    static void toast(String text) {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the gateway sent to that phone for that purpose (AccountRoutes' smsCodes). */
    static String smsCode(String phone, String type) {
        Rec[] row = new Rec[1];
        Wait.until("an SMS code for " + phone, () -> (row[0] = state().find("smsCodes", "phone", phone)) != null
                && row[0].is("type", type) && !row[0].is("used", "Y"));
        return row[0].str("code");
    }
}
