/*
 * A small replacement of CalendarLayout (library com.haibin:calendarview, which no registry here
 * serves), with only the members the app uses: expand, shrink, isExpand, and the month and week
 * backgrounds the app sets. It declares no XML attributes.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical layout holding a {@link CalendarView} (any direct child) above the content. Expanded,
 * the calendar shows the whole month; shrunk, only the week of the chosen day. It starts expanded.
 */
public class CalendarLayout extends LinearLayout {

    private CalendarView calendarView;
    private boolean expand = true;
    private int monthBackground;
    private int weekBackground;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                calendarView = (CalendarView) getChildAt(i);
                calendarView.setBackgrounds(monthBackground, weekBackground);
                calendarView.setWeekMode(!expand);
                break;
            }
        }
    }

    public boolean isExpand() {
        return expand;
    }

    public void expand() {
        expand = true;
        if (calendarView != null) {
            calendarView.setWeekMode(false);
        }
    }

    public void shrink() {
        expand = false;
        if (calendarView != null) {
            calendarView.setWeekMode(true);
        }
    }

    /** The drawable resource behind the days while the whole month shows. */
    public void setMonthBackground(int resId) {
        monthBackground = resId;
        if (calendarView != null) {
            calendarView.setBackgrounds(monthBackground, weekBackground);
        }
    }

    /** The drawable resource behind the days while one week shows. */
    public void setWeekBackground(int resId) {
        weekBackground = resId;
        if (calendarView != null) {
            calendarView.setBackgrounds(monthBackground, weekBackground);
        }
    }
}
