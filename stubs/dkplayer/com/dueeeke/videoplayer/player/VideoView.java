// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the served successor's VideoView
// (xyz.doikki.android.dkplayer 3.3.7) under the old name, generic in its player type as before.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * Plays through the served VideoView (its Android MediaPlayer). The type parameter only keeps
 * the old generic signature (unbounded: the app also writes VideoView<Any>); the player is the
 * one the successor's configuration makes.
 */
public class VideoView<P> extends xyz.doikki.videoplayer.player.VideoView {

    public static final int STATE_IDLE = BaseVideoView.STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class SimpleOnStateChangeListener extends BaseVideoView.SimpleOnStateChangeListener {
    }
}
