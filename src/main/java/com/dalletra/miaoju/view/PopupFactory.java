/*
 * Builds two focusable popup windows that close on an outside touch: one holds a record radio
 * group with one choice pre-checked, the other a one-month calendar. Each gets an empty
 * BitmapDrawable background, which older Android versions need before a PopupWindow reacts to
 * outside touches and the back key.
 */
package com.dalletra.miaoju.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alralor.baseapp.util.DateUtils;
import com.dalletra.miaoju.R;
import com.wt.calendarcard.CalendarCard;
import com.wt.calendarcard.OnCellItemClick;

import java.util.Calendar;

public class PopupFactory {

    /**
     * checkedId is passed to RadioGroup.check, so it should be the id of a button inside
     * record_group; the popup wraps its content in both directions.
     */
    public static PopupWindow createRecordPopup(Context context, int checkedId) {
        View view = View.inflate(context, R.layout.popup_record, null);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.record_group);
        group.check(checkedId);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }


    /**
     * The header shows the calendar's date with the pattern yyyy年MM月. The same Calendar is given
     * to the card as both its display month and today before notifyChanges refreshes it, and the
     * popup spans the full width.
     */
    public static PopupWindow createDatePopup(Context context, Calendar calendar, OnCellItemClick cellItemClick) {
        View view = View.inflate(context, R.layout.popup_date, null);
        TextView dateText = (TextView) view.findViewById(R.id.calendarDate);
        dateText.setText(DateUtils.formatDate(calendar.getTime(), "yyyy年MM月"));
        CalendarCard calendarCard = (CalendarCard) view.findViewById(R.id.calendarCard);
        calendarCard.setOnCellItemClick(cellItemClick);
        calendarCard.setDateDisplay(calendar);
        calendarCard.setDateToday(calendar);
        calendarCard.notifyChanges();
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

}
