// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the served successor's
// StandardVideoController (xyz.doikki.android.dkplayer 3.3.7) under the old name.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
