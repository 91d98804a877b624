// Stand-in for the marquee library com.gongwen.marqueen (not served here): flips through the
// factory's item views, one at a time, sliding up (a ViewFlipper).
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class MarqueeView<T extends View, E> extends ViewFlipper {

    private static final int FLIP_INTERVAL_MS = 3000;
    private static final int ANIMATION_MS = 500;

    private MarqueeFactory<T, E> marqueeFactory;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public MarqueeFactory<T, E> getMarqueeFactory() {
        return marqueeFactory;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        marqueeFactory = factory;
        factory.attach(this);
        showViews();
    }

    void showViews() {
        removeAllViews();
        for (T view : marqueeFactory.getMarqueeViews()) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    @Override
    public void showNext() {
        // with no items there is nothing to flip to
        if (getChildCount() > 0) {
            super.showNext();
        }
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_MS);
        return animation;
    }
}
