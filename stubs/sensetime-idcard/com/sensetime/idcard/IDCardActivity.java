// Stand-in for the SenseTime ID-card OCR SDK (com.sensetime.idcard, not served here): the scan
// screen shows the subclass's overlay, but there is no camera or OCR here, so it says so and
// never returns a card (the result stays RESULT_CANCELED).
package com.sensetime.idcard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IDCardActivity extends Activity {

    /** Width to height of an ID card (85.6 mm x 54 mm). */
    private static final float CARD_RATIO = 85.6f / 54f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        View overlay = createOverlayView();
        if (overlay != null) {
            root.addView(overlay);
        }
        TextView message = new TextView(this);
        message.setText("No camera available");
        message.setTextColor(Color.WHITE);
        root.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    /** A view drawn over the camera area; none by default. */
    public View createOverlayView() {
        return null;
    }

    /** Where the card is to be held: centred, 80% of the screen width, card-shaped. */
    public Rect getGuideFrame() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels * 4 / 5;
        int height = Math.round(width / CARD_RATIO);
        int left = (metrics.widthPixels - width) / 2;
        int top = (metrics.heightPixels - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
