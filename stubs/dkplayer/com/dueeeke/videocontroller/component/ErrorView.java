// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the served successor's ErrorView
// (xyz.doikki.android.dkplayer 3.3.7) under the old name.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

public class ErrorView extends xyz.doikki.videocontroller.component.ErrorView {

    public ErrorView(Context context) {
        super(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
