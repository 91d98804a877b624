// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the served successor's PrepareView
// (xyz.doikki.android.dkplayer 3.3.7) under the old name.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

public class PrepareView extends xyz.doikki.videocontroller.component.PrepareView {

    public PrepareView(Context context) {
        super(context);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
