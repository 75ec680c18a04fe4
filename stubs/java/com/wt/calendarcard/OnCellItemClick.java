// Stand-in for the calendar library's OnCellItemClick: told the day cell tapped and its date.
package com.wt.calendarcard;

import android.view.View;

import java.util.Calendar;

public interface OnCellItemClick {

    void onCellClick(View v, Calendar date);
}
