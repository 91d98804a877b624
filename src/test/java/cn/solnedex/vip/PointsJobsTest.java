package cn.solnedex.vip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.solnedex.R;
import cn.solnedex.activity.integral.IntegralActivity;
import cn.solnedex.activity.integral.IntegralExplainActivity;
import cn.solnedex.activity.integral.IntegralRecordActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Points and the points/doudou goods mall (G7, G8). */
@RunWith(AppTestRunner.class)
public class PointsJobsTest {

    static Rec customer() {
        return Gateway.get().state().customer("C1001");
    }

    @Test
    public void pointsAreReleasedOnceADayAndShowInTheRecords() {
        Activity points = Ui.fromMine(R.id.mine_rl_integral);
        assertEquals(IntegralActivity.class, points.getClass());
        Wait.until("the balance", () -> "1200".equals(Ui.text(points, R.id.integral_tv_money)));
        points.findViewById(R.id.integral_iv_release).performClick();
        Wait.until("the release result", () -> Screens.text(Ui.dialog()).contains("本次释放积分120"));
        assertEquals(1080, customer().lng("integral"));
        Ui.clickInDialog("确认");
        Wait.until("the new balance", () -> "1080".equals(Ui.text(points, R.id.integral_tv_money)));

        points.findViewById(R.id.integral_iv_release).performClick();
        Wait.until("the refusal", () -> "当期释放次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1080, customer().lng("integral"));

        points.findViewById(R.id.integral_tv_record).performClick();
        Activity records = Screens.next(points);
        assertEquals(IntegralRecordActivity.class, records.getClass());
        Wait.until("the release in the records", () -> Screens.text(records).contains("积分释放"));
        points.findViewById(R.id.title_top_tv_right).performClick();
        Activity rules = Screens.next(points);
        assertEquals(IntegralExplainActivity.class, rules.getClass());
        Wait.until("the rules", () -> Screens.text(rules).contains("满100积分后每天可释放一次"));
    }
}
