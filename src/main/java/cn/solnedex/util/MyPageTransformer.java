package cn.solnedex.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Shrinks and fades the pages beside the current one: at one page away they are at the minimum
 * scale and alpha, the current page at full size.
 */
public class MyPageTransformer implements ViewPager2.PageTransformer {
    private float minScaleX = 1f;
    private float minScaleY = 1f;
    private float alpha = 1f;

    public void setMinScaleX(float minScaleX) {
        this.minScaleX = minScaleX;
    }

    public void setMinScaleY(float minScaleY) {
        this.minScaleY = minScaleY;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setScaleX(1f - (1f - minScaleX) * distance);
        page.setScaleY(1f - (1f - minScaleY) * distance);
        page.setAlpha(1f - (1f - alpha) * distance);
    }
}
