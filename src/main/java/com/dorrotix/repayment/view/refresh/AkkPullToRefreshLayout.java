package com.dorrotix.repayment.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child (its first child in the layout). Pulling the child down from its top
 * shows a header and, past the header's height, calls refresh(); pulling it up from its end shows
 * a footer and calls loadMore(). Header or footer stay until finishRefresh()/finishLoadMore().
 */
public class AkkPullToRefreshLayout extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private BaseRefreshListener refreshListener;
    private View content;
    private TextView header;
    private TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private int state = STATE_IDLE;
    private float downY;
    private float offset;

    public AkkPullToRefreshLayout(Context context) {
        this(context, null);
    }

    public AkkPullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AkkPullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newBar("下拉刷新");
        footer = newBar("上拉加载更多");
    }

    private TextView newBar(String text) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setText(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefresh() {
        if (state == STATE_REFRESHING) {
            header.setText("下拉刷新");
            reset();
        }
    }

    public void finishLoadMore() {
        if (state == STATE_LOADING) {
            footer.setText("上拉加载更多");
            reset();
        }
    }

    /**
     * Shows the header and calls refresh(), as when the user let go past the header.
     */
    protected void startRefresh() {
        if (state == STATE_REFRESHING || state == STATE_LOADING) {
            return;
        }
        state = STATE_REFRESHING;
        header.setText("正在刷新...");
        setOffset(barHeight);
        if (refreshListener != null) {
            refreshListener.refresh();
        }
    }

    private void startLoadMore() {
        state = STATE_LOADING;
        footer.setText("正在加载...");
        setOffset(-barHeight);
        if (refreshListener != null) {
            refreshListener.loadMore();
        }
    }

    private void reset() {
        state = STATE_IDLE;
        setOffset(0);
    }

    private void setOffset(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(offset);
        }
        header.setTranslationY(offset);
        footer.setTranslationY(offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        header.layout(0, -barHeight, width, 0);
        footer.layout(0, height, width, height + barHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsDrag(ev);
    }

    /**
     * Watches a gesture that the layout does not handle yet: true once it has become a pull down
     * at the content's top or a pull up at its end.
     */
    private boolean startsDrag(MotionEvent ev) {
        if (state != STATE_IDLE || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !canScroll(content, -1)) {
                    state = STATE_PULL_DOWN;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && !canScroll(content, 1)) {
                    state = STATE_PULL_UP;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_PULL_DOWN && state != STATE_PULL_UP) {
            // Events reach here when no child took the gesture (an empty list, say): keep
            // receiving them so that a pull can still start.
            startsDrag(ev);
            return content != null;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's way, at most twice the bar height.
                float dy = (ev.getY() - downY) / 2;
                if (state == STATE_PULL_DOWN) {
                    setOffset(Math.max(0, Math.min(dy, barHeight * 2)));
                    header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
                } else {
                    setOffset(Math.min(0, Math.max(dy, -barHeight * 2)));
                    footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PULL_DOWN && offset >= barHeight) {
                    state = STATE_IDLE;
                    startRefresh();
                } else if (state == STATE_PULL_UP && -offset >= barHeight) {
                    startLoadMore();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Whether the view, or the first scrolling view inside it, can still scroll in the direction
     * (negative: towards its top).
     */
    private static boolean canScroll(View view, int direction) {
        View target = scrollingView(view);
        return target != null && target.canScrollVertically(direction);
    }

    private static View scrollingView(View view) {
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
