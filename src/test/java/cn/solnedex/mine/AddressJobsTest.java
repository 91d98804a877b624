/*
 * Tests delivery addresses against the gateway's "addresses" table. The screens are driven step by
 * step, then records are read back by contact to check city, area, street and the state flag,
 * where "1" marks the default and "0" the others. Inside the first test each step builds on the
 * one before: adding a default, editing, making another address default, then deleting. The row
 * indices used therefore depend on the order the earlier steps left the list in. The last two
 * tests check the confirm-order picker's result round trip and the older list with its own add
 * screen.
 */
package cn.solnedex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.solnedex.R;
import cn.solnedex.activity.AddressUsualStoreActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Delivery addresses: Mine → 收货地址 (list, add, edit, default, delete) and the picker of confirm-order. */
@RunWith(AppTestRunner.class)
public class AddressJobsTest {

    /**
     * Returns null when no address has that contact; the tests assert null after a delete and
     * after a refused add.
     */
    private static Rec address(String contact) {
        return Gateway.get().state().find("addresses", "contact", contact);
    }

    /** Fills the add screen; the region comes from the picker's preset choice (浙江省 宁波市 江北区). */
    private static void fill(Activity add, String name, String phone, String street) {
        Ui.type(add, R.id.consignee_name, name);
        Ui.type(add, R.id.consignee_phone, phone);
        Ui.type(add, R.id.consignee_address, street);
        Ui.pick(add, R.id.address_tv_city, "城市选择");
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        Activity list = Ui.open(Ui.mine(), R.id.mine_tv_address);
        Ui.waitFor(list, "世纪大道100号");

        Activity add = Ui.open(list, R.id.address_usual_add);
        fill(add, "王五", "13700000000", "中山路8号");
        // Turning the switch on makes the new address the default. The checks below show the
        // previous default drops to "0", so one default is kept.
        Screens.tap(add.findViewById(R.id.address_switch_default));
        Screens.tap(add.findViewById(R.id.address_add_btn));
        Ui.toast("地址添加成功");
        // The list shows province, city and district joined with no separator.
        Ui.waitFor(list, "浙江省宁波市江北区");
        Rec added = address("王五");
        assertEquals("宁波市", added.str("city"));
        assertEquals("1", added.str("state"));
        assertEquals("0", address("李明").str("state"));

        // Row 1 at this point is the other starting address; its edit screen opens with the region
        // filled in.
        Screens.tap(Ui.row(list, R.id.address_usual_rv, 1).findViewById(R.id.item_usual_addr_tv_edit));
        Activity edit = Screens.next(list);
        Ui.waitFor(edit, "上海市上海市浦东新区");
        Ui.type(edit, R.id.consignee_address, "世纪大道200号");
        Screens.tap(edit.findViewById(R.id.address_add_btn));
        Ui.waitFor(list, "世纪大道200号");
        assertEquals("世纪大道200号", address("李红").str("address"));

        // Making the row-2 address default moves it to the top of the list, so the wait watches
        // row 0 rather than the tapped row.
        Screens.tap(Ui.row(list, R.id.address_usual_rv, 2).findViewById(R.id.item_usual_addr_iv_default1));
        Wait.until("李明 listed first", () -> Screens.text(Ui.row(list, R.id.address_usual_rv, 0)).contains("李明"));
        assertEquals("1", address("李明").str("state"));
        assertEquals("0", added.str("state"));

        // Row 2 is read after the reorder, so the edited address is the one deleted.
        Ui.click(Ui.row(list, R.id.address_usual_rv, 2), "删除");
        Ui.click(Ui.dialog("确认是否删除该地址"), "是");
        Ui.waitGone(list, "世纪大道200号");
        assertEquals(null, address("李红"));
    }

    @Test
    public void theConfirmOrderPickerReturnsTheChosenAddress() {
        Activity main = Ui.mine();
        Screens.tap(main.findViewById(R.id.main_t3_layout));
        Ui.waitFor(main, "五常大米 10kg");
        Wait.answered();
        Activity confirm = Ui.open(main, R.id.stc_bt_settlement);
        Ui.waitFor(confirm, "文一路1号");
        Screens.tap(confirm.findViewById(R.id.confirm_order_rl_address));
        // The picker Intent is read before being started so that its "from" extra of "0" can be
        // checked.
        Intent pick = Wait.nextStarted(confirm);
        assertEquals("0", pick.getStringExtra("from"));
        Activity picker = Screens.start(pick);
        Ui.waitFor(picker, "世纪大道100号");
        Screens.tap(Ui.row(picker, R.id.address_usual_rv, 1));
        ShadowActivity shown = Shadows.shadowOf(picker);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the picker's
        // result code and Intent are handed to the confirm screen by hand.
        Shadows.shadowOf(confirm).receiveResult(pick, shown.getResultCode(), shown.getResultIntent());
        Ui.waitFor(confirm, "世纪大道100号");
        assertTrue(Screens.text(confirm).contains("李红"));
    }

    @Test
    public void theAddScreenNamesWhatIsMissingAndSendsNothing() {
        // The checks run in order: name first, then region, then phone format. Each refusal is a
        // toast, and nothing reaches the gateway.
        Activity add = Ui.open(Ui.open(Ui.mine(), R.id.mine_tv_address), R.id.address_usual_add);
        Screens.tap(add.findViewById(R.id.address_add_btn));
        Ui.toast("请输入收货人姓名");
        Ui.type(add, R.id.consignee_name, "王五");
        Screens.tap(add.findViewById(R.id.address_add_btn));
        Ui.toast("请选择所在地区");
        fill(add, "王五", "1370000", "中山路8号");
        Screens.tap(add.findViewById(R.id.address_add_btn));
        Ui.toast("手机号码格式错误");
        assertEquals(null, address("王五"));
        assertFalse(Gateway.get().requests().contains("POST order/uapi/address"));
    }

    /** The older list (opened by PersonalInfoStoreActivity and ConfirmOrderStoreActivity) and its add screen. */
    @Test
    public void olderAddressScreensListAndAdd() {
        Activity older = Ui.start(Ui.mine(), AddressUsualStoreActivity.class);
        Ui.waitFor(older, "世纪大道100号");
        // In the older list, the add screen is opened from the title bar's right-hand item, and
        // its region field has a different id.
        Activity add = Ui.open(older, R.id.title_top_tv_right);
        Ui.type(add, R.id.consignee_name, "王五");
        Ui.type(add, R.id.consignee_phone, "13700000000");
        Ui.type(add, R.id.consignee_address, "中山路8号");
        Ui.pick(add, R.id.consigneeAdr, "城市选择");
        Screens.tap(add.findViewById(R.id.address_add_btn));
        Ui.toast("地址添加成功");
        List<Rec> mine = Ui.mineIn("addresses", "customerId");
        assertTrue(Ui.has(mine, "address", "中山路8号"));
        // The area comes from the picker's preset choice.
        assertEquals("江北区", address("王五").str("area"));
    }
}
