// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the served successor's VodControlView
// (xyz.doikki.android.dkplayer 3.3.7) under the old name.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {

    public VodControlView(Context context) {
        super(context);
    }

    public VodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
