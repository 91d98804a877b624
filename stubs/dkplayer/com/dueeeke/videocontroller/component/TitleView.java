// Stand-in for DKVideoPlayer 3.x com.dueeeke (not served here): the served successor's TitleView
// (xyz.doikki.android.dkplayer 3.3.7) under the old name.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

public class TitleView extends xyz.doikki.videocontroller.component.TitleView {

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
