/*
 * String keys for login details, user and chat info, and group chat, shared so that writers and
 * readers use the same names.
 */
package cn.solnedex.chat;

/**
 * 对外提供一些静态字段
 */

public class Constants {
    //登录信息的key值
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String LOGOUT = "logout";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String ICON_URL = "icon_url";

    public static final String USERINFO = "userInfo";
    public static final String CHAT_INFO = "chatInfo";
    //群聊
    public static final String ROOM = "room";
}
