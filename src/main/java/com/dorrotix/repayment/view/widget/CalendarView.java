/*
 * Each setMonth call rebuilds the whole view. It removes every child, then adds a header row with
 * the arrows and title, the weekday row, and one row per week of day cells. The year and month
 * fields hold the month on show. The arrows pass them through changeMonth back into setMonth, and
 * the day cells read them when tapped. The listener field is read at tap time, so it can be set
 * after the month is built.
 */
package com.dorrotix.repayment.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A month of days in rows of seven, Sunday first, with arrows to the previous and next month.
 * Tapping a day reports it to the OnItemClickListener. It opens on the current month.
 */
public class CalendarView extends LinearLayout {

    /**
     * The column titles run Sunday first, to match the blank-cell offset that is counted from
     * Calendar.SUNDAY.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int year;
    private int month;//1-12
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(CalendarView view, CalendarItem calendarItem);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to get the 1 to 12 range used here.
        setMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the given month (1-12).
     */
    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        // Removing every child first means no cells or click listeners from the previous month
        // stay behind.
        removeAllViews();

        LinearLayout header = newRow();
        TextView pre = newCell("<");
        TextView title = newCell(year + "年" + month + "月");
        TextView next = newCell(">");
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });
        // The weights 1:5:1 give the title five sevenths of the width and each arrow one seventh.
        header.addView(pre, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        LinearLayout weekRow = newRow();
        for (String w : WEEK) {
            weekRow.addView(newCell(w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so the set below gives day 1 of the month with
        // nothing carried over from now.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // This is the number of blank cells before day 1. A month that starts on a Wednesday
        // (DAY_OF_WEEK 4) gets 4 - 1 = 3 blanks.
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // getActualMaximum follows the month and year, so a leap February gives 29.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < firstDay + days; cell++) {
            // A new row starts at every multiple of seven. Cell 0 always starts one, so row is set
            // before its first use. For example, 3 blanks and 30 days make 33 cells in 5 rows.
            if (cell % 7 == 0) {
                row = newRow();
                addView(row);
            }
            TextView dayView;
            if (cell < firstDay) {
                dayView = newCell("");
            } else {
                // The final copy lets each cell's listener keep its own day number.
                final int day = cell - firstDay + 1;
                dayView = newCell(String.valueOf(day));
                dayView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickListener(CalendarView.this,
                                    new CalendarItem(CalendarView.this.year, CalendarView.this.month, day));
                        }
                    }
                });
            }
            // A zero width with weight 1 splits the row evenly among its seven cells.
            row.addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // the last row keeps seven columns
        for (int cell = (firstDay + days) % 7; cell != 0 && cell < 7; cell++) {
            // With 33 cells, 33 % 7 = 5, so two blank cells are added. When the count divides by
            // seven, the start value is 0 and the loop adds none.
            row.addView(newCell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void changeMonth(int step) {
        // Counting months from year zero makes the step wrap across years. For year 10, month 1
        // and step -1: 10 * 12 + 0 - 1 = 119, which gives year 119 / 12 = 9 and month 119 % 12 + 1
        // = 12.
        int m = year * 12 + (month - 1) + step;
        setMonth(m / 12, m % 12 + 1);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView newCell(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        // This turns 10 dp into pixels for the screen's density.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
