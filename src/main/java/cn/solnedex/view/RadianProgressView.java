/*
 * Draws a gauge: a grey 240-degree track, an orange arc over it, and two blocks of centred text,
 * one inside the ring and one under its right end. setmProgressValue only stores the clamped
 * target. The arc follows shownValue, which stays 0 until start() animates it from 0 to the target
 * over 800 ms, redrawing on each frame. The text setters redraw at once.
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
 * An open ring (240 degrees, gap at the bottom) with a coloured arc for the progress (0..1) given
 * to setmProgressValue, the current value's text in the middle and the target's text under the
 * ring's right end. start() lets the arc grow to the progress.
 */
public class RadianProgressView extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock: 150 is lower left and 150 + 240 = 390, i.e. 30
     * degrees, lower right, leaving a 120-degree gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private float mProgressValue;
    /**
     * The fraction the arc is drawn at; only the animator in start() writes it, so a new target
     * shows only after start() runs again.
     */
    private float shownValue;
    private String mTextMax = "";
    private String mTextCurrent = "";

    public RadianProgressView(Context context) {
        this(context, null);
    }

    public RadianProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadianProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Six dp in pixels, used both for the stroke width and as the margin that keeps the
        // round-capped stroke inside the view.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#F5A623"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setmProgressValue(float mProgressValue) {
        // Clamped, e.g. 1.3 becomes 1 and -0.2 becomes 0; there is no invalidate, since the arc
        // only moves through start().
        this.mProgressValue = Math.max(0f, Math.min(1f, mProgressValue));
    }

    public void setmTextMax(String mTextMax) {
        this.mTextMax = mTextMax == null ? "" : mTextMax;
        invalidate();
    }

    public void setmTextCurrent(String mTextCurrent) {
        this.mTextCurrent = mTextCurrent == null ? "" : mTextCurrent;
        invalidate();
    }

    public void start() {
        // Always animates up from 0, so a second start() redraws the arc from empty rather than
        // from the last shown value.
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
        float lineHeight = textPaint.getFontSpacing();
        // Fits the smaller of the width and the height less two text lines, minus the stroke; e.g.
        // 300x300 with 20 px lines gives min(300, 260)/2 - strokeWidth = 130 - strokeWidth.
        float radius = Math.min(getWidth(), getHeight() - 2 * lineHeight) / 2f - strokeWidth;
        // A view too small for a ring draws nothing, text included.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        // The ring hangs from the top edge, its highest point strokeWidth down, leaving the room
        // below for the text under its end.
        float cy = strokeWidth + radius;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (shownValue > 0) {
            // The arc grows clockwise from the left end; shownValue 0.5 sweeps 120 degrees and
            // reaches the top centre.
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * shownValue, false, progressPaint);
        }
        String[] current = mTextCurrent.split("\n");
        // Centres the lines as a block on the ring's centre: with three lines the first baseline
        // sits one lineHeight above cy.
        float y = cy - (current.length - 1) * lineHeight / 2;
        for (String line : current) {
            canvas.drawText(line, cx, y, textPaint);
            y += lineHeight;
        }
        // Under the right end of the ring (at 30 degrees below the horizontal).
        double end = Math.toRadians(START_ANGLE + SWEEP_ANGLE);
        // cos 390° ≈ 0.87 and sin ≈ 0.5, so the end lies about 0.87 r right of the centre and r/2
        // below it; the text is centred on that x, 1.2 lines lower.
        float ex = cx + (float) (radius * Math.cos(end));
        y = cy + (float) (radius * Math.sin(end)) + lineHeight * 1.2f;
        for (String line : mTextMax.split("\n")) {
            canvas.drawText(line, ex, y, textPaint);
            y += lineHeight;
        }
    }
}
