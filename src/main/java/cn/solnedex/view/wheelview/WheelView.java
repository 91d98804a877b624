/*
 * Draws the adapter's item texts in rows of twice the text size around the middle, keeping
 * currentItem plus a pixel scrollOffset for the drag in progress. onTouchEvent passes finger
 * movement to scrollBy, which adds it to the offset. Each time the offset passes half a row,
 * scrollBy shifts it back one row and steps currentItem through setCurrentItem, which clamps or
 * wraps the index and tells the changing listeners. On release the offset snaps to 0, leaving the
 * current item centred. With no adapter or no items, only the two lines are drawn and touches go
 * to View.
 */
package cn.solnedex.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.solnedex.view.wheelview.adapter.NumericWheelAdapter;

/**
 * A vertical picker wheel: five rows of the adapter's items, the current one between two lines in
 * the middle. Dragging turns it item by item (changing listeners hear each step); on release it
 * settles on the middle item and the scrolling listeners hear that it finished.
 */
public class WheelView extends View {

    /**
     * Rows measured for; onDraw draws one extra row on each side so that items sliding in at the
     * edges are already there.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private NumericWheelAdapter viewAdapter;
    /**
     * When set, indices wrap, so the last item is followed by the first, both when drawing and
     * when stepping.
     */
    private boolean cyclic;
    private int currentItem;
    /**
     * Pixel shift of the rows from rest during a drag, kept within half a row either way by
     * scrollBy.
     */
    private float scrollOffset;
    private float lastY;
    /**
     * True from the first MOVE of a gesture until UP or CANCEL, so each drag gives one started and
     * one finished call.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the index stays as it is and no listener is told.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Also wraps negatives: with 10 items, -1 gives ((-1 % 10) + 10) % 10 = 9 and 12 gives
            // 2.
            index = ((index % count) + count) % count;
        } else {
            // Without wrapping, out-of-range indices clamp to the ends, e.g. 12 of 10 items
            // becomes 9.
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners hear only real changes; iterating over a copy lets a listener add listeners
        // while being told.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float textSizePx() {
        int sp = viewAdapter == null ? 18 : viewAdapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    private float itemHeight() {
        // Every row position and every step uses this height, e.g. 18 sp text gives 36 sp rows.
        return textSizePx() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        // Width is four times the text size plus padding.
        int width = (int) (textSizePx() * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // The lines frame the middle row even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        textPaint.setTextSize(textSizePx());
        // half is 3, so positions -3 to 3 around the current item are drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i row heights from the middle, moved by the drag; a positive offset moves
            // the rows down.
            float y = centerY + i * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY) / (itemHeight * half);
            // setColor also sets the alpha from the colour, so it comes before setAlpha on every
            // row.
            textPaint.setColor(viewAdapter.getTextColor());
            // Fades with distance from the middle: three rows away the distance is 1 and the alpha
            // bottoms out at 20%, i.e. 51; the middle row at rest is opaque.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance)));
            // Subtracting the mean of descent and ascent puts the text's vertical centre on y.
            canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2f,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps scrolling parents from taking the drag over once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Uses the change since the last event, so lastY must be updated after every step.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The rows jump straight back to rest, with the current item centred.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the items by dy pixels (down: towards the first item), stepping the current item each
     * time an item passes the middle.
     */
    private void scrollBy(float dy) {
        float itemHeight = itemHeight();
        int count = itemsCount();
        scrollOffset += dy;
        // A drag down past half a row brings the previous item to the middle, and removing one row
        // from the offset keeps the text under the finger; on a non-wrapping wheel this stops at
        // the first item.
        while (scrollOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
            scrollOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        // The same for dragging up, stopping at the last item.
        while (scrollOffset < -itemHeight / 2 && (cyclic || currentItem < count - 1)) {
            scrollOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // Clamps what the loops could not take away, so at an end the rows move at most half a row
        // past it; e.g. with 36 px rows, an offset of 50 at item 0 becomes 18.
        scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollOffset));
        invalidate();
    }
}
