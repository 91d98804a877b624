/*
 * Wraps each activity's lifetime in analytics page tracking: initView, called from the base
 * onCreate, reports the page start and onDestroy reports its end.
 */
package cn.solnedex.base;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

public abstract class BaseActivity extends BasePrivacyActivity {

    @Override
    public void initView() {
        // 页面统计开始，以类名作为页面名称
        JAnalyticsInterface.onPageStart(this, this.getClass().getCanonicalName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面统计结束
        JAnalyticsInterface.onPageEnd(this, this.getClass().getCanonicalName());
    }
}
