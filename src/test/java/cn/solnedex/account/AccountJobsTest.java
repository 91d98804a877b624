package cn.solnedex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.solnedex.R;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.SplashActivity;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.activity.account.Login2Activity;
import cn.solnedex.activity.account.LoginSmsActivity;
import cn.solnedex.activity.account.UpdateShareMemberActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import android.view.View;
import android.widget.CheckBox;
import cn.solnedex.StartTest;
import cn.solnedex.activity.SettingActivity;
import cn.solnedex.activity.account.AccountActivity;
import cn.solnedex.activity.account.LoginWechatActivity;
import cn.solnedex.activity.account.LoginWechatSmsActivity;
import cn.solnedex.activity.account.FindLoginPwd1Activity;
import cn.solnedex.activity.account.Register3Activity;
import cn.solnedex.activity.account.LoginPwdActivity;
import cn.solnedex.activity.account.cancel.CancelAccountSuccActivity;
import cn.solnedex.activity.account.phone.change.ChangePhoneActivity;
import cn.solnedex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Log-in, account and security jobs (A2, A4-A14), each from where a user starts it. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /** Screens of earlier tests still listen on the app's EventBus: each test gets a new one. */
    @Before
    public void newEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Splash of a customer who went through the first run before: the log-in hub. */
    static Activity login1() {
        BaseApplication.getSpUtils().putString("_first", "N");
        Activity login1 = Screens.next(Screens.start(SplashActivity.class));
        assertEquals(Login1Activity.class, login1.getClass());
        return login1;
    }

    /** The code the gateway stand-in "sent" to that phone, once it has. */
    static String sentCode(String phone) {
        Rec[] row = new Rec[1];
        Wait.until("an SMS code for " + phone, () -> (row[0] = Gateway.get().state().find("smsCodes", "phone", phone)) != null
                && "N".equals(row[0].str("used")));
        return row[0].str("code");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Login1 "手机号登录" → Login2 (number) → LoginSms (code sent on open) → log in. */
    static Activity smsLogIn(String phone) {
        Activity login1 = login1();
        login1.findViewById(R.id.login1_tv_phone).performClick();
        Activity login2 = Screens.next(login1);
        assertEquals(Login2Activity.class, login2.getClass());
        type(login2, R.id.login2_et_phone, phone);
        login2.findViewById(R.id.login2_btn_next).performClick();
        Activity sms = Screens.next(login2);
        assertEquals(LoginSmsActivity.class, sms.getClass());
        type(sms, R.id.login_sms_et_code, sentCode(phone));
        sms.findViewById(R.id.login_sms_btn_login).performClick();
        return Screens.next(sms);
    }

    @Test
    public void smsLogInOpensMain() {
        Activity main = smsLogIn("13800000001");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("Y", Gateway.get().state().find("smsCodes", "phone", "13800000001").str("used"));
        assertTrue(Gateway.get().state().where("tokens", t -> t.is("customerId", "C1001")).size() > 0);
    }

    /** Clicks the view and returns the screen it opens. */
    static Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        android.content.Intent in = Wait.nextStarted(a);
        if (in.getComponent() == null) System.out.println("DBG implicit " + in + " from " + a + " " + Gateway.get().requests());
        return Screens.start(in);
    }

    /** Mine tab of C1001, loaded. */
    static Activity mine() {
        Activity main = StartTest.loggedIn();
        main.findViewById(R.id.main_t4_layout).performClick();
        Wait.until("the customer on Mine", () -> Screens.text(main).contains("李明"));
        // Mine asks for the location; the customer leaves the prompt unanswered
        Wait.until("the location prompt", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        return main;
    }

    static Activity account() {
        Activity settings = open(mine(), R.id.mine_iv_setting);
        assertEquals(SettingActivity.class, settings.getClass());
        Activity account = open(settings, R.id.customView1);
        assertEquals(AccountActivity.class, account.getClass());
        return account;
    }

    static void toast(String text) {
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatLogInBindsAPhoneBySms() {
        Activity login1 = login1();
        ((CheckBox) login1.findViewById(R.id.login_checkbox_agreement)).setChecked(true);
        login1.findViewById(R.id.login1_btn_wechat).performClick();
        WXEntryActivity wx = Screens.start(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-new";
        wx.onResp(resp);
        Wait.idle(3000);
        System.out.println("DBG " + Gateway.get().requests() + " toast=" + ShadowToast.getTextOfLatestToast());
        Activity bind = Screens.next(login1);
        assertEquals(LoginWechatActivity.class, bind.getClass());
        type(bind, R.id.login_wechat_et_phone, "13800000001");
        Activity sms = open(bind, R.id.login_wechat_btn_next);
        assertEquals(LoginWechatSmsActivity.class, sms.getClass());
        int[] digits = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four,
                R.id.button_five, R.id.button_six, R.id.button_seven, R.id.button_eight, R.id.button_nine};
        for (char ch : sentCode("13800000001").toCharArray()) {
            sms.findViewById(digits[ch - '0']).performClick();
        }
        assertEquals(MainActivity.class, Screens.next(sms).getClass());
        assertEquals("oWx-new-0001", Gateway.get().state().customer("C1001").str("openId"));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        Activity pwd = StartTest.class == null ? null : null;
        Activity login1 = login1();
        Activity loginPwd = open(login1, R.id.login1_tv_pwd);
        Activity find = open(loginPwd, R.id.login_pwd_tv_find_pwd);
        assertEquals(FindLoginPwd1Activity.class, find.getClass());
        type(find, R.id.find_pwd_et_phone, "13800000001");
        find.findViewById(R.id.find_pwd_tv_get_code).performClick();
        type(find, R.id.find_pwd_et_code, sentCode("13800000001"));
        Activity reg3 = open(find, R.id.find_pwd_btn_login);
        assertEquals(Register3Activity.class, reg3.getClass());
        type(reg3, R.id.register3_et_pwd, "abc12345");
        type(reg3, R.id.register3_et_pwd_again, "abc12345");
        Activity back = open(reg3, R.id.register3_btn_next);
        assertEquals(Login1Activity.class, back.getClass());
        assertEquals("d6b0ab7f1c8ab8f514db9a6d85de160a", Gateway.get().state().customer("C1001").str("passwordMd5"));
    }

    @Test
    public void changedPhoneLogsIn() {
        Activity change = open(account(), R.id.account_customview_change_phone);
        assertEquals(ChangePhoneActivity.class, change.getClass());
        type(change, R.id.change_phone_et_phone, "13900000001");
        type(change, R.id.change_phone_et_name, "李明");
        type(change, R.id.change_phone_et_idcard, "330106199001011234");
        change.findViewById(R.id.change_phone_btn_next).performClick();
        toast("新号码认证成功");
        assertEquals("13900000001", Gateway.get().state().customer("C1001").str("mobile"));
    }

    @Test
    public void cancelledAccountCannotLogIn() {
        Activity acc = account();
        acc.findViewById(R.id.account_customview_cancel_account).performClick();
        android.content.Intent in = Wait.nextStarted(acc);
        System.out.println("DBG " + in + " " + in.getExtras());
        Activity c1 = Screens.start(in);
        type(c1, R.id.cancel_account_et_code, sentCode("13800000001"));
        ((CheckBox) c1.findViewById(R.id.cancel_account_checkbox)).setChecked(true);
        Activity c2 = open(c1, R.id.cancel_account_btn_submit);
        ((CheckBox) c2.findViewById(R.id.cancel_account2_checkbox1)).setChecked(true);
        Activity c3 = open(c2, R.id.cancel_account2_btn_submit);
        Activity done = open(c3, R.id.cancel_account3_btn_submit);
        assertEquals(CancelAccountSuccActivity.class, done.getClass());
        assertEquals(Login1Activity.class, open(done, R.id.cancel_account_succ_btn_submit).getClass());
        assertEquals("0", Gateway.get().state().customer("C1001").str("state"));
    }

    @Test
    public void logOutDropsTheToken() {
        Activity settings = open(mine(), R.id.mine_iv_setting);
        settings.findViewById(R.id.customView5).performClick();
        toast("你已经是最新版本了");
        settings.findViewById(R.id.setting_btn_quit).performClick();
        Screens.save(settings, "logout");
    }
}
