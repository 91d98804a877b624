/*
 * onTouchEvent consumes every event. ACTION_DOWN records the raw finger position and the current
 * translation. ACTION_MOVE turns dragging on once the finger passes the touch slop, then offsets
 * the translation by the finger's travel. ACTION_UP treats the gesture as a tap only if dragging
 * never started. The position is kept as a translation, so the layout does not change and a later
 * layout pass keeps the dragged offset.
 */
package cn.solnedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A floating image button that the finger can drag anywhere inside its parent. A tap that did not
 * drag goes to the onDragViewClickListener when one is set, else to the usual click listener.
 */
public class DragView extends ImageView {

    private final int touchSlop;
    private onDragViewClickListener onDragViewClickListener;
    private float downRawX;
    private float downRawY;
    private float startTranslationX;
    private float startTranslationY;
    /**
     * Reset on every ACTION_DOWN and never cleared on ACTION_UP, so it is meaningful only within
     * one gesture.
     */
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragViewClickListener(onDragViewClickListener onDragViewClickListener) {
        this.onDragViewClickListener = onDragViewClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so moving the view under the finger does not
                // shift the reference point. With a 16 px slop, a move of (10, 10) is 14.1 px and
                // still counts as a tap, while (12, 12) is 17 px and starts the drag.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startTranslationX + dx, startTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (onDragViewClickListener != null) {
                        onDragViewClickListener.onDragViewClick();
                    } else {
                        performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves the view by translation, kept inside its parent.
     */
    private void moveTo(float translationX, float translationY) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Clamping keeps the view's edges inside the parent: at -getLeft() the left edge meets
            // the parent's left, and at parent width minus getRight() the right edge meets the
            // parent's right. The same applies vertically.
            translationX = Math.max(-getLeft(), Math.min(translationX, parent.getWidth() - getRight()));
            translationY = Math.max(-getTop(), Math.min(translationY, parent.getHeight() - getBottom()));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    public interface onDragViewClickListener {

        void onDragViewClick();
    }
}
