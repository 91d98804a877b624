package cn.solnedex.base;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Base of the screens with a video player: the subclass puts its player in mVideoView, and the
 * player is paused and resumed with the screen, released when it closes, and back leaves full
 * screen before it leaves the screen.
 */
public abstract class BaseVideoActivity<T extends VideoView<?>> extends BaseActivity {

    protected T mVideoView;

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (mVideoView != null && mVideoView.isFullScreen()) {
            mVideoView.stopFullScreen();
            return;
        }
        super.onBackPressed();
    }
}
