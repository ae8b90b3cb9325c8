/*
 * A small replacement of the Calendar bean of the calendar view library (com.haibin:calendarview,
 * which no registry here serves), with only the members the app uses.
 */
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.Locale;

/**
 * One day of the calendar; month is 1-based.
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * The day as "yyyy-MM-dd", e.g. "2021-03-08": the form the app's history dates use, which it
     * compares this string with.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
