/*
 * Drives the app from its launch screen through the shop-opening flows and checks two things: what
 * each screen shows and what the gateway's in-memory tables record. The static helpers wrap Wait
 * and Screens. next builds the next started screen, open and click start a screen and return it,
 * type and check fill in activities or dialogs, and shows and toast poll until the text appears.
 * Many tests change the gateway state before logging in, such as making a grade free or adding a
 * shop row, so that setup must come before the UI steps. The assertions then read the tables the
 * app's requests wrote.
 */
package cn.solnedex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.StartTest;
import cn.solnedex.activity.IsvActivity;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.activity.share.ShareActivity;
import cn.solnedex.activity.DynamicActivity;
import cn.solnedex.activity.SplashActivity;
import cn.solnedex.activity.account.PersonalInfoActivity;
import cn.solnedex.activity.auth.AuthShopActivity;
import cn.solnedex.activity.coupon.MyCouponActivity;
import cn.solnedex.activity.pension.PensionCardTypeActivity;
import cn.solnedex.activity.setUpShop.OpenShopActivity;
import cn.solnedex.activity.setUpShop.OpenShopPaymentActivity;
import cn.solnedex.activity.setUpShop.PaymentOrderActivity;
import cn.solnedex.activity.setUpShop.SetUpShop3Activity;
import cn.solnedex.activity.setUpShop.ShopApplySussActivity;
import cn.solnedex.activity.setUpShop.ShopAuthActivity;
import cn.solnedex.activity.setUpShop.ShopCreateHaveLicenseActivity;
import cn.solnedex.activity.setUpShop.ShopCreateNoLicenseActivity;
import cn.solnedex.activity.setUpShop.ShopOpenInfoNewActivity;
import cn.solnedex.activity.setUpShop.ShopOpenSussActivity;
import cn.solnedex.activity.travel.ActivityListActivity;
import cn.solnedex.activity.travel.CashDepositActivity;
import cn.solnedex.activity.travel.TravelActivity;
import cn.solnedex.activity.vip.SignInNewActivity;
import cn.solnedex.activity.vip.platform.CustomerVipCardListNewActivity;
import cn.solnedex.activity.welfare.GoodsDoudouActivity;
import cn.solnedex.activity.welfare.WelfareActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.base.BasePrivacyActivity;
import cn.solnedex.fragment.openshop.ShopOpenInfoFragment;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import cn.solnedex.util.TouchEventManager;
import com.google.android.material.tabs.TabLayout;
import gateway.Gateway;
import gateway.Rec;
import gateway.State;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening a shop, the older shop-creation wizard and the menu labels, from the app's start. */
@RunWith(AppTestRunner.class)
public class ShopJobsTest {

    // ------------------------------------------------------------------ helpers (also PartnerJobsTest)

    static State state() {
        // The gateway state is shared by the app's requests and the tests, so rows seeded or
        // changed here are what the app later reads.
        return Gateway.get().state();
    }

    /** The next screen the activity opens (the location-permission request Mine makes is passed over). */
    static Activity next(Activity from) {
        // Started intents are recorded rather than launched, so this takes them one at a time and
        // drops those with no component, such as a permission request, until an explicit screen
        // intent appears.
        Intent in = Wait.nextStarted(from);
        while (in.getComponent() == null) {
            in = Wait.nextStarted(from);
        }
        // Only an intent naming a component is built into an activity here.
        return Screens.start(in);
    }

    static Activity open(Activity from, Class<?> screen) {
        // The intent is only recorded by the runner, so next must pick it up and build the screen.
        from.startActivity(new Intent(from, screen));
        return next(from);
    }

    static Activity click(Activity a, int id) {
        // Use this only where the tap starts a screen, because next waits for a started intent;
        // taps that only toast or open a dialog go through Screens.tap directly.
        Screens.tap(a.findViewById(id));
        return next(a);
    }

    static void type(Object in, int id, String text) {
        // The target must be a Dialog or an Activity; anything else fails the cast. Setting the
        // text directly skips keyboard input, and any text watchers still fire.
        TextView v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        v.setText(text);
    }

