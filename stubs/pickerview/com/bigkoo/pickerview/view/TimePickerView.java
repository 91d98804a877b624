// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): wheels for the date
// and time fields asked for, starting at the current time.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                final int field = FIELDS[i];
                NumberPicker picker = addWheel(LABELS[i], false);
                picker.setOnValueChangedListener((p, oldVal, newVal) -> {
                    set(field, newVal);
                    updateRanges();
                });
                pickers[i] = picker;
            }
        }
        updateRanges();
    }

    private void set(int field, int value) {
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(field, value);
            calendar.set(Calendar.DAY_OF_MONTH,
                    Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            calendar.set(field, value);
        }
    }

    private void updateRanges() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            int field = FIELDS[i];
            int min;
            int max;
            int value = calendar.get(field);
            if (field == Calendar.YEAR) {
                min = 1900;
                max = 2100;
            } else if (field == Calendar.MONTH) {
                min = 1;
                max = 12;
                value += 1;
            } else if (field == Calendar.DAY_OF_MONTH) {
                min = 1;
                max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                min = 0;
                max = calendar.getActualMaximum(field);
            }
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
        }
    }

    @Override
    protected void returnData(View v) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(calendar.getTime(), v);
        }
    }
}
