// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): reports the picked
// date and time.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
