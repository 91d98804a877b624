/*
 * setmProgressValue stores a clamped target, and start() animates shownValue from 0 to that target
 * over 800 ms, invalidating on each frame. onDraw reads only shownValue, so setting a value
 * without calling start() changes nothing on screen. Each start() creates a new animator that
 * begins at 0, even if an earlier one is still running.
 */
package cn.solnedex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A half-circle gauge: a grey arc over the top half and, on it from the left, a coloured arc for
 * the progress (0..1) given to setmProgressValue; start() lets the coloured arc grow to it.
 */
public class HalfCircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private float mProgressValue;
    private float shownValue;

    public HalfCircleProgressView(Context context) {
        this(context, null);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#F5A623"));
    }

    public void setmProgressValue(float mProgressValue) {
        // Values outside 0..1 are clamped, so 1.3 becomes 1 (a full half circle) and -0.2 becomes
        // 0.
        this.mProgressValue = Math.max(0f, Math.min(1f, mProgressValue));
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, mProgressValue);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        // The radius must fit both the half width and the full height, minus half the stroke so
        // the round-capped stroke stays inside. For example, a 200x80 px view with an 8 px stroke
        // gives radius 76 and centre (100, 80).
        float radius = Math.min(getWidth() / 2f, getHeight()) - half;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = half + radius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angle 180 is the left end, and a 180-degree clockwise sweep passes over the top to the
        // right end. The progress arc sweeps 180 * shownValue degrees, so a value of 0.5 stops at
        // the top centre.
        canvas.drawArc(oval, 180, 180, false, trackPaint);
        if (shownValue > 0) {
            canvas.drawArc(oval, 180, 180 * shownValue, false, progressPaint);
        }
    }
}
