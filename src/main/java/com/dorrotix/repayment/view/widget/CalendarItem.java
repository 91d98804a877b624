package com.dorrotix.repayment.view.widget;

/**
 * One day of a CalendarView; month runs from 1 to 12.
 */
public class CalendarItem {

    public int year;
    public int month;
    public int day;

    public CalendarItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