    static void check(Object in, int id) {
        CheckBox v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        // Only ever checks the box and never unchecks it, so calling it twice leaves the box
        // checked.
        v.setChecked(true);
    }

    static void shows(Activity a, String... texts) {
        for (String t : texts) {
            // Each text is waited for in turn as a substring of the screen's text, and the class
            // name in the label names the screen when a wait fails.
            Wait.until(a.getClass().getSimpleName() + " showing " + t, () -> Screens.text(a).contains(t));
        }
    }

    static void toast(String text) {
        // Only the latest toast is compared, so a toast already replaced by a later one will not
        // match.
        Wait.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog dialog() {
        // Callers rely on the dialog they just opened being the most recent one.
        return ShadowDialog.getLatestDialog();
    }

    /** The SMS code the gateway sent to the phone, once it has. */
    static String code(String phone) {
        // The lambda cannot assign a local variable, so the found row is passed out through this
        // one-element array.
        Rec[] row = new Rec[1];
        // Waits for both a row for the phone and its used flag being "N", so a code already marked
        // used is not returned.
        Wait.until("an SMS code for " + phone, () -> (row[0] = state().find("smsCodes", "phone", phone)) != null
                && "N".equals(row[0].str("used")));
        return row[0].str("code");
    }

    /** MainActivity of a seed customer logged in with its password (as StartTest does for C1001). */
    static Activity loggedIn(String phone) {
        // Written before the splash screen starts so that it reads this preference value.
        BaseApplication.getSpUtils().putString("_first", "N");
        // After the splash screen, the screen that follows is asked for the password login entry.
        Activity pwd = click(Screens.next(Screens.start(SplashActivity.class)), R.id.login1_tv_pwd);
        type(pwd, R.id.login_pwd_et_phone, phone);
        type(pwd, R.id.login_pwd_et_pwd, "123456");
        // The agreement box is ticked before confirming, as the login screen expects.
        check(pwd, R.id.login_pwd_checkbox_agreement);
        return click(pwd, R.id.login_pwd_btn_confirm);
    }

    static Activity mine(Activity main, String name) {
        // Tabs switch inside MainActivity, so the same activity is returned once the name appears
        // on the Mine tab.
        Screens.tap(main.findViewById(R.id.main_t4_layout));
        shows(main, name);
        return main;
    }

    static Rec shopOf(String customerId) {
        // Returns null for a customer with no shop, which the tests assert on to show that no shop
        // was created.
        return state().find("shops", "customerId", customerId);
    }

    // ------------------------------------------------------------------ opening a shop

    /** Mine's open-shop card → 我要开店 on the 网商宝 tab (free for the test) → 缴费完成 (→ 店铺认证); Mine and Home show it. */
    @Test
    public void openingAShopOnAFreeGradeShowsItOnMineAndHome() {
        // Marking this grade free before the flow makes the next button go straight to the success
        // screen, with no payment dialog as in the unpaid test below.
        state().find("openShopGrades", "shopIdentity", "VIRTUAL").put("isFree", "Y");
        Activity main = mine(StartTest.loggedIn(), "李明");
        Activity apply = click(main, R.id.mine_cardview_open_shop);
        assertEquals(ShopOpenInfoNewActivity.class, apply.getClass());
        shows(apply, "￥99.00");
        ((TabLayout) apply.findViewById(R.id.open_shop_tablayout)).getTabAt(1).select();
        // Selecting tab index 1 changes the price shown, and the order later recorded as VIRTUAL
        // ties that tab to this grade.
        shows(apply, "￥299.00");
        check(apply, R.id.open_shop_checkbox_agree);
        Activity done = click(apply, R.id.open_shop_tv_next);
        assertEquals(ShopOpenSussActivity.class, done.getClass());
        shows(done, "缴费完成");
        assertEquals(AuthShopActivity.class, click(done, R.id.btn_confirm).getClass());

        Rec order = state().find("openShopOrders", "customerId", "C1001");
        assertEquals("VIRTUAL", order.str("shopIdentity"));
        assertEquals("Y", order.str("isPay"));
        // A shop that has just opened is stored with state -1, the state Mine shows as 未认证 further
        // down.
        assertEquals(-1L, shopOf("C1001").lng("state"));
        // The new shop must also be linked from the customer record through openShopId.
        assertEquals(shopOf("C1001").str("shopId"), state().customer("C1001").str("openShopId"));

        // Switching to the first tab and back reloads Mine, so the new shop's name and state
        // appear.
        Screens.tap(main.findViewById(R.id.main_t1_layout));
        mine(main, "李明的店铺");
        shows(main, "网商宝", "未认证");
        Screens.tap(main.findViewById(R.id.main_t1_layout));
        // While the shop is still unauthenticated, Home's open-shop card leads back to the success
        // screen.
        assertEquals(ShopOpenSussActivity.class, click(main, R.id.home_cardview_open_shop).getClass());
    }

    /** The fee by Alipay: an unpaid order, the stand-in's payment page handed to Alipay, the record unpaid. */
    @Test
    public void aShopFeePaidByAlipayStaysUnpaidInTheRecords() {
        // With no grade made free, the default grade at ￥99.00 brings up the payment dialog.
        Activity main = mine(StartTest.loggedIn(), "李明");
        Activity apply = click(main, R.id.mine_cardview_open_shop);
        shows(apply, "￥99.00");
        check(apply, R.id.open_shop_checkbox_agree);
        Screens.tap(apply.findViewById(R.id.open_shop_tv_next));
        Dialog pay = dialog();
        // The WeChat row starts as the checked option, shown by the drawable its check image was
        // created from.
        assertEquals(R.drawable.check_blue, org.robolectric.Shadows.shadowOf(((android.widget.ImageView)
                pay.findViewById(R.id.dialog_shop_create_payment_wx_check)).getDrawable()).getCreatedFromResId());
        Screens.tap(pay.findViewById(R.id.dialog_shop_create_payment_rl_zfb));
        check(pay, R.id.dialog_shop_create_payment_checkbox_agree);
        Screens.tap(pay.findViewById(R.id.dialog_shop_create_payment_btn_next));
        // Skips started intents until one carries a data URI, which is the deep link handed to the
        // payment app.
        Intent alipay = Wait.nextStarted(apply);
        while (alipay.getData() == null) {
            alipay = Wait.nextStarted(apply);
        }

        Rec order = state().find("openShopOrders", "customerId", "C1001");
        assertEquals("PERSONAL", order.str("shopIdentity"));
        // The amount is stored in cents: ￥99.00 × 100 = 9900.
        assertEquals(9900L, order.lng("amount"));
        assertEquals("N", order.str("isPay"));
        Rec payment = state().find("payments", "orderNo", order.str("openShopOrderNo"));
        assertEquals("UNPAID", payment.str("state"));
        assertEquals("ALIPAY", payment.str("payMethod"));
        // The deep link must wrap the payment's own payUrl, so the app passes on the URL it
        // received from the gateway.
        assertTrue(alipay.getDataString(), alipay.getDataString().startsWith("alipayqr://")
                && alipay.getDataString().endsWith("url=" + payment.str("payUrl")));
        // An unpaid fee creates no shop row.
        assertEquals(null, shopOf("C1001"));

        // The payment records screen lists the unpaid order under its order number.
        Activity records = open(main, PaymentOrderActivity.class);
        shows(records, "订单号：" + order.str("openShopOrderNo"), "创业宝", "¥99.00", "未支付");
    }

    /** The application screen rebuilt by the system (a turn of the phone) keeps the page of each grade. */
    @Test
    public void theApplicationSurvivesBeingRebuilt() {
        Activity main = mine(StartTest.loggedIn(), "李明");
        Screens.tap(main.findViewById(R.id.mine_cardview_open_shop));
        // Same skipping of component-less intents as next, but the screen is built through a
        // controller so it can be recreated.
        Intent in = Wait.nextStarted(main);
        while (in.getComponent() == null) {
            in = Wait.nextStarted(main);
        }
        ActivityController<ShopOpenInfoNewActivity> apply = Robolectric.buildActivity(ShopOpenInfoNewActivity.class, in).setup();
        shows(apply.get(), "￥99.00");
        // recreate tears the activity down and rebuilds it, as a configuration change would.
        apply.recreate();
        shows(apply.get(), "￥99.00");
        // The positions are sorted so the fragment manager's ordering does not matter. Expecting
        // exactly [0, 1] means each grade page comes back once and is not duplicated by the
        // rebuild.
        List<Integer> pages = apply.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopOpenInfoFragment).map(f -> ((ShopOpenInfoFragment) f).getPosition())
                .sorted().collect(Collectors.toList());
        assertEquals(List.of(0, 1), pages);
    }

