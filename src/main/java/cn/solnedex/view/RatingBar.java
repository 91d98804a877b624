/*
 * Builds one star path in the constructor and draws it five times side by side: grey underneath,
 * then orange on top, clipped to the filled width. The score lives in star, which setStar clamps
 * to 0..5 before redrawing. Touches, when allowed, turn the finger's x into a whole number of
 * stars through setStar. The StarRatingBar attributes give the star size and spacing, which also
 * set the measured size.
 */
package cn.solnedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.solnedex.R;

/**
 * Five stars showing a score from 0 to 5 (fractions fill part of a star). Unless declared with
 * android:isIndicator="true", a tap sets the score to the tapped star.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final boolean indicator;
    private final float starSize;
    private final float starSpacing;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarRatingBar);
        indicator = a.getBoolean(R.styleable.StarRatingBar_android_isIndicator, false);
        // Defaults to 16 dp stars with 4 dp gaps, using the one-dp factor above.
        starSize = a.getDimension(R.styleable.StarRatingBar_rb_starSize, 16 * dp);
        starSpacing = a.getDimension(R.styleable.StarRatingBar_rb_starSpacing, 4 * dp);
        a.recycle();
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fullPaint.setColor(Color.parseColor("#FFB400"));
        buildStar();
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        // Out-of-range scores are clamped, e.g. 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setStar(int star) {
        setStar((float) star);
    }

    /**
     * A five-pointed star of size starSize, with its box at (0, 0).
     */
    private void buildStar() {
        float r = starSize / 2;
        // Inner points at 40% of the outer radius set how thin the arms are.
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees; even ones lie on
            // the outer radius and odd ones on the inner, giving five tips with one at the top.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars, four gaps and the padding: with the defaults 5*16 + 4*4 = 96 dp wide and 16
        // dp high; resolveSize lets the parent's spec cap or override this.
        int width = (int) (getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + starSize);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            int save = canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + starSpacing), getPaddingTop());
            canvas.drawPath(starPath, emptyPaint);
            // How much of star i is filled: with star 3.4, stars 0 to 2 get 1, star 3 gets 0.4 and
            // star 4 gets 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // Shows the orange only over the left fraction of the star's box; restoreToCount
                // removes the clip together with the translation.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                canvas.drawPath(starPath, fullPaint);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Indicator or disabled bars leave touches to View, so the score stays as it is.
        if (indicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Rounds up, so a touch anywhere in star k, counted from 1, or in the gap after it,
            // gives k; e.g. x = 30 px with 20 px per star and gap gives ceil(1.5) = 2. Left of the
            // first star gives 0, and past the end clamps to 5.
            setStar((float) Math.ceil(x / (starSize + starSpacing)));
            if (action == MotionEvent.ACTION_UP) {
                // This handler consumes the touch, so performClick on release is what still fires
                // click listeners.
                performClick();
            }
        }
        // Returning true for every event, DOWN included, keeps MOVE and UP coming to this view.
        return true;
    }
}
