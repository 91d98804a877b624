/*
 * Draws a scanning overlay: onDraw dims the screen area outside guideRect and outlines guideRect
 * with a green 4-pixel stroke. The owner sets guideRect, screenWidth and screenHeight as public
 * fields. Nothing here calls invalidate, so the owner must redraw the view after changing them.
 * Until guideRect is set, nothing is drawn.
 */
package cn.solnedex.bkid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 身份证扫描框：在 guideRect 周围画边框，框外区域半透明遮住（screenWidth × screenHeight 为整屏大小）
 */
public class MyDrawView extends View {

    public Rect guideRect;
    public int screenWidth;
    public int screenHeight;

    private final Paint borderPaint = new Paint();
    private final Paint maskPaint = new Paint();

    public MyDrawView(Context context) {
        super(context);
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setAntiAlias(true);
        maskPaint.setColor(0x80000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (guideRect == null) {
            return;
        }
        // The four bands around the frame are dimmed; the frame itself stays clear.
        canvas.drawRect(0, 0, screenWidth, guideRect.top, maskPaint);
        canvas.drawRect(0, guideRect.bottom, screenWidth, screenHeight, maskPaint);
        // Top and bottom bands span the full width, while the side bands cover only guideRect's
        // height, so no area is dimmed twice.
        canvas.drawRect(0, guideRect.top, guideRect.left, guideRect.bottom, maskPaint);
        canvas.drawRect(guideRect.right, guideRect.top, screenWidth, guideRect.bottom, maskPaint);
        canvas.drawRect(guideRect, borderPaint);
    }
}
