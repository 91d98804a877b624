// Stand-in for ShareSDK (cn.sharesdk, not served here): the name of the WechatMoments share platform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
