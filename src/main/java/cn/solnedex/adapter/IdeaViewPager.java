package cn.solnedex.adapter;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that is always square, with each side equal to the display width.
 */
public class IdeaViewPager extends ViewPager {

    private Point point;

    public IdeaViewPager(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the pager and its pages against an exact square, ignoring both specs. For
        // example, a display 1080 pixels wide gives a 1080×1080 pager.
        int side = MeasureSpec.makeMeasureSpec(point.x, MeasureSpec.EXACTLY);
        super.onMeasure(side, side);
        setMeasuredDimension(point.x, point.x);
    }

    public IdeaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The display size is read once, at construction.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        point = new Point();
        wm.getDefaultDisplay().getSize(point);
    }
}
