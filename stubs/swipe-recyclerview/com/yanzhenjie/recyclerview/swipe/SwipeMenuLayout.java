// Stand-in for recyclerview-swipe (com.yanzhenjie.recyclerview.swipe, not served here with the
// API used): one row, [left menu][item, as wide as the row][right menu], scrolled sideways by a
// swipe; on release it settles with a menu open or closed.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class SwipeMenuLayout extends HorizontalScrollView {

    final LinearLayout leftMenu;
    final LinearLayout rightMenu;
    private final LinearLayout row;
    private View content;
    private boolean positioned;

    SwipeMenuLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        leftMenu = new LinearLayout(context);
        rightMenu = new LinearLayout(context);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setContent(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        row.removeAllViews();
        row.addView(leftMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(view, new LinearLayout.LayoutParams(0, height));
        row.addView(rightMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content = view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The item is exactly as wide as the row's visible area.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (content != null && content.getLayoutParams().width != width) {
            content.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!positioned) {
            positioned = true;
            scrollTo(leftMenu.getWidth(), 0);
        }
    }

    /** Closes at once, for a row bound to another item. */
    void reset() {
        positioned = false;
        scrollTo(leftMenu.getWidth(), 0);
        requestLayout();
    }

    void closeMenu() {
        smoothScrollTo(leftMenu.getWidth(), 0);
    }

    @Override
    public void fling(int velocityX) {
        // No free scrolling: a released row settles in onTouchEvent.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int left = leftMenu.getWidth();
            int right = rightMenu.getWidth();
            int x = getScrollX();
            if (x < left / 2) {
                smoothScrollTo(0, 0);
            } else if (x > left + right / 2) {
                smoothScrollTo(left + right, 0);
            } else {
                smoothScrollTo(left, 0);
            }
        }
        return handled;
    }
}
