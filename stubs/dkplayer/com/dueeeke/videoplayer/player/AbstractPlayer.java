// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the player type of the served
// successor xyz.doikki.android.dkplayer 3.3.7, under the old name (used as a type argument).
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer extends xyz.doikki.videoplayer.player.AbstractPlayer {
}
