// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the served successor's CompleteView
// (xyz.doikki.android.dkplayer 3.3.7) under the old name.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {

    public CompleteView(Context context) {
        super(context);
    }

    public CompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
