package cn.solnedex.view.wheelview;

/**
 * Told when the finger starts turning a WheelView and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
