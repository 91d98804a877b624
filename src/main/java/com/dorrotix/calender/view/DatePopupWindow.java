package com.dorrotix.calender.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorrotix.repayment.view.widget.CalendarItem;
import com.dorrotix.repayment.view.widget.CalendarView;

import java.util.Locale;

/**
 * Pop-up calendar opening on the month of the given date and time ("yyyyMMddHHmmss"; other
 * characters between the digits are skipped). A tapped day is reported as "yyyy-MM-dd HH:mm:ss"
 * with the given time of day, and the pop-up closes.
 */
public class DatePopupWindow extends PopupWindow {

    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick(String date);
    }

    public DatePopupWindow(Context context, String dateAndTime) {
        super(context);
        String digits = dateAndTime.replaceAll("[^0-9]", "");
        final String time = digits.length() >= 14
                ? digits.substring(8, 10) + ":" + digits.substring(10, 12) + ":" + digits.substring(12, 14)
                : "00:00:00";
        CalendarView calendarView = new CalendarView(context);
        calendarView.setBackgroundColor(Color.WHITE);
        calendarView.setMonth(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)));
        calendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClickListener(CalendarView view, CalendarItem calendarItem) {
                dismiss();
                if (onItemClick != null) {
                    onItemClick.onItemClick(String.format(Locale.CHINA, "%04d-%02d-%02d %s",
                            calendarItem.year, calendarItem.month, calendarItem.day, time));
                }
            }
        });
        setContentView(calendarView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
