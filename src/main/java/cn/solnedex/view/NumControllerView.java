/*
 * Inflates a "-  value  +" row into this LinearLayout and keeps one int value, shown in the middle
 * text view. Both buttons send their taps to the single onClick, which checks the bounds, steps
 * the value through setValue so the text stays in step, and then passes the new value to the
 * listener.
 */
package cn.solnedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnedex.R;

/**
 * Quantity picker "-  n  +". A tap on "+" below maxValue or on "-" above minValue changes the
 * value by one and reports the new value; setValue, setMinValue and setMaxValue only store what
 * they are given (callers keep the value inside the range themselves).
 */
public class NumControllerView extends LinearLayout implements View.OnClickListener {

    private final TextView tvValue;
    /**
     * Starts equal to minValue, so a new picker shows 1 and its "-" does nothing until the value
     * is raised.
     */
    private int value = 1;
    private int minValue = 1;
    /**
     * With the defaults, "+" stops at 9999: a tap at 9999 fails value < maxValue and leaves the
     * value unchanged.
     */
    private int maxValue = 9999;
    private onNumChangedListener valueChangeListener;

    public NumControllerView(Context context) {
        this(context, null);
    }

    public NumControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true puts the layout's children straight into this view, so the
        // findViewById calls below find them; the layout must contain all three ids.
        LayoutInflater.from(context).inflate(R.layout.view_num_controller, this, true);
        tvValue = findViewById(R.id.view_num_controller_value);
        findViewById(R.id.view_num_controller_sub).setOnClickListener(this);
        findViewById(R.id.view_num_controller_add).setOnClickListener(this);
        tvValue.setText(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons get this listener, so any other id here is the "-" button and takes
        // the else branch.
        if (v.getId() == R.id.view_num_controller_add) {
            if (value < maxValue) {
                // Goes through setValue so the text is redrawn before the listener hears; e.g. 3
                // becomes 4 and addValueListener receives 4.
                setValue(value + 1);
                if (valueChangeListener != null) {
                    valueChangeListener.addValueListener(this, value);
                }
            }
        } else if (value > minValue) {
            setValue(value - 1);
            if (valueChangeListener != null) {
                valueChangeListener.subValueListener(this, value);
            }
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * No range check here; e.g. 0 with minValue 1 is shown as is, then "+" raises it by one while
     * "-" leaves it.
     */
    public void setValue(int value) {
        this.value = value;
        tvValue.setText(String.valueOf(value));
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Only stored; it takes effect at the next tap and leaves the current value alone.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setValueChangeListener(onNumChangedListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    /**
     * Told the new value after a tap on "+" or "-".
     */
    public interface onNumChangedListener {

        void addValueListener(View v, int value);

        void subValueListener(View v, int value);
    }
}
