package cn.solnedex;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.solnedex.activity.SplashActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the app from its launcher against the gateway stand-in, as a person would on a first run,
 * and logs in with the password of seed customer 13800000001; every screen it reaches is saved to
 * target/screens (PNG and visible text). Run by the README's start command, not by the test run.
 */
@RunWith(AppTestRunner.class)
public class AppWalkthrough {

    private static Activity saved(Activity activity, String name) {
        Wait.idle(1500);
        Screens.save(activity, name);
        System.out.println("screen: " + name + " " + activity.getClass().getSimpleName());
        return activity;
    }

    @Test
    public void firstRunAndPasswordLogIn() {
        Activity splash = saved(Screens.start(SplashActivity.class), "01-splash");
        Activity guide = saved(Screens.next(splash), "02-consent");
        Screens.tap(guide.findViewById(R.id.guide_tv_agree));
        Activity intro = saved(Screens.next(guide), "03-intro-1");
        Screens.tap(intro.findViewById(R.id.guide_first_tv_next));
        saved(intro, "04-intro-2");
        Screens.tap(intro.findViewById(R.id.guide_first_tv_next));
        saved(intro, "05-intro-3");
        Screens.tap(intro.findViewById(R.id.guide_first_tv_next));
        Activity login1 = saved(Screens.next(intro), "06-login");
        Screens.tap(login1.findViewById(R.id.login1_tv_pwd));
        Activity pwd = saved(Screens.next(login1), "07-password-login");
        ((EditText) pwd.findViewById(R.id.login_pwd_et_phone)).setText("13800000001");
        ((EditText) pwd.findViewById(R.id.login_pwd_et_pwd)).setText("123456");
        ((CheckBox) pwd.findViewById(R.id.login_pwd_checkbox_agreement)).setChecked(true);
        Screens.tap(pwd.findViewById(R.id.login_pwd_btn_confirm));
        Activity main = saved(Screens.next(pwd), "08-main-home");
        Screens.tap(main.findViewById(R.id.main_t2_layout));
        saved(main, "09-main-classify");
        Screens.tap(main.findViewById(R.id.main_center_layout));
        saved(main, "10-main-discover");
        Screens.tap(main.findViewById(R.id.main_t3_layout));
        saved(main, "11-main-cart");
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        saved(main, "12-main-mine");
    }
}
