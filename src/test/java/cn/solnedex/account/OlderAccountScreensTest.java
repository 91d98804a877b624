/*
 * Exercises the older account screens. Each is reached through its own menu where one leads to it;
 * otherwise the activity is started directly, with the extras its caller would pass. Each test
 * logs in first and drives the screens with the AccountScreens helpers. It then reads the
 * gateway's customer and image records to show that password changes, phone changes, profile edits
 * and real-name data were stored. The first test depends on its own order, because the second
 * password change starts from the password set by the first.
 */
package cn.solnedex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.AboutUsStoreActivity;
import cn.solnedex.activity.AcctInfoActivity;
import cn.solnedex.activity.AnquanAct;
import cn.solnedex.activity.Auth1StoreActivity;
import cn.solnedex.activity.Auth2StoreActivity;
import cn.solnedex.activity.ContactActivity;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.PersonalInfoStoreActivity;
import cn.solnedex.activity.PersonalInfoUpdateActivity;
import cn.solnedex.activity.account.ChangeLoginPwdActivity;
import cn.solnedex.activity.account.FindLoginPwd1Activity;
import cn.solnedex.activity.account.Login1Activity;
import cn.solnedex.activity.account.LoginActivity;
import cn.solnedex.activity.account.ModifyLoginPwdActivity;
import cn.solnedex.activity.account.Register1StoreActivity;
import cn.solnedex.activity.account.phone.change.ChangePhone1Activity;
import cn.solnedex.activity.account.phone.change.ChangePhone2Activity;
import cn.solnedex.activity.account.phone.change.ChangePhoneSuccActivity;
import cn.solnedex.activity.account.phone.change.ChangePhoneTipsActivity;
import cn.solnedex.activity.auth.Auth1Activity;
import cn.solnedex.bkid.MyIDCardActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The older generation's account screens: those with no caller are started as their callers would. */
@RunWith(AppTestRunner.class)
public class OlderAccountScreensTest extends AccountScreens {

    @Test
    public void olderPasswordScreensChangeTheLoginPassword() {
        // AnquanAct leads through its list row and the modify entry to ModifyLoginPwdActivity, and
        // the class is asserted before anything is typed.
        StartTest.loggedIn();
        Activity modify = open(open(Screens.start(AnquanAct.class), R.id.lay_fx_list), R.id.pwd_mng_login_pwd_modify);
        assertEquals(ModifyLoginPwdActivity.class, modify.getClass());
        type(modify, R.id.modify_login_pwd_now_pwd, "123456");
        type(modify, R.id.modify_login_pwd_new_pwd, "abc123");
        type(modify, R.id.modify_login_pwd_again_pwd, "abc123");
        Screens.tap(modify.findViewById(R.id.modify_login_pwd_btn_submit));
        // The success prompt must be confirmed before the screen moves on to the old
        // LoginActivity. By then C1001's stored hash has changed to the value asserted.
        confirm("登录密码更改成功！");
        Activity login = Screens.next(modify);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", customer("C1001").str("passwordMd5"));
        // With only the user name typed, no clear control is shown. Typing a password brings it
        // up, and tapping it empties the field back to its hint text.
        type(login, R.id.login_edit_user_name, "13800000001");
        assertTrue(!Screens.text(login).contains("清空"));
        type(login, R.id.login_edit_user_pwd, "abc");
        Screens.click(login.getWindow().getDecorView(), "清空");
        assertTrue(!Screens.text(login).contains("清空") && Screens.text(login).contains("[请输入密码]"));
        type(login, R.id.login_edit_user_pwd, "abc123");
        Screens.save(login, "j1-login");
        // Forgot-password, register and log-in are clicked in turn on the same login screen, and
        // each is checked by the class of the activity it starts.
        Screens.click(login.getWindow().getDecorView(), "忘记密码");
        assertEquals(FindLoginPwd1Activity.class, Screens.next(login).getClass());
        Screens.click(login.getWindow().getDecorView(), "注册");
        assertEquals(Register1StoreActivity.class, Screens.next(login).getClass());
        Screens.click(login.getWindow().getDecorView(), "登录");
        assertEquals(MainActivity.class, Screens.next(login).getClass());
        // The current password here is abc123, the one set just above. Unlike
        // ModifyLoginPwdActivity, this screen sends the customer to Login1Activity after success.
        Activity change = Screens.start(ChangeLoginPwdActivity.class);
        type(change, R.id.modify_login_pwd_now_pwd, "abc123");
        type(change, R.id.modify_login_pwd_new_pwd, "xyz789");
        type(change, R.id.modify_login_pwd_again_pwd, "xyz789");
        Screens.tap(change.findViewById(R.id.modify_login_pwd_btn_submit));
        confirm("登录密码更改成功！");
        assertEquals(Login1Activity.class, Screens.next(change).getClass());
        assertEquals("b974dd04440853c1363fccea0351ffa9", customer("C1001").str("passwordMd5"));
    }