    @Test
    public void theApplicationWantsBothAgreementsBeforeAnOrder() {
        Activity apply = click(mine(StartTest.loggedIn(), "李明"), R.id.mine_cardview_open_shop);
        shows(apply, "￥99.00");
        // The first tap, without the application's agreement, must stop at a toast.
        Screens.tap(apply.findViewById(R.id.open_shop_tv_next));
        toast("请同意协议");
        check(apply, R.id.open_shop_checkbox_agree);
        Screens.tap(apply.findViewById(R.id.open_shop_tv_next));
        // The dialog's own payment-rule agreement is still unticked, so its next button must also
        // stop at a toast.
        Screens.tap(dialog().findViewById(R.id.dialog_shop_create_payment_btn_next));
        toast("请同意支付规则，一经支付，不退款。");
        // Neither refusal may create an order.
        assertEquals(null, state().find("openShopOrders", "customerId", "C1001"));
    }

    /** A shop just opened (state -1): Mine's 未认证 → 店铺认证 label → 实名认证 → 店铺认证 → under review. */
    @Test
    public void shopAuthenticationFromMineSendsTheShopToReview() {
        // A copy of a seed shop is used as the template, so the seed row itself is left unchanged
        // and only the fields that matter are replaced.
        Rec shop = state().find("shops", "shopId", "S2001").copy();
        shop.put("shopId", "S2901");
        shop.put("customerId", "C1001");
        shop.put("shopName", "李明的店铺");
        shop.put("state", -1L);
        // The very Rec added here is asserted on later, so the app's updates to this row are
        // visible through shop.
        state().table("shops").add(shop);
        state().customer("C1001").put("openShopId", "S2901");

        // Mine shows the unauthenticated label for a shop in state -1.
        Activity main = mine(StartTest.loggedIn(), "未认证");
        Activity auth = click(main, R.id.mine_tv_shop_auth);
        assertEquals(AuthShopActivity.class, auth.getClass());
        type(auth, R.id.auth1_et_name, "李明");
        type(auth, R.id.auth1_et_idcard, "330106199001011234");
        Activity shopAuth = click(auth, R.id.auth1_btn_next);
        assertEquals(ShopAuthActivity.class, shopAuth.getClass());
        // The shop authentication screen shows the name and ID number entered on the real-name
        // step.
        shows(shopAuth, "李明", "330106199001011234");
        Screens.tap(shopAuth.findViewById(R.id.shop_auth_btn_submit));
        toast("店铺认证已提交");
        assertTrue(shopAuth.isFinishing());
        // After submission the shop's state becomes 3, which Mine then shows as 审核中.
        assertEquals(3L, shop.lng("state"));
        assertEquals("330106199001011234", shop.str("idCard"));

        Screens.tap(main.findViewById(R.id.main_t1_layout));
        mine(main, "审核中");
    }

