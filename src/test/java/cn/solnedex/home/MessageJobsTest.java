/*
 * Checks the system message list against the gateway's jpushLogs table. Only NOTIFY records meant
 * for everyone (empty customerId) or for C1001 show, newest first, and an empty table brings the
 * empty notice. The list is reached three ways: the home tab icon, the categories tab icon and the
 * older message centre.
 */
package cn.solnedex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.solnedex.R;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/** System messages: the push records of the customer who logged in. */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {

    @Test
    public void theMessageIconListsThePushRecordsMeantForThisCustomer() {
        Activity main = Home.main(R.id.main_t1_layout);
        Screens.click(main.getWindow().getDecorView(), "消息");
        Activity messages = Screens.start(Wait.nextStarted(main));
        // An empty customerId marks a record for every customer. A record with another customerId
        // or another type must stay off the list.
        List<Rec> mine = Gateway.get().state().where("jpushLogs", m -> m.is("type", "NOTIFY")
                && (m.str("customerId").isEmpty() || m.is("customerId", "C1001")));
        // The seed holds exactly two records for this customer, so the waits below cover the whole
        // list.
        assertEquals(2, mine.size());
        for (Rec m : mine) {
            Wait.until(m.str("title"), () -> Screens.text(messages).contains(m.str("content")));
        }
        String shown = Screens.text(messages);
        assertFalse(shown.contains("完善资料即可领取新人礼包。"));
        assertFalse(shown.contains("限时秒杀今晚八点开始。"));
        // The later timestamp must appear above the earlier one.
        assertTrue(shown.indexOf("2025-01-20 09:00:00") < shown.indexOf("2025-01-05 10:30:00"));
        assertFalse(shown.contains("暂无数据"));
    }

    @Test
    public void theCategoriesMessageIconSaysWhenThereAreNoMessages() {
        // Cleared before the app starts, so its first message request gets an empty answer.
        Gateway.get().state().table("jpushLogs").clear();
        Activity main = Home.main(R.id.main_t2_layout);
        Wait.until("the categories", () -> Screens.text(main).contains("新鲜水果"));
        Screens.click(main.getWindow().getDecorView(), "消息");
        Activity messages = Screens.start(Wait.nextStarted(main));
        Wait.until("the empty notice", () -> Screens.text(messages).contains("暂无数据"));
    }

    @Test
    public void theOlderMessageCentreOpensTheSameRecords() {
        Home.main(R.id.main_t1_layout);
        Activity centre = Screens.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                cn.solnedex.activity.message.MessageCenterActivity.class));
        // mc_xxtz in the older centre opens the same system message list, which shows the same
        // records and hides the other customer's record.
        Activity system = Screens.start(Home.tap(centre, R.id.mc_xxtz));
        Wait.until("the records", () -> Screens.text(system).contains("优选商城春节期间正常发货，祝您新春快乐！"));
        assertTrue(Screens.text(system).contains("您的订单O202501050001尚未支付，请尽快完成支付。"));
        assertFalse(Screens.text(system).contains("完善资料即可领取新人礼包。"));
        Screens.click(centre.getWindow().getDecorView(), "我的资产");
        assertEquals(".activity.message.MessageFundStoreActivity", Home.screen(Wait.nextStarted(centre)));
    }
}
