// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): hands on to the served
// successor's logger (xyz.doikki.android.dkplayer 3.3.7).
package com.dueeeke.videoplayer.util;

public final class L {

    private L() {
    }

    public static void d(String msg) {
        xyz.doikki.videoplayer.util.L.d(msg);
    }
}
