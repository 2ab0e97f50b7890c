/*
 * Shows a calendar as a ListView of weeks. The adapter stores no days: it derives row i from
 * minDate and firstDayOfWeek, as the week starting i*7 days after the first-day-of-week on or
 * before minDate. Scrolling passes the top visible row to showMonthOf, which sets the header and
 * focusedMonth, and the adapter colours each day by whether its month equals focusedMonth.
 * setDate, goTo and taps change selectedDate or the scroll position and then ask the adapter to
 * rebind. Range bounds and the selection are start-of-day millis, and months are compared as
 * year*12+month.
 */
package com.ixrerex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A scrolling list of weeks from the week of the min date to that of the max date, under the name
 * of the month shown and the names of the week days. A tap on a day in range selects it; days
 * outside the range are dimmed and can't be selected. Dates are epoch millis, taken as the day
 * they fall on in the default time zone.
 */
public class CalendarView extends LinearLayout {

    private static final int DAYS_PER_WEEK = 7;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /**
     * Marks that nothing is selected; isDateSelected tests for it.
     */
    private static final long NO_DATE = Long.MIN_VALUE;
    private static final String ATTR_DATE_FORMAT = "MM/dd/yyyy";
    private static final float DISABLED_ALPHA = 0.3f;

    private final TextView monthName;
    private final ListView list;
    private final WeeksAdapter adapter = new WeeksAdapter();

    private int firstDayOfWeek;
    private int focusedMonthDateColor;
    private int unfocusedMonthDateColor;
    private int selectionCircleColor;
    private int selectionTextColor;

