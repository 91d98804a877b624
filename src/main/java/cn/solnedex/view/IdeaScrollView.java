package cn.solnedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView for pages with a fading title bar and section tabs. While it scrolls it reports
 * how far the title bar has faded in (0..1: over the header image set with setViewPager, or else
 * down to the second section) and, through onSelectedChanged, the section the top of the page is
 * in; the sections start at the scroll offsets of setArrayDistance. setPosition(i) scrolls to
 * section i.
 */
public class IdeaScrollView extends ScrollView {

    private View viewPager;
    private int headerHeight;
    private List<Integer> arrayDistance = new ArrayList<>();
    private OnScrollChangedColorListener onScrollChangedColorListener;
    private OnSelectedIndicateChangedListener onSelectedIndicateChangedListener;
    private int position = 0;

    public IdeaScrollView(Context context) {
        super(context);
    }

    public IdeaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IdeaScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The header image at the top of the page and the height of the title bar over it: the title
     * bar is fully shown once the image has scrolled up under it.
     */
    public void setViewPager(View viewPager, int headerHeight) {
        this.viewPager = viewPager;
        this.headerHeight = headerHeight;
    }

    public List<Integer> getArrayDistance() {
        return arrayDistance;
    }

    public void setArrayDistance(List<Integer> arrayDistance) {
        this.arrayDistance = arrayDistance == null ? new ArrayList<Integer>() : arrayDistance;
    }

    public OnScrollChangedColorListener getOnScrollChangedColorListener() {
        return onScrollChangedColorListener;
    }

    public void setOnScrollChangedColorListener(OnScrollChangedColorListener onScrollChangedColorListener) {
        this.onScrollChangedColorListener = onScrollChangedColorListener;
    }

    public OnSelectedIndicateChangedListener getOnSelectedIndicateChangedListener() {
        return onSelectedIndicateChangedListener;
    }

    public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener onSelectedIndicateChangedListener) {
        this.onSelectedIndicateChangedListener = onSelectedIndicateChangedListener;
    }

    /**
     * Scrolls so that section {@code position} starts at the top.
     */
    public void setPosition(int position) {
        if (position >= 0 && position < arrayDistance.size()) {
            smoothScrollTo(0, arrayDistance.get(position));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedColorListener != null) {
            int distance = fadeDistance();
            float percentage = distance <= 0 ? 1f : Math.max(0f, Math.min(1f, t / (float) distance));
            onScrollChangedColorListener.onChanged(percentage);
            if (percentage <= 0.5f) {
                onScrollChangedColorListener.onChangedFirstColor(percentage * 2);
            } else {
                onScrollChangedColorListener.onChangedSecondColor((percentage - 0.5f) * 2);
            }
        }
        int current = sectionAt(t);
        if (current != position) {
            position = current;
            if (onSelectedIndicateChangedListener != null) {
                onSelectedIndicateChangedListener.onSelectedChanged(current);
            }
        }
    }

    private int fadeDistance() {
        if (viewPager != null && viewPager.getHeight() > headerHeight) {
            return viewPager.getHeight() - headerHeight;
        }
        if (arrayDistance.size() > 1 && arrayDistance.get(1) > 0) {
            return arrayDistance.get(1);
        }
        return getHeight();
    }

    /**
     * The last section whose start the scroll offset has reached.
     */
    private int sectionAt(int scrollY) {
        int section = 0;
        for (int i = 0; i < arrayDistance.size(); i++) {
            Integer start = arrayDistance.get(i);
            if (start != null && scrollY >= start) {
                section = i;
            }
        }
        return section;
    }

    public interface OnScrollChangedColorListener {

        /**
         * How far the title bar has faded in, from 0 (page at the top) to 1.
         */
        void onChanged(float percentage);

        /**
         * The first half of the fade, as 0..1.
         */
        void onChangedFirstColor(float percentage);

        /**
         * The second half of the fade, as 0..1.
         */
        void onChangedSecondColor(float percentage);
    }

    public interface OnSelectedIndicateChangedListener {

        void onSelectedChanged(int position);
    }
}
