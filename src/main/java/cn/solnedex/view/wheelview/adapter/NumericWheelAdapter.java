package cn.solnedex.view.wheelview.adapter;

import android.content.Context;

/**
 * The numbers minValue..maxValue as the items of a WheelView, each followed by the label, in the
 * given text colour and size.
 */
public class NumericWheelAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private String label = "";
    private int textColor = 0xFF333333;
    private int textSize = 18;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    /**
     * @param textColorRes a colour resource (callers pass R.color.x)
     */
    public void setTextColor(int textColorRes) {
        this.textColor = context.getResources().getColor(textColorRes);
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        return (minValue + index) + label;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }
}
