/*
 * Drives the app's start screens through AppTestRunner and checks which screen each start reaches,
 * against the Gateway's recorded state and requests. Stored preferences decide the route. A fresh
 * start goes to the consent and intro screens. With "_first" set to "N" and no refresh token, the
 * splash opens Login1. With a stored refresh token, it opens MainActivity. loginScreen, enter and
 * loggedIn chain into one another and are public or package-level, so other test classes reuse
 * them to reach a logged-in MainActivity.
 */
package cn.solnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.solnedex.activity.GuideActivity;
import cn.solnedex.activity.GuideFirstActivity;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.SplashActivity;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.activity.account.LoginPwdActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The start of the app: first run, password log-in, a returning customer, a wrong password. */
@RunWith(AppTestRunner.class)
public class StartTest {

    /** Splash of a customer who went through the first run before: no refresh token, so log-in. */
    static Activity loginScreen() {
        // Marking the first run as done makes the splash skip consent and intro. Without it,
        // Screens.next would return GuideActivity and the assertion below would fail.
        BaseApplication.getSpUtils().putString("_first", "N");
        Activity login1 = Screens.next(Screens.start(SplashActivity.class));
        assertEquals(Login1Activity.class, login1.getClass());
        Screens.tap(login1.findViewById(R.id.login1_tv_pwd));
        Activity pwd = Screens.next(login1);
        assertEquals(LoginPwdActivity.class, pwd.getClass());
        return pwd;
    }

    /**
     * Fills the number and password and ticks the agreement box before tapping confirm. The
     * outcome is a later screen or a toast, so callers follow with Screens.next or Wait.until.
     */
    static void enter(Activity pwd, String phone, String password) {
        ((EditText) pwd.findViewById(R.id.login_pwd_et_phone)).setText(phone);
        ((EditText) pwd.findViewById(R.id.login_pwd_et_pwd)).setText(password);
        ((CheckBox) pwd.findViewById(R.id.login_pwd_checkbox_agreement)).setChecked(true);
        Screens.tap(pwd.findViewById(R.id.login_pwd_btn_confirm));
    }

    /** Logs the seed customer 13800000001 in with its password and returns MainActivity. */
    public static Activity loggedIn() {
        Activity pwd = loginScreen();
        enter(pwd, "13800000001", "123456");
        Activity main = Screens.next(pwd);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    @Test
    public void firstRunGoesThroughConsentAndIntroToLogIn() {
        Activity guide = Screens.next(Screens.start(SplashActivity.class));
        assertEquals(GuideActivity.class, guide.getClass());
        Screens.tap(guide.findViewById(R.id.guide_tv_agree));
        Activity intro = Screens.next(guide);
        assertEquals(GuideFirstActivity.class, intro.getClass());
        Screens.tap(intro.findViewById(R.id.guide_first_tv_pass));
        assertEquals(Login1Activity.class, Screens.next(intro).getClass());
        // Skipping the intro with guide_first_tv_pass still records the first run as done, so the
        // next start goes straight to log-in.
        assertEquals("N", BaseApplication.getSpUtils().getString("_first"));
    }

    @Test
    public void passwordLogInOpensMainWhoseTabsShowTheSeedData() {
        Activity main = loggedIn();
        // Each tab's content appears only after the Gateway answers, so the test polls for the
        // text of a seed item rather than asserting at once.
        Wait.until("the home feed", () -> Screens.text(main).contains("赣南脐橙 5斤装"));
        Screens.tap(main.findViewById(R.id.main_t2_layout));
        Wait.until("the categories", () -> Screens.text(main).contains("生鲜果蔬"));
        Screens.tap(main.findViewById(R.id.main_t3_layout));
        Wait.until("the cart", () -> Screens.text(main).contains("五常大米 10kg"));
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Wait.until("the customer on Mine", () -> Screens.text(main).contains("李明"));
        // The Gateway's request log must show the customer log-in call, so the tabs' data came
        // from a real log-in.
        assertTrue(Gateway.get().requests().contains("GET store/uapi/customers/login"));
    }

    @Test
    public void returningCustomerGoesStraightToMain() {
        // A token issued directly in the Gateway state for C1001 plays the previous session. Only
        // its refresh token goes into preferences, where the splash looks for it.
        Rec token = Gateway.get().state().issueToken("C1001");
        BaseApplication.getSpUtils().putString("_first", "N");
        BaseApplication.getSpUtils().putString("refreshToken", token.str("refreshToken"));
        BaseApplication.getSpUtils().putBoolean("isUpMember", true);
        Activity splash = Screens.start(SplashActivity.class);
        assertEquals(MainActivity.class, Screens.next(splash).getClass());
        // The splash finishes itself after opening main, so Back from MainActivity does not return
        // to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void wrongPasswordKeepsTheLogInScreenAndSaysWhy() {
        Activity pwd = loginScreen();
        enter(pwd, "13800000001", "654321");
        // The error text is shown as a toast once the Gateway's reply arrives after the tap, hence
        // the polling.
        Wait.until("the gateway's message", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed log-in must leave the password screen open rather than navigate away.
        assertTrue(!pwd.isFinishing());
    }
}
