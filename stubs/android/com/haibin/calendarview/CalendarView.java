/*
 * A small replacement of CalendarView (library com.haibin:calendarview, which no registry here
 * serves), with only the members the app uses: the year-change and day-select listeners. It
 * declares no XML attributes. Its month or week display is switched by the CalendarLayout around it.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A Sunday-first month grid with a "yyyy年M月" title and previous/next arrows. Today is drawn in the
 * accent colour and the selected day on an accent circle. Tapping a day selects it; moving to
 * another year tells the year listener. In week mode only the week of the chosen day is shown and
 * the arrows move by a week.
 */
public class CalendarView extends LinearLayout {

    private static final int ACCENT = Color.parseColor("#FC4801");
    private static final int TEXT = Color.parseColor("#333333");
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView title;
    private final LinearLayout grid;

    /** A day of the shown month (month mode) or of the shown week (week mode). */
    private final java.util.Calendar anchor = java.util.Calendar.getInstance();
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private java.util.Calendar selected = (java.util.Calendar) today.clone();
    private boolean weekMode;
    private int monthBackground;
    private int weekBackground;

    private OnYearChangeListener onYearChangeListener;
    private OnCalendarSelectListener onCalendarSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = arrow("‹");
        title = cell();
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView next = arrow("›");
        header.addView(prev, new LayoutParams(dp(48), dp(40)));
        header.addView(title, new LayoutParams(0, dp(40), 1));
        header.addView(next, new LayoutParams(dp(48), dp(40)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        prev.setOnClickListener(v -> move(-1));
        next.setOnClickListener(v -> move(1));

        LinearLayout names = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView t = cell();
            t.setText(name);
            names.addView(t, new LayoutParams(0, dp(30), 1));
        }
        addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        render();
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.onYearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    /** Shows the whole month, or (week) only the week of the selected day when it is in the shown month. */
    void setWeekMode(boolean week) {
        if (week && !weekMode && selected.get(java.util.Calendar.YEAR) == anchor.get(java.util.Calendar.YEAR)
                && selected.get(java.util.Calendar.MONTH) == anchor.get(java.util.Calendar.MONTH)) {
            anchor.setTimeInMillis(selected.getTimeInMillis());
        }
        weekMode = week;
        render();
    }

    /** Drawable resources behind the day grid in month and in week mode; 0 for none. */
    void setBackgrounds(int month, int week) {
        monthBackground = month;
        weekBackground = week;
        render();
    }

    /** One month (or one week in week mode) back (-1) or on (1). */
    private void move(int step) {
        int year = anchor.get(java.util.Calendar.YEAR);
        if (weekMode) {
            anchor.add(java.util.Calendar.DAY_OF_MONTH, 7 * step);
        } else {
            anchor.set(java.util.Calendar.DAY_OF_MONTH, 1);
            anchor.add(java.util.Calendar.MONTH, step);
        }
        render();
        int newYear = anchor.get(java.util.Calendar.YEAR);
        if (newYear != year && onYearChangeListener != null) {
            onYearChangeListener.onYearChange(newYear);
        }
    }

    private void render() {
        title.setText(anchor.get(java.util.Calendar.YEAR) + "年" + (anchor.get(java.util.Calendar.MONTH) + 1) + "月");
        int background = weekMode ? weekBackground : monthBackground;
        if (background != 0) {
            grid.setBackgroundResource(background);
        } else {
            grid.setBackground(null);
        }
        grid.removeAllViews();

        java.util.Calendar day = (java.util.Calendar) anchor.clone();
        int cells;
        int shownMonth = -1;
        if (weekMode) {
            day.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - day.get(java.util.Calendar.DAY_OF_WEEK));
            cells = 7;
        } else {
            day.set(java.util.Calendar.DAY_OF_MONTH, 1);
            shownMonth = day.get(java.util.Calendar.MONTH);
            int offset = day.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
            day.add(java.util.Calendar.DAY_OF_MONTH, -offset);
            int days = anchor.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            cells = (offset + days + 6) / 7 * 7;
        }

        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
            }
            TextView t = cell();
            row.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // In month mode, the leading and trailing cells of other months stay empty.
            if (shownMonth < 0 || day.get(java.util.Calendar.MONTH) == shownMonth) {
                bindDay(t, (java.util.Calendar) day.clone());
            }
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void bindDay(TextView t, final java.util.Calendar day) {
        t.setText(String.valueOf(day.get(java.util.Calendar.DAY_OF_MONTH)));
        if (sameDay(day, selected)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ACCENT);
            circle.setSize(dp(32), dp(32));
            t.setBackground(new android.graphics.drawable.InsetDrawable(circle, dp(4)));
            t.setTextColor(Color.WHITE);
        } else if (sameDay(day, today)) {
            t.setTextColor(ACCENT);
            t.setTypeface(Typeface.DEFAULT_BOLD);
        }
        t.setOnClickListener(v -> {
            selected = day;
            anchor.setTimeInMillis(day.getTimeInMillis());
            render();
            if (onCalendarSelectListener != null) {
                onCalendarSelectListener.onCalendarSelect(toBean(day), true);
            }
        });
    }

    private static Calendar toBean(java.util.Calendar day) {
        Calendar calendar = new Calendar();
        calendar.setYear(day.get(java.util.Calendar.YEAR));
        calendar.setMonth(day.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    private static boolean sameDay(java.util.Calendar a, java.util.Calendar b) {
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    private TextView arrow(String text) {
        TextView t = cell();
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return t;
    }

    private TextView cell() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextColor(TEXT);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return t;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Told the new year when the shown month or week moves into another year. */
    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** Told the day the user tapped (isClick true). */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
