/*
 * getProxy lazily creates one shared instance under the class lock and does not use its context;
 * getProxyUrl returns its argument unchanged, so null in gives null out.
 */
package cn.solnedex.video.cache;

import android.content.Context;

/**
 * 视频播放地址：播放器通过 getProxy(context).getProxyUrl(url) 取得要播放的地址。
 * 这里没有本地视频缓存服务，返回的就是原地址，视频直接在线播放。
 */
public class ProxyVideoCacheManager {

    private static ProxyVideoCacheManager sProxy;

    private ProxyVideoCacheManager() {
    }

    public static synchronized ProxyVideoCacheManager getProxy(Context context) {
        if (sProxy == null) {
            sProxy = new ProxyVideoCacheManager();
        }
        return sProxy;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
