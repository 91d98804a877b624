/*
 * Runs account and security jobs end to end from the screen a customer would start on. Each then
 * checks both the next screen and the Gateway state the job should have changed: customers,
 * tokens, SMS codes, agreement signs, real-name records and images. The UI is driven by helpers
 * inherited from AccountScreens. The codes typed in come from sentCode rather than being
 * hard-coded. Each test takes its own route in, through StartTest.loggedIn, pwdLogIn, mine or
 * smsLogIn. Outside services are played by calling the app's own callbacks, as with
 * WXEntryActivity.onResp.
 */
package cn.solnedex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
import android.widget.EditText;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.AnquanAct;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.PwdMngActivity;
import cn.solnedex.activity.SplashActivity;
import cn.solnedex.activity.WebViewActivity;
import cn.solnedex.activity.account.FindLoginPwd1Activity;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.activity.account.Login2Activity;
import cn.solnedex.activity.account.LoginSmsActivity;
import cn.solnedex.activity.account.LoginWechatActivity;
import cn.solnedex.activity.account.LoginWechatSmsActivity;
import cn.solnedex.activity.account.PersonalInfoActivity;
import cn.solnedex.activity.account.Register1StoreActivity;
import cn.solnedex.activity.account.Register2StoreActivity;
import cn.solnedex.activity.account.Register3Activity;
import cn.solnedex.activity.account.ResetShareMemberActivity;
import cn.solnedex.activity.account.ShareMemberInfoActivity;
import cn.solnedex.activity.account.UpdateShareMemberActivity;
import cn.solnedex.activity.account.cancel.CancelAccountSuccActivity;
import cn.solnedex.activity.account.phone.change.ChangePhoneActivity;
import cn.solnedex.activity.auth.Auth1Activity;
import cn.solnedex.activity.auth.AuthAlipay2Activity;
import cn.solnedex.activity.auth.AuthAlipayActivity;
import cn.solnedex.activity.auth.AuthElement4Activity;
import cn.solnedex.activity.auth.AuthHActivity;
import cn.solnedex.activity.auth.AuthNewActivity;
import cn.solnedex.activity.auth.AuthSuccessActivity;
import cn.solnedex.activity.nfc.NfcActivity;
import cn.solnedex.activity.vip.platform.PlatformVipCardOpenNewActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.wxapi.WXEntryActivity;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Log-in, account and security jobs, each from where a customer starts it. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest extends AccountScreens {

    /** SMS code log-in: Login1 "手机号登录" → the number → the code the screen had sent → the next screen. */
    static Activity smsLogIn(String phone) {
        // Goes in through the phone-number entry of Login1. The code typed on the SMS screen is
        // the one requested when Login2's next button was tapped, so these steps must run in this
        // order.
        Activity login2 = open(login1(), R.id.login1_tv_phone);
        assertEquals(Login2Activity.class, login2.getClass());
        type(login2, R.id.login2_et_phone, phone);
        Activity sms = open(login2, R.id.login2_btn_next);
        assertEquals(LoginSmsActivity.class, sms.getClass());
        type(sms, R.id.login_sms_et_code, sentCode(phone));
        // Returns whatever opens after the code, which is not always MainActivity. A number with
        // no account lands on UpdateShareMemberActivity, as a test below shows.
        return open(sms, R.id.login_sms_btn_login);
    }

    @Test
    public void wechatLogInBindsAPhoneBySmsCode() {
        Activity login1 = login1();
        check(login1, R.id.login_checkbox_agreement);
        Screens.tap(login1.findViewById(R.id.login1_btn_wechat)); // no WeChat app here: WeChat answers as below
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "wx-code-new";
        // Handing an auth response to WXEntryActivity plays the part of WeChat answering. The code
        // decides the outcome: this one leads to the phone-binding screen, while wx-code-c1101 in
        // the next test logs an already bound customer straight in.
        Screens.start(WXEntryActivity.class).onResp(granted);
        Activity bind = Screens.next(login1);
        assertEquals(LoginWechatActivity.class, bind.getClass());
        type(bind, R.id.login_wechat_et_phone, "13800000001");
        Activity sms = open(bind, R.id.login_wechat_btn_next);
        assertEquals(LoginWechatSmsActivity.class, sms.getClass());
        // This SMS screen takes its code from an on-screen keypad rather than a text field. keys
        // is therefore indexed by digit value: for the character '7', '7' - '0' = 7 picks
        // R.id.button_seven.
        int[] keys = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four,
                R.id.button_five, R.id.button_six, R.id.button_seven, R.id.button_eight, R.id.button_nine};
        for (char digit : sentCode("13800000001").toCharArray()) {
            Screens.tap(sms.findViewById(keys[digit - '0']));
        }
        assertEquals(MainActivity.class, Screens.next(sms).getClass());
        // Binding stores the WeChat openId on the customer who already owns that number, and the
        // token issued for C1001 records the wechat grant type.
        assertEquals("oWx-new-0001", customer("C1001").str("openId"));
        assertEquals("wechat", Gateway.get().state().find("tokens", "customerId", "C1001").str("grantType"));
    }

    @Test
    public void wechatLogInOfABoundCustomerOpensMainAndSignsTheAgreements() {
        Activity login1 = login1();
        check(login1, R.id.login_checkbox_agreement);
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "wx-code-c1101";
        Screens.start(WXEntryActivity.class).onResp(granted);
        assertEquals(MainActivity.class, Screens.next(login1).getClass());
        assertEquals("C1101", BaseApplication.getSpUtils().getString("customerId"));
        // Two agreement signs for C1101 are expected. They may be recorded after MainActivity
        // opens, so the count is polled.
        Wait.until("the signed agreements", () -> Gateway.get().state().where("agreementSigns",
                s -> s.is("identId", "C1101")).size() == 2);
    }

    @Test
    public void smsLogInOpensMain() {
        assertEquals(MainActivity.class, smsLogIn("13800000001").getClass());
        // The code is marked used, and the token's grant type shows which log-in path issued it.
        assertEquals("Y", Gateway.get().state().find("smsCodes", "phone", "13800000001").str("used"));
        assertEquals("sms_code", Gateway.get().state().find("tokens", "customerId", "C1001").str("grantType"));
    }

    /** Password, refresh-token and SMS log-ins send their credentials in the token request's body, not its URL. */
    @Test
    public void logInsKeepCredentialsOutOfTheTokenUrl() throws Exception {
        // A copy-on-write list, because the interceptor adds to it on OkHttp's call threads while
        // the test reads it on its own thread.
        List<okhttp3.Request> sent = new CopyOnWriteArrayList<>();
        // Rebuilding OkGo's client with a pass-through interceptor records every request the app
        // sends from here on, without altering any of them.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build());
        assertEquals(MainActivity.class, pwdLogIn("13800000001", "123456").getClass());
        // A fresh splash start logs in with the refresh token the password log-in stored, which
        // gives the refresh_token grant.
        assertEquals(MainActivity.class, Screens.next(Screens.start(SplashActivity.class)).getClass());
        // Clearing the refresh token lets the next start reach the log-in screens instead of going
        // straight to main.
        BaseApplication.getSpUtils().putString("refreshToken", "");
        assertEquals(MainActivity.class, smsLogIn("13800000001").getClass());
        List<String> grants = new ArrayList<>();
        for (okhttp3.Request r : sent) {
            // Only token requests are checked. Their URL must carry no query string, and the grant
            // type is cut out of the form body by the regex: a body "a=1&grant_type=sms_code&b=2"
            // becomes "sms_code".
            if (r.url().encodedPath().endsWith("auth/oauth/token")) {
                assertNull(r.url().query());
                okio.Buffer body = new okio.Buffer();
                r.body().writeTo(body);
                grants.add(body.readUtf8().replaceAll(".*grant_type=([^&]*).*", "$1"));
            }
        }
        // The grants must appear in the same order as the three log-ins above.
        assertEquals(Arrays.asList("password2", "refresh_token", "sms_code"), grants);
    }

    @Test
    public void newNumberIsRegisteredFromTheLogInHubAndThenLogsIn() {
        Activity login1 = login1();
        Activity reg1 = open(login1, R.id.login1_tv_register);
        assertEquals(Register1StoreActivity.class, reg1.getClass());
        type(reg1, R.id.reg1_et_phone, "13900000005");
        // The code must be requested with this tap before sentCode can read it back.
        Screens.tap(reg1.findViewById(R.id.reg1_tv_get_code));
        type(reg1, R.id.reg1_et_code, sentCode("13900000005"));
        Activity reg2 = open(reg1, R.id.reg1_btn_next);
        assertEquals(Register2StoreActivity.class, reg2.getClass());
        type(reg2, R.id.reg2_edit_real_name, "张三");
        type(reg2, R.id.reg2_edit_login_pwd, "abc123");
        type(reg2, R.id.reg2_edit_trans_pwd, "abc123");
        // The invitation field takes the referrer's phone number, which is checked below as
        // shareCustomerId C1001.
        type(reg2, R.id.ed_yaoqingma, "13800000001");
        Screens.tap(reg2.findViewById(R.id.reg2_btn_confirm));
        // Confirming the reward dialog must close both registration screens, leaving login1 as the
        // screen to log in from.
        confirm("恭喜获得注册奖励");
        assertTrue(reg2.isFinishing() && reg1.isFinishing());
        Rec c = customer("13900000005");
        assertEquals("C1001", c.str("shareCustomerId"));
        // The new customer is credited a pension of 50 on registration.
        assertEquals(50, c.lng("pension"));
        // The password set at registration logs in from the Login1 left open before, and the
        // stored customerId matches the new record.
        assertEquals(MainActivity.class, Screens.next(pwdLogInScreen(login1, "13900000005", "abc123")).getClass());
        assertEquals(c.str("customerId"), BaseApplication.getSpUtils().getString("customerId"));
    }

    @Test
    public void newNumberGetsAnAccountAndBindsViewsAndChangesItsReferrer() {
        // A number with no account gets one on SMS log-in and is first sent to bind a referrer.
        Activity bind = smsLogIn("13900000007");
        assertEquals(UpdateShareMemberActivity.class, bind.getClass());
        type(bind, R.id.update_share_member_et_share_phone, "13800000001");
        Activity main = open(bind, R.id.update_share_member_btn_submit);
        assertEquals(MainActivity.class, main.getClass());
        Rec c = customer("13900000007");
        assertEquals("C1001", c.str("shareCustomerId"));
        Activity info = open(mine(main, "用户0007"), R.id.mine_iv_head);
        assertShows(info, "138****0001 (李*)");
        assertShows(info, "(可修改一次)");
        // The referrer is shown masked and marked as changeable once. After the change, the same
        // row opens ShareMemberInfoActivity instead of the reset screen.
        Activity reset = open(info, R.id.pi_rl_share_member);
        assertEquals(ResetShareMemberActivity.class, reset.getClass());
        Screens.tap(reset.findViewById(R.id.reset_tv_change));
        type(reset, R.id.reset_et_phone, "13000000000");
        Screens.tap(reset.findViewById(R.id.reset_btn_next));
        // The confirm text shows the new referrer masked, and C1100 is the customer behind
        // 13000000000.
        confirm("是否变更推荐人为 130****0000(平****)");
        Wait.until("the change", reset::isFinishing);
        assertEquals("C1100", c.str("shareCustomerId"));
        Activity again = open(main, R.id.mine_iv_head);
        assertShows(again, "已变更");
        Activity shown = open(again, R.id.pi_rl_share_member);
        assertEquals(ShareMemberInfoActivity.class, shown.getClass());
        assertShows(shown, "130****0000(平****)");
        assertShows(shown, "138****0001(李*)");
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() {
        Activity pwd = open(login1(), R.id.login1_tv_pwd);
        type(pwd, R.id.login_pwd_et_phone, "13800000009");
        // The clear button is found by its text. It empties the phone field both here and on the
        // find-password screen.
        Screens.click(pwd.getWindow().getDecorView(), "清空");
        assertEquals("", ((EditText) pwd.findViewById(R.id.login_pwd_et_phone)).getText().toString());
        Activity find = open(pwd, R.id.login_pwd_tv_find_pwd);
        assertEquals(FindLoginPwd1Activity.class, find.getClass());
        type(find, R.id.find_pwd_et_phone, "13800000009");
        Screens.click(find.getWindow().getDecorView(), "清空");
        assertEquals("", ((EditText) find.findViewById(R.id.find_pwd_et_phone)).getText().toString());
        type(find, R.id.find_pwd_et_phone, "13800000001");
        Screens.tap(find.findViewById(R.id.find_pwd_tv_get_code));
        type(find, R.id.find_pwd_et_code, sentCode("13800000001"));
        Activity reg3 = open(find, R.id.find_pwd_btn_login);
        assertEquals(Register3Activity.class, reg3.getClass());
        type(reg3, R.id.register3_et_pwd, "abc12345");
        type(reg3, R.id.register3_et_pwd_again, "abc12345");
        EditText newPwd = reg3.findViewById(R.id.register3_et_pwd);
        // The new password starts masked, and the 显示密码 toggle switches the same field to plain
        // text.
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        Screens.click(reg3.getWindow().getDecorView(), "显示密码");
        assertTrue(!(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod));
        assertEquals(Login1Activity.class, open(reg3, R.id.register3_btn_next).getClass());
        // The stored hash is compared as a fixed hex digest. After that, the old password must
        // fail with the error toast and the new one must log in.
        assertEquals("d68e90776b7859116da6eb9f673192b2", customer("C1001").str("passwordMd5"));
        pwdLogInScreen("13800000001", "123456");
        toast("账号或密码错误");
        assertEquals(MainActivity.class, pwdLogIn("13800000001", "abc12345").getClass());
    }

    @Test
    public void transactionPasswordIsSetBySmsCodeAndChangedWithTheOldOne() {
        StartTest.loggedIn();
        // After StartTest.loggedIn, AnquanAct is started directly rather than reached through
        // Mine.
        Activity mng = open(Screens.start(AnquanAct.class), R.id.lay_fx_list);
        assertEquals(PwdMngActivity.class, mng.getClass());
        Activity find1 = open(mng, R.id.pwd_mng_trans_pwd_find);
        type(find1, R.id.find_trans_pwd1_edit_mobile, "13800000001");
        Screens.tap(find1.findViewById(R.id.find_trans_pwd1_btn_getSmsCode));
        type(find1, R.id.find_trans_pwd1_edit_smsCode, sentCode("13800000001"));
        Activity find2 = open(find1, R.id.find_trans_pwd1_btn_next);
        type(find2, R.id.find_trans_pwd2_edit_new_pwd, "123456");
        type(find2, R.id.find_trans_pwd2_edit_new_pwd_again, "123456");
        Screens.tap(find2.findViewById(R.id.find_trans_pwd2_btn_submit));
        confirm("密码更新成功！");
        // After the success dialog, the app returns to MainActivity. mng is then used again for
        // the modify step.
        assertEquals(MainActivity.class, Screens.next(find2).getClass());
        // transPwdMd5 is checked after both the set and the change, and must hold a different
        // digest each time.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", customer("C1001").str("transPwdMd5"));
        Activity modify = open(mng, R.id.pwd_mng_trans_pwd_modify);
        type(modify, R.id.modify_trans_pwd_et_old, "123456");
        type(modify, R.id.modify_trans_pwd_et_new, "654321");
        type(modify, R.id.modify_trans_pwd_et_again, "654321");
        Screens.tap(modify.findViewById(R.id.modify_trans_pwd_btn_submit));
        confirm("交易密码更改成功！");
        assertTrue(modify.isFinishing());
        assertEquals("c33367701511b4f6020ec61ded352059", customer("C1001").str("transPwdMd5"));
    }

    @Test
    public void backArrowAtTheFootOfTheNewTransactionPasswordScreenClosesIt() {
        StartTest.loggedIn();
        Activity mng = open(Screens.start(AnquanAct.class), R.id.lay_fx_list);
        Activity find1 = open(mng, R.id.pwd_mng_trans_pwd_find);
        type(find1, R.id.find_trans_pwd1_edit_mobile, "13800000001");
        Screens.tap(find1.findViewById(R.id.find_trans_pwd1_btn_getSmsCode));
        type(find1, R.id.find_trans_pwd1_edit_smsCode, sentCode("13800000001"));
        Activity find2 = open(find1, R.id.find_trans_pwd1_btn_next);
        // The back arrow at the foot of the screen must finish find2.
        Screens.tap(find2.findViewById(R.id.back));
        // lets the tap's debounce end, as it does on a phone, so later taps of bound views count
        Wait.idle(300);
        assertTrue(find2.isFinishing());
    }

    @Test
    public void changedPhoneNumberLogsIn() {
        Activity settings = open(mine(), R.id.mine_iv_setting);
        // The change-phone screen sits two levels below settings, behind customView1.
        Activity change = open(open(settings, R.id.customView1), R.id.account_customview_change_phone);
        assertEquals(ChangePhoneActivity.class, change.getClass());
        type(change, R.id.change_phone_et_phone, "13900000001");
        type(change, R.id.change_phone_et_name, "李明");
        type(change, R.id.change_phone_et_idcard, "330106199001011234");
        Screens.tap(change.findViewById(R.id.change_phone_btn_next));
        toast("新号码认证成功");
        assertTrue(change.isFinishing());
        assertEquals("13900000001", customer("C1001").str("mobile"));
        // After logging out, the new number with the unchanged password logs in as the same
        // customer C1001.
        assertEquals(MainActivity.class, Screens.next(pwdLogInScreen(logOut(settings), "13900000001", "123456")).getClass());
        assertEquals("C1001", BaseApplication.getSpUtils().getString("customerId"));
    }

    @Test
    public void cancelledAccountCannotLogInAgain() {
        // The cancel flow needs an SMS code and three ticks across three screens, starting from
        // account and security.
        Activity cancel1 = open(account(mine()), R.id.account_customview_cancel_account);
        type(cancel1, R.id.cancel_account_et_code, sentCode("13800000001"));
        check(cancel1, R.id.cancel_account_checkbox);
        Activity cancel2 = open(cancel1, R.id.cancel_account_btn_submit);
        check(cancel2, R.id.cancel_account2_checkbox1);
        Activity cancel3 = open(cancel2, R.id.cancel_account2_btn_submit);
        Activity done = open(cancel3, R.id.cancel_account3_btn_submit);
        assertEquals(CancelAccountSuccActivity.class, done.getClass());
        // All three cancel screens finish, so the success screen's button leads straight to
        // Login1.
        assertTrue(cancel1.isFinishing() && cancel2.isFinishing() && cancel3.isFinishing());
        assertEquals(Login1Activity.class, open(done, R.id.cancel_account_succ_btn_submit).getClass());
        assertEquals("0", customer("C1001").str("state"));
        // Cancelling sets the customer's state to "0" and leaves no token for C1001. A later
        // password log-in is then refused with 该账号已注销.
        assertTrue(Gateway.get().state().where("tokens", t -> t.is("customerId", "C1001")).isEmpty());
        pwdLogInScreen("13800000001", "123456");
        toast("该账号已注销");
    }

    @Test
    public void profileEditsShowOnMine() throws Exception {
        Activity main = mine();
        Activity info = open(main, R.id.mine_iv_head);
        assertEquals(PersonalInfoActivity.class, info.getClass());
        assertShows(info, "李明");
        // Each field is edited in a dialog found with inDialog. The Gateway record is checked only
        // after the title bar's right button saves the profile.
        Screens.tap(info.findViewById(R.id.pi_rl2));
        ((android.widget.EditText) inDialog(R.id.item_personal_username_et)).setText("小李飞刀");
        Screens.tap(inDialog(R.id.item_personal_username_btn_confirm));
        Screens.tap(info.findViewById(R.id.pi_rl3));
        // The sex is picked by the text 女 inside the dialog and is stored as W.
        Screens.click(inDialog(R.id.item_personal_sex_iv_w).getRootView(), "女");
        Screens.tap(info.findViewById(R.id.pi_rl5));
        ((android.widget.EditText) inDialog(R.id.item_personal_sign_et)).setText("天天向上");
        Screens.tap(inDialog(R.id.item_personal_sign_btn_confirm));
        // picture supplies the avatar. The saved avatar must be the URL of the first image
        // uploaded, at index 0 of images.
        picture(info, R.id.pi_rl1);
        Screens.tap(info.findViewById(R.id.title_top_tv_right));
        Wait.until("the saved profile", info::isFinishing);
        Rec c = customer("C1001");
        assertEquals("小李飞刀", c.str("username"));
        assertEquals("W", c.str("sex"));
        assertEquals("天天向上", c.str("styleSign"));
        assertEquals(Gateway.get().state().table("images").get(0).str("url"), c.str("avatar"));
        // Mine is checked after switching to the home tab and back.
        Screens.tap(main.findViewById(R.id.main_t1_layout));
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        assertShows(main, "小李飞刀");
    }

    @Test
    public void profileWithoutAnAvatarSavesANewName() {
        // Removing the avatar from the record checks that saving works with no picture on file and
        // none picked.
        customer("C1001").remove("avatar");
        Activity info = open(mine(), R.id.mine_iv_head);
        assertShows(info, "李明");
        Screens.tap(info.findViewById(R.id.pi_rl2));
        ((android.widget.EditText) inDialog(R.id.item_personal_username_et)).setText("小李飞刀");
        Screens.tap(inDialog(R.id.item_personal_username_btn_confirm));
        Screens.tap(info.findViewById(R.id.title_top_tv_right));
        Wait.until("the saved profile", info::isFinishing);
        assertEquals("小李飞刀", customer("C1001").str("username"));
    }

    @Test
    public void realNameAuthenticationFromAccountAndSecurity() {
        // This number logs in as C1101, the record checked below.
        Activity account = account(mine(pwdLogIn("13800000004", "123456"), "小王"));
        Activity auth1 = open(account, R.id.account_customview_auth);
        assertEquals(Auth1Activity.class, auth1.getClass());
        assertTrue(!auth1.findViewById(R.id.auth1_btn_phone).isShown()); // no phone shortcut without the phone check
        type(auth1, R.id.auth1_et_name, "王芳");
        type(auth1, R.id.auth1_et_idcard, "110105198808081237");
        Screens.tap(auth1.findViewById(R.id.auth1_btn_next));
        // After the confirm, realState S and the entered name are stored. A second tap is then
        // refused with a toast rather than reopening the screen.
        confirm("实名认证成功!");
        Wait.until("the real-name screen to close", auth1::isFinishing);
        Rec c = customer("C1101");
        assertEquals("S", c.str("realState"));
        assertEquals("王芳", c.str("realName"));
        Screens.tap(account.findViewById(R.id.account_customview_auth));
        toast("你已实名认证成功");
    }

    @Test
    public void photosAreSentForReviewWhenTheAlipayFaceCheckIsUnavailable() throws Exception {
        Activity main = pwdLogIn("13800000004", "123456");
        // the real-name screen as the order screens open it
        Activity auth1 = Screens.start(new Intent(main, Auth1Activity.class).putExtra("isSenior", true));
        type(auth1, R.id.auth1_et_name, "王芳");
        type(auth1, R.id.auth1_et_idcard, "110105198808081237");
        Screens.tap(auth1.findViewById(R.id.auth1_btn_next));
        // Closing the tips dialog with 关闭 keeps auth1 open, so next is tapped again and the
        // dialog's own button accepted, which opens the face-check screen.
        Screens.click(inDialog(R.id.dialog_auth_tips_btn1).getRootView(), "关闭");
        Screens.tap(auth1.findViewById(R.id.auth1_btn_next));
        Screens.tap(inDialog(R.id.dialog_auth_tips_btn1));
        Activity alipay = Screens.next(auth1);
        assertEquals(AuthAlipayActivity.class, alipay.getClass());
        picture(alipay, R.id.auth_alipay_iv_pic);
        Activity face = open(alipay, R.id.auth_alipay_btn_submit);
        assertEquals(AuthAlipay2Activity.class, face.getClass());
        Screens.click(face.getWindow().getDecorView(), "人脸识别"); // the stand-in: service not available
        Wait.idle(300);
        // The face-check tap neither starts an activity nor finishes the screen, which leaves 补充资料
        // as the way on.
        assertTrue(shadowOf(face).peekNextStartedActivity() == null && !face.isFinishing());
        Screens.click(face.getWindow().getDecorView(), "补充资料");
        Activity photos = Screens.next(face);
        assertEquals(AuthHActivity.class, photos.getClass());
        picture(photos, R.id.auth_h_iv_pic);
        picture(photos, R.id.auth_h_iv_pic_idcard);
        Activity done = open(photos, R.id.auth_h_btn_submit);
        assertEquals(AuthSuccessActivity.class, done.getClass());
        assertShows(done, "照片补充成功");
        State st = Gateway.get().state();
        // Two records result. The face-check attempt (realType M) stays INIT. The photo review
        // (realType H) holds images 1 and 2, because image 0 is the one picked on the face-check
        // screen.
        assertEquals("INIT", st.find("realnameRecords", "realType", "M").str("certifyState"));
        Rec review = st.find("realnameRecords", "realType", "H");
        assertEquals("INIT", review.str("state"));
        assertEquals(st.table("images").get(1).str("url"), review.str("holdIdCardFace"));
        assertEquals(st.table("images").get(2).str("url"), review.str("idCardFace"));
    }

    @Test
    public void vipCardThatNeedsARealNameAsksForItOnAuthNew() {
        Activity main = pwdLogIn("13800000004", "123456");
        // the card as the welfare list opens it
        Activity card = Screens.start(new Intent(main, PlatformVipCardOpenNewActivity.class)
                .putExtra("name", "实名优享月卡").putExtra("districtName", "杭州市").putExtra("orderType", "BUY")
                .putExtra("isGet", "0").putExtra("vipTypeId", 5002));
        unanswered(card);
        // The card's price is on the pay button, and paying requires a real name first, so
        // AuthNewActivity opens.
        assertShows(card, "立即支付¥19.90");
        Activity auth = open(card, R.id.platform_vip_card_open_tv_pay);
        assertEquals(AuthNewActivity.class, auth.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the notice can be closed after 8 s
        Screens.tap(inDialog(R.id.dialog_auth_tips_btn));
        type(auth, R.id.auth1_et_name, "王芳");
        type(auth, R.id.auth1_et_idcard, "110105198808081237");
        Screens.tap(auth.findViewById(R.id.auth1_btn_next));
        // Confirming 认证成功! stores realState S for C1101, the same as the account-and-security
        // route.
        confirm("认证成功!");
        assertEquals("S", customer("C1101").str("realState"));
    }

    @Test
    public void bankCardVerificationMakesTheCustomerAdvanced() {
        Activity main = mine();
        Screens.tap(main.findViewById(R.id.mine_iv_nfc));
        // Without advanced verification, the NFC entry shows this prompt and then opens the
        // four-element check.
        confirm("该功能需要完成高级认证才可以使用！");
        Activity four = Screens.next(main);
        assertEquals(AuthElement4Activity.class, four.getClass());
        // The card number is typed with spaces and stored without them: "6222 0212 3456 7890 123"
        // becomes "6222021234567890123".
        type(four, R.id.auth_element4_et_card_num, "6222 0212 3456 7890 123");
        type(four, R.id.auth_element4_et_name, "李明");
        type(four, R.id.auth_element4_et_idcard, "330106199001011234");
        type(four, R.id.auth_element4_et_phone, "13800000001");
        Activity done = open(four, R.id.auth_element4_btn_next);
        assertEquals(AuthSuccessActivity.class, done.getClass());
        assertShows(done, "实名成功");
        assertEquals("P3", customer("C1001").str("realType"));
        assertEquals("6222021234567890123", customer("C1001").str("authBankCardNo"));
        Screens.tap(main.findViewById(R.id.mine_iv_nfc));
        // With realType P3 stored, the second NFC tap starts NfcActivity instead of the prompt.
        assertEquals(NfcActivity.class.getName(), Wait.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void settingsShowPagesAndTheVersionAndLogOut() {
        Activity settings = open(mine(), R.id.mine_iv_setting);
        int[] pages = {R.id.setting_tv_agreement, R.id.setting_tv_privacy, R.id.customView_permission,
                R.id.customView_three_sdk, R.id.customView6};
        // Each of these rows must open WebViewActivity on an http or https page.
        for (int id : pages) {
            Activity web = open(settings, id);
            assertEquals(WebViewActivity.class, web.getClass());
            assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view_wv)).getLastLoadedUrl().startsWith("http"));
        }
        Screens.tap(settings.findViewById(R.id.customView5));
        toast("你已经是最新版本了");
        // loginToken holds two space-separated parts, and the second is the raw token: "X abc"
        // yields "abc". After log-out, that token must map to no customer and the refresh token
        // must be empty.
        String token = BaseApplication.getSpUtils().getString("loginToken").split(" ")[1];
        logOut(settings);
        assertNull(Gateway.get().state().customerOfToken(token));
        assertEquals("", BaseApplication.getSpUtils().getString("refreshToken"));
    }
}
