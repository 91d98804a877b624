// Stand-in for JAnalytics (cn.jiguang.analytics, not served here): a login event (method and
// whether it succeeded).
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event {

    private final String loginMethod;
    private final boolean loginSuccess;

    public LoginEvent(String loginMethod, boolean loginSuccess) {
        this.loginMethod = loginMethod;
        this.loginSuccess = loginSuccess;
    }

    @Override
    public LoginEvent addKeyValue(String key, String value) {
        super.addKeyValue(key, value);
        return this;
    }
}
