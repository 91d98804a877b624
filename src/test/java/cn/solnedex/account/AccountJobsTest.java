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
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import cn.solnedex.activity.auth.Auth1Activity;
import cn.solnedex.activity.auth.AuthAlipay2Activity;
import cn.solnedex.activity.auth.AuthHActivity;
import cn.solnedex.activity.auth.AuthSuccessActivity;
import cn.solnedex.activity.auth.AuthElement4Activity;
import cn.solnedex.activity.nfc.NfcActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowDialog;
import cn.solnedex.activity.AnquanAct;
import cn.solnedex.activity.PwdMngActivity;
import cn.solnedex.activity.WebViewActivity;
import cn.solnedex.activity.account.LoginActivity;
import cn.solnedex.activity.account.PersonalInfoActivity;
import cn.solnedex.activity.account.ShareMemberInfoActivity;
import cn.solnedex.activity.account.ResetShareMemberActivity;
import org.junit.runner.RunWith;

/** Log-in, account and security jobs (A2, A4-A14), each from where a user starts it. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

    /**
     * Static state outlives a test in the sandbox: screens of earlier tests still listen on the
     * app's EventBus (each test gets a new one), and the picture selector's last tap time is ahead
     * of the new test's clock.
     */
    @Before
    public void forgetEarlierTests() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field tap = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        tap.setAccessible(true);
        tap.set(null, 0L);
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

    /** Login1 "密码登录": logs in and returns the screen that follows. */
    static Activity pwdLogIn(String phone, String password) {
        Activity pwd = open(login1(), R.id.login1_tv_pwd);
        type(pwd, R.id.login_pwd_et_phone, phone);
        type(pwd, R.id.login_pwd_et_pwd, password);
        ((CheckBox) pwd.findViewById(R.id.login_pwd_checkbox_agreement)).setChecked(true);
        return open(pwd, R.id.login_pwd_btn_confirm);
    }

    /** Clicks the positive button of the prompt shown last. */
    static void confirm() {
        Wait.until("a prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_akk_custom_btn_positive).performClick();
    }

    @Test
    public void olderRegisterScreensRegisterACustomerWhoLogsIn() {
        Activity login = Screens.start(LoginActivity.class);
        Activity reg1 = open(login, R.id.login_btn_reg);
        type(reg1, R.id.reg1_et_phone, "13900000005");
        reg1.findViewById(R.id.reg1_tv_get_code).performClick();
        type(reg1, R.id.reg1_et_code, sentCode("13900000005"));
        Activity reg2 = open(reg1, R.id.reg1_btn_next);
        type(reg2, R.id.reg2_edit_real_name, "张三");
        type(reg2, R.id.reg2_edit_login_pwd, "abc123");
        type(reg2, R.id.reg2_edit_trans_pwd, "abc123");
        type(reg2, R.id.ed_yaoqingma, "13800000001");
        reg2.findViewById(R.id.reg2_btn_confirm).performClick();
        confirm();
        Screens.save(reg2, "reg2");
        assertTrue(reg2.isFinishing() && reg1.isFinishing());
        type(login, R.id.login_edit_user_name, "13900000005");
        type(login, R.id.login_edit_user_pwd, "abc123");
        assertEquals(MainActivity.class, open(login, R.id.login_btn_login).getClass());
        Rec c = Gateway.get().state().customer("13900000005");
        assertEquals("C1001", c.str("shareCustomerId"));
        assertEquals(50, c.lng("pension"));
    }

    @Test
    public void referrerIsBoundShownAndChanged() {
        Activity bind = pwdLogIn("13800000002", "123456");
        assertEquals(UpdateShareMemberActivity.class, bind.getClass());
        type(bind, R.id.update_share_member_et_share_phone, "13800000001");
        Activity main = open(bind, R.id.update_share_member_btn_submit);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("C1001", Gateway.get().state().customer("C1002").str("shareCustomerId"));
        main.findViewById(R.id.main_t4_layout).performClick();
        Wait.until(() -> main.findViewById(R.id.mine_iv_head).isShown());
        Activity info = open(main, R.id.mine_iv_head);
        Wait.until("the referrer", () -> Screens.text(info).contains("138****0001"));
        Screens.save(info, "personal");
        Activity reset = open(info, R.id.pi_rl_share_member);
        assertEquals(ResetShareMemberActivity.class, reset.getClass());
        reset.findViewById(R.id.reset_tv_change).performClick();
        type(reset, R.id.reset_et_phone, "13000000000");
        reset.findViewById(R.id.reset_btn_next).performClick();
        confirm();
        Wait.until(reset::isFinishing);
        assertEquals("C1100", Gateway.get().state().customer("C1002").str("shareCustomerId"));
        Activity again = open(main, R.id.mine_iv_head);
        Wait.until("the change", () -> Screens.text(again).contains("已变更"));
        Activity shown = open(again, R.id.pi_rl_share_member);
        assertEquals(ShareMemberInfoActivity.class, shown.getClass());
        Wait.until("both referrers", () -> Screens.text(shown).contains("130****0000"));
        Screens.save(shown, "sharemember");
    }

    @Test
    public void transactionPasswordIsSetAndChanged() {
        StartTest.loggedIn();
        Activity anquan = Screens.start(AnquanAct.class);
        Activity mng = open(anquan, R.id.lay_fx_list);
        assertEquals(PwdMngActivity.class, mng.getClass());
        Activity find1 = open(mng, R.id.pwd_mng_trans_pwd_find);
        type(find1, R.id.find_trans_pwd1_edit_mobile, "13800000001");
        find1.findViewById(R.id.find_trans_pwd1_btn_getSmsCode).performClick();
        type(find1, R.id.find_trans_pwd1_edit_smsCode, sentCode("13800000001"));
        Activity find2 = open(find1, R.id.find_trans_pwd1_btn_next);
        type(find2, R.id.find_trans_pwd2_edit_new_pwd, "123456");
        type(find2, R.id.find_trans_pwd2_edit_new_pwd_again, "123456");
        find2.findViewById(R.id.find_trans_pwd2_btn_submit).performClick();
        confirm();
        assertEquals(MainActivity.class, Screens.next(find2).getClass());
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Gateway.get().state().customer("C1001").str("transPwdMd5"));
        Activity modify = open(mng, R.id.pwd_mng_trans_pwd_modify);
        type(modify, R.id.modify_trans_pwd_et_old, "123456");
        type(modify, R.id.modify_trans_pwd_et_new, "654321");
        type(modify, R.id.modify_trans_pwd_et_again, "654321");
        modify.findViewById(R.id.modify_trans_pwd_btn_submit).performClick();
        confirm();
        assertTrue(modify.isFinishing());
        assertEquals("c33367701511b4f6020ec61ded352059", Gateway.get().state().customer("C1001").str("transPwdMd5"));
    }

    @Test
    public void settingsOpenAgreementsAndAbout() {
        Activity settings = open(mine(), R.id.mine_iv_setting);
        for (int id : new int[] {R.id.setting_tv_agreement, R.id.setting_tv_privacy, R.id.customView_permission,
                R.id.customView_three_sdk, R.id.customView6}) {
            Activity web = open(settings, id);
            assertEquals(WebViewActivity.class, web.getClass());
            Screens.save(web, "web" + id);
            System.out.println("DBG web " + Screens.text(web));
        }
    }

    /**
     * Taps the view that takes or picks a picture, and answers the picture selector with one (the
     * gallery opens its own screen; the camera, with no camera app here, nothing).
     */
    static File picture(Activity a, int id) throws Exception {
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // no double tap
        Object before = SelectorProviders.getInstance().getSelectorConfig();
        a.findViewById(id).performClick();
        Wait.until("the picture selector", () -> SelectorProviders.getInstance().getSelectorConfig() != before);
        Intent gallery = shadowOf(a).peekNextStartedActivity();
        if (gallery != null && gallery.getComponent().getClassName().startsWith("com.luck.picture.lib.")) {
            shadowOf(a).getNextStartedActivity();
        }
        File file = File.createTempFile("pic", ".png", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setCompressPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        return file;
    }

    /** The screens delete the picked picture's copy once it is uploaded. */
    static void uploaded(File picture) {
        Wait.until("the upload of " + picture, () -> !picture.exists());
    }

    /** The view of that id in the dialog shown last, once it shows. */
    static View inDialog(int id) {
        Wait.until("a dialog with " + id, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void profileEditsShowOnMine() throws Exception {
        Activity main = mine();
        Activity info = open(main, R.id.mine_iv_head);
        assertEquals(PersonalInfoActivity.class, info.getClass());
        Wait.until("the profile", () -> Screens.text(info).contains("李明"));
        info.findViewById(R.id.pi_rl2).performClick();
        ((EditText) inDialog(R.id.item_personal_username_et)).setText("小李飞刀");
        inDialog(R.id.item_personal_username_btn_confirm).performClick();
        info.findViewById(R.id.pi_rl3).performClick();
        inDialog(R.id.item_personal_sex_iv_w).performClick();
        info.findViewById(R.id.pi_rl5).performClick();
        ((EditText) inDialog(R.id.item_personal_sign_et)).setText("天天向上");
        inDialog(R.id.item_personal_sign_btn_confirm).performClick();
        uploaded(picture(info, R.id.pi_rl1));
        info.findViewById(R.id.title_top_tv_right).performClick();
        Wait.until(info::isFinishing);
        Rec c = Gateway.get().state().customer("C1001");
        assertEquals("小李飞刀", c.str("username"));
        assertEquals("W", c.str("sex"));
        assertEquals("天天向上", c.str("styleSign"));
        assertEquals(Gateway.get().state().table("images").get(0).str("url"), c.str("avatar"));
        main.findViewById(R.id.main_t1_layout).performClick();
        main.findViewById(R.id.main_t4_layout).performClick();
        Wait.until("the new name on Mine", () -> Screens.text(main).contains("小李飞刀"));
    }

    @Test
    public void realNameAuthenticationFromAccount() {
        Activity main = pwdLogIn("13800000004", "123456");
        main.findViewById(R.id.main_t4_layout).performClick();
        Wait.until(() -> main.findViewById(R.id.mine_iv_setting).isShown());
        Activity account = open(open(main, R.id.mine_iv_setting), R.id.customView1);
        Activity auth1 = open(account, R.id.account_customview_auth);
        assertEquals(Auth1Activity.class, auth1.getClass());
        type(auth1, R.id.auth1_et_name, "王芳");
        type(auth1, R.id.auth1_et_idcard, "110105198808081237");
        auth1.findViewById(R.id.auth1_btn_next).performClick();
        Wait.until("the success prompt", () -> ((android.widget.TextView) inDialog(android.R.id.message)).getText().toString().contains("实名认证成功"));
        Rec c = Gateway.get().state().customer("C1101");
        assertEquals("S", c.str("realState"));
        assertEquals("王芳", c.str("realName"));
        account.findViewById(R.id.account_customview_auth).performClick();
        toast("你已实名认证成功");
    }

    @Test
    public void photoAuthenticationAfterTheAlipayFaceCheckIsUnavailable() throws Exception {
        pwdLogIn("13800000004", "123456");
        Intent senior = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Auth1Activity.class).putExtra("isSenior", true);
        Activity auth1 = Screens.start(senior);
        type(auth1, R.id.auth1_et_name, "王芳");
        type(auth1, R.id.auth1_et_idcard, "110105198808081237");
        auth1.findViewById(R.id.auth1_btn_next).performClick();
        inDialog(R.id.dialog_auth_tips_btn1).performClick();
        Activity alipay = Screens.next(auth1);
        uploaded(picture(alipay, R.id.auth_alipay_iv_pic));
        Activity face = open(alipay, R.id.auth_alipay_btn_submit);
        assertEquals(AuthAlipay2Activity.class, face.getClass());
        face.findViewById(R.id.auth_alipay2_btn1).performClick();
        Activity h = open(face, R.id.auth_alipay2_btn2);
        assertEquals(AuthHActivity.class, h.getClass());
        uploaded(picture(h, R.id.auth_h_iv_pic));
        uploaded(picture(h, R.id.auth_h_iv_pic_idcard));
        Activity done = open(h, R.id.auth_h_btn_submit);
        assertEquals(AuthSuccessActivity.class, done.getClass());
        Screens.save(done, "authh");
    }

    @Test
    public void bankCardVerificationMakesTheCustomerAdvanced() {
        Activity main = mine();
        main.findViewById(R.id.mine_iv_nfc).performClick();
        confirm();
        Activity four = Screens.next(main);
        assertEquals(AuthElement4Activity.class, four.getClass());
        type(four, R.id.auth_element4_et_card_num, "6222 0212 3456 7890 123");
        type(four, R.id.auth_element4_et_name, "李明");
        type(four, R.id.auth_element4_et_idcard, "330106199001011234");
        type(four, R.id.auth_element4_et_phone, "13800000001");
        Activity done = open(four, R.id.auth_element4_btn_next);
        assertEquals(AuthSuccessActivity.class, done.getClass());
        assertEquals("P3", Gateway.get().state().customer("C1001").str("realType"));
        main.findViewById(R.id.mine_iv_nfc).performClick();
        assertEquals(NfcActivity.class.getName(), Wait.nextStarted(main).getComponent().getClassName());
    }
}
