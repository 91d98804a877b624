/*
 * Reads one radius for each corner from the RadiusCardView attributes. Each falls back to
 * rcv_radius, and that falls back to the card's own corner radius. The card's radius is then
 * zeroed and all drawing is clipped to a rounded-rectangle path instead. The path is rebuilt from
 * the stored radii on every size change, and draw() applies it around everything the card paints.
 */
package cn.solnedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import cn.solnedex.R;

/**
 * A CardView whose four corners may have different radii (app:rcv_radius or app:cardCornerRadius
 * for all of them, app:rcv_topLeftRadius … for one). setBackgroundColor recolours the card and
 * keeps its corners.
 */
public class RadiusCardView extends CardView {

    /**
     * Eight values in the order Path.addRoundRect expects: an x and a y radius for each corner,
     * clockwise from top left; both are set equal, so each corner is circular.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        // getRadius() still returns the radius from app:cardCornerRadius here, because
        // setRadius(0) runs only after the attributes are read.
        float all = a.getDimension(R.styleable.RadiusCardView_rcv_radius, getRadius());
        float topLeft = a.getDimension(R.styleable.RadiusCardView_rcv_topLeftRadius, all);
        float topRight = a.getDimension(R.styleable.RadiusCardView_rcv_topRightRadius, all);
        float bottomRight = a.getDimension(R.styleable.RadiusCardView_rcv_bottomRightRadius, all);
        float bottomLeft = a.getDimension(R.styleable.RadiusCardView_rcv_bottomLeftRadius, all);
        a.recycle();
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = corners[i];
            radii[i * 2 + 1] = corners[i];
        }
        // The corners come from the clip below, not from the card's own radius.
        setRadius(0);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Sends the colour to the card background rather than replacing the view's background
        // drawable.
        setCardBackgroundColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
        clip.reset();
        clip.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Clipping in draw rather than onDraw also cuts the background and the children, not only
        // the card's own content.
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
