/*
 * Parses and formats dates with one shared SimpleDateFormat whose pattern is replaced on every
 * call; the four methods using it are static synchronized, so no two threads change or use the
 * pattern at once. Two Calendar helpers give a Chinese weekday name and compare calendar days.
 */
package com.alralor.baseapp.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期和时间的工具类
 * 
 */
public class DateUtils {
	private static SimpleDateFormat formatter = null;

	/**
	 * 将日期的字符串格式转换为毫秒型
	 */
	public static synchronized long parseTimeMillis(String str, String format) {
		long time = 0;
		if (formatter == null) {
			// Only the pattern matters afterwards, since applyPattern replaces it before every
			// use.
			formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
		}
		formatter.applyPattern(format);

		try {
			time = formatter.parse(str).getTime();
		} catch (ParseException e) {
			// A string that does not match the pattern leaves the result at 0, the same value as
			// the epoch instant.
			e.printStackTrace();
		}

		return time;
	}

	/**
	 * 将日期的字符串格式转换为Date
	 */
	public static synchronized Date parseDate(String str, String format) {
		Date date = null;

		if (formatter == null) {
			formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
		}
		formatter.applyPattern(format);

		try {
			date = formatter.parse(str);
		} catch (ParseException e) {
			// On a parse failure the method returns null.
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * 将毫秒时间转成指定的日期格式
	 */
	public static synchronized String formatTimeMillis(long timeMillis, String format) {
		String date = "";
		if (formatter == null) {
			formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
		}
		formatter.applyPattern(format);

		date = formatter.format(timeMillis);

		return date;
	}

	/**
	 * 将日期对象格式化为字符串
	 */
	public static synchronized String formatDate(Date date, String format) {
		if (formatter == null) {
			formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance();
		}
		formatter.applyPattern(format);

		return formatter.format(date);
	}

	/**
	 * 获得对应日期的中文星期
	 * @param date
	 *            日期值
	 */
	public static String getChineseWeekday(Date date) {
		String str[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		// A null date leaves the calendar at the current time, so today's weekday is returned.
		if (date != null) {
			calendar.setTime(date);
		}

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array;
		// Wednesday is 4, giving index 3 and "星期三".
		int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return str[i >= 0 ? i : 0];
	}

	/**
	 * 判断同一天，用法：isSameDay(new Date(), finishDate);
	 * @param date1
	 *            时间1
	 * @param date2
	 *            时间2
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar calDateA = Calendar.getInstance();
		calDateA.setTime(date1);

		Calendar calDateB = Calendar.getInstance();
		calDateB.setTime(date2);

		// The comparison uses the default time zone and ignores the time of day.
		if (calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
				&& calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
				&& calDateA.get(Calendar.DAY_OF_MONTH) == calDateB
						.get(Calendar.DAY_OF_MONTH)) {
			return true;
		}

		return false;
	}

}