    private long minDate;
    private long maxDate;
    private long selectedDate = NO_DATE;
    /**
     * -1 matches no real year*12+month value, so the first showMonthOf always sets the header.
     */
    private int focusedMonth = -1;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.MTTCalendarViewStyle);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true);
        monthName = (TextView) findViewById(R.id.month_name);
        list = (ListView) findViewById(R.id.list);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MTTCalendarView, defStyleAttr, 0);
        try {
            // Without the attribute, the week starts on the default locale's first day, for
            // example Sunday in the US.
            firstDayOfWeek = a.getInt(R.styleable.MTTCalendarView_firstDayOfWeek, Calendar.getInstance().getFirstDayOfWeek());
            focusedMonthDateColor = a.getColor(R.styleable.MTTCalendarView_focusedMonthDateColor, Color.BLACK);
            unfocusedMonthDateColor = a.getColor(R.styleable.MTTCalendarView_unfocusedMonthDateColor, Color.GRAY);
            selectionCircleColor = a.getColor(R.styleable.MTTCalendarView_selectionCircleColor, Color.rgb(0x1F, 0x5F, 0xAF));
            selectionTextColor = a.getColor(R.styleable.MTTCalendarView_selectionTextColor, Color.WHITE);
            Calendar today = startOfDay(System.currentTimeMillis());
            // minDate takes its millis before the same Calendar is moved on a year, so by default
            // the range runs from today to the same day next year.
            minDate = parseAttrDate(a.getString(R.styleable.MTTCalendarView_minDate), today.getTimeInMillis());
            today.add(Calendar.YEAR, 1);
            // An attribute that is missing or fails to parse falls back to these defaults; see
            // parseAttrDate.
            maxDate = parseAttrDate(a.getString(R.styleable.MTTCalendarView_maxDate), today.getTimeInMillis());
        } finally {
            a.recycle();
        }

        setUpDayNames((LinearLayout) findViewById(R.id.day_names));
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // the month follows the weeks shown, see onScroll
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll callback; showMonthOf redraws only when the month
                // changes.
                showMonthOf(firstVisibleItem);
            }
        });
        // Sets the header before any scroll event has fired.
        showMonthOf(0);
    }

    public void setMinDate(long date) {
        // Cut to the start of the day, so it compares exactly with the start-of-day millis each
        // cell carries; the row count can change, hence the rebind.
        minDate = startOfDay(date).getTimeInMillis();
        adapter.notifyDataSetChanged();
    }

    public void setMaxDate(long date) {
        maxDate = startOfDay(date).getTimeInMillis();
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the day and shows its week. A day out of the range is only shown, not selected.
     */
    public void setDate(long date) {
        long day = startOfDay(date).getTimeInMillis();
        // The range check uses the cut-down day, so any time within minDate's day counts as in
        // range.
        if (isInRange(day)) {
            selectedDate = day;
            adapter.notifyDataSetChanged();
        }
        goTo(date);
    }

    /**
     * Shows the week of the day, without selecting it.
     */
    public void goTo(long date) {
        int week = weekIndexOf(startOfDay(date).getTimeInMillis());
        // Clamped to the rows that exist: a day before the first week gives a negative index and
        // lands on row 0, and a day past the last row lands on the last. With no rows, min gives
        // -1 and max lifts it to 0.
        week = Math.max(0, Math.min(adapter.getCount() - 1, week));
        list.setSelection(week);
        showMonthOf(week);
    }

    public boolean isDateSelected() {
        // A selection can fall outside the range after setMinDate or setMaxDate; it then counts as
        // not selected, though getDate still returns it.
        return selectedDate != NO_DATE && isInRange(selectedDate);
    }

    /**
     * The selected day's start, in epoch millis.
     */
    public long getDate() {
        // Long.MIN_VALUE while nothing has been selected, so check isDateSelected first.
        return selectedDate;
    }

    private void setUpDayNames(LinearLayout dayNames) {
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        // Moves to the chosen first day within the current week, then steps a day per name, so
        // MONDAY gives Mon through Sun.
        day.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            name.setText(format.format(day.getTime()));
            dayNames.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * The month of the week's last day, so a week reaching into a month counts for it.
     */
    private void showMonthOf(int week) {
        Calendar lastDay = firstDayOfWeek(week);
        lastDay.add(Calendar.DAY_OF_MONTH, DAYS_PER_WEEK - 1);
        // One number per month, so December and the following January differ by one and months
        // from different years never match.
        int month = lastDay.get(Calendar.YEAR) * 12 + lastDay.get(Calendar.MONTH);
        if (month != focusedMonth) {
            focusedMonth = month;
            // A new formatter per change, using the default locale for the month name.
            monthName.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(lastDay.getTime()));
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isInRange(long day) {
        return day >= minDate && day <= maxDate;
    }

    private Calendar firstWeekStart() {
        Calendar start = startOfDay(minDate);
        // Steps back at most six days to the chosen first day of the week.
        while (start.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            start.add(Calendar.DAY_OF_MONTH, -1);
        }
        return start;
    }

    private Calendar firstDayOfWeek(int week) {
        Calendar day = firstWeekStart();
        // Adds calendar days rather than millis, so a row still starts at midnight across a
        // daylight saving change.
        day.add(Calendar.DAY_OF_MONTH, week * DAYS_PER_WEEK);
        return day;
    }

    /**
     * Rounded to whole days, so an hour more or less across a daylight saving change doesn't
     * shift it.
     */
    private int weekIndexOf(long day) {
        // If minDate is a Wednesday and weeks start on Sunday, the first row starts three days
        // earlier; a day 14 days after minDate is then 17 days in, and 17 / 7 floors to week 2.
        long days = Math.round((startOfDay(day).getTimeInMillis() - firstWeekStart().getTimeInMillis()) / (double) DAY_MILLIS);
        // floor rather than integer division, so a day three days before the first row gives -1,
        // not 0.
        return (int) Math.floor(days / (double) DAYS_PER_WEEK);
    }

    private static Calendar startOfDay(long date) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        // Midnight in the default time zone, the zone every date in this view is read in.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static long parseAttrDate(String text, long defaultDate) {
        if (TextUtils.isEmpty(text)) {
            return defaultDate;
        }
        try {
            // Locale.US, so MM/dd/yyyy parses the same whatever the device language; the result is
            // cut to the start of the day like the other bounds.
            return startOfDay(new SimpleDateFormat(ATTR_DATE_FORMAT, Locale.US).parse(text).getTime()).getTimeInMillis();
        } catch (ParseException e) {
            return defaultDate;
        }
    }

    private class WeeksAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            // Rows run from 0 to the row holding maxDate; a max before the min gives an empty
            // list.
            return maxDate < minDate ? 0 : weekIndexOf(maxDate) + 1;
        }

        @Override
        public Object getItem(int position) {
            // Each row's item is its first day, in epoch millis.
            return firstDayOfWeek(position).getTimeInMillis();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already holds its seven cells and their listeners, so they are only
            // built once.
            LinearLayout week = (LinearLayout) convertView;
            if (week == null) {
                week = new LinearLayout(getContext());
                week.setOrientation(HORIZONTAL);
                for (int i = 0; i < DAYS_PER_WEEK; i++) {
                    TextView cell = new TextView(getContext());
                    cell.setGravity(Gravity.CENTER);
                    // 8 dp in pixels, for example 16 px at density 2.
                    int padding = (int) (8 * getResources().getDisplayMetrics().density);
                    cell.setPadding(0, padding, 0, padding);
                    cell.setOnClickListener(this);
                    week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            // A fresh Calendar per row, moved on one day per cell.
            Calendar day = firstDayOfWeek(position);
            for (int i = 0; i < DAYS_PER_WEEK; i++) {
                bindDay((TextView) week.getChildAt(i), day);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            return week;
        }

        private void bindDay(TextView cell, Calendar day) {
            long date = day.getTimeInMillis();
            boolean inRange = isInRange(date);
            // A selected day is drawn as selected only while it is still in range.
            boolean selected = date == selectedDate && inRange;
            int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
            cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // The tag carries the cell's day, which onClick reads back.
            cell.setTag(date);
            // A disabled cell gets no click, which is what keeps out-of-range days from being
            // selected; onClick itself does not check the range.
            cell.setEnabled(inRange);
            cell.setAlpha(inRange ? 1f : DISABLED_ALPHA);
            cell.setSelected(selected);
            cell.setTextColor(selected ? selectionTextColor : month == focusedMonth ? focusedMonthDateColor : unfocusedMonthDateColor);
            if (selected) {
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                circle.getPaint().setColor(selectionCircleColor);
                cell.setBackground(circle);
            } else {
                // Clears a circle left on a recycled cell by an earlier selection.
                cell.setBackground(null);
            }
        }

        @Override
        public void onClick(View cell) {
            // Any tapped cell becomes the selection, and the rebind moves the circle to it.
            selectedDate = (Long) cell.getTag();
            notifyDataSetChanged();
        }
    }
}
