/*
 * Holds the chat user's details and auto-login flag in one shared instance, created on the first
 * getInstance call. Values live only in memory, set and read through plain accessors.
 */
package cn.solnedex.chat;

/**
 * 聊天（TUIKit）登录用户：用户 id、昵称、头像，以及登录成功后标记的自动登录
 */
public class UserInfo {

    private static UserInfo sUserInfo;

    private String userId;
    private String name;
    private String avatar;
    private boolean autoLogin;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UserInfo getInstance() {
        if (sUserInfo == null) {
            sUserInfo = new UserInfo();
        }
        return sUserInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
