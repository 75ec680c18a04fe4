// Stand-in for the calendar library's CalendarCard: a small month view, rows of seven day cells
// (Sunday first); each day is a TextView tagged with its day number (Integer) that reports taps.
package com.wt.calendarcard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class CalendarCard extends LinearLayout {

    private OnCellItemClick onCellItemClick = null;
    private Calendar dateDisplay = Calendar.getInstance();
    private Calendar dateToday = Calendar.getInstance();

    public CalendarCard(Context context) {
        this(context, null);
    }

    public CalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        notifyChanges();
    }

    public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
        this.onCellItemClick = onCellItemClick;
    }

    public void setDateDisplay(Calendar dateDisplay) {
        this.dateDisplay = dateDisplay;
    }

    public void setDateToday(Calendar dateToday) {
        this.dateToday = dateToday;
    }

    /** Lays out the displayed month again. */
    public void notifyChanges() {
        removeAllViews();
        Calendar first = (Calendar) dateDisplay.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < (blanks + days + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 16, 0, 16);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            int day = cell - blanks + 1;
            if (day < 1 || day > days) {
                continue;
            }
            final Calendar date = (Calendar) first.clone();
            date.set(Calendar.DAY_OF_MONTH, day);
            text.setText(String.valueOf(day));
            text.setTag(day);
            if (date.get(Calendar.YEAR) == dateToday.get(Calendar.YEAR)
                    && date.get(Calendar.DAY_OF_YEAR) == dateToday.get(Calendar.DAY_OF_YEAR)) {
                text.setBackgroundColor(Color.LTGRAY);
            }
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCellItemClick != null) {
                        onCellItemClick.onCellClick(v, date);
                    }
                }
            });
        }
    }
}