    @Test
    public void realNameFormChecksNameAndIdNumber() {
        Activity main = StartTest.loggedIn();
        // The label opens AuthShopActivity, as the menu-label test below also checks.
        TouchEventManager.setTouchEvent(main, "店铺认证");
        Activity auth = next(main);
        type(auth, R.id.auth1_et_idcard, "330106199001011234");
        Screens.tap(auth.findViewById(R.id.auth1_btn_next));
        // The empty name is reported first, even though a valid ID number is filled in.
        toast("姓名不能为空");
        type(auth, R.id.auth1_et_name, "李明");
        // A 14-character number is rejected where the 18-character one was accepted.
        type(auth, R.id.auth1_et_idcard, "33010619900101");
        Screens.tap(auth.findViewById(R.id.auth1_btn_next));
        toast("请填写正确身份证号");
        // Both refusals happen on the device, since no idcard request reaches the gateway.
        assertTrue(Gateway.get().requests().stream().noneMatch(r -> r.contains("members/info/idcard")));
    }

    /** Mine's 聚合收款 label → the ISV page → 立即开店 opens the application. */
    @Test
    public void aggregatedCollectionLeadsANonMerchantToOpenAShop() {
        Activity isv = click(mine(StartTest.loggedIn(), "李明"), R.id.mine_tv_isv);
        assertEquals(IsvActivity.class, isv.getClass());
        shows(isv, "聚合收款", "立即开店");
        Activity apply = click(isv, R.id.isv_btn_submit);
        assertEquals(ShopOpenInfoNewActivity.class, apply.getClass());
        shows(apply, "我要开店", "创业宝", "网商宝", "实业宝");
    }

