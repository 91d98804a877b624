package cn.solnedex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.SplashActivity;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import gateway.Gateway;
import gateway.Rec;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests do as a customer: log in, open screens, type, take pictures. */
abstract class AccountScreens {

    @Before
    public void forgetEarlierTests() {
        CONFIRMED.clear();
    }

    /** Splash of a customer who went through the first run before: the log-in hub. */
    static Activity login1() {
        BaseApplication.getSpUtils().putString("_first", "N");
        Activity login1 = Screens.next(Screens.start(SplashActivity.class));
        assertEquals(Login1Activity.class, login1.getClass());
        return login1;
    }

    /** Login1 "密码登录", the number and password typed and confirmed: the password screen. */
    static Activity pwdLogInScreen(String phone, String password) {
        return pwdLogInScreen(login1(), phone, password);
    }

    static Activity pwdLogInScreen(Activity login1, String phone, String password) {
        Activity pwd = open(login1, R.id.login1_tv_pwd);
        type(pwd, R.id.login_pwd_et_phone, phone);
        type(pwd, R.id.login_pwd_et_pwd, password);
        ((CheckBox) pwd.findViewById(R.id.login_pwd_checkbox_agreement)).setChecked(true);
        Screens.tap(pwd.findViewById(R.id.login_pwd_btn_confirm));
        return pwd;
    }

    /** The screen a password log-in opens. */
    static Activity pwdLogIn(String phone, String password) {
        return Screens.next(pwdLogInScreen(phone, password));
    }

    /** The Mine tab of the customer logged in on Main, loaded. */
    static Activity mine(Activity main, String name) {
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        Wait.until("the customer on Mine", () -> Screens.text(main).contains(name));
        unanswered(main);
        return main;
    }

    /** Mine of seed customer 13800000001. */
    static Activity mine() {
        return mine(StartTest.loggedIn(), "李明");
    }

    /** Mine → settings → account and security. */
    static Activity account(Activity mine) {
        return open(open(mine, R.id.mine_iv_setting), R.id.customView1);
    }

    /** Settings "退出登录", confirmed: the log-in hub. */
    static Activity logOut(Activity settings) {
        Screens.tap(settings.findViewById(R.id.setting_btn_quit));
        Screens.tap(inDialog(R.id.dialog_akk_custom_btn_negative)); // 退出
        Activity login1 = Screens.next(settings);
        assertEquals(Login1Activity.class, login1.getClass());
        return login1;
    }

    /** The screen asks for the location; the customer leaves the prompt unanswered. */
    static void unanswered(Activity a) {
        Wait.until("the location prompt", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
    }

    /** Clicks the view and returns the screen it opens. */
    static Activity open(Activity a, int id) {
        Screens.tap(a.findViewById(id));
        return Screens.next(a);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void check(Activity a, int id) {
        ((CheckBox) a.findViewById(id)).setChecked(true);
    }

    /** The code the gateway stand-in "sent" to that phone, once it has. */
    static String sentCode(String phone) {
        Rec[] row = new Rec[1];
        Wait.until("an SMS code for " + phone, () -> (row[0] = Gateway.get().state().find("smsCodes", "phone", phone)) != null
                && "N".equals(row[0].str("used")));
        return row[0].str("code");
    }

    static Rec customer(String idOrMobile) {
        return Gateway.get().state().customer(idOrMobile);
    }

    static void toast(String text) {
        Wait.until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view of that id in the dialog shown last that has one, once it shows. */
    static View inDialog(int id) {
        View[] found = new View[1];
        Wait.until("a dialog with " + id, () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Prompts confirmed before: some stay open over the screen that showed them. */
    private static final java.util.Set<android.app.Dialog> CONFIRMED = new java.util.HashSet<>();

    /** Waits for a new prompt with that message and clicks its positive button. */
    static void confirm(String message) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        Wait.until("the prompt " + message, () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && !CONFIRMED.contains(d) && Screens.text(d.getWindow().getDecorView()).contains(message)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        CONFIRMED.add(found[0]);
        View positive = found[0].findViewById(R.id.dialog_akk_custom_btn_positive);
        Screens.tap(positive != null ? positive : found[0].findViewById(android.R.id.button1));
    }

    /** A small PNG in the app's cache, as a camera or the gallery hands one over. */
    static File png(Activity a) throws IOException {
        File file = File.createTempFile("pic", ".png", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the view that takes or picks a picture and answers the picture selector with one (the
     * gallery opens its own screen; the camera, with no camera app here, none) and waits until the
     * screen has uploaded it and deleted its copy.
     */
    static void picture(Activity a, int id) throws IOException {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
        Object before = SelectorProviders.getInstance().getSelectorConfig();
        Screens.tap(a.findViewById(id));
        Wait.until("the picture selector", () -> SelectorProviders.getInstance().getSelectorConfig() != before);
        Intent gallery = shadowOf(a).peekNextStartedActivity();
        if (gallery != null && gallery.getComponent().getClassName().startsWith("com.luck.picture.lib.")) {
            shadowOf(a).getNextStartedActivity();
        }
        File file = png(a);
        LocalMedia media = new LocalMedia();
        media.setCompressPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        Wait.until("the upload of " + file, () -> !file.exists());
    }

    /** Waits until the screen shows that text. */
    static void assertShows(Activity a, String text) {
        Wait.until("「" + text + "」 on " + a.getClass().getSimpleName(), () -> Screens.text(a).contains(text));
    }
}