    @Test
    public void olderPhoneScreensChangeTheNumberWithCodesToTheOldAndTheNewOne() {
        StartTest.loggedIn();
        // Step one texts the bound number, which is shown masked. The code typed is whatever the
        // gateway recorded for 13800000001.
        Activity one = Screens.start(ChangePhone1Activity.class);
        Screens.tap(one.findViewById(R.id.change_phone1_btn_smscode));
        assertShows(one, "已发送短信至该账号绑定的手机号138****0001");
        type(one, R.id.change_phone1_et_code, sentCode("13800000001"));
        // The tips link and the submit button are both opened from the first screen: one leads to
        // the tips screen, the other to step two.
        assertEquals(ChangePhoneTipsActivity.class, open(one, R.id.change_phone1_tv_tips2).getClass());
        Activity two = open(one, R.id.change_phone1_btn_submit);
        assertEquals(ChangePhone2Activity.class, two.getClass());
        // Step two texts the new number, so two separate codes are read, one for each phone.
        type(two, R.id.change_phone2_et_phone, "13900000002");
        Screens.tap(two.findViewById(R.id.change_phone2_btn_smscode));
        type(two, R.id.change_phone2_et_code, sentCode("13900000002"));
        Activity done = open(two, R.id.change_phone2_btn_submit);
        assertEquals(ChangePhoneSuccActivity.class, done.getClass());
        assertShows(done, "手机号已经被修改为13900000002");
        // After success, both earlier steps are finishing and C1001's mobile is the new number.
        // Leaving the success screen returns to the log-in hub.
        assertTrue(one.isFinishing() && two.isFinishing());
        assertEquals("13900000002", customer("C1001").str("mobile"));
        assertEquals(Login1Activity.class, open(done, R.id.change_phone_succ_btn_submit).getClass());
    }

    @Test
    public void olderProfileAndAboutScreensShowTheCustomer() {
        StartTest.loggedIn();
        // The nickname is changed in the dialog and saved with the title bar's right button. The
        // screen finishing marks the save as done, and after that the gateway holds 老李.
        Activity info = Screens.start(PersonalInfoStoreActivity.class);
        assertShows(info, "李明");
        Screens.tap(info.findViewById(R.id.pi_rl2));
        ((EditText) inDialog(R.id.item_personal_username_et)).setText("老李");
        Screens.tap(inDialog(R.id.item_personal_username_btn_confirm));
        Screens.tap(info.findViewById(R.id.title_top_tv_right));
        Wait.until("the saved profile", info::isFinishing);
        assertEquals("老李", customer("C1001").str("username"));
        // The update screen shows the content extra it is started with. The other three screens
        // are started bare and checked only for the phone number, the about-us link and the
        // version label.
        assertShows(Screens.start(new Intent(info, PersonalInfoUpdateActivity.class).putExtra("content", "老李")), "老李");
        assertShows(Screens.start(AcctInfoActivity.class), "13800000001");
        assertShows(Screens.start(ContactActivity.class), "关于我们");
        Activity about = Screens.start(AboutUsStoreActivity.class);
        assertShows(about, "当前版本：");
    }

    @Test
    public void olderRealNameScreensVerifyAndUploadPhotos() throws Exception {
        // Customer 13800000004 has no real name, so the security screen's second row asks to
        // verify first, and confirming opens Auth1Activity.
        pwdLogIn("13800000004", "123456");
        Activity anquan = Screens.start(AnquanAct.class);
        Screens.tap(anquan.findViewById(R.id.lay_fx_list2));
        confirm("您还未实名认证，是否前往认证？");
        assertEquals(Auth1Activity.class, Screens.next(anquan).getClass());
        // The store version of step one is started directly. A valid name, ID and address make the
        // gateway set realState to S and keep the address.
        Activity store = Screens.start(Auth1StoreActivity.class);
        type(store, R.id.auth1_et_name, "王芳");
        type(store, R.id.auth1_et_idcard, "110105198808081237");
        type(store, R.id.auth1_et_address, "北京市朝阳区");
        Screens.tap(store.findViewById(R.id.auth1_btn_next));
        confirm("实名认证成功!");
        Rec c = customer("C1101");
        assertEquals("S", c.str("realState"));
        assertEquals("北京市朝阳区", c.str("realAddress"));
        Activity photos = Screens.start(Auth2StoreActivity.class);
        // The face photo starts a camera capture intent. The test writes a PNG to the file named
        // in its output extra and answers RESULT_OK as a camera would. The screen then uploads the
        // photo as exactly one image in the authentication catalog.
        Screens.tap(photos.findViewById(R.id.auth2_iv_face));
        Intent camera = Wait.nextStarted(photos);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(png(photos).toPath(), shot.toPath());
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        Wait.until("the upload", () -> Gateway.get().state().table("images").size() == 1);
        assertEquals("authentication", Gateway.get().state().table("images").get(0).str("catalog"));
        // With no camera available, the ID-card screen shows its no-camera message.
        assertShows(Screens.start(MyIDCardActivity.class), "No camera available");
    }
}
