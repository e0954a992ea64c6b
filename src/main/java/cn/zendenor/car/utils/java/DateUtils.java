package cn.zendenor.car.utils.java;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static SimpleDateFormat getSDF_YMDHMS() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static SimpleDateFormat getSDF_YMD() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}

	public static SimpleDateFormat getSDF_HMS() {
		return new SimpleDateFormat("HH:mm:ss");
	}

	public static SimpleDateFormat getSDF_HM() {
		return new SimpleDateFormat("HH:mm");
	}

	/**
	 * The platform's times, such as "2016-05-01T08:30:00.123", as "2016-05-01 08:30:00".
	 */
	public static String formatTime(String time) {
		if (time == null) {
			return null;
		}
		String t = time.replace('T', ' ');
		int dot = t.indexOf('.');
		return dot > 0 ? t.substring(0, dot) : t;
	}

	/**
	 * A number of seconds as hours, minutes and seconds.
	 */
	public static String getTimeBySecond(int second) {
		int h = second / 3600;
		int m = second % 3600 / 60;
		int s = second % 60;
		return (h > 0 ? h + "小时" : "") + (h > 0 || m > 0 ? m + "分" : "") + s + "秒";
	}

	public static Long getTimeSecondByDate(Date date) {
		return date.getTime() / 1000;
	}

	/**
	 * Seconds of a "yyyy-MM-dd HH:mm:ss" time, or 0 when it can't be read.
	 */
	public static Long getTimeSecondByDateString(String date) {
		try {
			return getTimeSecondByDate(getSDF_YMDHMS().parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}

	/**
	 * True when the "yyyy-MM-dd" range, both ends included, covers at most day days.
	 */
	public static boolean checkDay(String start, String end, int day) {
		try {
			long diff = getSDF_YMD().parse(end).getTime() - getSDF_YMD().parse(start).getTime();
			return diff < day * 86400000L;
		} catch (ParseException e) {
			return false;
		}
	}
}
