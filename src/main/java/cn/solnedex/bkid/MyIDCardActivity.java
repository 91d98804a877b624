/*
 * Replaces the ID-card scanner's overlay with a full-screen layer that draws a border around the
 * scanner's guide frame.
 */
package cn.solnedex.bkid;

import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sensetime.idcard.IDCardActivity;

public class MyIDCardActivity extends IDCardActivity {

    /**
     * The scanner screen takes the returned view as its overlay, so the border is drawn on top of
     * the camera preview.
     */
    @Override
    public View createOverlayView()
    {
        //自定义：画个边框
        FrameLayout main = new FrameLayout(this);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        main.setLayoutParams(mainParams);

        //画边框
        WindowManager wm = getWindowManager();
        MyDrawView borderView = new MyDrawView(this);
        // Passing the superclass guide frame to the view makes the drawn border match the area the
        // scanner reads.
        borderView.guideRect = getGuideFrame();
        // Screen size is read from the default display so the view can size its drawing to the
        // whole screen.
        borderView.screenWidth = wm.getDefaultDisplay().getWidth();
        borderView.screenHeight = wm.getDefaultDisplay().getHeight();

        main.addView(borderView);

        return main;
    }
}
