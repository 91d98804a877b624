// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): hands on to the served
// successor's VideoViewManager (xyz.doikki.android.dkplayer 3.3.7).
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static final VideoViewManager INSTANCE = new VideoViewManager();

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void add(VideoView<?> videoView, String tag) {
        xyz.doikki.videoplayer.player.VideoViewManager.instance().add(videoView, tag);
    }

    public void releaseByTag(String tag) {
        xyz.doikki.videoplayer.player.VideoViewManager.instance().releaseByTag(tag);
    }
}
