// Stand-in for ShareSDK (cn.sharesdk, not served here): hands out platforms that behave as on a
// device without the share target's app (see Platform).
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
