/*
 * Drives the NFC payment-code screens and the RSU screens through the UI and checks the gateway
 * state each step leaves. nfc() opens Mine → NFC for customer C1001 after setting its realType to
 * P3, and code() finds a listed code's row, so both tests start from a loaded screen. The NFC test
 * registers a new code, adds a card and makes it a code's settlement card, then starts a tag write
 * that a discovered mock tag fails. The RSU test exchanges 100 of 300, then checks the holdings,
 * the records and two shortcuts.
 */
package cn.solnedex.wallet;

import static cn.solnedex.wallet.Ui.click;
import static cn.solnedex.wallet.Ui.dialog;
import static cn.solnedex.wallet.Ui.me;
import static cn.solnedex.wallet.Ui.state;
import static cn.solnedex.wallet.Ui.type;
import static cn.solnedex.wallet.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.solnedex.R;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Rec;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNfcAdapter;

/** NFC payment tags and their settlement card (Mine → NFC), RSU holdings and exchange (Mine → RSU). */
@RunWith(AppTestRunner.class)
public class NfcRsuJobsTest {

    /** Mine → NFC of a customer with the advanced (four-element) verification, the codes listed. */
    static Activity nfc() {
        // Without realType P3 the NFC entry stops at the advanced-verification dialog that
        // WalletChecksTest.nfcNeedsTheAdvancedVerification expects.
        me().put("realType", "P3");
        Activity nfc = Ui.open(Ui.mine(), R.id.mine_iv_nfc);
        waitFor(nfc, "NFC80010001");
        Wait.answered();
        return nfc;
    }