    // ------------------------------------------------------------------ the older wizard

    /** The older 审核中 screen: 返回首页 opens the main screen, the back icon closes it. */
    @Test
    public void theOlderUnderReviewScreenGoesHomeOrBack() {
        // Fully qualified because the setUpShop package's ShopApplySussActivity is imported under
        // the same simple name.
        Activity review = Screens.start(cn.solnedex.activity.ShopApplySussActivity.class);
        Screens.tap(review.findViewById(R.id.tv_click_main));
        // Only the started intent is checked; the main screen is not built.
        assertEquals(MainActivity.class.getName(), Wait.nextStarted(review).getComponent().getClassName());
        Screens.tap(review.findViewById(R.id.title_top_iv_back));
        // The back icon closes the screen instead of starting another one.
        assertTrue(review.isFinishing());
    }

    /** A picture from the selector, as MultiImageSelectorActivity answers, for the picture that says that. */
    static void pick(Activity a, String picture) throws Exception {
        // The picture area is found and clicked by its text.
        Screens.click(a.getWindow().getDecorView(), picture);
        Intent selector = Wait.nextStarted(a);
        File file = File.createTempFile("idcard", ".png");
        file.deleteOnExit();
        // The file holds only the first four bytes of the PNG signature, which is enough content
        // to upload.
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The result carries the chosen path under the select_result extra, as a list.
        Intent result = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(file.getPath())));
        // The image count is taken first so the wait can see that a new upload has been recorded.
        int uploads = state().table("images").size();
        // Delivers the result to the screen as if the selector had returned RESULT_OK.
        Shadows.shadowOf(a).receiveResult(selector, Activity.RESULT_OK, result);
        // Also waits for the shared loading view to close, so the next tap is not made while the
        // upload is still running.
        Wait.until("the upload", () -> state().table("images").size() > uploads
                && !BasePrivacyActivity.loadingView.isShowing());
    }

    /** SetUpShop3 (from the older Mine tab) → 个人 on a free grade → the form with ID pictures → 审核中. */
    @Test
    public void theOlderWizardTakesTheShopFormOnAFreeGrade() throws Exception {
        state().find("openShopGrades", "shopIdentity", "PERSONAL").put("isFree", "Y");
        Activity wizard = open(StartTest.loggedIn(), SetUpShop3Activity.class);
        shows(wizard, "限时免费");
        // With the grade free, this row opens the form directly; when the grade is not free, the
        // same row opens OpenShopActivity instead.
        Activity form = click(wizard, R.id.shop_create_rl_no);
        assertEquals(ShopCreateNoLicenseActivity.class, form.getClass());
        Screens.tap(form.findViewById(R.id.scnl_btn_submit));
        // Submitting checks one field at a time: name, then shop type, then the front ID picture,
        // then the back one.
        toast("姓名不能为空");
        type(form, R.id.scnl_username, "李明");
        type(form, R.id.scnl_id_card, "330106199001011234");
        type(form, R.id.scnl_contact_tel, "13800000001");
        type(form, R.id.scnl_service_tel, "057188886666");
        type(form, R.id.scnl_shop_name, "李明杂货铺");
        type(form, R.id.scnl_et_describe, "日用百货");
        Screens.tap(form.findViewById(R.id.scnl_btn_submit));
        toast("请选择店铺类别");
        // The shop types load asynchronously, so they must be loaded before the type dialog is
        // opened.
        Wait.until("the shop types", () -> !((ShopCreateNoLicenseActivity) form).itemForShopTypeList.isEmpty());
        Screens.tap(form.findViewById(R.id.scnl_tv_shop_type));
        ListView types = dialog().findViewById(R.id.list_data_rate);
        // Picks the first shop type by clicking position 0 with a view made by the dialog's
        // adapter.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        Screens.tap(form.findViewById(R.id.scnl_btn_submit));
        toast("请拍摄身份证正面");
        pick(form, "身份证正面");
        Screens.tap(form.findViewById(R.id.scnl_btn_submit));
        toast("请拍摄身份证反面");
        pick(form, "身份证反面");
        check(form, R.id.shop_create_checkbox_agree);
        Activity done = click(form, R.id.scnl_btn_submit);
        assertEquals(ShopApplySussActivity.class, done.getClass());

        Rec shop = shopOf("C1001");
        assertEquals("李明杂货铺", shop.str("shopName"));
        assertEquals("PERSONAL", shop.str("shopIdentity"));
        assertEquals(-1L, shop.lng("state"));
        assertTrue(shop.str("idCardImgPositive").contains("/static/upload/"));
        // The free grade is still recorded as a paid order.
        assertEquals("Y", state().find("openShopOrders", "customerId", "C1001").str("isPay"));
    }

    /**
     * 实体 opens the entity form, whose submit wants the street address (before it geocodes it); filled
     * in full, 提交 geocodes the full address and the shop is recorded at its coordinates.
     */
    @Test
    public void theOlderWizardsEntityFormWantsTheAddressAndRecordsTheShopWhereItIs() throws Exception {
        // The entity grade is made free so that its row opens the licensed-shop form.
        state().find("openShopGrades", "shopIdentity", "ENTITY").put("isFree", "Y");
        Activity wizard = open(StartTest.loggedIn(), SetUpShop3Activity.class);
        shows(wizard, "限时免费");
        Activity form = click(wizard, R.id.shop_create_rl_have);
        assertEquals(ShopCreateHaveLicenseActivity.class, form.getClass());
        shows(form, "实体店");
        pick(form, "营业执照");
        // Once the license picture is picked, its placeholder text is gone and the interior
        // picture slot is shown.
        assertTrue(!Screens.text(form).contains("营业执照") && Screens.text(form).contains("店铺室内图片1"));
        Screens.tap(form.findViewById(R.id.schl_btn_submit));
        // With an empty form, the missing street address is reported first, and nothing is
        // recorded.
        toast("详细地址不能为空");
        assertEquals(null, shopOf("C1001"));

        type(form, R.id.schl_username, "李明");
        type(form, R.id.schl_id_card, "330106199001011234");
        type(form, R.id.schl_contact_tel, "13800000001");
        type(form, R.id.schl_service_tel, "057188886666");
        type(form, R.id.schl_shop_name, "李明水果店");
        type(form, R.id.schl_et_describe, "时令水果");
        type(form, R.id.schl_et_address, "文三路1号");
        Screens.tap(form.findViewById(R.id.schl_tv_province));
        View region = Screens.dialog("城市选择");
        ArrayList<View> city = new ArrayList<>();
        region.findViewsWithText(city, "宁波市", View.FIND_VIEWS_WITH_TEXT);
        ((NumberPicker) city.get(0).getParent()).setValue(0);
        // The region is applied only once the dialog is confirmed.
        Screens.click(region, "确定");
        shows(form, "杭州市");
        Wait.until("the shop types", () -> !((ShopCreateHaveLicenseActivity) form).itemForShopTypeList.isEmpty());
        Screens.tap(form.findViewById(R.id.schl_tv_shop_type));
        ListView types = dialog().findViewById(R.id.list_data_rate);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        pick(form, "身份证正面");
        pick(form, "身份证反面");
        pick(form, "店铺室内图片1");
        check(form, R.id.shop_create_checkbox_agree);
        // The submit button is clicked by its text.
        Screens.click(form.getWindow().getDecorView(), "提交");
        assertEquals(ShopApplySussActivity.class, next(form).getClass());

        Rec shop = shopOf("C1001");
        assertEquals("李明水果店", shop.str("shopName"));
        assertEquals("ENTITY", shop.str("shopIdentity"));
        // Province, city and street address are stored in separate fields and are compared here
        // joined together.
        assertEquals("浙江省杭州市文三路1号", shop.str("province") + shop.str("city") + shop.str("shopAddress"));
        // The geocoded coordinates are stored as strings with six decimal places.
        assertEquals("120.155070", shop.str("longitudeX"));
        assertEquals("30.274084", shop.str("dimensionY"));
        assertTrue(shop.str("license").contains("/static/upload/") && shop.str("shopImg1").contains("/static/upload/"));
    }

    /** SetUpShop3 → 开通店铺 → its payment centre by Alipay: the order unpaid, the stand-in's QR code. */
    @Test
    public void theOlderWizardsFeeByAlipayEndsOnTheQrCode() {
        Activity wizard = open(StartTest.loggedIn(), SetUpShop3Activity.class);
        // No grade is free here, so the price is shown and the row leads to the paid path.
        shows(wizard, "￥99.00");
        Activity open = click(wizard, R.id.shop_create_rl_no);
        assertEquals(OpenShopActivity.class, open.getClass());
        shows(open, "创业宝", "￥99.00");
        Activity pay = click(open, R.id.open_shop_btn_submit);
        assertEquals(OpenShopPaymentActivity.class, pay.getClass());
        // Chooses the zfb row before submitting, so the flow ends on the QR code screen.
        Screens.tap(pay.findViewById(R.id.recharge_rl_zfb));
        Activity qr = click(pay, R.id.recharge_btn_submit);
        shows(qr, "支付二维码");
        Rec order = state().find("openShopOrders", "customerId", "C1001");
        // Showing the QR code leaves the order unpaid, and its payment row unpaid too.
        assertEquals("N", order.str("isPay"));
        assertEquals("UNPAID", state().find("payments", "orderNo", order.str("openShopOrderNo")).str("state"));
    }

    // ------------------------------------------------------------------ TouchEventManager

    /** Every label of TouchEventManager opens its screen (those of the older Mine tab included). */
    @Test
    public void everyMenuLabelOpensItsScreen() {
        Activity main = StartTest.loggedIn();
        // Each row holds the label, the screen class it must open and a text that screen must
        // show. Two labels share TravelActivity, and two share GoodsDoudouActivity with different
        // texts.
        Object[][] labels = {
            {"签到", SignInNewActivity.class, "立即签到"}, {"个人信息", PersonalInfoActivity.class, "个人信息"},
            {"我的优惠券", MyCouponActivity.class, "我的优惠券"}, {"店铺认证", AuthShopActivity.class, "实名认证"},
            {"福利包", CustomerVipCardListNewActivity.class, "福利包"}, {"福利社", WelfareActivity.class, "福利社"},
            {"聚合收款", IsvActivity.class, "聚合收款"}, {"活动", ActivityListActivity.class, "千岛湖两日游"},
            {"保证金", CashDepositActivity.class, "保证金"}, {"旅游", TravelActivity.class, "旅游"},
            {"旅游出行", TravelActivity.class, "旅游"}, {"积分商品", GoodsDoudouActivity.class, "积分专区"},
            {"豆豆商品", GoodsDoudouActivity.class, "豆豆专区"}, {"分享赚钱", ShareActivity.class, "二维码分享"},
            {"动态", DynamicActivity.class, "动态"}, {"养老卡", PensionCardTypeActivity.class, "养老卡"},
        };
        for (Object[] l : labels) {
            // Every label is fired from the same main screen, and the screens opened earlier stay
            // as they are.
            TouchEventManager.setTouchEvent(main, (String) l[0]);
            Activity screen = next(main);
            // The label is the assertion message, so a failure names the label that opened the
            // wrong screen.
            assertEquals((String) l[0], l[1], screen.getClass());
            shows(screen, (String) l[2]);
        }
    }
}
