package cn.solnedex.vip;

import android.app.Activity;
import android.app.Dialog;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Scratch: walks into the area's screens and saves them. */
@RunWith(AppTestRunner.class)
public class ExploreTest {

    static Activity save(Activity a, String name) {
        Wait.idle(1500);
        Screens.save(a, name);
        System.out.println("screen: " + name + " " + a.getClass().getSimpleName());
        return a;
    }

    static Activity open(Activity from, int id, String name) {
        from.findViewById(id).performClick();
        return save(Screens.next(from), name);
    }

    static Activity mine() {
        Activity main = StartTest.loggedIn();
        Wait.idle(1500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Screens.save(main, "x-home-popup");
            d.dismiss();
        }
        main.findViewById(R.id.main_t4_layout).performClick();
        return save(main, "x-mine");
    }

    @Test
    public void g1() {
        Activity main = mine();
        open(main, R.id.mine_tv_vip, "g1-vipcenter");
    }

    @Test
    public void g2() {
        Activity main = mine();
        open(main, R.id.mine_ll_wallet, "g2-signin");
    }

    @Test
    public void g4() {
        Activity main = mine();
        open(main, R.id.mine_ll_welfare, "g4-cards");
    }

    @Test
    public void g7() {
        Activity main = mine();
        open(main, R.id.mine_rl_integral, "g7-integral");
    }

    @Test
    public void g9() {
        Activity main = mine();
        open(main, R.id.mine_rl_doudou, "g9-doudou");
    }

    @Test
    public void g13() {
        Activity main = StartTest.loggedIn();
        Wait.idle(1500);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        open(main, R.id.home_rl_win, "g13-win");
    }
}
