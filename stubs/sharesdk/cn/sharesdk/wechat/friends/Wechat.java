// Stand-in for ShareSDK (cn.sharesdk, not served here): the name of the Wechat share platform.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
