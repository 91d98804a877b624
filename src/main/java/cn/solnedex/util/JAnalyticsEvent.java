/*
 * countEvent wraps an EventType in a CountEvent and passes it to JAnalyticsInterface.onEvent; both
 * key-value pairs are set in the CountEvent constructor, so nothing needs setting after
 * construction.
 */
package cn.solnedex.util;

import android.content.Context;

import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * Counts the app's events with JAnalytics: each event carries its type's id and title.
 */
public class JAnalyticsEvent {

    /**
     * The constant's name is sent as event_id and its title as event_name, so renaming a constant
     * changes the id the analytics side receives; for example, GOODS_SEARCH arrives with event_id
     * "GOODS_SEARCH".
     */
    public enum EventType {
        PAY_ORDER_CREATE("支付订单创建"),
        ORDER_CREATE("订单创建"),
        GOODS_ADD_CAR("加入购物车"),
        GOODS_BUY("立即购买"),
        GOODS_SEARCH("商品搜索"),
        VIP_ORDER_CREATE("会员卡订单创建"),
        VIP_PAY_ORDER_CREATE("会员卡支付订单创建"),
        POPUP_VIP("会员卡弹窗"),
        ORDER("我的订单"),
        FEED_BACK("意见反馈"),
        VIDEO("视频"),
        CIRCLE_SHOP("门店圈"),
        CIRCLE_STORE("商城圈"),
        DYNAMIC("动态");

        private final String title;

        EventType(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /** An occurrence of one of the app's event types. */
    private static class CountEvent extends Event {
        CountEvent(EventType type) {
            addKeyValue("event_id", type.name());
            addKeyValue("event_name", type.getTitle());
        }
    }

    public static void countEvent(Context context, EventType type) {
        JAnalyticsInterface.onEvent(context, new CountEvent(type));
    }
}
