/*
 * Drives the account screens into refusals and checks each one by the toast, tip text or dialog it
 * shows, then reads the gateway's tables to show that nothing was stored. Every test uses helpers
 * inherited from AccountScreens: login1, open, type, sentCode, customer, toast and confirm. Steps
 * inside a test must keep their order, because later screens are opened from earlier ones. A code
 * only counts as wrong once sentCode has seen a real, unused code for that phone.
 */
package cn.solnedex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.account.LoginWechatActivity;
import cn.solnedex.activity.account.ModifyTransPwdActivity;
import cn.solnedex.activity.account.UpdateShareMemberActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the account screens refuse, on the screen or from the gateway. */
@RunWith(AppTestRunner.class)
public class AccountMistakesTest extends AccountScreens {

    /**
     * Returns a six-character code that cannot equal the given one: "000000", unless the sent code
     * is itself "000000", in which case "111111". For a sent code of "482913" it returns "000000".
     */
    static String otherThan(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void logInRefusesAMissingAgreementABadNumberAWrongCodeAndAUsedWechatCode() {
        // The WeChat button is tapped before the agreement is accepted, so the hub must refuse
        // with the agree-to-the-user-agreement toast.
        Activity login1 = login1();
        Screens.tap(login1.findViewById(R.id.login1_btn_wechat));
        toast("请先同意用户协议");
        Activity login2 = open(login1, R.id.login1_tv_phone);
        // Ten digits, one short of the eleven-digit number used next, so the tap is refused as an
        // invalid phone number.
        type(login2, R.id.login2_et_phone, "1380000000");
        Screens.tap(login2.findViewById(R.id.login2_btn_next));
        toast("请输入有效手机号！");
        // The eleven-digit number passes and opens the SMS screen. sentCode then waits until the
        // gateway holds an unused code for this phone, so the mismatch built below is certain.
        type(login2, R.id.login2_et_phone, "13800000001");
        Activity sms = open(login2, R.id.login2_btn_next);
        String code = sentCode("13800000001");
        // An empty code field is refused first with the enter-a-code toast. A code from otherThan
        // then reaches the gateway and is refused as wrong.
        Screens.tap(sms.findViewById(R.id.login_sms_btn_login));
        toast("请输入验证码");
        type(sms, R.id.login_sms_et_code, otherThan(code));
        Screens.tap(sms.findViewById(R.id.login_sms_btn_login));
        toast("验证码错误");
        // An empty tokens table after both refusals shows that neither attempt created a session.
        assertTrue(Gateway.get().state().table("tokens").isEmpty());
        // The same WeChat authorisation response is delivered twice. The first delivery must lead
        // from login1 to LoginWechatActivity. The second reuses the already consumed code and must
        // get the code-already-used toast.
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "wx-code-new";
        Screens.start(WXEntryActivity.class).onResp(granted);
        assertEquals(LoginWechatActivity.class, Screens.next(login1).getClass());
        Screens.start(WXEntryActivity.class).onResp(granted);
        toast("微信授权码已使用，请重新授权");
    }

    @Test
    public void passwordScreensRefuseAMissingCodeAWeakPasswordAWrongCodeAndAnUnsetTransactionPassword() {
        // Login1 leads to password log-in, which leads to find-password. Tapping log-in with only
        // the phone typed puts the missing-code message in the tips view, not in a toast.
        Activity find = open(open(login1(), R.id.login1_tv_pwd), R.id.login_pwd_tv_find_pwd);
        type(find, R.id.find_pwd_et_phone, "13800000001");
        Screens.tap(find.findViewById(R.id.find_pwd_btn_login));
        assertEquals("请输入验证码", ((TextView) find.findViewById(R.id.find_pwd_tv_tips)).getText().toString());
        // A code is requested so that one exists, then a mismatching one is typed. The screen
        // still opens the new-password screen, so the code is only judged once the new password is
        // submitted.
        Screens.tap(find.findViewById(R.id.find_pwd_tv_get_code));
        type(find, R.id.find_pwd_et_code, otherThan(sentCode("13800000001")));
        Activity reg3 = open(find, R.id.find_pwd_btn_login);
        TextView tips = reg3.findViewById(R.id.register3_tv_tips);
        // Three letters break the 6-to-18 letters-and-digits rule shown in the tip. Two passwords
        // that differ only in their last digit then break the must-match rule.
        type(reg3, R.id.register3_et_pwd, "abc");
        Screens.tap(reg3.findViewById(R.id.register3_btn_next));
        assertEquals("请输入6到18位数字加字母密码", tips.getText().toString());
        type(reg3, R.id.register3_et_pwd, "abc12345");
        type(reg3, R.id.register3_et_pwd_again, "abc12346");
        Screens.tap(reg3.findViewById(R.id.register3_btn_next));
        assertEquals("两次密码输入不一致", tips.getText().toString());
        // With matching passwords the submit reaches the gateway, which rejects the earlier wrong
        // code. C1001's password therefore stays 123456.
        type(reg3, R.id.register3_et_pwd_again, "abc12345");
        Screens.tap(reg3.findViewById(R.id.register3_btn_next));
        toast("验证码错误");
        assertEquals("123456", customer("C1001").str("password"));
        // After a fresh log-in, the transaction-password screen first checks that the new and
        // repeated entries match. Only then does it report that no transaction password has been
        // set.
        StartTest.loggedIn();
        Activity modify = Screens.start(ModifyTransPwdActivity.class);
        type(modify, R.id.modify_trans_pwd_et_old, "123456");
        type(modify, R.id.modify_trans_pwd_et_new, "654321");
        type(modify, R.id.modify_trans_pwd_et_again, "654320");
        Screens.tap(modify.findViewById(R.id.modify_trans_pwd_btn_submit));
        toast("两次密码输入不一致");
        type(modify, R.id.modify_trans_pwd_et_again, "654321");
        Screens.tap(modify.findViewById(R.id.modify_trans_pwd_btn_submit));
        toast("请先设置交易密码");
    }

    @Test
    public void identityChecksRefuseABadIdAWrongNameAWrongCardAndAPhoneChangeWithoutRealName() {
        // Customer 13800000004 logs in with a password and lands on Main. mine waits there for the
        // name 小王 and for the location prompt.
        Activity main = mine(pwdLogIn("13800000004", "123456"), "小王");
        Activity account = account(main);
        Activity auth1 = open(account, R.id.account_customview_auth);
        // A 17-character ID number is refused on its format. The 18-character one passes the
        // format check, but the gateway rejects it as not matching the name.
        type(auth1, R.id.auth1_et_name, "王芳");
        type(auth1, R.id.auth1_et_idcard, "11010519880808123");
        Screens.tap(auth1.findViewById(R.id.auth1_btn_next));
        toast("请填写正确身份证号");
        type(auth1, R.id.auth1_et_idcard, "330106199001011234");
        Screens.tap(auth1.findViewById(R.id.auth1_btn_next));
        toast("姓名与身份证号不一致");
        // Changing the phone needs real-name status, which this customer lacks, so the screen
        // refuses even with name and ID filled in.
        Activity change = open(account, R.id.account_customview_change_phone);
        type(change, R.id.change_phone_et_phone, "13900000001");
        type(change, R.id.change_phone_et_name, "王芳");
        type(change, R.id.change_phone_et_idcard, "110105198808081237");
        Screens.tap(change.findViewById(R.id.change_phone_btn_next));
        toast("请先完成实名认证");
        // The NFC entry on Mine asks for advanced verification. Confirming that prompt opens the
        // four-element bank-card screen.
        Screens.tap(main.findViewById(R.id.mine_iv_nfc));
        confirm("该功能需要完成高级认证才可以使用！");
        Activity four = Screens.next(main);
        // An empty submit is refused on the card number first. The filled form then fails the
        // gateway's four-element check.
        Screens.tap(four.findViewById(R.id.auth_element4_btn_next));
        toast("银行卡号不能为空");
        type(four, R.id.auth_element4_et_card_num, "6222021234567890123");
        type(four, R.id.auth_element4_et_name, "王芳");
        type(four, R.id.auth_element4_et_idcard, "110105198808081237");
        type(four, R.id.auth_element4_et_phone, "13800000004");
        Screens.tap(four.findViewById(R.id.auth_element4_btn_next));
        toast("银行卡四要素校验不一致");
        // C1101 keeps realState F and its original mobile, so none of the refused steps wrote to
        // the customer record.
        assertEquals("F", customer("C1101").str("realState"));
        assertEquals("13800000004", customer("C1101").str("mobile"));
    }

    @Test
    public void referrerAndProfileRefuseEmptyUnknownAndOwnNumbers() {
        // After a password log-in, customer 13800000002 is sent to the referrer screen instead of
        // Main; the assertion checks this by class.
        Activity bind = pwdLogIn("13800000002", "123456");
        assertEquals(UpdateShareMemberActivity.class, bind.getClass());
        // Three refusals in turn: an empty field, a number that belongs to no customer, and the
        // customer's own number.
        Screens.tap(bind.findViewById(R.id.update_share_member_btn_submit));
        toast("请输入推荐人手机号");
        type(bind, R.id.update_share_member_et_share_phone, "13912345678");
        Screens.tap(bind.findViewById(R.id.update_share_member_btn_submit));
        toast("推荐人不存在");
        type(bind, R.id.update_share_member_et_share_phone, "13800000002");
        Screens.tap(bind.findViewById(R.id.update_share_member_btn_submit));
        toast("推荐人不能是自己");
        // The clear control is found by its text and must empty the field. Skipping then reaches
        // Main, and C1002's referrer is still C1100 after the refusals.
        Screens.click(bind.getWindow().getDecorView(), "清空");
        assertEquals("", ((EditText) bind.findViewById(R.id.update_share_member_et_share_phone)).getText().toString());
        Activity main = open(bind, R.id.update_share_member_btn_pass);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("C1100", customer("C1002").str("shareCustomerId"));
        // A nickname of a single space is refused as empty, so the profile check treats
        // whitespace-only input as blank.
        Activity info = open(mine(main, "陈静"), R.id.mine_iv_head);
        Screens.tap(info.findViewById(R.id.pi_rl2));
        ((EditText) inDialog(R.id.item_personal_username_et)).setText(" ");
        Screens.tap(inDialog(R.id.item_personal_username_btn_confirm));
        toast("昵称不能为空");
    }

    @Test
    public void cancellingTheAccountNeedsTheRightSmsCode() {
        // The cancel screen needs its checkbox ticked. A submit with no code is refused locally,
        // and one with a mismatching code is refused by the gateway. C1001's state stays 1
        // afterwards.
        Activity cancel1 = open(account(mine()), R.id.account_customview_cancel_account);
        check(cancel1, R.id.cancel_account_checkbox);
        Screens.tap(cancel1.findViewById(R.id.cancel_account_btn_submit));
        toast("请输入验证码!");
        type(cancel1, R.id.cancel_account_et_code, otherThan(sentCode("13800000001")));
        Screens.tap(cancel1.findViewById(R.id.cancel_account_btn_submit));
        toast("验证码错误");
        assertEquals("1", customer("C1001").str("state"));
    }
}