    /** The row of the code list showing that code. */
    static View code(Activity nfc, String qrCode) {
        RecyclerView rv = nfc.findViewById(R.id.nfc_rv);
        // Ui.row scrolls each position into view, because only laid-out rows have view holders
        // whose text can be read.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = Ui.row(rv, i);
            if (Screens.text(row).contains(qrCode)) {
                return row;
            }
        }
        // The message carries the whole screen's text, so a failure shows which codes were listed.
        throw new AssertionError(qrCode + " not listed: " + Screens.text(nfc));
    }

    @Test
    public void codesAreRegisteredTheSettlementCardSetAndTheTagWriteGoesToTheStandIn() {
        // a phone with NFC switched on
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // NFC is turned on three ways: hardware present, the package manager reporting the
        // feature, and the default adapter enabled.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        Activity nfc = nfc();
        Screens.tap(nfc.findViewById(R.id.nfc_btn_scan));
        View input = dialog("确认");
        // Confirming the empty input first checks the prompt toast; the code is typed only after
        // it.
        Screens.tap(input.findViewById(R.id.dialog_nfc_input_code_btn_confirm));
        Ui.toast("请输入卡片正面的编码");
        type(input, R.id.dialog_nfc_input_code_et_message, "NFC80010003");
        Screens.tap(input.findViewById(R.id.dialog_nfc_input_code_btn_confirm));
        // The region and category dialogs keep their preselected entries, which are stored as
        // regionCode 330102 and industryType YS below.
        click(dialog("上城区"), "确定");
        click(dialog("请选择经营类别"), "确定");
        waitFor(nfc, "NFC80010003");
        Rec registered = state().find("nfcCodes", "qrCode", "NFC80010003");
        assertEquals("C1001", registered.str("customerId"));
        assertEquals("YS", registered.str("industryType"));
        assertEquals("330102", registered.str("regionCode"));
        assertEquals("NONE", registered.str("nfcEffectStatus"));

        // The icon on the NFC80010001 row opens the settlement-card dialog, which already lists
        // the card ending in 0123.
        Screens.tap(code(nfc, "NFC80010001").findViewById(R.id.nfc_qr_list_iv));
        Screens.tap(dialog("工商银行（0123）").findViewById(R.id.dialog_cloud_bank_card_tv_add));
        // The add intent is kept so that its result can be delivered by hand at the receiveResult
        // step.
        Intent addIntent = Wait.nextStarted(nfc);
        Activity add = Screens.start(addIntent);
        Screens.tap(add.findViewById(R.id.bank_card_add_tv_bank_name));
        RecyclerView banks = dialog("中国银行").findViewById(R.id.dialog_pay_card_rv);
        // The row index is the position of 中国银行 in akk_bank_name, so the dialog's list has to
        // follow that array's order.
        Screens.tap(Ui.row(banks, Arrays.asList(add.getResources().getStringArray(R.array.akk_bank_name)).indexOf("中国银行")));
        type(add, R.id.bank_card_add_et_bank_num, "6217851234567890654");
        type(add, R.id.bank_card_add_et_idcard, "330106199001011234");
        type(add, R.id.bank_card_add_et_phone, "13800000001");
        Screens.tap(add.findViewById(R.id.bank_card_add_btn_submit));
        Wait.until("the card screen closed", add::isFinishing);
        // Robolectric does not return a finished activity's result on its own; handing RESULT_OK
        // back makes the NFC screen refresh its card list.
        Shadows.shadowOf(nfc).receiveResult(addIntent, Activity.RESULT_OK, null);
        Rec card = state().find("nfcCards", "cardNo", "6217851234567890654");
        assertEquals("C1001", card.str("customerId"));
        RecyclerView cards = dialog("添加").findViewById(R.id.dialog_cloud_bank_card_rv);
        // Two rows: the existing card and the new one, whose row shows the last four digits of
        // 6217851234567890654, that is 0654.
        Wait.until("two cards", () -> cards.getAdapter().getItemCount() == 2);
        assertTrue(Screens.text(Ui.row(cards, 1)).contains("中国银行（0654）"));
        Screens.tap(Ui.row(cards, 1));
        // Choosing the row stores the new card's id as settleCardId of NFC80010001.
        Wait.until("the settlement card changed", () ->
                card.get("id").equals(state().find("nfcCodes", "qrCode", "NFC80010001").get("settleCardId")));

        Screens.tap(code(nfc, "NFC80010002"));
        // The second code goes the tag-writing way: confirm the shown code, pick the region, and
        // wait for the 下一步 dialog.
        Screens.tap(dialog("错误将导致不能结算").findViewById(R.id.dialog_nfc_show_code_btn_confirm));
        click(dialog("上城区"), "确定");
        dialog("下一步");
        Rec tag = state().find("nfcCodes", "qrCode", "NFC80010002");
        assertEquals("浙江省", tag.str("province"));
        // The tag content recorded for the code ends with a path that names the code.
        assertTrue(tag.str("nfcTag"), tag.str("nfcTag").endsWith("/nfc/stand-in/NFC80010002"));
        // A tag discovery is sent to the NFC screen as a new intent carrying a mock tag.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(nfc,
                new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag()));
        // Writing to the mock tag fails with this toast, and the code's nfcEffectStatus stays
        // NONE.
        Ui.toast("操作失败");
        assertEquals("NONE", tag.str("nfcEffectStatus"));
    }

    @Test
    public void rsuExchangeMovesTheAmountsAndShowsInTheRecords() {
        Activity main = Ui.mine();
        // Mine is searched for the text RSU instead of a view id.
        Screens.click(main.getWindow().getDecorView(), "RSU");
        Activity rsu = Screens.next(main);
        waitFor(rsu, "RSU8800001001");
        Wait.answered();
        assertTrue(Screens.text(rsu).contains("300"));
        Activity exchange = Ui.open(rsu, R.id.rsu_tv_exchange);
        waitFor(exchange, "可用爱豆豆数：300");
        type(exchange, R.id.rsu_exchange_et_num, "100");
        Screens.tap(exchange.findViewById(R.id.rsu_exchange_btn_submit));
        Wait.until("the exchange screen closed", exchange::isFinishing);
        // 300 held minus the 100 exchanged leaves 200.
        assertEquals(200L, me().lng("pension"));
        // The exchange row pairs the 100 spent with 10 assets, so this exchange turns 100 into 10.
        Rec applied = state().where("rsuExchanges", x -> x.is("customerId", "C1001") && x.lng("pension") == 100).get(0);
        assertEquals(10L, applied.lng("assets"));
        // The holdings view shows 200 only after it reloads, so it is polled.
        Wait.until("the holdings refreshed", () -> "200".equals(Ui.text(rsu, R.id.rsu_tv_pension)));

        Activity records = Ui.open(rsu, R.id.rsu_tv_record);
        // +10 is the exchange just made; +50 must appear in the same list.
        waitFor(records, "+10");
        assertTrue(Screens.text(records).contains("+50"));

        // rsu_ll1 opens the share dialog, closed without sharing; rsu_ll2 opens MainActivity.
        Screens.tap(rsu.findViewById(R.id.rsu_ll1));
        Screens.click(dialog("朋友圈"), "关闭");
        assertEquals(MainActivity.class, Ui.open(rsu, R.id.rsu_ll2).getClass());
    }
}
