// Stand-in for ShareSDK (cn.sharesdk, not served here): the name of the Alipay share platform.
package cn.sharesdk.alipay.friends;

public class Alipay {

    public static final String NAME = "Alipay";

    private Alipay() {
    }
}
